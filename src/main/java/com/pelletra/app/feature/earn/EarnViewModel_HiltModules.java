/*
 * Registers EarnViewModel in Hilt's ViewModel multibinding maps through two Dagger modules with
 * the same lazy class key. BindsModule supplies the injected instance typed as ViewModel, and
 * KeyModule maps the key to true.
 */
package com.pelletra.app.feature.earn;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class EarnViewModel_HiltModules {
  private EarnViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(EarnViewModel.class)
    public abstract ViewModel binds(EarnViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(EarnViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
