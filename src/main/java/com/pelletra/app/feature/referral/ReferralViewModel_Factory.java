/*
 * Builds ReferralViewModel instances for Dagger. create stores an app-repository provider and a
 * token-store provider. Each get pulls one value from each provider and passes them to
 * newInstance, which runs the constructor.
 */
package com.pelletra.app.feature.referral;

import com.pelletra.app.core.data.TokenStore;
import com.pelletra.app.data.AppRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ReferralViewModel_Factory implements Factory<ReferralViewModel> {
  private final Provider<AppRepository> appProvider;

  private final Provider<TokenStore> tokenStoreProvider;

  private ReferralViewModel_Factory(Provider<AppRepository> appProvider,
      Provider<TokenStore> tokenStoreProvider) {
    this.appProvider = appProvider;
    this.tokenStoreProvider = tokenStoreProvider;
  }

  @Override
  public ReferralViewModel get() {
    // The repository comes first and the token store second, as in the constructor. Nothing is
    // cached here, so every get builds a new view model.
    return newInstance(appProvider.get(), tokenStoreProvider.get());
  }

  public static ReferralViewModel_Factory create(Provider<AppRepository> appProvider,
      Provider<TokenStore> tokenStoreProvider) {
    return new ReferralViewModel_Factory(appProvider, tokenStoreProvider);
  }

  public static ReferralViewModel newInstance(AppRepository app, TokenStore tokenStore) {
    return new ReferralViewModel(app, tokenStore);
  }
}
