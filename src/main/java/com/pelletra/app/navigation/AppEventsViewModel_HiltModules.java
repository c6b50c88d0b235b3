/*
 * Registers AppEventsViewModel in Dagger's lazily class-keyed ViewModel maps: BindsModule maps the
 * class to the injected instance, and KeyModule maps the same class key to a Boolean entry.
 */
package com.pelletra.app.navigation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AppEventsViewModel_HiltModules {
  private AppEventsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AppEventsViewModel.class)
    public abstract ViewModel binds(AppEventsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Always returns true; the entry shares its class key with the BindsModule binding.
     */
    @Provides
    @IntoMap
    @LazyClassKey(AppEventsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
