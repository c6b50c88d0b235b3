/*
 * Builds DeviceSignals objects for Dagger from a Context provider and an ApiService provider.
 * create stores the providers, get resolves both on each call, and newInstance calls the
 * constructor directly for callers that already hold both arguments.
 */
package com.pelletra.app.core.device;

import android.content.Context;

import com.pelletra.app.core.network.ApiService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DeviceSignals_Factory implements Factory<DeviceSignals> {
  private final Provider<Context> contextProvider;

  private final Provider<ApiService> apiProvider;

  private DeviceSignals_Factory(Provider<Context> contextProvider,
      Provider<ApiService> apiProvider) {
    this.contextProvider = contextProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public DeviceSignals get() {
    // Each call builds a new DeviceSignals, and the arguments must follow the constructor's order:
    // context first, then api.
    return newInstance(contextProvider.get(), apiProvider.get());
  }

  public static DeviceSignals_Factory create(Provider<Context> contextProvider,
      Provider<ApiService> apiProvider) {
    return new DeviceSignals_Factory(contextProvider, apiProvider);
  }

  public static DeviceSignals newInstance(Context context, ApiService api) {
    return new DeviceSignals(context, api);
  }
}
