/*
 * Exposes KeyModule's boolean as a Dagger factory. create() returns one shared instance that the
 * nested holder class builds the first time it is touched, and get() boxes whatever provide()
 * returns.
 */
package com.pelletra.app.feature.spin;

import dagger.internal.Factory;

public final class SpinViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SpinViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SpinViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final SpinViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SpinViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
