/*
 * Holds the fully qualified class name that serves as the lazy map key for SecurityGateViewModel's
 * KeyModule entry.
 */
package com.pelletra.app.navigation;

public final class SecurityGateViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.pelletra.app.navigation.SecurityGateViewModel";

  static SecurityGateViewModel keepFieldType;
}
