/*
 * Provides the qualified class name used as KeyModule's lazy map key for ClaimAccountViewModel.
 */
package com.pelletra.app.feature.auth;

public final class ClaimAccountViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.pelletra.app.feature.auth.ClaimAccountViewModel";

  static ClaimAccountViewModel keepFieldType;
}
