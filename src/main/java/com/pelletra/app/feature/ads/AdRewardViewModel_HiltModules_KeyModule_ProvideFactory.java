/*
 * Dagger factory for KeyModule's marker entry. A single shared instance, created lazily through a
 * holder class, returns true from get by delegating to KeyModule.provide.
 */
package com.pelletra.app.feature.ads;

import dagger.internal.Factory;

public final class AdRewardViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Autoboxes the primitive result into a Boolean to satisfy Factory<Boolean>.
    return provide();
  }

  public static AdRewardViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AdRewardViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final AdRewardViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AdRewardViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
