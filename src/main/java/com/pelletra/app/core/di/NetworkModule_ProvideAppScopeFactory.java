/*
 * Exposes NetworkModule's CoroutineScope through a Dagger factory. One shared factory instance
 * lives in a lazily loaded holder class, and each get delegates to the module's provideAppScope.
 */
package com.pelletra.app.core.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineScope;

public final class NetworkModule_ProvideAppScopeFactory implements Factory<CoroutineScope> {
  @Override
  public CoroutineScope get() {
    return provideAppScope();
  }

  public static NetworkModule_ProvideAppScopeFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineScope provideAppScope() {
    // checkNotNullFromProvides throws if the module method returns null, so consumers never
    // receive a null scope.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideAppScope());
  }

  /**
   * The JVM initializes INSTANCE thread-safely, and only when create first touches this holder.
   */
  private static final class InstanceHolder {
    static final NetworkModule_ProvideAppScopeFactory INSTANCE = new NetworkModule_ProvideAppScopeFactory();
  }
}
