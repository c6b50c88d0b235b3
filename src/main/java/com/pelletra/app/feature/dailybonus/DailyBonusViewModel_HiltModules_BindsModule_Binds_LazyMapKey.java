/*
 * Gives the BindsModule lazy map key as a class-name string, and the field keeps the type
 * referenced.
 */
package com.pelletra.app.feature.dailybonus;

public final class DailyBonusViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.pelletra.app.feature.dailybonus.DailyBonusViewModel";

  static DailyBonusViewModel keepFieldType;
}
