package com.pelletra.app;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.pelletra.app.core.di.AppComponent;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Stands in for the base class Hilt generates for the @AndroidEntryPoint activity. Its component
 * is what hiltViewModel() reaches through EntryPoints.get(activity, ...).
 */
public abstract class Hilt_MainActivity extends ComponentActivity
    implements GeneratedComponentManager<Object> {
  private Object component;

  @Override
  public final Object generatedComponent() {
    if (component == null) {
      component = ((AppComponent) ((GeneratedComponentManager<?>) getApplication())
          .generatedComponent()).activityComponent();
    }
    return component;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
