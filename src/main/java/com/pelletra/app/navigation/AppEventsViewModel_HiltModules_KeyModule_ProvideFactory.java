/*
 * Supplies the Boolean entry for AppEventsViewModel's KeyModule: get delegates to provide, which
 * returns KeyModule.provide(). create hands out a single shared factory kept in a nested holder
 * class.
 */
package com.pelletra.app.navigation;

import dagger.internal.Factory;

public final class AppEventsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AppEventsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AppEventsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Nested holder class: the JVM initializes INSTANCE only on the first call to create.
   */
  private static final class InstanceHolder {
    static final AppEventsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AppEventsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
