/*
 * Holds the fully qualified class name that keys ProfileViewModel's BindsModule map entry.
 */
package com.pelletra.app.feature.profile;

public final class ProfileViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ProfileViewModel keepFieldType;

  public static String lazyClassKeyName = "com.pelletra.app.feature.profile.ProfileViewModel";
}
