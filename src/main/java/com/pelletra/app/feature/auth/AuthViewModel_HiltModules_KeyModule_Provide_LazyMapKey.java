/*
 * Qualified class name serving as KeyModule's lazy map key for AuthViewModel.
 */
package com.pelletra.app.feature.auth;

public final class AuthViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.pelletra.app.feature.auth.AuthViewModel";

  static AuthViewModel keepFieldType;
}
