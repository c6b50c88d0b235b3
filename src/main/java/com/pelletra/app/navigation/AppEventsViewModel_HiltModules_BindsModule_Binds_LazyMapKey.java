/*
 * Holds the fully qualified class name that serves as the lazy map key for AppEventsViewModel's
 * BindsModule binding.
 */
package com.pelletra.app.navigation;

public final class AppEventsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.pelletra.app.navigation.AppEventsViewModel";

  static AppEventsViewModel keepFieldType;
}
