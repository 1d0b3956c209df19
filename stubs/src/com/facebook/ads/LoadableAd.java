// Stand-in of the ad SDK (com.facebook.ads): what InterstitialAd and NativeAd share.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * An ad of one unit id. loadAd answers its listener on the main thread: loaded when the ad has a
 * unit id, an error when it has none (the id is null when the ad-config fetch failed).
 */
abstract class LoadableAd<L extends AdListener> implements Ad {
    final String placementId;
    L listener;
    boolean loaded;

    LoadableAd(String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(L listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = placementId != null;
                if (loaded) {
                    listener.onAdLoaded(LoadableAd.this);
                } else {
                    listener.onError(LoadableAd.this, new AdError("No ad unit id."));
                }
            }
        });
    }
}
