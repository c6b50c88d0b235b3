/*
 * Builds NewsViewModel instances for injection. create wraps an AppRepository provider, and each
 * get call takes one value from that provider and passes it to newInstance, which calls the
 * constructor. The provider's scoping decides whether view models share a repository.
 */
package com.pelletra.app.feature.news;

import com.pelletra.app.data.AppRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NewsViewModel_Factory implements Factory<NewsViewModel> {
  private final Provider<AppRepository> appProvider;

  private NewsViewModel_Factory(Provider<AppRepository> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public NewsViewModel get() {
    return newInstance(appProvider.get());
  }

  public static NewsViewModel_Factory create(Provider<AppRepository> appProvider) {
    return new NewsViewModel_Factory(appProvider);
  }

  public static NewsViewModel newInstance(AppRepository app) {
    return new NewsViewModel(app);
  }
}
