/*
 * Builds LeaderboardViewModel instances for dependency injection. create stores the two providers.
 * Each get call asks the AppRepository provider and then the TokenStore provider for a value and
 * passes both to newInstance, which calls the constructor. Whether those values are shared between
 * view models depends on the providers, since the factory keeps no other state.
 */
package com.pelletra.app.feature.leaderboard;

import com.pelletra.app.core.data.TokenStore;
import com.pelletra.app.data.AppRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LeaderboardViewModel_Factory implements Factory<LeaderboardViewModel> {
  private final Provider<AppRepository> appProvider;

  private final Provider<TokenStore> tokenStoreProvider;

  private LeaderboardViewModel_Factory(Provider<AppRepository> appProvider,
      Provider<TokenStore> tokenStoreProvider) {
    this.appProvider = appProvider;
    this.tokenStoreProvider = tokenStoreProvider;
  }

  @Override
  public LeaderboardViewModel get() {
    return newInstance(appProvider.get(), tokenStoreProvider.get());
  }

  public static LeaderboardViewModel_Factory create(Provider<AppRepository> appProvider,
      Provider<TokenStore> tokenStoreProvider) {
    return new LeaderboardViewModel_Factory(appProvider, tokenStoreProvider);
  }

  /**
   * Static, so callers that already hold both dependencies can build the view model without a
   * factory.
   */
  public static LeaderboardViewModel newInstance(AppRepository app, TokenStore tokenStore) {
    return new LeaderboardViewModel(app, tokenStore);
  }
}
