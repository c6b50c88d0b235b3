/*
 * Creates EarnViewModel instances for Dagger. The repository and token-store providers are kept
 * from construction. Every get() call reads both providers and passes the results to newInstance.
 */
package com.pelletra.app.feature.earn;

import com.pelletra.app.core.data.TokenStore;
import com.pelletra.app.data.AppRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class EarnViewModel_Factory implements Factory<EarnViewModel> {
  private final Provider<AppRepository> appProvider;

  private final Provider<TokenStore> tokenStoreProvider;

  private EarnViewModel_Factory(Provider<AppRepository> appProvider,
      Provider<TokenStore> tokenStoreProvider) {
    this.appProvider = appProvider;
    this.tokenStoreProvider = tokenStoreProvider;
  }

  @Override
  public EarnViewModel get() {
    // Both providers are read on each call, so instance sharing depends entirely on how they are
    // scoped.
    return newInstance(appProvider.get(), tokenStoreProvider.get());
  }

  public static EarnViewModel_Factory create(Provider<AppRepository> appProvider,
      Provider<TokenStore> tokenStoreProvider) {
    return new EarnViewModel_Factory(appProvider, tokenStoreProvider);
  }

  /**
   * Direct constructor path for callers that already have both dependencies.
   */
  public static EarnViewModel newInstance(AppRepository app, TokenStore tokenStore) {
    return new EarnViewModel(app, tokenStore);
  }
}
