/*
 * Creates SupportViewModel instances for Dagger. create() wraps one AppRepository provider, and
 * each get() fetches a repository and passes it to newInstance, which calls the constructor.
 */
package com.pelletra.app.feature.support;

import com.pelletra.app.data.AppRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SupportViewModel_Factory implements Factory<SupportViewModel> {
  private final Provider<AppRepository> appProvider;

  private SupportViewModel_Factory(Provider<AppRepository> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public SupportViewModel get() {
    // A repository is requested on every call, so sharing depends on the provider's scope.
    return newInstance(appProvider.get());
  }

  public static SupportViewModel_Factory create(Provider<AppRepository> appProvider) {
    return new SupportViewModel_Factory(appProvider);
  }

  public static SupportViewModel newInstance(AppRepository app) {
    return new SupportViewModel(app);
  }
}
