// Stand-in of the ad SDK (com.facebook.ads): only the members that the app calls.
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

/**
 * The mark that tells an ad row from the app's own rows.
 */
public class AdChoicesView extends TextView {
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
        // Fixed text here, and expandable is ignored.
        setText("AdChoices");
    }
}
