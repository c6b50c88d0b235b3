/*
 * Produces AdRewardViewModel instances for Dagger from an AppRepository provider and a TokenStore
 * provider. create keeps the providers. get resolves both and passes them to newInstance, which
 * runs the constructor directly for callers that already hold the arguments.
 */
package com.pelletra.app.feature.ads;

import com.pelletra.app.core.data.TokenStore;
import com.pelletra.app.data.AppRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AdRewardViewModel_Factory implements Factory<AdRewardViewModel> {
  private final Provider<AppRepository> appProvider;

  private final Provider<TokenStore> tokenStoreProvider;

  private AdRewardViewModel_Factory(Provider<AppRepository> appProvider,
      Provider<TokenStore> tokenStoreProvider) {
    this.appProvider = appProvider;
    this.tokenStoreProvider = tokenStoreProvider;
  }

  @Override
  public AdRewardViewModel get() {
    // Nothing is cached here: each get builds a new view model, with the arguments in constructor
    // order (repository, then token store).
    return newInstance(appProvider.get(), tokenStoreProvider.get());
  }

  public static AdRewardViewModel_Factory create(Provider<AppRepository> appProvider,
      Provider<TokenStore> tokenStoreProvider) {
    return new AdRewardViewModel_Factory(appProvider, tokenStoreProvider);
  }

  public static AdRewardViewModel newInstance(AppRepository app, TokenStore tokenStore) {
    return new AdRewardViewModel(app, tokenStore);
  }
}
