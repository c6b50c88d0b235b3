/*
 * Holds the string form of the lazy class key for the KeyModule map entry, with a static field
 * typed to LeaderboardViewModel.
 */
package com.pelletra.app.feature.leaderboard;

public final class LeaderboardViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static LeaderboardViewModel keepFieldType;

  public static String lazyClassKeyName = "com.pelletra.app.feature.leaderboard.LeaderboardViewModel";
}
