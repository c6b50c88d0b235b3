/*
 * Builds AppEventsViewModel instances for injection from two providers, one for SessionManager and
 * one for AuthRepository. create captures both providers, and get resolves each of them on every
 * call and passes the results to newInstance. newInstance can also be called directly by code that
 * already holds both dependencies.
 */
package com.pelletra.app.navigation;

import com.pelletra.app.core.data.SessionManager;
import com.pelletra.app.data.AuthRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AppEventsViewModel_Factory implements Factory<AppEventsViewModel> {
  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<AuthRepository> authProvider;

  private AppEventsViewModel_Factory(Provider<SessionManager> sessionManagerProvider,
      Provider<AuthRepository> authProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
    this.authProvider = authProvider;
  }

  @Override
  public AppEventsViewModel get() {
    // Arguments are resolved in constructor order, session manager before auth repository, and
    // each provider is queried once per call.
    return newInstance(sessionManagerProvider.get(), authProvider.get());
  }

  public static AppEventsViewModel_Factory create(Provider<SessionManager> sessionManagerProvider,
      Provider<AuthRepository> authProvider) {
    return new AppEventsViewModel_Factory(sessionManagerProvider, authProvider);
  }

  public static AppEventsViewModel newInstance(SessionManager sessionManager,
      AuthRepository auth) {
    return new AppEventsViewModel(sessionManager, auth);
  }
}
