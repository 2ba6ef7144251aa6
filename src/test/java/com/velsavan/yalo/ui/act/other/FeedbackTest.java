/*
 * Checks the feedback form against the local server. With a contact filled in and a
 * whitespace-only text, a tap must show a toast and send nothing. After a real text is entered and
 * the click throttle is reset, a second tap must store exactly one feedback with that content and
 * the user's uid, and must finish the activity.
 */
package com.velsavan.yalo.ui.act.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.velsavan.yalo.testing.LocalServerRule;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.aspect.SingleClickAspect;
import app.db.entity.LoginUser;

import static com.velsavan.yalo.testing.LocalServerRule.waitFor;

/** The feedback form: an empty text is refused, a filled one reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    @Rule
    public LocalServerRule local = new LocalServerRule();

    @Test
    public void feedbackWithEmptyTextIsRefusedAndWithTextIsSent() throws Exception {
        LoginUser me = local.use(local.signIn("me@example.com", "Mia"));
        YaloFeedback feedback = Robolectric.buildActivity(YaloFeedback.class).setup().get();
        ((EditText) feedback.findViewById(2131296642)).setText("mia@example.com");
        ((EditText) feedback.findViewById(2131296641)).setText("   ");

        // The text of only spaces counts as empty: the tap must produce the form's resource-string
        // toast instead of a request.
        feedback.findViewById(2131296439).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(feedback.getString(2131755043), ShadowToast.getTextOfLatestToast());
        // The half-second pause gives any request time to reach the server before its feedback
        // list is checked as empty.
        Thread.sleep(500);
        assertTrue(local.server.state.feedbacks.isEmpty());

        ((EditText) feedback.findViewById(2131296641)).setText("The call dropped twice.");
        SingleClickAspect.setLastClickTime(0); // the next tap comes after the click throttle's second
        feedback.findViewById(2131296439).performClick();
        // Finishing marks a completed submit, so the activity's finishing state is polled.
        waitFor(feedback::isFinishing);
        assertEquals(1, local.server.state.feedbacks.size());
        // Each stored feedback is a JSON object, and its content and uid fields are read back as
        // strings.
        assertEquals("The call dropped twice.", local.server.state.feedbacks.get(0).get("content").getAsString());
        assertEquals(me.uid, local.server.state.feedbacks.get(0).get("uid").getAsString());
    }
}
