/*
 * Creates AchievementsViewModel instances for Dagger from an AppRepository provider and a
 * TokenStore provider. create stores the providers, and get resolves them each time and forwards
 * to newInstance, which calls the two-argument constructor directly.
 */
package com.pelletra.app.feature.achievements;

import com.pelletra.app.core.data.TokenStore;
import com.pelletra.app.data.AppRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AchievementsViewModel_Factory implements Factory<AchievementsViewModel> {
  private final Provider<AppRepository> appProvider;

  private final Provider<TokenStore> tokenStoreProvider;

  private AchievementsViewModel_Factory(Provider<AppRepository> appProvider,
      Provider<TokenStore> tokenStoreProvider) {
    this.appProvider = appProvider;
    this.tokenStoreProvider = tokenStoreProvider;
  }

  @Override
  public AchievementsViewModel get() {
    // A new view model is constructed on every call, and the argument order must stay in step with
    // the constructor: repository first, then token store.
    return newInstance(appProvider.get(), tokenStoreProvider.get());
  }

  public static AchievementsViewModel_Factory create(Provider<AppRepository> appProvider,
      Provider<TokenStore> tokenStoreProvider) {
    return new AchievementsViewModel_Factory(appProvider, tokenStoreProvider);
  }

  public static AchievementsViewModel newInstance(AppRepository app, TokenStore tokenStore) {
    return new AchievementsViewModel(app, tokenStore);
  }
}
