/*
 * Builds RedemptionHistoryViewModel instances for Dagger. create keeps providers for the app
 * repository and the token store. Each get pulls one value from each provider and hands both to
 * newInstance, which runs the constructor. newInstance can also be called directly with
 * dependencies that are already built.
 */
package com.pelletra.app.feature.rewards;

import com.pelletra.app.core.data.TokenStore;
import com.pelletra.app.data.AppRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RedemptionHistoryViewModel_Factory implements Factory<RedemptionHistoryViewModel> {
  private final Provider<AppRepository> appProvider;

  private final Provider<TokenStore> tokenStoreProvider;

  private RedemptionHistoryViewModel_Factory(Provider<AppRepository> appProvider,
      Provider<TokenStore> tokenStoreProvider) {
    this.appProvider = appProvider;
    this.tokenStoreProvider = tokenStoreProvider;
  }

  @Override
  public RedemptionHistoryViewModel get() {
    // Arguments follow constructor order, repository then token store. No instance is kept, so two
    // get calls yield two distinct view models.
    return newInstance(appProvider.get(), tokenStoreProvider.get());
  }

  public static RedemptionHistoryViewModel_Factory create(Provider<AppRepository> appProvider,
      Provider<TokenStore> tokenStoreProvider) {
    return new RedemptionHistoryViewModel_Factory(appProvider, tokenStoreProvider);
  }

  public static RedemptionHistoryViewModel newInstance(AppRepository app, TokenStore tokenStore) {
    return new RedemptionHistoryViewModel(app, tokenStore);
  }
}
