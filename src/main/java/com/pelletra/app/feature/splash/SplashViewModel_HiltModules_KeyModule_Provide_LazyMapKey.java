/*
 * Holds SplashViewModel's fully qualified class name, used as the key string for its KeyModule map
 * entry.
 */
package com.pelletra.app.feature.splash;

public final class SplashViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static SplashViewModel keepFieldType;

  public static String lazyClassKeyName = "com.pelletra.app.feature.splash.SplashViewModel";
}
