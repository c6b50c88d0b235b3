/*
 * Builds RewardsViewModel instances for Dagger. create stores providers for the app repository,
 * the token store and the app's own SecurityManager. Each get draws one value from each provider
 * and passes all three to newInstance, which runs the constructor. newInstance is static, so a
 * view model can also be built from dependencies already in hand.
 */
package com.pelletra.app.feature.rewards;

import com.pelletra.app.core.data.TokenStore;
import com.pelletra.app.data.AppRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RewardsViewModel_Factory implements Factory<RewardsViewModel> {
  private final Provider<AppRepository> appProvider;

  private final Provider<TokenStore> tokenStoreProvider;

  /**
   * The type is written fully qualified because there is no import for it, and the bare name
   * SecurityManager would resolve to java.lang.SecurityManager.
   */
  private final Provider<com.pelletra.app.core.data.SecurityManager> securityProvider;

  private RewardsViewModel_Factory(Provider<AppRepository> appProvider,
      Provider<TokenStore> tokenStoreProvider,
      Provider<com.pelletra.app.core.data.SecurityManager> securityProvider) {
    this.appProvider = appProvider;
    this.tokenStoreProvider = tokenStoreProvider;
    this.securityProvider = securityProvider;
  }

  @Override
  public RewardsViewModel get() {
    // Arguments follow constructor order: repository, token store, security manager. Nothing is
    // cached, so each get returns a new RewardsViewModel.
    return newInstance(appProvider.get(), tokenStoreProvider.get(), securityProvider.get());
  }

  public static RewardsViewModel_Factory create(Provider<AppRepository> appProvider,
      Provider<TokenStore> tokenStoreProvider,
      Provider<com.pelletra.app.core.data.SecurityManager> securityProvider) {
    return new RewardsViewModel_Factory(appProvider, tokenStoreProvider, securityProvider);
  }

  public static RewardsViewModel newInstance(AppRepository app, TokenStore tokenStore,
      com.pelletra.app.core.data.SecurityManager securityManager) {
    return new RewardsViewModel(app, tokenStore, securityManager);
  }
}
