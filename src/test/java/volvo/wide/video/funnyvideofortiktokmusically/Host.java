package volvo.wide.video.funnyvideofortiktokmusically;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part that a device does for the app under Robolectric: media info for MediaPlayer,
 * starting each activity that the app asks for, and running the main looper while the app's
 * background work goes on.
 */
class Host {
    /**
     * The top of the deque is the shown activity. start pushes onto it and back pops from it.
     */
    private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();

    Host() {
        // Every data source reports a duration of 1000 ms and no preparation delay, so MediaPlayer
        // can prepare and play any file or URL.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Starts the launcher activity that the manifest names. */
    Activity launch() {
        Context context = RuntimeEnvironment.getApplication();
        start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        return current();
    }

    Activity current() {
        return activities.peek().get();
    }

    /** Runs the main looper, starting each activity that the app asks for, until the condition holds. */
    void runUntil(BooleanSupplier condition) {
        // A wall-clock limit of 10 seconds, because background work runs on real threads.
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            // Each turn advances the looper by 16 ms, about one frame, so delayed posts come due
            // step by step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // Robolectric only records started activities. Starting them here, before the
            // condition is checked, lets the loop follow a screen that moves on.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                start(next);
            } else if (condition.getAsBoolean()) {
                return;
            } else if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out on " + current());
            } else {
                // Gives the background threads real time before the next turn.
                sleep();
            }
        }
    }

    /** Runs the main looper until the current activity is one of the given class. */
    @SuppressWarnings("unchecked")
    <T extends Activity> T runUntilShown(Class<T> activityClass) {
        runUntil(() -> activityClass.isInstance(current()));
        return (T) current();
    }

    /** The back key: the current activity handles it and is gone, and the one below shows again. */
    void back() {
        // The activity is popped first, so current() already gives the one below while this one
        // ends.
        ActivityController<? extends Activity> controller = activities.pop();
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        // Starts any activity that the back handling asked for, then returns.
        runUntil(() -> true);
    }

    /** A configuration change, such as a rotation: the current activity is made anew. */
    Activity recreate() {
        // The stack keeps the same controller; only its activity is new.
        return activities.peek().recreate().get();
    }

    /** The texts that the current activity shows, from top to bottom. */
    List<String> texts() {
        List<String> texts = new ArrayList<>();
        collect(current().getWindow().getDecorView(), texts);
        return texts;
    }

    private void start(Intent intent) {
        try {
            Class<? extends Activity> activityClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start and resume until it is visible.
            activities.push(Robolectric.buildActivity(activityClass, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view is skipped together with its children, so only what shows is listed.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
