/*
 * Gives KeyModule's lazy map key for AchievementsViewModel as the view model's fully qualified
 * class name.
 */
package com.pelletra.app.feature.achievements;

public final class AchievementsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.pelletra.app.feature.achievements.AchievementsViewModel";

  static AchievementsViewModel keepFieldType;
}
