/*
 * Adds AdRewardViewModel to two Dagger map multibindings under a lazy class key, meaning the key
 * is the class name as a string. KeyModule puts a constant true under that key, and BindsModule
 * puts the injected view model there, exposed as a ViewModel.
 */
package com.pelletra.app.feature.ads;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AdRewardViewModel_HiltModules {
  private AdRewardViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AdRewardViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AdRewardViewModel.class)
    public abstract ViewModel binds(AdRewardViewModel vm);
  }
}
