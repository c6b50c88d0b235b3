/*
 * Registers OffersViewModel in Hilt's ViewModel multibinding maps through two Dagger modules that
 * share one lazy class key. BindsModule maps the key to the injected instance as a ViewModel, and
 * KeyModule maps it to true.
 */
package com.pelletra.app.feature.earn;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class OffersViewModel_HiltModules {
  private OffersViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(OffersViewModel.class)
    public abstract ViewModel binds(OffersViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(OffersViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
