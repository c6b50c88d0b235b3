/*
 * Holds the fully qualified class name that keys RedemptionHistoryViewModel's BindsModule map
 * entry.
 */
package com.pelletra.app.feature.rewards;

public final class RedemptionHistoryViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static RedemptionHistoryViewModel keepFieldType;

  public static String lazyClassKeyName = "com.pelletra.app.feature.rewards.RedemptionHistoryViewModel";
}
