/*
 * Supplies the Boolean entry for SecurityGateViewModel's KeyModule: get delegates to provide,
 * which returns KeyModule.provide(). create hands out a single shared factory kept in a nested
 * holder class.
 */
package com.pelletra.app.navigation;

import dagger.internal.Factory;

public final class SecurityGateViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SecurityGateViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SecurityGateViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Nested holder class: the JVM initializes INSTANCE only on the first call to create.
   */
  private static final class InstanceHolder {
    static final SecurityGateViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SecurityGateViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
