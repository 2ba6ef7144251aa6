/*
 * Handles a tap on the buy button. It logs an analytics event, then opens the store when the video
 * info is missing or the user's gold is below the price; otherwise it calls block on the
 * fragment's presenter. onClick builds an AspectJ join point from the static part made at class
 * load and passes it to aroundClick. aroundClick allows one tap per second, unless the aspect is
 * off, the method carries SingleClick, or the checks throw.
 */
package com.velsavan.yalo.ui.act;

import android.view.View;

import com.velsavan.yalo.login.LoginManager;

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

public class VideoPlayFragment$10 implements View.OnClickListener {
    /**
     * Set to null first and then filled by the static block below, which relies on static
     * initializers running in text order.
     */
    public static JoinPoint.StaticPart clickJoinPoint = null;
    public final VideoPlayFragment fragment;

    static {
        initJoinPoint();
    }

    public VideoPlayFragment$10(VideoPlayFragment videoPlayFragment) {
        this.fragment = videoPlayFragment;
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("VideoPlayFragment.java", VideoPlayFragment$10.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.ui.act.VideoPlayFragment$10", "android.view.View", "view", "", "void"), 198);
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        aroundClick(this, view, joinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
    }

    public static final void unlockOrOpenStore(VideoPlayFragment$10 listener, View view, JoinPoint joinPoint) {
        AnalyticsManager.getInstance().onEvent("private_video_play_click");
        // The price comparison is strict: with 50 gold and a price of 50 the presenter call is
        // made, with 49 the store opens. A null videoInfo also opens the store, so the price is
        // never read from null.
        if (VideoPlayFragment.getVideoInfo(listener.fragment) == null || UserManager.getInstance().getGold() < VideoPlayFragment.getVideoInfo(listener.fragment).price) {
            LoginManager.getInstance().toStore(listener.fragment.getActivity());
        } else {
            // Passes the author id from videoInfo and the video id the fragment read from its
            // arguments.
            VideoPlayFragment.getPresenter(listener.fragment).block(VideoPlayFragment.getVideoInfo(listener.fragment).aid, VideoPlayFragment.getVideoId(listener.fragment));
        }
    }

    // Lets one click through per second unless the clicked method is exempted by annotation
    public static final void aroundClick(VideoPlayFragment$10 listener, View view, JoinPoint joinPoint, SingleClickAspect singleClickAspect, ProceedingJoinPoint proceedingJoinPoint) {
        // With the aspect off there is no throttle, and every tap reaches the action.
        if (!SingleClickAspect.isEnabled(singleClickAspect)) {
            unlockOrOpenStore(listener, view, proceedingJoinPoint);
            return;
        }
        // Marked before the action, so a throw inside the action is not repeated by the catch.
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
                    unlockOrOpenStore(listener, view, proceedingJoinPoint);
                    return;
                }
            }
            // The window is measured from the last accepted tap, as returned by the static getter.
            // For example, a tap 999 ms later is only logged.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                unlockOrOpenStore(listener, view, proceedingJoinPoint);
            } else {
                Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
            }
        } catch (Throwable th) {
            th.printStackTrace();
            Logger.log("AOP", new Object[]{th.getMessage()});
            // If the checks throw before any action has run, the tap still runs.
            if (!proceeded) {
                unlockOrOpenStore(listener, view, proceedingJoinPoint);
            }
        }
    }
}
