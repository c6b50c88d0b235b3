/*
 * Carries the lazy class key name for the Binds entry, with a field typed to NewsViewModel.
 */
package com.pelletra.app.feature.news;

public final class NewsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static NewsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.pelletra.app.feature.news.NewsViewModel";
}
