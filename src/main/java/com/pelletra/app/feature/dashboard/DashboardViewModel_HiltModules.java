/*
 * Registers DashboardViewModel in Hilt's ViewModel multibinding maps with two Dagger modules that
 * share one lazy class key. BindsModule supplies the injected instance as a ViewModel, and
 * KeyModule supplies the constant true for the same key.
 */
package com.pelletra.app.feature.dashboard;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DashboardViewModel_HiltModules {
  private DashboardViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(DashboardViewModel.class)
    public abstract ViewModel binds(DashboardViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DashboardViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
