// Stand-in of the ad SDK (com.facebook.ads): only the members that the app calls.
package com.facebook.ads;

import android.content.Context;

/**
 * The SDK's start. No ad network is reached here, so there is nothing to set up.
 */
public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
