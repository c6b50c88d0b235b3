/*
 * Creates SupportDetailViewModel instances for Dagger. create() wraps a single AppRepository
 * provider, and each get() call fetches a repository and passes it to newInstance.
 */
package com.pelletra.app.feature.support;

import com.pelletra.app.data.AppRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SupportDetailViewModel_Factory implements Factory<SupportDetailViewModel> {
  private final Provider<AppRepository> appProvider;

  private SupportDetailViewModel_Factory(Provider<AppRepository> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public SupportDetailViewModel get() {
    // The provider is asked on each call, so its scope decides whether view models share one
    // repository.
    return newInstance(appProvider.get());
  }

  public static SupportDetailViewModel_Factory create(Provider<AppRepository> appProvider) {
    return new SupportDetailViewModel_Factory(appProvider);
  }

  public static SupportDetailViewModel newInstance(AppRepository app) {
    return new SupportDetailViewModel(app);
  }
}
