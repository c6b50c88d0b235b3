/*
 * Supplies the qualified class name used as BindsModule's lazy map key for AdRewardViewModel.
 */
package com.pelletra.app.feature.ads;

public final class AdRewardViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.pelletra.app.feature.ads.AdRewardViewModel";

  static AdRewardViewModel keepFieldType;
}
