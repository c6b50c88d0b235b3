/*
 * Builds OnboardingViewModel instances for injection. create stores a TokenStore provider and an
 * AuthRepository provider. Each get call queries them in that order and passes both results to
 * newInstance, which calls the constructor. The factory keeps no other state, so the providers
 * decide whether instances are shared.
 */
package com.pelletra.app.feature.onboarding;

import com.pelletra.app.core.data.TokenStore;
import com.pelletra.app.data.AuthRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class OnboardingViewModel_Factory implements Factory<OnboardingViewModel> {
  private final Provider<TokenStore> tokenStoreProvider;

  private final Provider<AuthRepository> authProvider;

  private OnboardingViewModel_Factory(Provider<TokenStore> tokenStoreProvider,
      Provider<AuthRepository> authProvider) {
    this.tokenStoreProvider = tokenStoreProvider;
    this.authProvider = authProvider;
  }

  @Override
  public OnboardingViewModel get() {
    // The argument order here must match the newInstance parameters, TokenStore first and
    // AuthRepository second.
    return newInstance(tokenStoreProvider.get(), authProvider.get());
  }

  public static OnboardingViewModel_Factory create(Provider<TokenStore> tokenStoreProvider,
      Provider<AuthRepository> authProvider) {
    return new OnboardingViewModel_Factory(tokenStoreProvider, authProvider);
  }

  public static OnboardingViewModel newInstance(TokenStore tokenStore, AuthRepository auth) {
    return new OnboardingViewModel(tokenStore, auth);
  }
}
