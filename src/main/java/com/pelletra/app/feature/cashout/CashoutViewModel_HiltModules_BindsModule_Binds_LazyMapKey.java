/*
 * Gives the BindsModule lazy map key as a class-name string, and the field keeps the type
 * referenced.
 */
package com.pelletra.app.feature.cashout;

public final class CashoutViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.pelletra.app.feature.cashout.CashoutViewModel";

  static CashoutViewModel keepFieldType;
}
