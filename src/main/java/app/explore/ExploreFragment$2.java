/*
 * Starts a video quick match when the banner header is clicked, behind the same one-second click
 * throttle as the other explore listeners. onClick packs the view into an AspectJ join point, and
 * aroundClick decides whether startQuickMatch runs, using the last click time kept in
 * SingleClickAspect. startQuickMatch snapshots the fragment's avatar URLs into its quick match
 * list. It then either hands that list to LoginManager.quickMatch or, for female users who do not
 * accept talk, sends them to YaloMain instead.
 */
package app.explore;

import android.content.Intent;
import android.view.View;

import com.velsavan.yalo.R;

import com.velsavan.yalo.login.LoginManager;
import com.velsavan.yalo.ui.act.main.maina.YaloMain;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import app.analytics.AnalyticsManager;
import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;
import app.login.UserManager;
import app.ui.util.ToastUtils;
import app.util.log.Logger;

public class ExploreFragment$2 implements View.OnClickListener {

    public final ExploreFragment fragment;

    static {
        initJoinPoint();
    }

    public ExploreFragment$2(ExploreFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Set by the static block; it has no initializer, so that assignment is not overwritten.
     */
    public static JoinPoint.StaticPart joinPoint;

    public static void initJoinPoint() {
        Factory factory = new Factory("ExploreFragment.java", ExploreFragment$2.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig(
                "1", "onClick", "app.explore.ExploreFragment$2",
                "android.view.View", "v", "", "void"
        ), 149);
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(ExploreFragment$2.joinPoint, this, this, v);
        aroundClick(this, v, joinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Skips the time check when the aspect is disabled or onClick carries SingleClick. Otherwise a
     * click counts only once 1000 ms have passed, and it then becomes the new reference time.
     * Because the list listener writes the same time, a banner click 400 ms after an accepted list
     * tap is dropped.
     */
    public static final void aroundClick(ExploreFragment$2 listener, View v, JoinPoint joinPoint,
            SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        if (!SingleClickAspect.isEnabled(aspect)) {
            startQuickMatch(listener, v, proceedingJoinPoint);
            return;
        }
        boolean started = false;
        try {
            Signature signature = proceedingJoinPoint.getSignature();
            if (signature instanceof MethodSignature) {
                MethodSignature methodSignature = (MethodSignature) signature;
                Method method = methodSignature.getMethod();
                boolean isExcept = method != null && method.isAnnotationPresent(SingleClick.class);

                Logger.log("AOP", new Object[]{"the click method is except=" + isExcept});

                if (isExcept) {
                    Logger.log("AOP", new Object[]{"the click method is except, so proceed it"});
                    started = true;
                    startQuickMatch(listener, v, proceedingJoinPoint);
                    return;
                }
            }

            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                started = true;
                startQuickMatch(listener, v, proceedingJoinPoint);
            } else {
                //如果在规定时间内点击多次 默认都消费掉了
                Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.log("AOP", new Object[]{e.getMessage()});
            // Runs the quick match once if an error hit before it started; errors from
            // startQuickMatch itself are only logged.
            if (!started) {
                startQuickMatch(listener, v, proceedingJoinPoint);
            }
        }
    }

    public static final void startQuickMatch(ExploreFragment$2 listener, View v, JoinPoint joinPoint) {
        // Clears and refills the same list object on each click, so quickMatch gets the avatar
        // URLs as they are at click time. While fewer than two users have been loaded, avatarUrls
        // is empty and so is this list.
        ExploreFragment.getQuickMatchUrls(listener.fragment).clear();
        ExploreFragment.getQuickMatchUrls(listener.fragment).addAll(ExploreFragment.getAvatarUrls(listener.fragment));
        AnalyticsManager.getInstance().onEvent("quick_match_banner_click_" + (UserManager.getInstance().isFemale() ? "au" : "an"));
        Logger.log("data size=" + ExploreFragment.getQuickMatchUrls(listener.fragment).size());
        // Female users who do not accept talk open YaloMain with position 3 plus a toast, and no
        // match starts. The analytics event above is still sent.
        if (UserManager.getInstance().isFemale() && !UserManager.getInstance().isAcceptTalk()) {
            Intent intent2 = new Intent(listener.fragment.getContext(), YaloMain.class);
            intent2.putExtra("position", 3);
            listener.fragment.startActivity(intent2);
            ToastUtils.postToast(R.string.tip_have_video_chat);
            return;
        }
        LoginManager.getInstance().quickMatch(listener.fragment.getActivity(), ExploreFragment.getQuickMatchUrls(listener.fragment));
    }
}
