/*
 * Checks the click throttling woven around ThrottleClickListener.onClick. A first click runs, a
 * repeat within the interval is dropped, and a handler that throws still counts once. Each test
 * sets the static last click time in SingleClickAspect to 0 before clicking, so a click left from
 * an earlier test cannot swallow the first one.
 */
package app.aspect;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.util.core.ThrottleClickListener;

/** The woven click code lets a click through and drops the next one that comes within a second. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SingleClickAspectTest {

    @Test
    public void secondClickWithinTheIntervalIsDropped() throws Exception {
        // A one-element array lets the anonymous listener bump a count that the test then reads.
        final int[] clicks = new int[1];
        // the listener's own interval is 0, so only the aspect decides
        ThrottleClickListener listener = new ThrottleClickListener(0) {
            @Override
            public void onSingleClick(View v) {
                clicks[0]++;
            }
        };
        View view = new View(RuntimeEnvironment.getApplication());
        SingleClickAspect.setLastClickTime(0);

        listener.onClick(view);
        // This second click follows at once, inside the window, so the count must stay at 1.
        listener.onClick(view);
        assertEquals(1, clicks[0]);

        // 1100 ms passes the one-second window, so the third click runs and the count reaches 2.
        Thread.sleep(1100);
        listener.onClick(view);
        assertEquals(2, clicks[0]);
    }

    @Test
    public void aClickThatFailsRunsOnce() {
        final int[] clicks = new int[1];
        ThrottleClickListener listener = new ThrottleClickListener(0) {
            @Override
            public void onSingleClick(View v) {
                clicks[0]++;
                throw new IllegalStateException("the next screen failed to open");
            }
        };
        SingleClickAspect.setLastClickTime(0);

        // The test expects onClick to return without throwing and the handler to have run exactly
        // once.
        listener.onClick(new View(RuntimeEnvironment.getApplication()));
        assertEquals(1, clicks[0]);
    }
}
