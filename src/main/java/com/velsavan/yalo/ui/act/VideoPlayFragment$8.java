/*
 * Follows the video's author when the add icon is tapped. It marks the local video info as
 * followed, asks the presenter to follow the author id and logs an analytics event. The tap
 * reaches follow only through aroundClick, which uses a join point built at class load.
 * aroundClick allows one tap per second unless the aspect is off, the method carries SingleClick,
 * or the checks throw.
 */
package com.velsavan.yalo.ui.act;

import android.view.View;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import app.analytics.AnalyticsManager;
import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;
import app.util.log.Logger;

public class VideoPlayFragment$8 implements View.OnClickListener {
    /**
     * Null first, then set by the static block, since static initializers run in text order.
     */
    public static JoinPoint.StaticPart clickJoinPoint = null;
    public final VideoPlayFragment fragment;

    static {
        initJoinPoint();
    }

    public VideoPlayFragment$8(VideoPlayFragment videoPlayFragment) {
        this.fragment = videoPlayFragment;
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("VideoPlayFragment.java", VideoPlayFragment$8.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.ui.act.VideoPlayFragment$8", "android.view.View", "v", "", "void"), 146);
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        aroundClick(this, view, joinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
    }

    public static final void follow(VideoPlayFragment$8 listener, View view, JoinPoint joinPoint) {
        // Nothing happens before bindVideoInfo has stored video info.
        if (VideoPlayFragment.getVideoInfo(listener.fragment) != null) {
            // The local flag is set before the request is sent. The button itself is hidden later,
            // in the fragment's showFollowed.
            VideoPlayFragment.getVideoInfo(listener.fragment).isFollowed = true;
            VideoPlayFragment.getPresenter(listener.fragment).follow(VideoPlayFragment.getVideoInfo(listener.fragment).aid);
            AnalyticsManager.getInstance().onEvent("video_play_follow");
        }
    }

    // Lets one click through per second unless the clicked method is exempted by annotation
    public static final void aroundClick(VideoPlayFragment$8 listener, View view, JoinPoint joinPoint, SingleClickAspect singleClickAspect, ProceedingJoinPoint proceedingJoinPoint) {
        if (!SingleClickAspect.isEnabled(singleClickAspect)) {
            follow(listener, view, proceedingJoinPoint);
            return;
        }
        // Set ahead of the action, so a throw from follow is not retried in the catch.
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
                    follow(listener, view, proceedingJoinPoint);
                    return;
                }
            }
            // Example: a second tap 400 ms after an accepted one is dropped, which keeps a double
            // tap from sending two follow requests.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                follow(listener, view, proceedingJoinPoint);
            } else {
                Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
            }
        } catch (Throwable th) {
            th.printStackTrace();
            Logger.log("AOP", new Object[]{th.getMessage()});
            if (!proceeded) {
                // Check failures are swallowed, and the follow still runs.
                follow(listener, view, proceedingJoinPoint);
            }
        }
    }
}
