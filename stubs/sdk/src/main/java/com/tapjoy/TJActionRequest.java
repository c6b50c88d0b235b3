// Stand-in for the Tapjoy SDK, written for this project; not the vendor's code.
// Only the members the app calls (core/ads/SdkLauncher.kt, launchTapjoy).
package com.tapjoy;

/** Only named in TJPlacementListener's signatures; the app reads nothing from it. */
public interface TJActionRequest {
}
