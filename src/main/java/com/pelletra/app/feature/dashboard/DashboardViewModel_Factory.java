/*
 * Creates DashboardViewModel instances for Dagger from three providers, for the app repository,
 * the auth repository and the token store. The providers are stored once. Each get() call pulls
 * one value from every provider and forwards them to newInstance, which invokes the constructor
 * directly.
 */
package com.pelletra.app.feature.dashboard;

import com.pelletra.app.core.data.TokenStore;
import com.pelletra.app.data.AppRepository;
import com.pelletra.app.data.AuthRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DashboardViewModel_Factory implements Factory<DashboardViewModel> {
  private final Provider<AppRepository> appProvider;

  private final Provider<AuthRepository> authProvider;

  private final Provider<TokenStore> tokenStoreProvider;

  private DashboardViewModel_Factory(Provider<AppRepository> appProvider,
      Provider<AuthRepository> authProvider, Provider<TokenStore> tokenStoreProvider) {
    this.appProvider = appProvider;
    this.authProvider = authProvider;
    this.tokenStoreProvider = tokenStoreProvider;
  }

  @Override
  public DashboardViewModel get() {
    // The argument order here must match newInstance's order (app, auth, tokenStore). Each
    // provider is consulted on every call rather than cached.
    return newInstance(appProvider.get(), authProvider.get(), tokenStoreProvider.get());
  }

  public static DashboardViewModel_Factory create(Provider<AppRepository> appProvider,
      Provider<AuthRepository> authProvider, Provider<TokenStore> tokenStoreProvider) {
    return new DashboardViewModel_Factory(appProvider, authProvider, tokenStoreProvider);
  }

  /**
   * Static constructor path that bypasses the providers, for callers that already hold all three
   * dependencies.
   */
  public static DashboardViewModel newInstance(AppRepository app, AuthRepository auth,
      TokenStore tokenStore) {
    return new DashboardViewModel(app, auth, tokenStore);
  }
}
