/*
 * Carries the lazy class key name for the KeyModule entry, with a field typed to NewsViewModel.
 */
package com.pelletra.app.feature.news;

public final class NewsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static NewsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.pelletra.app.feature.news.NewsViewModel";
}
