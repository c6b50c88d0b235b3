/*
 * Holds the string form of the lazy class key for the KeyModule entry, with a static field typed
 * to NotificationsViewModel.
 */
package com.pelletra.app.feature.notifications;

public final class NotificationsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static NotificationsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.pelletra.app.feature.notifications.NotificationsViewModel";
}
