/*
 * Holds SupportDetailViewModel's fully qualified class name, used as the key string for its
 * BindsModule map entry.
 */
package com.pelletra.app.feature.support;

public final class SupportDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static SupportDetailViewModel keepFieldType;

  public static String lazyClassKeyName = "com.pelletra.app.feature.support.SupportDetailViewModel";
}
