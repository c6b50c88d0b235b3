/*
 * Registers CashoutViewModel in Hilt's ViewModel multibinding maps through two Dagger modules that
 * share one lazy class key. BindsModule maps the key to the injected instance upcast to ViewModel,
 * and KeyModule maps the same key to the constant true.
 */
package com.pelletra.app.feature.cashout;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CashoutViewModel_HiltModules {
  private CashoutViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CashoutViewModel.class)
    public abstract ViewModel binds(CashoutViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CashoutViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
