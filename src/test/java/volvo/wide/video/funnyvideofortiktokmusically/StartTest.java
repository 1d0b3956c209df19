/*
 * Checks the splash flow by its effects on splashscreen's static fields, its log and the screen
 * that ends up showing. With ad ids it stores them and shows the interstitial. With no ids it goes
 * on with ads off. Without a network it keeps offering Retry until there is one.
 */
package volvo.wide.video.funnyvideofortiktokmusically;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: the splash fetches the ad ids, loads the interstitial and opens the main screen.
 */
public class StartTest extends AppTest {

    private static boolean interstitialDisplayed() {
        // The display is seen only through the splashscreen log tag, so the message must match
        // exactly.
        return ShadowLog.getLogsForTag("splashscreen").stream().anyMatch(log -> log.msg.equals("Interstitial ad displayed."));
    }

    @Test
    public void showsTheInterstitialAndOpensTheMainScreen() {
        mainScreen();

        assertEquals("1001_native", splashscreen.fb_native);
        assertTrue(splashscreen.ads);
        assertTrue(interstitialDisplayed());
        // Its dismissal loaded the next one.
        host.runUntil(() -> splashscreen.interstitialAd.isAdLoaded());
    }

    @Test
    public void goesOnWithoutAdsWhenTheServerHasNoIdsForThePackage() throws Exception {
        // The server then answers 404 for this app's package, so no ad ids arrive.
        serve("adconfig", new JSONObject());
        mainScreen();

        assertNull(splashscreen.fb_interstitial);
        assertFalse(splashscreen.ads);
        assertFalse(interstitialDisplayed());
    }

    @Test
    public void asksToRetryUntilThereIsANetwork() {
        setNetwork(false);
        host.launch();
        Dialog first = ShadowDialog.getLatestDialog();
        clickRetry(first);
        // Retry while still offline brings up a new dialog rather than keeping the old one.
        assertNotSame(first, ShadowDialog.getLatestDialog());

        setNetwork(true);
        clickRetry(ShadowDialog.getLatestDialog());
        // Only once the network is back does Retry lead on to the main screen.
        host.runUntilShown(MainActivity.class);
    }
}
