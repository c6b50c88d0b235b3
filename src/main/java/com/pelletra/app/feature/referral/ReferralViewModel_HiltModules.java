/*
 * Registers ReferralViewModel under its class key in two Dagger maps. BindsModule maps the key to
 * the view model in the ViewModel map, and KeyModule maps the same key to true in a Boolean map.
 */
package com.pelletra.app.feature.referral;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ReferralViewModel_HiltModules {
  private ReferralViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ReferralViewModel.class)
    public abstract ViewModel binds(ReferralViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is always true, so the entries in this map differ only by their class key.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ReferralViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
