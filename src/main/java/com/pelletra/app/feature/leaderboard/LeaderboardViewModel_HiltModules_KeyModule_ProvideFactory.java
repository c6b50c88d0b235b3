/*
 * Supplies the KeyModule map value through a Factory. create returns a single instance held in a
 * nested holder class, which the JVM builds on first use. get boxes provide, which delegates to
 * KeyModule.provide and therefore always returns true.
 */
package com.pelletra.app.feature.leaderboard;

import dagger.internal.Factory;

public final class LeaderboardViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LeaderboardViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LeaderboardViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final LeaderboardViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LeaderboardViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
