/*
 * Opens the video author's home page when the avatar is tapped, and logs an analytics event
 * afterwards. onClick wraps the tap in an AspectJ join point from a static part built once at
 * class load. aroundClick lets the tap through if the aspect is off, the method carries
 * SingleClick, at least 1000 ms have passed since the last accepted tap, or the checks throw.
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
import app.util.log.Logger;

public class VideoPlayFragment$11 implements View.OnClickListener {
    /**
     * Filled by initJoinPoint from the static block. The null initializer runs first because it
     * comes earlier in the text.
     */
    public static JoinPoint.StaticPart clickJoinPoint = null;
    /**
     * Fragment whose video info supplies the author id.
     */
    public final VideoPlayFragment fragment;

    static {
        initJoinPoint();
    }

    public VideoPlayFragment$11(VideoPlayFragment videoPlayFragment) {
        this.fragment = videoPlayFragment;
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("VideoPlayFragment.java", VideoPlayFragment$11.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.ui.act.VideoPlayFragment$11", "android.view.View", "v", "", "void"), 166);
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        aroundClick(this, view, joinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
    }

    public static final void openAuthorHomePage(VideoPlayFragment$11 listener, View view, JoinPoint joinPoint) {
        // videoInfo is null until bindVideoInfo stores one, so a tap before then does nothing and
        // sends no event.
        if (VideoPlayFragment.getVideoInfo(listener.fragment) != null) {
            // The analytics event is sent only after the navigation call returns without throwing.
            LoginManager.getInstance().toHomePageWithAid(listener.fragment.getContext(), VideoPlayFragment.getVideoInfo(listener.fragment).aid);
            AnalyticsManager.getInstance().onEvent("video_gohomepage");
        }
    }

    // Lets one click through per second unless the clicked method is exempted by annotation
    public static final void aroundClick(VideoPlayFragment$11 listener, View view, JoinPoint joinPoint, SingleClickAspect singleClickAspect, ProceedingJoinPoint proceedingJoinPoint) {
        if (!SingleClickAspect.isEnabled(singleClickAspect)) {
            openAuthorHomePage(listener, view, proceedingJoinPoint);
            return;
        }
        // Becomes true right before the action, which keeps the catch from running the action
        // twice.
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
                    openAuthorHomePage(listener, view, proceedingJoinPoint);
                    return;
                }
            }
            // Example: with the last accepted tap at 20000 ms, a tap at 20400 is dropped. A tap at
            // 21000 is accepted and becomes the new mark.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                openAuthorHomePage(listener, view, proceedingJoinPoint);
            } else {
                Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
            }
        } catch (Throwable th) {
            th.printStackTrace();
            Logger.log("AOP", new Object[]{th.getMessage()});
            // Errors from the signature lookup or the logging are swallowed, and the tap proceeds.
            if (!proceeded) {
                openAuthorHomePage(listener, view, proceedingJoinPoint);
            }
        }
    }
}
