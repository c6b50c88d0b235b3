/*
 * Holds the string form of the lazy class key for the Binds entry, with a static field typed to
 * NotificationsViewModel.
 */
package com.pelletra.app.feature.notifications;

public final class NotificationsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static NotificationsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.pelletra.app.feature.notifications.NotificationsViewModel";
}
