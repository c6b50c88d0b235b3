/*
 * Holds SpinViewModel's fully qualified class name, which serves as the key string for its
 * KeyModule map entry.
 */
package com.pelletra.app.feature.spin;

public final class SpinViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static SpinViewModel keepFieldType;

  public static String lazyClassKeyName = "com.pelletra.app.feature.spin.SpinViewModel";
}
