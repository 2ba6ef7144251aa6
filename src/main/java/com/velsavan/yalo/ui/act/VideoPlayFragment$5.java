/*
 * Handles the free-watch button. It logs an analytics event, then starts playback for premium or
 * VIP users and shows a not-premium dialog with two string resources for everyone else. A tap
 * reaches watchFree through aroundClick, which uses a join point made from a static part built at
 * class load. aroundClick admits one tap per second unless the aspect is off, the method carries
 * SingleClick, or the checks throw.
 */
package com.velsavan.yalo.ui.act;

import android.view.View;

import com.velsavan.yalo.R;
import com.velsavan.yalo.widgets.DialogFactory;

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
import app.util.log.Logger;

public class VideoPlayFragment$5 implements View.OnClickListener {
    /**
     * Null first, then set by initJoinPoint. This relies on static initializers running in text
     * order.
     */
    public static JoinPoint.StaticPart clickJoinPoint = null;
    public final VideoPlayFragment fragment;

    static {
        initJoinPoint();
    }

    public VideoPlayFragment$5(VideoPlayFragment videoPlayFragment) {
        this.fragment = videoPlayFragment;
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("VideoPlayFragment.java", VideoPlayFragment$5.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.ui.act.VideoPlayFragment$5", "android.view.View", "v", "", "void"), 210);
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        aroundClick(this, view, joinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
    }

    public static final void watchFree(VideoPlayFragment$5 listener, View view, JoinPoint joinPoint) {
        AnalyticsManager.getInstance().onEvent("watch_video_free");
        // Only membership is checked here; the video's paid flag and status are not.
        if (UserManager.getInstance().isPremium() || UserManager.getInstance().isVip()) {
            // invokePlayVideo is the fragment's static bridge to playVideo, which shows the player
            // and hides the unpaid panel.
            VideoPlayFragment.invokePlayVideo(listener.fragment);
        } else {
            DialogFactory.showNotPremiumDialog(listener.fragment.getContext(), R.string.watch_free, R.string.upgrade_watch_free);
        }
    }

    // Lets one click through per second unless the clicked method is exempted by annotation
    public static final void aroundClick(VideoPlayFragment$5 listener, View view, JoinPoint joinPoint, SingleClickAspect singleClickAspect, ProceedingJoinPoint proceedingJoinPoint) {
        if (!SingleClickAspect.isEnabled(singleClickAspect)) {
            watchFree(listener, view, proceedingJoinPoint);
            return;
        }
        // Flipped before the action runs, so an exception thrown by watchFree is not followed by a
        // second call.
        boolean proceeded = false;
        try {
            Signature signature = proceedingJoinPoint.getSignature();
            if (signature instanceof MethodSignature) {
                Method method = ((MethodSignature) signature).getMethod();
                boolean excepted = method != null && method.isAnnotationPresent(SingleClick.class);
                Logger.log("AOP", new Object[]{"the click method is except=" + excepted});
                if (excepted) {
                    Logger.log("AOP", new Object[]{"the click method is except, so proceed it"});
                    proceeded = true;
                    watchFree(listener, view, proceedingJoinPoint);
                    return;
                }
            }
            // Example: with the last accepted tap at 0 ms, taps at 300 and 800 are dropped. A tap
            // at 1000 runs and resets the mark to 1000.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                watchFree(listener, view, proceedingJoinPoint);
            } else {
                Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
            }
        } catch (Throwable th) {
            th.printStackTrace();
            Logger.log("AOP", new Object[]{th.getMessage()});
            // A failure before the action still lets the tap run.
            if (!proceeded) {
                watchFree(listener, view, proceedingJoinPoint);
            }
        }
    }
}
