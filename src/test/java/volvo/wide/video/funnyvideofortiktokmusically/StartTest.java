package volvo.wide.video.funnyvideofortiktokmusically;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Job 1: the splash fetches the ad ids, loads the interstitial and opens the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Host host = new Host();

    /** The app's statics as a new process has them. */
    @Before
    public void newProcess() {
        splashscreen.fb_interstitial = null;
        splashscreen.fb_native = null;
        splashscreen.ads = true;
    }

    @After
    public void serveAllData() {
        System.clearProperty("stubs.data");
    }

    /** Points the stub server at a copy of its data whose ad-config server knows no package. */
    static void serveNoAdIds() throws Exception {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8));
        data.put("adconfig", new JSONObject());
        File file = File.createTempFile("data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("stubs.data", file.getPath());
    }

    static void clickRetry(Dialog dialog) {
        assertEquals("Please check your internet connection.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean interstitialDisplayed() {
        return ShadowLog.getLogsForTag("splashscreen").stream().anyMatch(log -> log.msg.equals("Interstitial ad displayed."));
    }

    @Test
    public void showsTheInterstitialAndOpensTheMainScreen() {
        host.launch();
        host.runUntilShown(MainActivity.class);

        assertEquals("1001_native", splashscreen.fb_native);
        assertTrue(splashscreen.ads);
        assertTrue(interstitialDisplayed());
        // Its dismissal loaded the next one.
        host.runUntil(() -> splashscreen.interstitialAd.isAdLoaded());
    }

    @Test
    public void goesOnWithoutAdsWhenTheServerHasNoIdsForThePackage() throws Exception {
        serveNoAdIds();
        host.launch();
        host.runUntilShown(MainActivity.class);

        assertNull(splashscreen.fb_interstitial);
        assertFalse(splashscreen.ads);
        assertFalse(interstitialDisplayed());
    }

    @Test
    public void asksToRetryUntilThereIsANetwork() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        host.launch();
        Dialog first = ShadowDialog.getLatestDialog();
        clickRetry(first);
        assertNotSame(first, ShadowDialog.getLatestDialog());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        clickRetry(ShadowDialog.getLatestDialog());
        host.runUntilShown(MainActivity.class);
    }
}
