/*
 * Builds NotificationsViewModel instances for injection. create stores an AppRepository provider.
 * Each get call takes one repository from that provider and hands it to newInstance, which calls
 * the constructor. Sharing of the repository across view models is decided by the provider,
 * because the factory holds nothing else.
 */
package com.pelletra.app.feature.notifications;

import com.pelletra.app.data.AppRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NotificationsViewModel_Factory implements Factory<NotificationsViewModel> {
  private final Provider<AppRepository> appProvider;

  private NotificationsViewModel_Factory(Provider<AppRepository> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public NotificationsViewModel get() {
    return newInstance(appProvider.get());
  }

  public static NotificationsViewModel_Factory create(Provider<AppRepository> appProvider) {
    return new NotificationsViewModel_Factory(appProvider);
  }

  public static NotificationsViewModel newInstance(AppRepository app) {
    return new NotificationsViewModel(app);
  }
}
