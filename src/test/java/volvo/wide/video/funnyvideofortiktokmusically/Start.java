package volvo.wide.video.funnyvideofortiktokmusically;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start, not a test: under Robolectric, with the stub servers up, it launches the
 * launcher activity, runs the main looper until the app has moved on to its main screen, and
 * prints which activity shows and the texts on it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        Host host = new Host();
        Class<?> launcher = host.launch().getClass();
        // Waits for any screen other than the launcher, so it prints whichever screen the app
        // moves to first.
        host.runUntil(() -> host.current().getClass() != launcher);
        System.out.println("Showing: " + host.current().getClass().getSimpleName());
        for (String text : host.texts()) {
            System.out.println("  " + text);
        }
    }
}
