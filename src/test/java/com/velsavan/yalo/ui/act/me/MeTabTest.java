/*
 * Tests the main screen's Me tab, opened with the position extra 3, against the local server. The
 * first test has another user follow Mia and edits Mia's name and gold on the server. It then
 * waits for the tab to show the server's gold and checks name, id, fan and follow counts. Toggling
 * the video and voice switches must set acceptTalk and acceptVoice to 0 on the server. The second
 * test taps each entry in a table of view ids and checks that the matching screen was started. The
 * fans entry must also pass title 1.
 */
package com.velsavan.yalo.ui.act.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.velsavan.yalo.R;
import com.velsavan.yalo.testing.LocalServerRule;
import com.velsavan.yalo.ui.act.main.maina.YaloMain;
import com.velsavan.yalo.ui.account.YaloAccount;
import com.velsavan.yalo.ui.act.me.info.YaloInfoEdit;
import com.velsavan.yalo.ui.act.me.mea.block.YaloBlockRecord;
import com.velsavan.yalo.ui.act.me.mec.settings.YaloSettings;
import com.velsavan.yalo.ui.act.me.med.wallet.YaloWallet;
import com.velsavan.yalo.ui.act.me.med.watchlist.YaloWatchlist;
import com.velsavan.yalo.ui.act.msg.YaloCallsRecord;
import com.velsavan.yalo.ui.signin.YaloSignIn;


import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.db.entity.LoginUser;
import app.net.callback.ApiClientProvider;
import app.util.common.PreferenceUtils;
import localserver.State;
import vn.luongvo.widget.iosswitchview.SwitchView;

import static com.velsavan.yalo.testing.LocalServerRule.waitFor;

/** The Me tab of the main screen against the local server. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
    @Rule
    public LocalServerRule local = new LocalServerRule();

    @Test
    public void meTabShowsTheServersProfileGoldAndCountersAndSwitchesCallAvailability() throws Exception {
        // The follow is sent while the fan is the current user; only then does Mia become current,
        // so she has one fan and follows nobody.
        LoginUser fan = local.use(local.signIn("fan@example.com", "Fan"));
        LoginUser me = local.signIn("me@example.com", "Mia");
        ApiClientProvider.getApiService().follow(me.uid).blockingFirst();
        local.use(me);
        State.User user = local.server.state.users.get(me.uid);
        // Changed straight in the server's record after sign-in, so the screen can show these
        // values only by fetching them.
        user.name = "Mia Server";
        user.gold = 777;
        PreferenceUtils.putBoolean("has_show_policy_dialog", true);

        // The position extra 3 is how these tests open the main screen on the Me tab.
        YaloMain main = Robolectric.buildActivity(YaloMain.class, new Intent().putExtra("position", 3)).setup().get();
        TextView gold = main.findViewById(R.id.gold_count);
        waitFor(() -> "777".contentEquals(gold.getText()));

        assertEquals("777", gold.getText().toString());
        assertEquals("Mia Server", ((TextView) main.findViewById(R.id.name)).getText().toString());
        String id = ((TextView) main.findViewById(R.id.id)).getText().toString();
        // The id label may carry other words, so its text is split on spaces and the rid must be
        // one of the pieces; the failure message shows the whole text.
        assertTrue(id, Arrays.asList(id.split(" ")).contains(String.valueOf(user.rid)));
        assertEquals("1", ((TextView) main.findViewById(R.id.textfans)).getText().toString());
        assertEquals("0", ((TextView) main.findViewById(R.id.textfollows)).getText().toString());

        SwitchView video = main.findViewById(R.id.wch_video);
        // The video switch starts checked, so one toggle turns it off.
        assertTrue(video.isChecked());
        video.toggle();
        // The switch's change reaches the server asynchronously, so the test polls the record's
        // field.
        waitFor(() -> user.acceptTalk == 0);
        assertEquals(0, user.acceptTalk);
        SwitchView voice = main.findViewById(R.id.wch_voice);
        voice.toggle();
        waitFor(() -> user.acceptVoice == 0);
        assertEquals(0, user.acceptVoice);
    }

    @Test
    public void meTabEntriesOpenTheirScreens() throws Exception {
        local.use(local.signIn("me@example.com", "Mia"));
        PreferenceUtils.putBoolean("has_show_policy_dialog", true);
        YaloMain main = Robolectric.buildActivity(YaloMain.class, new Intent().putExtra("position", 3)).setup().get();
        ShadowLooper.idleMainLooper();
        // Each row pairs an entry's view id with the screen its tap should start; the follows and
        // fans entries both lead to YaloWatchlist.
        Object[][] routes = {
                {R.id.rel_follow, YaloWatchlist.class}, {R.id.rel_fans, YaloWatchlist.class}, {R.id.rel_black, YaloBlockRecord.class},
                {R.id.setting_layout, YaloSettings.class}, {R.id.me_emoji_layout, YaloSignIn.class}, {R.id.import_tags, YaloInfoEdit.class},
                {R.id.can_see_me_layout, YaloAccount.class}, {R.id.import_bool_open, YaloCallsRecord.class}, {R.id.llay_webview, YaloWallet.class}};
        for (Object[] route : routes) {
            // Clearing first makes a missing start read as null instead of an earlier entry's
            // intent.
            shadowOf(main).clearNextStartedActivities();
            main.findViewById((Integer) route[0]).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            // The message is the entry's resource name, so a failure names the entry that went
            // wrong.
            assertEquals(main.getResources().getResourceEntryName((Integer) route[0]), ((Class<?>) route[1]).getName(),
                    started == null ? null : started.getComponent().getClassName());
        }
        // The fans entry is expected to pass title 1 to the list screen it shares with the follows
        // entry.
        main.findViewById(R.id.rel_fans).performClick();
        assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("title", -1));
    }
}
