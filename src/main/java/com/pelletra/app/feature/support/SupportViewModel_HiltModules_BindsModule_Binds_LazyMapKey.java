/*
 * Holds SupportViewModel's fully qualified class name, used as the key string for its BindsModule
 * map entry.
 */
package com.pelletra.app.feature.support;

public final class SupportViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static SupportViewModel keepFieldType;

  public static String lazyClassKeyName = "com.pelletra.app.feature.support.SupportViewModel";
}
