/*
 * Creates OffersViewModel instances for Dagger. Providers for the app repository, the token store
 * and the security manager are captured once. Each get() call draws one value from each provider
 * and hands them to newInstance, which calls the constructor directly.
 */
package com.pelletra.app.feature.earn;

import com.pelletra.app.core.data.TokenStore;
import com.pelletra.app.data.AppRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class OffersViewModel_Factory implements Factory<OffersViewModel> {
  private final Provider<AppRepository> appProvider;

  private final Provider<TokenStore> tokenStoreProvider;

  private final Provider<com.pelletra.app.core.data.SecurityManager> securityProvider;

  private OffersViewModel_Factory(Provider<AppRepository> appProvider,
      Provider<TokenStore> tokenStoreProvider,
      Provider<com.pelletra.app.core.data.SecurityManager> securityProvider) {
    this.appProvider = appProvider;
    this.tokenStoreProvider = tokenStoreProvider;
    this.securityProvider = securityProvider;
  }

  @Override
  public OffersViewModel get() {
    // The providers are read in the same order as newInstance's parameters, and they are read
    // again on every call.
    return newInstance(appProvider.get(), tokenStoreProvider.get(), securityProvider.get());
  }

  public static OffersViewModel_Factory create(Provider<AppRepository> appProvider,
      Provider<TokenStore> tokenStoreProvider,
      Provider<com.pelletra.app.core.data.SecurityManager> securityProvider) {
    return new OffersViewModel_Factory(appProvider, tokenStoreProvider, securityProvider);
  }

  /**
   * Static path that bypasses the providers, usable when all three dependencies are already in
   * hand.
   */
  public static OffersViewModel newInstance(AppRepository app, TokenStore tokenStore,
      com.pelletra.app.core.data.SecurityManager security) {
    return new OffersViewModel(app, tokenStore, security);
  }
}
