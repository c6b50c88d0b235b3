/*
 * Declares two Dagger modules keyed by SpinViewModel's class. BindsModule puts the view model into
 * a map of ViewModel bindings, and KeyModule puts a true marker into a map under the same class
 * key.
 */
package com.pelletra.app.feature.spin;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SpinViewModel_HiltModules {
  private SpinViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SpinViewModel.class)
    public abstract ViewModel binds(SpinViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SpinViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
