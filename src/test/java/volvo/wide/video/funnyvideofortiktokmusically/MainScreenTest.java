package volvo.wide.video.funnyvideofortiktokmusically;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 2, 3 and 6: the main screen's lists, a bundled tone, and the caller tune screens.
 */
public class MainScreenTest extends AppTest {

    private categoryactivity bundledTone(int position) {
        ListView tones = list(mainScreen(), R.id.one);
        tones.performItemClick(tones.getChildAt(position), position, position);
        return host.runUntilShown(categoryactivity.class);
    }

    @Test
    public void mainScreenListsTonesAndCategoriesAndOpensThem() {
        MainActivity main = mainScreen();
        assertEquals(Arrays.asList("Bell", "Chime", "Beep", "Funny", "Love", "Classic"), host.texts().subList(0, 6));

        ListView tones = list(main, R.id.one);
        tones.performItemClick(tones.getChildAt(2), 2, 2);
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
        java.lang.reflect.Field field = categoryactivity.class.getDeclaredField("mpintro");
        field.setAccessible(true);
        MediaPlayer intro = (MediaPlayer) field.get(screen);
        ImageView img = screen.findViewById(R.id.img);

        img.performClick();
        assertTrue(intro.isPlaying());
        assertEquals(R.drawable.gopause, shadowOf(img.getDrawable()).getCreatedFromResId());
        img.performClick();
        assertFalse(intro.isPlaying());
        assertEquals(R.drawable.goplay, shadowOf(img.getDrawable()).getCreatedFromResId());

        Object[][] buttons = {
                {R.id.txt_ringtone, MediaStore.Audio.Media.IS_RINGTONE, RingtoneManager.TYPE_RINGTONE, "successfully set Ringtone"},
                {R.id.txt_notification, MediaStore.Audio.Media.IS_NOTIFICATION, RingtoneManager.TYPE_NOTIFICATION, "successfully set Notification"},
                {R.id.txt_alarm, MediaStore.Audio.Media.IS_ALARM, RingtoneManager.TYPE_ALARM, "successfully set Alarm"},
        };
        for (Object[] button : buttons) {
            screen.findViewById((Integer) button[0]).performClick();
            List<ShadowContentResolver.InsertStatement> inserts = shadowOf(screen.getContentResolver()).getInsertStatements();
            ContentValues row = inserts.get(inserts.size() - 1).getContentValues();
            assertEquals(row.toString(), true, row.getAsBoolean((String) button[1]));
            assertEquals(String.valueOf(R.raw.chime), row.getAsString(MediaStore.MediaColumns.TITLE));
            assertEquals("content://media/internal/audio/media/" + inserts.size(),
                    String.valueOf(RingtoneManager.getActualDefaultRingtoneUri(RuntimeEnvironment.getApplication(), (Integer) button[2])));
            assertEquals(button[3], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void callerTuneOpensTheTilesAndATileOpensComplet() {
        categoryactivity screen = bundledTone(0);
        screen.findViewById(R.id.txt_callertone).performClick();
        viewpager tiles = host.runUntilShown(viewpager.class);
        tiles.findViewById(R.id.img7).performClick();
        host.runUntilShown(complet.class);
    }
}
