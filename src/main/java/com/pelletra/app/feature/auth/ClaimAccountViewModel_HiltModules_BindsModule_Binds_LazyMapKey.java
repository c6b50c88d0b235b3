/*
 * Provides the qualified class name used as BindsModule's lazy map key for ClaimAccountViewModel.
 */
package com.pelletra.app.feature.auth;

public final class ClaimAccountViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.pelletra.app.feature.auth.ClaimAccountViewModel";

  static ClaimAccountViewModel keepFieldType;
}
