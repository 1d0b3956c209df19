/*
 * Covers the online path. Opening a category lists ringtones from the server with ad rows mixed
 * in, and tapping a row opens categoryactivity, which downloads, plays and sets the tone's file.
 * The helpers wait for each screen's lnr view to become INVISIBLE as the sign that its loading is
 * done. rows() reads the static ca_ring, so the checks see what the list holds. Each test changes
 * server data through serve() and the network through setNetwork() to drive the failure and retry
 * cases.
 */
package volvo.wide.video.funnyvideofortiktokmusically;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.facebook.ads.NativeAd;

import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * A category's ringtones from the ringtone API, and an online tone.
 */
public class OnlineTest extends AppTest {

    /** Opens the category at this place of the main screen and waits for its list. */
    private categoryactivitylist category(int position) {
        ListView categories = list(mainScreen(), R.id.two);
        // The child index stands for the adapter position, which holds while the list is
        // unscrolled.
        categories.performItemClick(categories.getChildAt(position), position, position);
        categoryactivitylist list = host.runUntilShown(categoryactivitylist.class);
        // Without this wait, rows() could run before the category's request has finished.
        host.runUntil(() -> list.lnr.getVisibility() == View.INVISIBLE);
        return list;
    }

    /** Taps the row at this place of the list and waits for the tone's item. */
    private categoryactivity tone(categoryactivitylist list, int position) {
        RecyclerView rows = list.findViewById(R.id.recycler_viewfirst);
        // RecyclerView binds only rows near the visible range, so the row is scrolled to first and
        // the next line waits until a holder for it exists.
        rows.scrollToPosition(position);
        host.runUntil(() -> rows.findViewHolderForAdapterPosition(position) != null);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        categoryactivity tone = host.runUntilShown(categoryactivity.class);
        host.runUntil(() -> tone.lnr.getVisibility() == View.INVISIBLE);
        return tone;
    }

    private static List<String> rows() throws Exception {
        List<String> rows = new ArrayList<>();
        for (Object row : categoryactivitylist.ca_ring) {
            // Each row is either a NativeAd or a ringtone JSONObject, and becomes "ad" or its
            // title so whole lists can be compared.
            rows.add(row instanceof NativeAd ? "ad" : ((JSONObject) row).getString("title"));
        }
        return rows;
    }

    @Test
    public void categoryListsItsRingtonesWithANativeAdEveryFourthRow() throws Exception {
        categoryactivitylist list = category(0);
        // Five titles with ads at indexes 0 and 4 give seven rows, which is the count the adapter
        // must also report.
        assertEquals(Arrays.asList("ad", "Giggles", "Duck Call", "Sneeze", "ad", "Cartoon Run", "Boing"), rows());
        assertEquals(7, ((RecyclerView) list.findViewById(R.id.recycler_viewfirst)).getAdapter().getItemCount());
        List<String> texts = host.texts();
        // containsAll ignores order and other texts on screen; the ad row must show its title and
        // the Sponsored label.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Test ad 1001_native", "Sponsored", "Giggles", "Duck Call")));
    }

    @Test
    public void recreatingTheListWhileItLoadsKeepsOneCopyOfIt() throws Exception {
        ListView categories = list(mainScreen(), R.id.two);
        // The list's request waits until the screen has been recreated, as on a rotation.
        PausedExecutorService requests = new PausedExecutorService();
        // AsyncTasks now queue on requests instead of running, so the list's request is held until
        // runAll().
        ShadowPausedAsyncTask.overrideExecutor(requests);
        categories.performItemClick(categories.getChildAt(0), 0, 0);
        host.runUntilShown(categoryactivitylist.class);
        // The returned instance is the one waited on below; the first instance's request is still
        // queued.
        categoryactivitylist list = (categoryactivitylist) host.recreate();
        // Runs every held request, including the first instance's, and the check below expects
        // ca_ring to hold the list once, not twice.
        requests.runAll();
        host.runUntil(() -> list.lnr.getVisibility() == View.INVISIBLE);
        assertEquals(Arrays.asList("ad", "Giggles", "Duck Call", "Sneeze", "ad", "Cartoon Run", "Boing"), rows());
    }

    @Test
    public void rowsTappedWhileTheInterstitialLoadsOpenOnlyTheLastOne() throws Exception {
        categoryactivitylist list = category(0);
        RecyclerView rows = list.findViewById(R.id.recycler_viewfirst);
        // The interstitial has just been shown and loads again while two rows are tapped.
        splashscreen.interstitialAd.show();
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Three seconds of looper time lets any delayed start run, yet exactly one intent, for row
        // 2, may come out, so the tap on row 1 started nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(2, shadowOf(list).getNextStartedActivity().getIntExtra("position", -1));
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void categoryListHasNoAdRowsWhenTheAdFails() throws Exception {
        // With an empty adconfig object the server answers 404 for every package, so no ad ids are
        // fetched.
        serve("adconfig", new JSONObject());
        category(1);
        // Without ad rows, category 1 lists just its two titles, and they are the first texts on
        // screen.
        assertEquals(Arrays.asList("Sweet Heart", "Moonlight"), rows());
        assertEquals(Arrays.asList("Sweet Heart", "Moonlight"), host.texts().subList(0, 2));
    }

    @Test
    public void onlineToneDownloadsOncePlaysAndSetsTheFile() throws Exception {
        categoryactivitylist list = category(0);
        // Row 6 is Boing, after Cartoon Run at index 5, which in turn follows the ad at index 4.
        categoryactivity tone = tone(list, 6);
        assertEquals("Boing", tone.title);
        // mp_down is 1 here and 0 on the second visit below, once the file exists.
        assertEquals(1, tone.mp_down);

        ImageView img = tone.findViewById(R.id.img);
        img.performClick();
        assertEquals("Your mp3 is Downloading......", ShadowToast.getTextOfLatestToast());
        // Waits for playback to start, then checks that the saved file matches the server's
        // laugh.wav byte for byte.
        host.runUntil(() -> tone.mediaPlayer.isPlaying());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/laugh.wav")), Files.readAllBytes(tone.ringtoneFile.toPath()));
        assertEquals(R.drawable.gopause, shadowOf(img.getDrawable()).getCreatedFromResId());
        img.performClick();
        assertFalse(tone.mediaPlayer.isPlaying());

        tone.findViewById(R.id.txt_ringtone).performClick();
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(tone.getContentResolver()).getInsertStatements();
        // The set inserts a MediaStore row for the file, and the last insert is the one from this
        // tap.
        ContentValues row = inserts.get(inserts.size() - 1).getContentValues();
        assertEquals(tone.ringtoneFile.getAbsolutePath(), row.getAsString(MediaStore.MediaColumns.DATA));
        assertTrue(row.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
        // The stored ringtone must be the URI of that insert, whose id the test expects to equal
        // the number of inserts so far.
        assertEquals("content://media/internal/audio/media/" + inserts.size(),
                Settings.System.getString(tone.getContentResolver(), Settings.System.RINGTONE));
        assertEquals("successfully set Ringtone", ShadowToast.getTextOfLatestToast());

        // Back and in again: the file is found, so a tap plays it at once.
        host.back();
        // Toasts are counted first so the test can show that the play tap below raises no download
        // toast.
        int toasts = ShadowToast.shownToastCount();
        categoryactivity again = tone(list, 6);
        assertEquals(0, again.mp_down);
        again.findViewById(R.id.img).performClick();
        assertTrue(again.mediaPlayer.isPlaying());
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void toneWhoseDetailsFailedSaysTheDownloadFailed() throws Exception {
        categoryactivitylist list = category(0);
        // The ringtone API no longer knows the ringtone, so its download URL stays unknown.
        serve("ringtones", new JSONArray());
        categoryactivity tone = tone(list, 6);
        // getById finds no ringtone in the empty array and answers 404, so downloadUrl is never
        // set.
        assertNull(tone.downloadUrl);
        // As on a device, the player can't open a file that isn't there.
        ShadowMediaPlayer.addException(DataSource.toDataSource(tone.ringtoneFile.getPath()), new FileNotFoundException());

        tone.findViewById(R.id.img).performClick();
        // The wait ends once the failed download attempt has finished loading.
        host.runUntil(() -> tone.lnr.getVisibility() == View.INVISIBLE);
        assertEquals("mp3 Download failed", ShadowToast.getTextOfLatestToast());
        assertFalse(tone.mediaPlayer.isPlaying());
        // mp_down stays 1 because no file was saved.
        assertEquals(1, tone.mp_down);
    }

    @Test
    public void ringtoneBeforeTheDownloadStartsItAndSaysSo() {
        // Row 5 is Cartoon Run, which no earlier step in this test has downloaded.
        categoryactivity tone = tone(category(0), 5);
        tone.findViewById(R.id.txt_ringtone).performClick();
        assertEquals("Download after set ringtone.", ShadowToast.getTextOfLatestToast());
        host.runUntil(() -> tone.mp_down == 0);
        // The name check and the isFile check must both pass; the message shows the actual name if
        // they fail.
        assertTrue(tone.ringtoneFile.getName(), tone.ringtoneFile.getName().equals("Cartoon Run104.mp3") && tone.ringtoneFile.isFile());
    }

    @Test
    public void listRowAndToneAskToRetryWithoutNetwork() throws Exception {
        ListView categories = list(mainScreen(), R.id.two);
        // The network is off before the tap, so the list screen opens to the Retry dialog, and it
        // is back on before Retry so the retried load succeeds.
        setNetwork(false);
        categories.performItemClick(categories.getChildAt(2), 2, 2);
        categoryactivitylist list = host.runUntilShown(categoryactivitylist.class);
        setNetwork(true);
        clickRetry(ShadowDialog.getLatestDialog());
        host.runUntil(() -> list.lnr.getVisibility() == View.INVISIBLE);
        // Category 2 has a single title, Old Phone, after its ad row.
        assertEquals(Arrays.asList("ad", "Old Phone"), rows());

        RecyclerView rows = list.findViewById(R.id.recycler_viewfirst);
        setNetwork(false);
        // Offline, the row tap brings up the dialog on the list screen, and Retry then goes on to
        // the tone's screen.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        setNetwork(true);
        clickRetry(ShadowDialog.getLatestDialog());
        // The network drops again while the tone's screen opens.
        setNetwork(false);
        categoryactivity tone = host.runUntilShown(categoryactivity.class);
        setNetwork(true);
        clickRetry(ShadowDialog.getLatestDialog());
        // The title is set only after the tone's details load, following the second Retry.
        host.runUntil(() -> "Old Phone".equals(tone.title));
    }
}
