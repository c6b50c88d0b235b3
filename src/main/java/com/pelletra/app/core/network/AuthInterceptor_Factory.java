/*
 * Supplies AuthInterceptor instances to Dagger from three providers: a TokenStore, a
 * SessionManager and a CoroutineScope. create captures the providers once. get resolves all three
 * in the constructor's argument order and hands them to newInstance. newInstance is also the entry
 * point when the arguments are already in hand.
 */
package com.pelletra.app.core.network;

import com.pelletra.app.core.data.SessionManager;
import com.pelletra.app.core.data.TokenStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class AuthInterceptor_Factory implements Factory<AuthInterceptor> {
  private final Provider<TokenStore> tokenStoreProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private AuthInterceptor_Factory(Provider<TokenStore> tokenStoreProvider,
      Provider<SessionManager> sessionManagerProvider, Provider<CoroutineScope> scopeProvider) {
    this.tokenStoreProvider = tokenStoreProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public AuthInterceptor get() {
    // Each call builds a fresh AuthInterceptor. The three providers are resolved left to right,
    // matching the parameter order of newInstance and the constructor: token store, session
    // manager, scope.
    return newInstance(tokenStoreProvider.get(), sessionManagerProvider.get(), scopeProvider.get());
  }

  public static AuthInterceptor_Factory create(Provider<TokenStore> tokenStoreProvider,
      Provider<SessionManager> sessionManagerProvider, Provider<CoroutineScope> scopeProvider) {
    return new AuthInterceptor_Factory(tokenStoreProvider, sessionManagerProvider, scopeProvider);
  }

  public static AuthInterceptor newInstance(TokenStore tokenStore, SessionManager sessionManager,
      CoroutineScope scope) {
    return new AuthInterceptor(tokenStore, sessionManager, scope);
  }
}
