/*
 * Exposes KeyModule's boolean for SupportDetailViewModel as a Dagger factory. create() always
 * returns the same instance, which the nested holder class creates on first access, and get()
 * boxes the result of provide().
 */
package com.pelletra.app.feature.support;

import dagger.internal.Factory;

public final class SupportDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SupportDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SupportDetailViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final SupportDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SupportDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
