/*
 * Holds the fully qualified class name that keys ReferralViewModel's BindsModule map entry.
 */
package com.pelletra.app.feature.referral;

public final class ReferralViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ReferralViewModel keepFieldType;

  public static String lazyClassKeyName = "com.pelletra.app.feature.referral.ReferralViewModel";
}
