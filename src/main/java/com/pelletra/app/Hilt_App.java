package com.pelletra.app;

import android.app.Application;

import com.pelletra.app.core.di.AppComponent;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Stands in for the base class Hilt generates for the @HiltAndroidApp application: it holds the
 * singleton component, built once on first use.
 */
public abstract class Hilt_App extends Application implements GeneratedComponentManager<Object> {
  private final ApplicationComponentManager componentManager =
      new ApplicationComponentManager(() -> new AppComponent(this));

  @Override
  public final Object generatedComponent() {
    return componentManager.generatedComponent();
  }
}
