/*
 * Drives the main screen through Host. A tapped bundled tone opens categoryactivity, whose play,
 * set and caller-tune buttons are checked, and a tapped category opens categoryactivitylist. Play
 * state is read from the private bundledPlayer field by reflection and from the resource the icon
 * was created from. Set results are read from RingtoneManager's stored defaults and the latest
 * toast. One test builds screens directly, without the launcher, so they run as if the splash had
 * never run.
 */
package volvo.wide.video.funnyvideofortiktokmusically;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen's lists, a bundled tone, and the caller tune screens.
 */
public class MainScreenTest extends AppTest {

    private categoryactivity bundledTone(int position) {
        // The tapped child index is used as the adapter position, which holds while the list is
        // unscrolled.
        ListView tones = list(mainScreen(), R.id.one);
        tones.performItemClick(tones.getChildAt(position), position, position);
        return host.runUntilShown(categoryactivity.class);
    }

    @Test
    public void mainScreenListsTonesAndCategoriesAndOpensThem() {
        MainActivity main = mainScreen();
        // The first three texts are OneFragment's tones in recipeList order and the next three
        // TwoFragment's categories, so the tones fragment sits above the categories fragment.
        assertEquals(Arrays.asList("Bell", "Chime", "Beep", "Funny", "Love", "Classic"), host.texts().subList(0, 6));

        ListView tones = list(main, R.id.one);
        tones.performItemClick(tones.getChildAt(2), 2, 2);
        // getNextStartedActivity only takes the recorded intent; Host does not start it, so main
        // stays current for the category tap below.
        Intent tone = shadowOf(main).getNextStartedActivity();
        assertEquals(categoryactivity.class.getName(), tone.getComponent().getClassName());
        assertEquals(2, tone.getIntExtra("position", -1));
        assertEquals(0, tone.getIntExtra("catposition", -1));

        ListView categories = list(main, R.id.two);
        categories.performItemClick(categories.getChildAt(1), 1, 1);
        Intent category = shadowOf(main).getNextStartedActivity();
        assertEquals(categoryactivitylist.class.getName(), category.getComponent().getClassName());
        assertEquals(1, category.getIntExtra("position", -1));
    }

    @Test
    public void bundledTonePlaysPausesAndSetsEachDefault() throws Exception {
        categoryactivity screen = bundledTone(1);
        // bundledPlayer is private and is read by reflection, so renaming that field breaks this
        // test.
        java.lang.reflect.Field field = categoryactivity.class.getDeclaredField("bundledPlayer");
        field.setAccessible(true);
        MediaPlayer player = (MediaPlayer) field.get(screen);
        ImageView img = screen.findViewById(R.id.img);

        img.performClick();
        assertTrue(player.isPlaying());
        // The icon is checked by the drawable resource it was created from: gopause while playing,
        // goplay once paused.
        assertEquals(R.drawable.gopause, shadowOf(img.getDrawable()).getCreatedFromResId());
        img.performClick();
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.goplay, shadowOf(img.getDrawable()).getCreatedFromResId());

        // Without the write-settings permission, a set asks for it and changes nothing.
        Application app = RuntimeEnvironment.getApplication();
        AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
        // Denies the write-settings app op for this app's uid and package, so the tap below has no
        // permission.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        screen.findViewById(R.id.txt_ringtone).performClick();
        // A null URI means no default ringtone was stored by the denied tap.
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
        assertEquals("Allowed Permission", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Each row holds a button id, the RingtoneManager type that button should set, and the
        // toast it should show.
        Object[][] buttons = {
                {R.id.txt_ringtone, RingtoneManager.TYPE_RINGTONE, "successfully set Ringtone"},
                {R.id.txt_notification, RingtoneManager.TYPE_NOTIFICATION, "successfully set Notification"},
                {R.id.txt_alarm, RingtoneManager.TYPE_ALARM, "successfully set Alarm"},
        };
        for (Object[] button : buttons) {
            screen.findViewById((Integer) button[0]).performClick();
            Uri tone = RingtoneManager.getActualDefaultRingtoneUri(app, (Integer) button[1]);
            // All three types get the same resource URI, built from the application id and chime's
            // raw id, because position 1 is Chime.
            assertEquals("android.resource://volvo.wide.video.jiyosavancallertunefree/" + R.raw.chime, String.valueOf(tone));
            assertEquals(button[2], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void screensRestoredInANewProcessGoOnWithoutTheInterstitial() {
        // A new process restores its last screen without the splash, so there is no interstitial.
        categoryactivity tone = Robolectric.buildActivity(categoryactivity.class).setup().get();
        tone.findViewById(R.id.txt_callertone).performClick();
        // Only the started intent is checked here; Host never runs the next screen.
        assertEquals(viewpager.class.getName(), shadowOf(tone).getNextStartedActivity().getComponent().getClassName());

        viewpager tiles = Robolectric.buildActivity(viewpager.class).setup().get();
        tiles.findViewById(R.id.img1).performClick();
        assertEquals(complet.class.getName(), shadowOf(tiles).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void callerTuneOpensTheTilesAndATileOpensComplet() {
        categoryactivity screen = bundledTone(0);
        screen.findViewById(R.id.txt_callertone).performClick();
        viewpager tiles = host.runUntilShown(viewpager.class);
        // Any tile will do here; the test only needs the tap to lead to complet.
        tiles.findViewById(R.id.img7).performClick();
        host.runUntilShown(complet.class);
    }
}
