/*
 * Creates SplashViewModel instances for Dagger. create() stores four providers, and each get()
 * call pulls one AuthRepository, AppRepository, TokenStore and SessionManager and passes them to
 * newInstance, which calls the constructor.
 */
package com.pelletra.app.feature.splash;

import com.pelletra.app.core.data.SessionManager;
import com.pelletra.app.core.data.TokenStore;
import com.pelletra.app.data.AppRepository;
import com.pelletra.app.data.AuthRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SplashViewModel_Factory implements Factory<SplashViewModel> {
  private final Provider<AuthRepository> authProvider;

  private final Provider<AppRepository> appRepoProvider;

  private final Provider<TokenStore> tokenStoreProvider;

  private final Provider<SessionManager> sessionProvider;

  /**
   * The constructor is private, so instances come only from create().
   */
  private SplashViewModel_Factory(Provider<AuthRepository> authProvider,
      Provider<AppRepository> appRepoProvider, Provider<TokenStore> tokenStoreProvider,
      Provider<SessionManager> sessionProvider) {
    this.authProvider = authProvider;
    this.appRepoProvider = appRepoProvider;
    this.tokenStoreProvider = tokenStoreProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public SplashViewModel get() {
    // The providers are called in constructor-parameter order on every call, so whether
    // dependencies are fresh or shared depends on each provider's scope.
    return newInstance(authProvider.get(), appRepoProvider.get(), tokenStoreProvider.get(), sessionProvider.get());
  }

  public static SplashViewModel_Factory create(Provider<AuthRepository> authProvider,
      Provider<AppRepository> appRepoProvider, Provider<TokenStore> tokenStoreProvider,
      Provider<SessionManager> sessionProvider) {
    return new SplashViewModel_Factory(authProvider, appRepoProvider, tokenStoreProvider, sessionProvider);
  }

  /**
   * Needs no providers, so a caller that already holds all four dependencies can build the view
   * model directly in the order auth, app repository, token store, session.
   */
  public static SplashViewModel newInstance(AuthRepository auth, AppRepository appRepo,
      TokenStore tokenStore, SessionManager session) {
    return new SplashViewModel(auth, appRepo, tokenStore, session);
  }
}
