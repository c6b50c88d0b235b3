/*
 * Builds AuthViewModel instances for Dagger from three providers: AuthRepository, AppRepository
 * and SessionManager. create captures the providers. get resolves them in constructor order and
 * delegates to newInstance, which calls the constructor directly and can be used when all three
 * dependencies are already resolved.
 */
package com.pelletra.app.feature.auth;

import com.pelletra.app.core.data.SessionManager;
import com.pelletra.app.data.AppRepository;
import com.pelletra.app.data.AuthRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AuthViewModel_Factory implements Factory<AuthViewModel> {
  private final Provider<AuthRepository> repoProvider;

  private final Provider<AppRepository> appProvider;

  private final Provider<SessionManager> sessionProvider;

  private AuthViewModel_Factory(Provider<AuthRepository> repoProvider,
      Provider<AppRepository> appProvider, Provider<SessionManager> sessionProvider) {
    this.repoProvider = repoProvider;
    this.appProvider = appProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public AuthViewModel get() {
    // Each call yields a new AuthViewModel. The arguments must follow the parameter order of
    // newInstance: auth repository, app repository, then session manager.
    return newInstance(repoProvider.get(), appProvider.get(), sessionProvider.get());
  }

  public static AuthViewModel_Factory create(Provider<AuthRepository> repoProvider,
      Provider<AppRepository> appProvider, Provider<SessionManager> sessionProvider) {
    return new AuthViewModel_Factory(repoProvider, appProvider, sessionProvider);
  }

  public static AuthViewModel newInstance(AuthRepository repo, AppRepository app,
      SessionManager session) {
    return new AuthViewModel(repo, app, session);
  }
}
