/*
 * Produces ClaimAccountViewModel instances for Dagger from an AuthRepository provider and an
 * AppRepository provider. create stores the providers. get resolves both on every call and hands
 * them to newInstance, which invokes the constructor directly.
 */
package com.pelletra.app.feature.auth;

import com.pelletra.app.data.AppRepository;
import com.pelletra.app.data.AuthRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ClaimAccountViewModel_Factory implements Factory<ClaimAccountViewModel> {
  private final Provider<AuthRepository> authProvider;

  private final Provider<AppRepository> appProvider;

  private ClaimAccountViewModel_Factory(Provider<AuthRepository> authProvider,
      Provider<AppRepository> appProvider) {
    this.authProvider = authProvider;
    this.appProvider = appProvider;
  }

  @Override
  public ClaimAccountViewModel get() {
    // Builds a fresh view model per call, with the auth repository first to match the constructor.
    return newInstance(authProvider.get(), appProvider.get());
  }

  public static ClaimAccountViewModel_Factory create(Provider<AuthRepository> authProvider,
      Provider<AppRepository> appProvider) {
    return new ClaimAccountViewModel_Factory(authProvider, appProvider);
  }

  public static ClaimAccountViewModel newInstance(AuthRepository auth, AppRepository app) {
    return new ClaimAccountViewModel(auth, app);
  }
}
