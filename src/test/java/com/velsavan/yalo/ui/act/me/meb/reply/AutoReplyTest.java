package com.velsavan.yalo.ui.act.me.meb.reply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.velsavan.yalo.R;
import com.velsavan.yalo.testing.LocalServerRule;

import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.db.entity.LoginUser;
import localserver.State;

/** A host's auto-reply texts are saved on the server. */
@RunWith(RobolectricTestRunner.class)
public class AutoReplyTest {
    @Rule
    public LocalServerRule local = new LocalServerRule();

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void autoReplyTextIsSaved() throws Exception {
        LoginUser me = local.use(local.signIn("host@example.com", "Hana"));
        State.User user = local.server.state.users.get(me.uid);

        YaloAutoReply reply = Robolectric.buildActivity(YaloAutoReply.class).setup().get();
        ShadowLooper.idleMainLooper();
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        ((EditText) reply.findViewById(R.id.edit_a)).setText("Hi!");
        ((EditText) reply.findViewById(R.id.edit_b)).setText("I am busy now.");
        ((EditText) reply.findViewById(R.id.edit_c)).setText("Call me later.");
        ((EditText) reply.findViewById(R.id.edit_d)).setText("Bye!");
        reply.findViewById(R.id.submit).performClick();
        waitFor(reply::isFinishing);

        assertTrue(reply.isFinishing());
        assertEquals("I am busy now.", user.reply.get("content_b").getAsString());
        assertEquals(1, user.reply.get("type").getAsInt());
    }
}
