package com.velsavan.yalo.ui.act.me;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.velsavan.yalo.login.LoginManager;
import com.velsavan.yalo.ui.account.YaloAccount;
import com.velsavan.yalo.ui.act.main.home.homepage.YaloHomePage;
import com.velsavan.yalo.ui.act.me.meb.premium.YaloPremiumMember;
import com.velsavan.yalo.ui.act.me.meb.reply.YaloAutoReply;
import com.velsavan.yalo.ui.act.me.mec.settings.YaloSettings;
import com.velsavan.yalo.ui.act.me.report.YaloReport;
import com.velsavan.yalo.ui.signin.YaloSignIn;

import app.login.UserManager;

/**
 * The routes of the Me tab's entries. Screens that need a session go through LoginManager's
 * guarded methods (or their own guard); without a session those show the login dialog instead.
 * A context that is null, or not an activity where the screen needs one, opens nothing.
 */
public class Navigator {

    /**
     * A user's profile page; fromRecentPeople is handed on to the page, which passes it with a call.
     */
    public static void mapDetail(Context context, String aid, boolean fromRecentPeople) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, YaloHomePage.class);
        intent.putExtra("aid", aid);
        intent.putExtra("is_from_recent_people", fromRecentPeople);
        context.startActivity(intent);
    }

    /**
     * The host's auto-reply messages. With checkLogin the screen opens only for a logged-in user.
     */
    public static void myVoice(Context context, boolean checkLogin) {
        if (context == null) {
            return;
        }
        if (checkLogin) {
            LoginManager.getInstance().toAutoReply(context);
        } else {
            YaloAutoReply.Launcher.start(context);
        }
    }

    /**
     * The block list. type 0 is the block list, the only list this route has.
     */
    public static void black(Context context, int type) {
        if (context == null) {
            return;
        }
        LoginManager.getInstance().toBlockRecord(context);
    }

    /**
     * The wallet: the gold balance and its statement.
     */
    public static void female_gold(Context context) {
        FragmentActivity activity = activityOf(context);
        if (activity != null) {
            LoginManager.getInstance().toWallet(activity);
        }
    }

    public static void setting(Context context) {
        if (context == null) {
            return;
        }
        context.startActivity(new Intent(context, YaloSettings.class));
    }

    /**
     * The daily check-in with the prize wheel.
     */
    public static void emoji(Context context) {
        if (!checkLogin(context)) {
            return;
        }
        context.startActivity(new Intent(context, YaloSignIn.class));
    }

    /**
     * The call history.
     */
    public static void bool_open(Context context) {
        if (context == null) {
            return;
        }
        LoginManager.getInstance().goCallsRecord(context);
    }

    /**
     * Editing the own profile.
     */
    public static void tags(Context context) {
        if (context == null) {
            return;
        }
        LoginManager.getInstance().goInfoEdit(context);
    }

    /**
     * type 0 opens the users followed, 1 the followers; both on the watch list screen.
     */
    public static void followx(Context context, int type) {
        if (context == null) {
            return;
        }
        if (type == 1) {
            LoginManager.getInstance().goFollowers(context);
        } else {
            LoginManager.getInstance().goFollowing(context);
        }
    }

    /**
     * The account screen, which shows the hidden ID-login password.
     */
    public static void invisible(Context context) {
        if (!checkLogin(context)) {
            return;
        }
        YaloAccount.start(context);
    }

    /**
     * The premium membership page, opened from the certification badge.
     */
    public static void user_approval(Context context) {
        if (context == null) {
            return;
        }
        YaloPremiumMember.startActivity(context, "click_certification");
    }

    /**
     * The gold store. shouldFinish closes the calling activity once the store is open; position
     * is not used by the store.
     */
    public static void my_goldener(Context context, boolean shouldFinish, int position) {
        FragmentActivity activity = activityOf(context);
        if (activity != null) {
            LoginManager.getInstance().toStore(activity, shouldFinish);
        }
    }

    /**
     * The host's income report.
     */
    public static void today_host(Context context) {
        if (context == null) {
            return;
        }
        YaloReport.startActivity(context);
    }

    /**
     * A premium user chats with the customer-service account serviceUid; anyone else gets the
     * premium membership page.
     */
    public static void userPremium(Context context, String serviceUid) {
        if (context == null) {
            return;
        }
        if (UserManager.getInstance().isPremium() || UserManager.getInstance().isVip()) {
            LoginManager.getInstance().textChat(context, true, serviceUid, null, null, 2);
        } else {
            YaloPremiumMember.startActivity(context, "nav_click");
        }
    }

    /**
     * The activity behind context (a view's context may wrap it), or null.
     */
    private static FragmentActivity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * True for a logged-in user; otherwise shows the login dialog and returns false.
     */
    private static boolean checkLogin(Context context) {
        if (context == null) {
            return false;
        }
        if (LoginManager.getInstance().isLoggedIn()) {
            return true;
        }
        LoginManager.getInstance().handleUserDefine(1);
        return false;
    }
}
