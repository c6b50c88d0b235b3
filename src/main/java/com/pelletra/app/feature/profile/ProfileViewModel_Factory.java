/*
 * Builds ProfileViewModel instances for Dagger. create stores three providers. Each get call pulls
 * one value from every provider and passes them to newInstance, which runs the constructor.
 * newInstance is static, so callers that already hold the repositories and token store can build a
 * view model without any providers.
 */
package com.pelletra.app.feature.profile;

import com.pelletra.app.core.data.TokenStore;
import com.pelletra.app.data.AppRepository;
import com.pelletra.app.data.AuthRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  private final Provider<AppRepository> appProvider;

  private final Provider<AuthRepository> authProvider;

  private final Provider<TokenStore> tokenStoreProvider;

  /**
   * The constructor is private, so instances come only from create, and the providers are stored
   * exactly as passed.
   */
  private ProfileViewModel_Factory(Provider<AppRepository> appProvider,
      Provider<AuthRepository> authProvider, Provider<TokenStore> tokenStoreProvider) {
    this.appProvider = appProvider;
    this.authProvider = authProvider;
    this.tokenStoreProvider = tokenStoreProvider;
  }

  @Override
  public ProfileViewModel get() {
    // Arguments are fetched in constructor order: app repository, auth repository, then token
    // store. This factory caches nothing, so every get returns a new ProfileViewModel.
    return newInstance(appProvider.get(), authProvider.get(), tokenStoreProvider.get());
  }

  public static ProfileViewModel_Factory create(Provider<AppRepository> appProvider,
      Provider<AuthRepository> authProvider, Provider<TokenStore> tokenStoreProvider) {
    return new ProfileViewModel_Factory(appProvider, authProvider, tokenStoreProvider);
  }

  public static ProfileViewModel newInstance(AppRepository app, AuthRepository auth,
      TokenStore tokenStore) {
    return new ProfileViewModel(app, auth, tokenStore);
  }
}
