/*
 * Exposes KeyModule.provide as a Dagger factory. It has no dependencies, so a lazily built holder
 * instance is shared by create(), and get() boxes the constant true.
 */
package com.pelletra.app.feature.earn;

import dagger.internal.Factory;

public final class OffersViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static OffersViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return OffersViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final OffersViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new OffersViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
