/*
 * Creates DailyBonusViewModel instances for Dagger. The repository and token-store providers are
 * stored at construction. Each get() call reads both providers and passes the results to
 * newInstance.
 */
package com.pelletra.app.feature.dailybonus;

import com.pelletra.app.core.data.TokenStore;
import com.pelletra.app.data.AppRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DailyBonusViewModel_Factory implements Factory<DailyBonusViewModel> {
  private final Provider<AppRepository> appProvider;

  private final Provider<TokenStore> tokenStoreProvider;

  private DailyBonusViewModel_Factory(Provider<AppRepository> appProvider,
      Provider<TokenStore> tokenStoreProvider) {
    this.appProvider = appProvider;
    this.tokenStoreProvider = tokenStoreProvider;
  }

  @Override
  public DailyBonusViewModel get() {
    // Both providers are queried on every call, so each returned view model gets whatever
    // instances those providers supply.
    return newInstance(appProvider.get(), tokenStoreProvider.get());
  }

  public static DailyBonusViewModel_Factory create(Provider<AppRepository> appProvider,
      Provider<TokenStore> tokenStoreProvider) {
    return new DailyBonusViewModel_Factory(appProvider, tokenStoreProvider);
  }

  /**
   * Direct constructor call for callers that already hold both dependencies.
   */
  public static DailyBonusViewModel newInstance(AppRepository app, TokenStore tokenStore) {
    return new DailyBonusViewModel(app, tokenStore);
  }
}
