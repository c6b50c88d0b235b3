/*
 * Gives the BindsModule lazy map key as a class-name string, and the field references the type.
 */
package com.pelletra.app.feature.earn;

public final class EarnViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.pelletra.app.feature.earn.EarnViewModel";

  static EarnViewModel keepFieldType;
}
