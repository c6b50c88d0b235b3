/*
 * Holds the fully qualified class name that keys RewardsViewModel's BindsModule map entry.
 */
package com.pelletra.app.feature.rewards;

public final class RewardsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static RewardsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.pelletra.app.feature.rewards.RewardsViewModel";
}
