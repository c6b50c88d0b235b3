/*
 * Builds SecurityGateViewModel instances for injection from providers of AppRepository,
 * AuthRepository and the app's own SecurityManager. create stores the three providers, and get
 * resolves each one on every call and hands the results to newInstance in constructor order.
 * newInstance also serves callers that already hold all three dependencies.
 */
package com.pelletra.app.navigation;

import com.pelletra.app.data.AppRepository;
import com.pelletra.app.data.AuthRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SecurityGateViewModel_Factory implements Factory<SecurityGateViewModel> {
  private final Provider<AppRepository> appProvider;

  private final Provider<AuthRepository> authProvider;

  /**
   * Fully qualified because the simple name SecurityManager would otherwise resolve to
   * java.lang.SecurityManager, which every Java file imports implicitly.
   */
  private final Provider<com.pelletra.app.core.data.SecurityManager> securityProvider;

  private SecurityGateViewModel_Factory(Provider<AppRepository> appProvider,
      Provider<AuthRepository> authProvider,
      Provider<com.pelletra.app.core.data.SecurityManager> securityProvider) {
    this.appProvider = appProvider;
    this.authProvider = authProvider;
    this.securityProvider = securityProvider;
  }

  @Override
  public SecurityGateViewModel get() {
    return newInstance(appProvider.get(), authProvider.get(), securityProvider.get());
  }

  public static SecurityGateViewModel_Factory create(Provider<AppRepository> appProvider,
      Provider<AuthRepository> authProvider,
      Provider<com.pelletra.app.core.data.SecurityManager> securityProvider) {
    return new SecurityGateViewModel_Factory(appProvider, authProvider, securityProvider);
  }

  public static SecurityGateViewModel newInstance(AppRepository app, AuthRepository auth,
      com.pelletra.app.core.data.SecurityManager security) {
    return new SecurityGateViewModel(app, auth, security);
  }
}
