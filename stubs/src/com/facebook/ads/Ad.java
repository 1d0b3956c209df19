// Stand-in of the ad SDK (com.facebook.ads), whose ad service can't be reached here: only the
// members that the app calls.
package com.facebook.ads;

/**
 * An ad: InterstitialAd or NativeAd.
 */
public interface Ad {
}
