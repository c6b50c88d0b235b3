/*
 * Declares two Dagger modules keyed by SupportDetailViewModel's class. BindsModule adds the view
 * model to a map of ViewModel bindings, and KeyModule adds a true marker under the same class key
 * so both maps list the same entry.
 */
package com.pelletra.app.feature.support;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SupportDetailViewModel_HiltModules {
  private SupportDetailViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SupportDetailViewModel.class)
    public abstract ViewModel binds(SupportDetailViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SupportDetailViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
