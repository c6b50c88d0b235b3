/*
 * Holds the lazy class key name for the KeyModule entry, with a static field typed to
 * OnboardingViewModel.
 */
package com.pelletra.app.feature.onboarding;

public final class OnboardingViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static OnboardingViewModel keepFieldType;

  public static String lazyClassKeyName = "com.pelletra.app.feature.onboarding.OnboardingViewModel";
}
