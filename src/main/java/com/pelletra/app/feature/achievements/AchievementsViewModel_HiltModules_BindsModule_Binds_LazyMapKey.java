/*
 * Names AchievementsViewModel by its qualified class name for the BindsModule lazy map key.
 */
package com.pelletra.app.feature.achievements;

public final class AchievementsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.pelletra.app.feature.achievements.AchievementsViewModel";

  static AchievementsViewModel keepFieldType;
}
