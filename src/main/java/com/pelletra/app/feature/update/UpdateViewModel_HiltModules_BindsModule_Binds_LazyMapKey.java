/*
 * Holds the fully qualified class name that serves as the lazy map key for UpdateViewModel's
 * BindsModule binding.
 */
package com.pelletra.app.feature.update;

public final class UpdateViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.pelletra.app.feature.update.UpdateViewModel";

  static UpdateViewModel keepFieldType;
}
