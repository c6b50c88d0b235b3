// Stand-in for the BitLabs SDK, written for this project; not the vendor's code.
// Only the members the app calls (core/ads/SdkLauncher.kt, launchBitlabs).
// launchOfferWall starts a plain ACTION_VIEW intent for a placeholder address
// (https://offerwall.example/bitlabs, carrying the token and user id) instead of the vendor's wall.
package ai.bitlabs.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class BitLabs {
    private static volatile String token;
    private static volatile String userId;

    private BitLabs() {}

    /** Keeps the token and user id for launchOfferWall. */
    public static void init(Context context, String token, String userId) {
        BitLabs.token = token;
        BitLabs.userId = userId;
    }

    /** Starts the ACTION_VIEW intent from [context] (the app passes its Activity). */
    public static void launchOfferWall(Context context) {
        Uri uri = Uri.parse("https://offerwall.example/bitlabs").buildUpon()
            .appendQueryParameter("token", token)
            .appendQueryParameter("uid", userId)
            .build();
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
