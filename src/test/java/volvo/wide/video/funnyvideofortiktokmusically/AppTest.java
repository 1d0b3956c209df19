/*
 * Base class for the Robolectric tests. Before each test it resets splashscreen's static ad
 * fields, as a new process would have them, and after each test it clears the server data
 * override. Each test gets its own Host. Helpers swap one top-level key of the server data for a
 * temporary copy, turn the active network off and on, press Retry on the no-network dialog, and
 * fetch a fragment's list from the main screen.
 */
package volvo.wide.video.funnyvideofortiktokmusically;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * What the jobs' tests share: the host, the app's statics as a new process has them, the stub
 * server's data, the network and the Retry dialog.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    final Host host = new Host();
    final ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    /**
     * Captured once, while connected, so setNetwork(true) can restore this same info after
     * setNetwork(false) has set it to null.
     */
    final NetworkInfo network = connectivity.getActiveNetworkInfo();

    @Before
    public void newProcess() {
        // Static fields outlive a single test in the same JVM, so without this reset a test would
        // start with the previous test's ad ids or ads flag.
        splashscreen.fb_interstitial = null;
        splashscreen.fb_native = null;
        splashscreen.interstitialAd = null;
        splashscreen.ads = false;
    }

    @After
    public void serveAllData() {
        // With the property gone, the next test's requests read the unmodified data file.
        System.clearProperty("stubs.data");
    }

    /** Points the stub server at a copy of its data with this key's value replaced. */
    static void serve(String key, Object value) throws Exception {
        // Each call starts from the original data file, not from an earlier override, so two calls
        // in one test keep only the last change.
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8));
        data.put(key, value);
        File file = File.createTempFile("data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("stubs.data", file.getPath());
    }

    void setNetwork(boolean connected) {
        shadowOf(connectivity).setActiveNetworkInfo(connected ? network : null);
    }

    static void clickRetry(Dialog dialog) {
        assertEquals("Please check your internet connection.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.findViewById(android.R.id.button1).performClick();
        // Idling runs whatever the Retry click posted before the caller looks for the next dialog
        // or screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    MainActivity mainScreen() {
        host.launch();
        return host.runUntilShown(MainActivity.class);
    }

    static ListView list(MainActivity main, int fragmentId) {
        // Each fragment's view is the ListView its onCreateView returns, hence the cast.
        return (ListView) main.getSupportFragmentManager().findFragmentById(fragmentId).getView();
    }
}
