/*
 * Wraps KeyModule.provide as a Dagger Factory of Boolean. create hands out one shared instance,
 * and get boxes the true value returned by the module method.
 */
package com.pelletra.app.feature.rewards;

import dagger.internal.Factory;

public final class RedemptionHistoryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RedemptionHistoryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RedemptionHistoryViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder's class initialization runs once, on the first create call, so every create call
   * returns the same object.
   */
  private static final class InstanceHolder {
    static final RedemptionHistoryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RedemptionHistoryViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
