/*
 * Builds UpdateViewModel instances for injection: create wraps a TokenStore provider, and each get
 * call asks that provider for a TokenStore and passes it to newInstance.
 */
package com.pelletra.app.feature.update;

import com.pelletra.app.core.data.TokenStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UpdateViewModel_Factory implements Factory<UpdateViewModel> {
  private final Provider<TokenStore> tokenStoreProvider;

  private UpdateViewModel_Factory(Provider<TokenStore> tokenStoreProvider) {
    this.tokenStoreProvider = tokenStoreProvider;
  }

  @Override
  public UpdateViewModel get() {
    // The provider is asked on every call, so whether instances share one TokenStore depends on
    // how that provider is bound.
    return newInstance(tokenStoreProvider.get());
  }

  public static UpdateViewModel_Factory create(Provider<TokenStore> tokenStoreProvider) {
    return new UpdateViewModel_Factory(tokenStoreProvider);
  }

  public static UpdateViewModel newInstance(TokenStore tokenStore) {
    return new UpdateViewModel(tokenStore);
  }
}
