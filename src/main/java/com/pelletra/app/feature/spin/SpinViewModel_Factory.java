/*
 * Creates SpinViewModel instances for Dagger. create() stores an AppRepository provider and a
 * TokenStore provider, and each get() call pulls one value from each and hands both to
 * newInstance, which calls the constructor.
 */
package com.pelletra.app.feature.spin;

import com.pelletra.app.core.data.TokenStore;
import com.pelletra.app.data.AppRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SpinViewModel_Factory implements Factory<SpinViewModel> {
  private final Provider<AppRepository> appProvider;

  private final Provider<TokenStore> tokenStoreProvider;

  private SpinViewModel_Factory(Provider<AppRepository> appProvider,
      Provider<TokenStore> tokenStoreProvider) {
    this.appProvider = appProvider;
    this.tokenStoreProvider = tokenStoreProvider;
  }

  @Override
  public SpinViewModel get() {
    // Both providers are asked again on every call, so whether instances share a repository or
    // store depends on how those providers are scoped.
    return newInstance(appProvider.get(), tokenStoreProvider.get());
  }

  public static SpinViewModel_Factory create(Provider<AppRepository> appProvider,
      Provider<TokenStore> tokenStoreProvider) {
    return new SpinViewModel_Factory(appProvider, tokenStoreProvider);
  }

  public static SpinViewModel newInstance(AppRepository app, TokenStore tokenStore) {
    return new SpinViewModel(app, tokenStore);
  }
}
