/*
 * Holds SupportViewModel's fully qualified class name, used as the key string for its KeyModule
 * map entry.
 */
package com.pelletra.app.feature.support;

public final class SupportViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static SupportViewModel keepFieldType;

  public static String lazyClassKeyName = "com.pelletra.app.feature.support.SupportViewModel";
}
