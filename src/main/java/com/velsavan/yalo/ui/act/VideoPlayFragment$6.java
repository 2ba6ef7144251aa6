/*
 * Starts a video call with the video's author when the thumb_fullscreen view is tapped.
 * aroundClick throttles the tap, using a join point from a static part built at class load.
 * startVideoCall then flags the fragment for refresh, stops both heart animations and calls
 * goToVideoCall, which runs only after the fragment's login check.
 */
package com.velsavan.yalo.ui.act;

import android.view.View;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;
import app.util.log.Logger;

public class VideoPlayFragment$6 implements View.OnClickListener {
    /**
     * Stays null until the static block calls initJoinPoint. The initializer must remain above
     * that block.
     */
    public static JoinPoint.StaticPart clickJoinPoint = null;
    public final VideoPlayFragment fragment;

    static {
        initJoinPoint();
    }

    public VideoPlayFragment$6(VideoPlayFragment videoPlayFragment) {
        this.fragment = videoPlayFragment;
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("VideoPlayFragment.java", VideoPlayFragment$6.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.ui.act.VideoPlayFragment$6", "android.view.View", "v", "", "void"), 103);
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        aroundClick(this, view, joinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
    }

    public static final void startVideoCall(VideoPlayFragment$6 listener, View view, JoinPoint joinPoint) {
        // Without video info there is no author to call, so the tap is ignored.
        if (VideoPlayFragment.getVideoInfo(listener.fragment) != null) {
            // needsRefresh makes the next onUserVisible restart both heart animations.
            VideoPlayFragment.setNeedsRefresh(listener.fragment, true);
            // The hearts are stopped before the call path runs, even if the login check then sends
            // the user to the login flow.
            VideoPlayFragment.getHeartImageLeft(listener.fragment).stopHeartbeat();
            VideoPlayFragment.getHeartImageRight(listener.fragment).stopHeartbeat();
            VideoPlayFragment.invokeGoToVideoCall(listener.fragment);
        }
    }

    // Lets one click through per second unless the clicked method is exempted by annotation
    public static final void aroundClick(VideoPlayFragment$6 listener, View view, JoinPoint joinPoint, SingleClickAspect singleClickAspect, ProceedingJoinPoint proceedingJoinPoint) {
        // With the aspect off, every tap goes straight to startVideoCall.
        if (!SingleClickAspect.isEnabled(singleClickAspect)) {
            startVideoCall(listener, view, proceedingJoinPoint);
            return;
        }
        // True from just before the action, so a throw from it is not repeated in the catch.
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
                    startVideoCall(listener, view, proceedingJoinPoint);
                    return;
                }
            }
            // A tap less than 1000 ms after the last accepted one is only logged, for example one
            // at 1500 after a tap at 1000.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                startVideoCall(listener, view, proceedingJoinPoint);
            } else {
                Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
            }
        } catch (Throwable th) {
            th.printStackTrace();
            Logger.log("AOP", new Object[]{th.getMessage()});
            // Check failures still let the tap through.
            if (!proceeded) {
                startVideoCall(listener, view, proceedingJoinPoint);
            }
        }
    }
}
