/*
 * Registers RedemptionHistoryViewModel under its class key in two Dagger map multibindings.
 * BindsModule places the view model in a ViewModel map, and KeyModule places a constant true under
 * the same key in a Boolean map.
 */
package com.pelletra.app.feature.rewards;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RedemptionHistoryViewModel_HiltModules {
  private RedemptionHistoryViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(RedemptionHistoryViewModel.class)
    public abstract ViewModel binds(RedemptionHistoryViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The returned flag never varies, so only the presence of the key carries information.
     */
    @Provides
    @IntoMap
    @LazyClassKey(RedemptionHistoryViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
