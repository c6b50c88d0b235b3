// Stand-in for the Tapjoy SDK, written for this project; not the vendor's code.
// Only the members the app calls (core/ads/SdkLauncher.kt, launchTapjoy).
package com.tapjoy;

/** Implemented by the app with `object : TJPlacementListener {}` (all eight methods). */
public interface TJPlacementListener {
    void onRequestSuccess(TJPlacement placement);

    void onRequestFailure(TJPlacement placement, TJError error);

    void onContentReady(TJPlacement placement);

    void onContentShow(TJPlacement placement);

    void onContentDismiss(TJPlacement placement);

    void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId);

    void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity);

    void onClick(TJPlacement placement);
}
