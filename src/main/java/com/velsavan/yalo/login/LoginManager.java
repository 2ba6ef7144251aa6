/*
 * Routes the app's navigation to many screens and starts the chat connection after login, putting
 * a session check in front of most of these calls. These include video playback, store, recharge,
 * wallet, video and text chat, follow lists, profile editing, quick match and call records. Each
 * guarded entry point wraps its own arguments in a join point built from a static part that the
 * class initializer prepares, then hands everything to a matching static guard. The guard reads
 * the MethodTag annotation from the join point's method. With a session it calls the matching open
 * method, which starts the activity; without one it passes the annotation's userDefine to
 * handleUserDefine. A few navigation methods start screens with no guard, and one shared instance
 * comes lazily from getInstance.
 */
package com.velsavan.yalo.login;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.velsavan.yalo.base.core.App;
import com.velsavan.yalo.model.VChatMsg;
import com.velsavan.yalo.ui.act.YaloRechargeGclidDialog;
import com.velsavan.yalo.ui.act.main.home.YaloSantaHomepage;
import com.velsavan.yalo.ui.act.main.home.YaloSantaVideoPlay;
import com.velsavan.yalo.ui.act.main.home.homepage.YaloHomePage;
import com.velsavan.yalo.ui.act.main.maina.YaloMain;
import com.velsavan.yalo.ui.act.main.match.YaloAnQuickMatch;
import com.velsavan.yalo.ui.act.main.match.YaloAuQuickMatch;
import com.velsavan.yalo.ui.act.me.info.YaloInfoEdit;
import com.velsavan.yalo.ui.act.me.mea.block.YaloBlockRecord;
import com.velsavan.yalo.ui.act.me.meb.reply.YaloAutoReply;
import com.velsavan.yalo.ui.act.me.mec.store.YaloStore;
import com.velsavan.yalo.ui.act.me.med.wallet.YaloWallet;
import com.velsavan.yalo.ui.act.me.med.watchlist.YaloWatchlist;
import com.velsavan.yalo.ui.act.msg.YaloCallsRecord;
import com.velsavan.yalo.ui.act.msg.YaloChat;
import com.velsavan.yalo.ui.act.other.YaloRechargeDialog;
import com.velsavan.yalo.ui.video.activity.YaloAgoraVideoChat;
import com.velsavan.yalo.ui.video.activity.YaloZegoVideoChat;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import app.analytics.AnalyticsManager;
import app.net.connection2.ChatConnection;
import app.login.LoginCheckAspect;
import app.login.LoginMarker;
import app.login.UserManager;
import app.meta.MethodTag;
import app.util.log.Logger;

/**
 * Implements LoginMarker and has no instance fields of its own; all state lives in static fields,
 * which are the shared instance and one join-point static part per guarded method.
 */
public class LoginManager implements LoginMarker {

    /**
     * Null until getInstance first runs, and then holds the object that every guard uses for its
     * session check.
     */
    public static LoginManager instance;

    /**
     * Each static part describes one guarded method by name, parameter types and parameter names.
     * Each entry point passes its own part to Factory.makeJP, so the guard reads whichever method
     * the part names, and pairing a part with the wrong entry point would make the guard read that
     * other method's annotation.
     */
    public static JoinPoint.StaticPart toSimpleVideoPlayPoint;
    public static JoinPoint.StaticPart loginImPoint;
    public static JoinPoint.StaticPart goCallsRecordPoint;
    public static JoinPoint.StaticPart toStorePoint;
    public static JoinPoint.StaticPart toStoreWithFinishPoint;
    public static JoinPoint.StaticPart toRechargePoint;
    public static JoinPoint.StaticPart toBlockRecordPoint;
    public static JoinPoint.StaticPart toAutoReplyPoint;
    public static JoinPoint.StaticPart toHomePagePoint;
    public static JoinPoint.StaticPart goWalletPoint;
    public static JoinPoint.StaticPart videoChatPoint;
    public static JoinPoint.StaticPart textChatPoint;
    public static JoinPoint.StaticPart goFollowersPoint;
    public static JoinPoint.StaticPart goFollowingPoint;
    public static JoinPoint.StaticPart goInfoEditPoint;
    public static JoinPoint.StaticPart quickMatchPoint;

    /**
     * Creates the shared instance lazily. The null test is repeated inside the lock on the class
     * object, so two threads that both pass the first test still construct only one LoginManager.
     */
    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    // Runs the target only when a session exists; otherwise the annotation's userDefine decides what happens.
    public static final void guardToSimpleVideoPlay(LoginManager loginManager, final Context context, final String videoUrl, final JoinPoint joinPoint, LoginCheckAspect aspect, final ProceedingJoinPoint proceedingJoinPoint) {
        // A signature or method that cannot be resolved sends control to the else branch, which
        // opens the screen with no session check. A method that resolves but has no MethodTag
        // takes neither branch, so nothing opens and no dialog is shown.
        MethodSignature methodSignature = (MethodSignature) proceedingJoinPoint.getSignature();
        if (methodSignature != null && methodSignature.getMethod() != null) {
            MethodTag annotation = methodSignature.getMethod().getAnnotation(MethodTag.class);
            if (annotation != null) {
                // The session is checked on the shared instance from getInstance, not on the
                // loginManager argument; the two are the same object when the caller used
                // getInstance.
                if (getInstance().isLoggedIn()) {
                    openSimpleVideoPlay(loginManager, context, videoUrl, proceedingJoinPoint);
                } else {
                    getInstance().handleUserDefine(annotation.userDefine());
                }
            }
        } else {
            openSimpleVideoPlay(loginManager, context, videoUrl, proceedingJoinPoint);
        }
    }

    /**
     * userDefine 1 makes a logged-out call show the login dialog instead of opening the player.
     * When logged in, the URL reaches the player under the "video_url" extra.
     */
    @MethodTag(userDefine = 1)
    public void toSimpleVideoPlay(Context context, String str) {
        JoinPoint joinPoint = Factory.makeJP(toSimpleVideoPlayPoint, this, this, context, str);
        guardToSimpleVideoPlay(this, context, str, joinPoint, LoginCheckAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Has no guard: it opens the home page for the given aid even without a session, whereas
     * toHomePage always uses the current user's uid.
     */
    public void toHomePageWithAid(Context mContext, String aid) {
        Intent intent = new Intent(mContext, YaloHomePage.class);
        intent.putExtra("aid", aid);
        mContext.startActivity(intent);
    }

    /**
     * When logged in this does not open the store directly. openStoreWithoutFinish re-enters
     * toStore(activity, false), so the session is checked a second time. Example: a logged-in
     * toStore(a) goes to guardToStore, then openStoreWithoutFinish, then toStore(a, false), then
     * guardToStoreWithFinish, and finally openStore, which starts YaloStore and leaves a open.
     */
    public static final void guardToStore(LoginManager loginManager, FragmentActivity fragmentActivity, JoinPoint joinPoint, LoginCheckAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        MethodSignature methodSignature = (MethodSignature) proceedingJoinPoint.getSignature();
        if (methodSignature != null && methodSignature.getMethod() != null) {
            MethodTag annotation = methodSignature.getMethod().getAnnotation(MethodTag.class);
            if (annotation != null) {
                if (getInstance().isLoggedIn()) {
                    openStoreWithoutFinish(loginManager, fragmentActivity, proceedingJoinPoint);
                } else {
                    getInstance().handleUserDefine(annotation.userDefine());
                }
            }
        } else {
            openStoreWithoutFinish(loginManager, fragmentActivity, proceedingJoinPoint);
        }
    }

    /**
     * Single-argument form. The caller's activity always stays open, because the work ends in the
     * two-argument form with shouldFinish false.
     */
    @MethodTag(userDefine = 1)
    public void toStore(FragmentActivity mContext) {
        JoinPoint joinPoint = Factory.makeJP(toStorePoint, this, this, mContext);
        guardToStore(this, mContext, joinPoint, LoginCheckAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * shouldFinish is passed through unchanged to openStore on both the guarded and the
     * unresolved-method path.
     */
    public static final void guardToStoreWithFinish(LoginManager loginManager, FragmentActivity fragmentActivity, boolean shouldFinish, JoinPoint joinPoint, LoginCheckAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        MethodSignature methodSignature = (MethodSignature) proceedingJoinPoint.getSignature();
        if (methodSignature != null && methodSignature.getMethod() != null) {
            MethodTag annotation = methodSignature.getMethod().getAnnotation(MethodTag.class);
            if (annotation != null) {
                if (getInstance().isLoggedIn()) {
                    openStore(loginManager, fragmentActivity, shouldFinish, proceedingJoinPoint);
                } else {
                    getInstance().handleUserDefine(annotation.userDefine());
                }
            }
        } else {
            openStore(loginManager, fragmentActivity, shouldFinish, proceedingJoinPoint);
        }
    }

    /**
     * The boolean is boxed with Conversions.booleanObject because join-point arguments are held as
     * Objects.
     */
    @MethodTag(userDefine = 1)
    public void toStore(FragmentActivity fragmentActivity, boolean shouldFinish) {
        JoinPoint joinPoint = Factory.makeJP(toStoreWithFinishPoint, this, this, fragmentActivity, Conversions.booleanObject(shouldFinish));
        guardToStoreWithFinish(this, fragmentActivity, shouldFinish, joinPoint, LoginCheckAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * get2000 is not examined here; it only picks the dialog inside openRecharge.
     */
    public static final void guardToRecharge(LoginManager loginManager, FragmentActivity fragmentActivity, boolean get2000, JoinPoint joinPoint, LoginCheckAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        MethodSignature methodSignature = (MethodSignature) proceedingJoinPoint.getSignature();
        if (methodSignature != null && methodSignature.getMethod() != null) {
            MethodTag annotation = methodSignature.getMethod().getAnnotation(MethodTag.class);
            if (annotation != null) {
                if (getInstance().isLoggedIn()) {
                    openRecharge(loginManager, fragmentActivity, get2000, proceedingJoinPoint);
                } else {
                    getInstance().handleUserDefine(annotation.userDefine());
                }
            }
        } else {
            openRecharge(loginManager, fragmentActivity, get2000, proceedingJoinPoint);
        }
    }

    /**
     * A logged-out call shows the login dialog and opens neither recharge dialog.
     */
    @MethodTag(userDefine = 1)
    public void toRecharge(FragmentActivity fragmentActivity, boolean get2000) {
        JoinPoint joinPoint = Factory.makeJP(toRechargePoint, this, this, fragmentActivity, Conversions.booleanObject(get2000));
        guardToRecharge(this, fragmentActivity, get2000, joinPoint, LoginCheckAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Same decision tree as the other guards; on the allowed path it only delegates to
     * YaloBlockRecord's own starter.
     */
    public static final void guardToBlockRecord(LoginManager loginManager, Context context, JoinPoint joinPoint, LoginCheckAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        MethodSignature methodSignature = (MethodSignature) proceedingJoinPoint.getSignature();
        if (methodSignature != null && methodSignature.getMethod() != null) {
            MethodTag annotation = methodSignature.getMethod().getAnnotation(MethodTag.class);
            if (annotation != null) {
                if (getInstance().isLoggedIn()) {
                    openBlockRecord(loginManager, context, proceedingJoinPoint);
                } else {
                    getInstance().handleUserDefine(annotation.userDefine());
                }
            }
        } else {
            openBlockRecord(loginManager, context, proceedingJoinPoint);
        }
    }

    /**
     * Logged-out callers get the login dialog because userDefine is 1.
     */
    @MethodTag(userDefine = 1)
    public void toBlockRecord(Context context) {
        JoinPoint joinPoint = Factory.makeJP(toBlockRecordPoint, this, this, context);
        guardToBlockRecord(this, context, joinPoint, LoginCheckAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * On the allowed path it launches through YaloAutoReply.Launcher and adds no extras of its
     * own.
     */
    public static final void guardToAutoReply(LoginManager loginManager, Context context, JoinPoint joinPoint, LoginCheckAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        MethodSignature methodSignature = (MethodSignature) proceedingJoinPoint.getSignature();
        if (methodSignature != null && methodSignature.getMethod() != null) {
            MethodTag annotation = methodSignature.getMethod().getAnnotation(MethodTag.class);
            if (annotation != null) {
                if (getInstance().isLoggedIn()) {
                    openAutoReply(loginManager, context, proceedingJoinPoint);
                } else {
                    getInstance().handleUserDefine(annotation.userDefine());
                }
            }
        } else {
            openAutoReply(loginManager, context, proceedingJoinPoint);
        }
    }

    /**
     * userDefine 1 sends logged-out callers to the login dialog.
     */
    @MethodTag(userDefine = 1)
    public void toAutoReply(Context context) {
        JoinPoint joinPoint = Factory.makeJP(toAutoReplyPoint, this, this, context);
        guardToAutoReply(this, context, joinPoint, LoginCheckAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * The annotation sets no userDefine, so a logged-out call hands the annotation's default to
     * handleUserDefine. The login dialog appears only if that default is 1.
     */
    @MethodTag
    public void toHomePage(Context mContext) {
        JoinPoint joinPoint = Factory.makeJP(toHomePagePoint, this, this, mContext);
        guardToHomePage(this, mContext, joinPoint, LoginCheckAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Unlike most guards, the call that reaches it takes only a context, because openHomePage
     * looks up the aid itself.
     */
    public static final void guardToHomePage(LoginManager loginManager, Context mContext, JoinPoint joinPoint, LoginCheckAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        MethodSignature methodSignature = (MethodSignature) proceedingJoinPoint.getSignature();
        if (methodSignature != null && methodSignature.getMethod() != null) {
            MethodTag annotation = methodSignature.getMethod().getAnnotation(MethodTag.class);
            if (annotation != null) {
                if (getInstance().isLoggedIn()) {
                    openHomePage(loginManager, mContext, proceedingJoinPoint);
                } else {
                    getInstance().handleUserDefine(annotation.userDefine());
                }
            }
        } else {
            openHomePage(loginManager, mContext, proceedingJoinPoint);
        }
    }

    /**
     * The analytics event is logged before anything starts. startActivities stacks the home page
     * above the main screen, so pressing back from the home page lands on main. loginIm runs last
     * and starts the chat connection only when a session exists.
     */
    public void toMainAndHomePage(Context context, String aid) {
        AnalyticsManager.getInstance().onEvent("splash_goto_homepage");
        Intent mainIntent = new Intent(context, YaloMain.class);
        Intent intent = new Intent(context, YaloHomePage.class);
        intent.putExtra("aid", aid);
        context.startActivities(new Intent[]{mainIntent, intent});
        loginIm();
    }

    /**
     * Opens the wallet without closing the caller by delegating to the guarded goWallet with
     * shouldFinish false, so the session check still applies.
     */
    public void toWallet(FragmentActivity mContext) {
        goWallet(mContext, false);
    }

    /**
     * Only the value 1 does anything, which is showing the login dialog through the App instance.
     * Any other value, 0 included, returns at once, so a logged-out call to a method tagged that
     * way is dropped without feedback.
     */
    public void handleUserDefine(int userDefine) {
        if (userDefine == 1) {
            App.getInstance().showLoginDialog();
        }
    }

    /**
     * shouldFinish is passed through to openWallet, which finishes the caller only after it has
     * asked for the wallet screen.
     */
    public static final void guardGoWallet(LoginManager loginManager, FragmentActivity fragmentActivity, boolean shouldFinish, JoinPoint joinPoint, LoginCheckAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        MethodSignature methodSignature = (MethodSignature) proceedingJoinPoint.getSignature();
        if (methodSignature != null && methodSignature.getMethod() != null) {
            MethodTag annotation = methodSignature.getMethod().getAnnotation(MethodTag.class);
            if (annotation != null) {
                if (getInstance().isLoggedIn()) {
                    openWallet(loginManager, fragmentActivity, shouldFinish, proceedingJoinPoint);
                } else {
                    getInstance().handleUserDefine(annotation.userDefine());
                }
            }
        } else {
            openWallet(loginManager, fragmentActivity, shouldFinish, proceedingJoinPoint);
        }
    }

    /**
     * The boolean is boxed into the join point's arguments; with userDefine 1 a logged-out call
     * shows the login dialog.
     */
    @MethodTag(userDefine = 1)
    public void goWallet(FragmentActivity mContext, boolean shouldFinish) {
        JoinPoint joinPoint = Factory.makeJP(goWalletPoint, this, this, mContext, Conversions.booleanObject(shouldFinish));
        guardGoWallet(this, mContext, shouldFinish, joinPoint, LoginCheckAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * vChatMsg is not read here. It is first dereferenced in openVideoChat, so a null message
     * throws only on the logged-in or unresolved-method path.
     */
    public static final void guardVideoChat(LoginManager loginManager, FragmentActivity fragmentActivity, VChatMsg vChatMsg, JoinPoint joinPoint, LoginCheckAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        MethodSignature methodSignature = (MethodSignature) proceedingJoinPoint.getSignature();
        if (methodSignature != null && methodSignature.getMethod() != null) {
            MethodTag annotation = methodSignature.getMethod().getAnnotation(MethodTag.class);
            if (annotation != null) {
                if (getInstance().isLoggedIn()) {
                    openVideoChat(loginManager, fragmentActivity, vChatMsg, proceedingJoinPoint);
                } else {
                    getInstance().handleUserDefine(annotation.userDefine());
                }
            }
        } else {
            openVideoChat(loginManager, fragmentActivity, vChatMsg, proceedingJoinPoint);
        }
    }

    /**
     * Both the activity and the message go into the join point unchanged.
     */
    @MethodTag(userDefine = 1)
    public void videoChat(FragmentActivity fragmentActivity, VChatMsg vChatMsg) {
        JoinPoint joinPoint = Factory.makeJP(videoChatPoint, this, this, fragmentActivity, vChatMsg);
        guardVideoChat(this, fragmentActivity, vChatMsg, joinPoint, LoginCheckAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * The six chat arguments reach openChat in the same order they arrive.
     */
    public static final void guardTextChat(LoginManager loginManager, Context context, boolean isCustom, String aid, String name, String head, int gender, JoinPoint joinPoint, LoginCheckAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        MethodSignature methodSignature = (MethodSignature) proceedingJoinPoint.getSignature();
        if (methodSignature != null && methodSignature.getMethod() != null) {
            MethodTag annotation = methodSignature.getMethod().getAnnotation(MethodTag.class);
            if (annotation != null) {
                if (getInstance().isLoggedIn()) {
                    openChat(loginManager, context, isCustom, aid, name, head, gender, proceedingJoinPoint);
                } else {
                    getInstance().handleUserDefine(annotation.userDefine());
                }
            }
        } else {
            openChat(loginManager, context, isCustom, aid, name, head, gender, proceedingJoinPoint);
        }
    }

    /**
     * Uses the Object[] form of makeJP, since this method has more arguments than the fixed-arity
     * forms accept; isCustom and gender are boxed first.
     */
    @MethodTag(userDefine = 1)
    public void textChat(Context context, boolean isCustom, String aid, String name, String head, int gender) {
        JoinPoint joinPoint = Factory.makeJP(textChatPoint, this, this, new Object[]{context, Conversions.booleanObject(isCustom), aid, name, head, Conversions.intObject(gender)});
        guardTextChat(this, context, isCustom, aid, name, head, gender, joinPoint, LoginCheckAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * On the allowed path openFollowers opens the shared list screen with title 1.
     */
    public static final void guardGoFollowers(LoginManager loginManager, Context context, JoinPoint joinPoint, LoginCheckAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        MethodSignature methodSignature = (MethodSignature) proceedingJoinPoint.getSignature();
        if (methodSignature != null && methodSignature.getMethod() != null) {
            MethodTag annotation = methodSignature.getMethod().getAnnotation(MethodTag.class);
            if (annotation != null) {
                if (getInstance().isLoggedIn()) {
                    openFollowers(loginManager, context, proceedingJoinPoint);
                } else {
                    getInstance().handleUserDefine(annotation.userDefine());
                }
            }
        } else {
            openFollowers(loginManager, context, proceedingJoinPoint);
        }
    }

    /**
     * userDefine 1 shows the login dialog when there is no session.
     */
    @MethodTag(userDefine = 1)
    public void goFollowers(Context context) {
        JoinPoint joinPoint = Factory.makeJP(goFollowersPoint, this, this, context);
        guardGoFollowers(this, context, joinPoint, LoginCheckAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * On the allowed path openFollowing opens the same list screen as followers, but with title 0.
     */
    public static final void guardGoFollowing(LoginManager loginManager, Context context, JoinPoint joinPoint, LoginCheckAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        MethodSignature methodSignature = (MethodSignature) proceedingJoinPoint.getSignature();
        if (methodSignature != null && methodSignature.getMethod() != null) {
            MethodTag annotation = methodSignature.getMethod().getAnnotation(MethodTag.class);
            if (annotation != null) {
                if (getInstance().isLoggedIn()) {
                    openFollowing(loginManager, context, proceedingJoinPoint);
                } else {
                    getInstance().handleUserDefine(annotation.userDefine());
                }
            }
        } else {
            openFollowing(loginManager, context, proceedingJoinPoint);
        }
    }

    /**
     * userDefine 1 shows the login dialog when there is no session.
     */
    @MethodTag(userDefine = 1)
    public void goFollowing(Context context) {
        JoinPoint joinPoint = Factory.makeJP(goFollowingPoint, this, this, context);
        guardGoFollowing(this, context, joinPoint, LoginCheckAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * On the allowed path it delegates to YaloInfoEdit.start with a fixed argument.
     */
    public static final void guardGoInfoEdit(LoginManager loginManager, Context context, JoinPoint joinPoint, LoginCheckAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        MethodSignature methodSignature = (MethodSignature) proceedingJoinPoint.getSignature();
        if (methodSignature != null && methodSignature.getMethod() != null) {
            MethodTag annotation = methodSignature.getMethod().getAnnotation(MethodTag.class);
            if (annotation != null) {
                if (getInstance().isLoggedIn()) {
                    openInfoEdit(loginManager, context, proceedingJoinPoint);
                } else {
                    getInstance().handleUserDefine(annotation.userDefine());
                }
            }
        } else {
            openInfoEdit(loginManager, context, proceedingJoinPoint);
        }
    }

    /**
     * A logged-out caller gets the login dialog.
     */
    @MethodTag(userDefine = 1)
    public void goInfoEdit(Context context) {
        JoinPoint joinPoint = Factory.makeJP(goInfoEditPoint, this, this, context);
        guardGoInfoEdit(this, context, joinPoint, LoginCheckAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * The list is carried as a raw ArrayList and passed on untouched to whichever match screen
     * openQuickMatch picks.
     */
    public static final void guardQuickMatch(LoginManager loginManager, Context context, ArrayList arrayList, JoinPoint joinPoint, LoginCheckAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        MethodSignature methodSignature = (MethodSignature) proceedingJoinPoint.getSignature();
        if (methodSignature != null && methodSignature.getMethod() != null) {
            MethodTag annotation = methodSignature.getMethod().getAnnotation(MethodTag.class);
            if (annotation != null) {
                if (getInstance().isLoggedIn()) {
                    openQuickMatch(loginManager, context, arrayList, proceedingJoinPoint);
                } else {
                    getInstance().handleUserDefine(annotation.userDefine());
                }
            }
        } else {
            openQuickMatch(loginManager, context, arrayList, proceedingJoinPoint);
        }
    }

    /**
     * The list goes into the join point and then to the launcher unchanged; it is not copied here.
     */
    @MethodTag(userDefine = 1)
    public void quickMatch(Context context, ArrayList<String> data) {
        JoinPoint joinPoint = Factory.makeJP(quickMatchPoint, this, this, context, data);
        guardQuickMatch(this, context, data, joinPoint, LoginCheckAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * This method is private, and in this class only toMainAndHomePage calls it. It uses the same
     * guard flow, so the chat connection is started only for a logged-in user or when the method
     * cannot be resolved.
     */
    @MethodTag
    private void loginIm() {
        JoinPoint joinPoint = Factory.makeJP(loginImPoint, this, this);
        guardLoginIm(this, joinPoint, LoginCheckAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * The allowed path calls configureApp, which starts the chat connection; this guard opens no
     * screen.
     */
    public static final void guardLoginIm(LoginManager loginManager, JoinPoint joinPoint, LoginCheckAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        MethodSignature methodSignature = (MethodSignature) proceedingJoinPoint.getSignature();
        if (methodSignature != null && methodSignature.getMethod() != null) {
            MethodTag annotation = methodSignature.getMethod().getAnnotation(MethodTag.class);
            if (annotation != null) {
                if (getInstance().isLoggedIn()) {
                    configureApp(loginManager, proceedingJoinPoint);
                } else {
                    getInstance().handleUserDefine(annotation.userDefine());
                }
            }
        } else {
            configureApp(loginManager, proceedingJoinPoint);
        }
    }

    /**
     * On the allowed path it only delegates to YaloCallsRecord's own starter.
     */
    public static final void guardGoCallsRecord(LoginManager loginManager, Context context, JoinPoint joinPoint, LoginCheckAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        MethodSignature methodSignature = (MethodSignature) proceedingJoinPoint.getSignature();
        if (methodSignature != null && methodSignature.getMethod() != null) {
            MethodTag annotation = methodSignature.getMethod().getAnnotation(MethodTag.class);
            if (annotation != null) {
                if (getInstance().isLoggedIn()) {
                    openCallsRecord(loginManager, context, proceedingJoinPoint);
                } else {
                    getInstance().handleUserDefine(annotation.userDefine());
                }
            }
        } else {
            openCallsRecord(loginManager, context, proceedingJoinPoint);
        }
    }

    /**
     * userDefine 1 shows the login dialog when there is no session.
     */
    @MethodTag(userDefine = 1)
    public void goCallsRecord(Context context) {
        JoinPoint joinPoint = Factory.makeJP(goCallsRecordPoint, this, this, context);
        guardGoCallsRecord(this, context, joinPoint, LoginCheckAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Every guard's decision rests on this single check, which is the session state held by
     * UserManager.
     */
    public boolean isLoggedIn() {
        return UserManager.getInstance().hasSession();
    }

    /**
     * The URL is stored under "video_url", and the player screen must read that same key.
     */
    public static final void openSimpleVideoPlay(LoginManager loginManager, Context context, String videoUrl, JoinPoint joinPoint) {
        Intent simpleVideoIntent = new Intent(context, YaloSantaVideoPlay.class);
        simpleVideoIntent.putExtra("video_url", videoUrl);
        context.startActivity(simpleVideoIntent);
    }

    /**
     * Launches through the screen's own Launcher, so any extras are set there.
     */
    public static final void openAutoReply(LoginManager loginManager, Context context, JoinPoint joinPoint) {
        YaloAutoReply.Launcher.start(context);
    }

    /**
     * Delegates entirely to YaloBlockRecord's static starter.
     */
    public static final void openBlockRecord(LoginManager loginManager, Context context, JoinPoint joinPoint) {
        YaloBlockRecord.startActivity(context);
    }

    /**
     * true opens YaloRechargeGclidDialog and false opens YaloRechargeDialog. Both are started from
     * the given activity, which stays open.
     */
    public static final void openRecharge(LoginManager loginManager, FragmentActivity fragmentActivity, boolean get2000, JoinPoint joinPoint) {
        if (get2000) {
            fragmentActivity.startActivity(new Intent(fragmentActivity, YaloRechargeGclidDialog.class));
        } else {
            fragmentActivity.startActivity(new Intent(fragmentActivity, YaloRechargeDialog.class));
        }
    }

    /**
     * finish runs only after startActivity has queued the store. With shouldFinish true the caller
     * leaves the back stack, so pressing back from the store skips it.
     */
    public static final void openStore(LoginManager loginManager, FragmentActivity fragmentActivity, boolean shouldFinish, JoinPoint joinPoint) {
        fragmentActivity.startActivity(new Intent(fragmentActivity, YaloStore.class));
        if (shouldFinish) {
            fragmentActivity.finish();
        }
    }

    /**
     * Same order as openStore: the wallet is requested first, then the caller is finished only if
     * shouldFinish is true.
     */
    public static final void openWallet(LoginManager loginManager, FragmentActivity fragmentActivity, boolean shouldFinish, JoinPoint joinPoint) {
        fragmentActivity.startActivity(new Intent(fragmentActivity, YaloWallet.class));
        if (shouldFinish) {
            fragmentActivity.finish();
        }
    }

    /**
     * Channel 0 starts through start3 and channel 1 through start2, both with false. Any other
     * channel starts no screen but still logs an event. Type 0 logs a video start and any other
     * type logs a voice start. Example: channel 2 with type 1 opens nothing yet logs
     * "chat_voice_chat_start".
     */
    public static final void openVideoChat(LoginManager loginManager, FragmentActivity context, VChatMsg vChatMsg, JoinPoint joinPoint) {
        Logger.log("VideoChat", "videoChat startActivity");
        int channel = vChatMsg.channel;
        if (channel == 0) {
            YaloZegoVideoChat.start3(context, vChatMsg, false);
        } else if (channel == 1) {
            YaloAgoraVideoChat.start2(context, vChatMsg, false);
        }
        if (vChatMsg.type == 0) {
            AnalyticsManager.getInstance().onEvent("chat_video_chat_start");
        } else {
            AnalyticsManager.getInstance().onEvent("chat_voice_chat_start");
        }
    }

    /**
     * The keys aid, gender, name, head and isCustom must match what YaloChat reads; gender and
     * isCustom travel as int and boolean extras.
     */
    public static final void openChat(LoginManager loginManager, Context mContext, boolean isCustom, String aid, String name, String head, int gender, JoinPoint joinPoint) {
        Intent intent = new Intent(mContext, YaloChat.class);
        intent.putExtra("aid", aid);
        intent.putExtra("gender", gender);
        intent.putExtra("name", name);
        intent.putExtra("head", head);
        intent.putExtra("isCustom", isCustom);
        mContext.startActivity(intent);
    }

    /**
     * Followers and following share YaloWatchlist. The int extra "title" tells them apart: 1 here,
     * 0 in openFollowing.
     */
    public static final void openFollowers(LoginManager loginManager, Context context, JoinPoint joinPoint) {
        Intent folloIntent = new Intent(context, YaloWatchlist.class);
        folloIntent.putExtra("title", 1);
        context.startActivity(folloIntent);
    }

    /**
     * title 0 selects the following list in the shared YaloWatchlist screen.
     */
    public static final void openFollowing(LoginManager loginManager, Context context, JoinPoint joinPoint) {
        Intent folinIntent = new Intent(context, YaloWatchlist.class);
        folinIntent.putExtra("title", 0);
        context.startActivity(folinIntent);
    }

    /**
     * Always passes the same fixed value 3 to YaloInfoEdit.start.
     */
    public static final void openInfoEdit(LoginManager loginManager, Context context, JoinPoint joinPoint) {
        YaloInfoEdit.start(context, 3);
    }

    /**
     * The screen is chosen from the current user's stored gender: YaloAuQuickMatch when
     * UserManager reports female, otherwise YaloAnQuickMatch, with the same list given to either.
     */
    public static final void openQuickMatch(LoginManager loginManager, Context context, ArrayList arrayList, JoinPoint joinPoint) {
        if (UserManager.getInstance().isFemale()) {
            YaloAuQuickMatch.launch(context, arrayList);
        } else {
            YaloAnQuickMatch.launch(context, arrayList);
        }
    }

    /**
     * Delegates entirely to YaloCallsRecord's static starter.
     */
    public static final void openCallsRecord(LoginManager loginManager, Context context, JoinPoint joinPoint) {
        YaloCallsRecord.startActivity(context);
    }

    /**
     * Re-enters the public two-argument toStore instead of starting the store itself, so the call
     * passes the login guard again before openStore runs.
     */
    public static final void openStoreWithoutFinish(LoginManager loginManager, FragmentActivity mContext, JoinPoint joinPoint) {
        loginManager.toStore(mContext, false);
    }

    /**
     * The aid is always the current user's uid from UserManager, so toHomePage can only show the
     * user's own page.
     */
    public static final void openHomePage(LoginManager loginManager, Context mContext, JoinPoint joinPoint) {
        Intent intent = new Intent(mContext, YaloHomePage.class);
        intent.putExtra("aid", UserManager.getInstance().getUid());
        mContext.startActivity(intent);
    }

    /**
     * Has no guard: it opens this home page for any aid, with or without a session.
     */
    public void toSantaHomepage(Context context, String aid) {
        Intent intent = new Intent(context, YaloSantaHomepage.class);
        intent.putExtra("aid", aid);
        context.startActivity(intent);
    }

    /**
     * Initializes ChatConnection with the application-wide App instance instead of a caller's
     * context.
     */
    public static final void configureApp(LoginManager loginManager, JoinPoint joinPoint) {
        ChatConnection.getInstance().init(App.getInstance());
    }

    static {
        // Runs when the class initializes, before any constructor or static method, so every
        // static part is set before an entry point passes it to makeJP.
        initJoinPoints();
    }

    // Builds the AspectJ static join points for the login-checked methods.
    public static void initJoinPoints() {
        // The Factory is tied to this class. Each makeSJP builds a method-execution part from
        // strings giving the modifiers, name, declaring type, colon-separated parameter types,
        // parameter names, exceptions (empty here) and return type. The modifier strings follow
        // Java's flag values, with "1" for public and "2" for the private loginIm.
        Factory factory = new Factory("LoginManager.java", LoginManager.class);
        toSimpleVideoPlayPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "toSimpleVideoPlay", "com.velsavan.yalo.login.LoginManager", "android.content.Context:java.lang.String", "context:videoUrl", "", "void"), 92);
        loginImPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "loginIm", "com.velsavan.yalo.login.LoginManager", "", "", "", "void"), 109);
        goCallsRecordPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "goCallsRecord", "com.velsavan.yalo.login.LoginManager", "android.content.Context", "context", "", "void"), 202);
        // The parameter names in these strings need not match the Java declarations, for example
        // "context" where the parameter is mContext. Reflection finds a method by name and
        // parameter types only.
        toStorePoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "toStore", "com.velsavan.yalo.login.LoginManager", "androidx.fragment.app.FragmentActivity", "context", "", "void"), 207);
        // This part differs from toStorePoint only by the extra boolean type. That difference is
        // what lets the guard's method lookup tell the two toStore overloads apart.
        toStoreWithFinishPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "toStore", "com.velsavan.yalo.login.LoginManager", "androidx.fragment.app.FragmentActivity:boolean", "context:shouldFinish", "", "void"), 216);
        toRechargePoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "toRecharge", "com.velsavan.yalo.login.LoginManager", "androidx.fragment.app.FragmentActivity:boolean", "context:get2000", "", "void"), 227);
        toBlockRecordPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "toBlockRecord", "com.velsavan.yalo.login.LoginManager", "android.content.Context", "context", "", "void"), 236);
        toAutoReplyPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "toAutoReply", "com.velsavan.yalo.login.LoginManager", "android.content.Context", "context", "", "void"), 241);
        toHomePagePoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "toHomePage", "com.velsavan.yalo.login.LoginManager", "android.content.Context", "context", "", "void"), 122);
        goWalletPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "goWallet", "com.velsavan.yalo.login.LoginManager", "androidx.fragment.app.FragmentActivity:boolean", "context:shouldFinish", "", "void"), 135);
        videoChatPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "videoChat", "com.velsavan.yalo.login.LoginManager", "androidx.fragment.app.FragmentActivity:com.velsavan.yalo.model.VChatMsg", "context:vChatMsg", "", "void"), 145);
        // The six types must match textChat's declaration exactly and in order. Otherwise the
        // lookup cannot find textChat, and the guard would not read its annotation.
        textChatPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "textChat", "com.velsavan.yalo.login.LoginManager", "android.content.Context:boolean:java.lang.String:java.lang.String:java.lang.String:int", "context:isCustom:aid:name:head:gender", "", "void"), 161);
        goFollowersPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "goFollowers", "com.velsavan.yalo.login.LoginManager", "android.content.Context", "context", "", "void"), 173);
        goFollowingPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "goFollowing", "com.velsavan.yalo.login.LoginManager", "android.content.Context", "context", "", "void"), 180);
        goInfoEditPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "goInfoEdit", "com.velsavan.yalo.login.LoginManager", "android.content.Context", "context", "", "void"), 187);
        // The type is the raw java.util.ArrayList because generic parameters are erased, which
        // matches quickMatch's ArrayList<String> at run time.
        quickMatchPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "quickMatch", "com.velsavan.yalo.login.LoginManager", "android.content.Context:java.util.ArrayList", "context:data", "", "void"), 193);
    }
}
