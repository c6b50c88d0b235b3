/*
 * Dagger factory for KeyModule's true entry for ClaimAccountViewModel. One instance is held in a
 * lazily initialized holder class and returned by every create call.
 */
package com.pelletra.app.feature.auth;

import dagger.internal.Factory;

public final class ClaimAccountViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the primitive true into a Boolean for the Factory interface.
    return provide();
  }

  public static ClaimAccountViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ClaimAccountViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ClaimAccountViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ClaimAccountViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
