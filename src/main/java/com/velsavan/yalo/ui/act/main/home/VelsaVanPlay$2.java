/*
 * Follows the author of the current video when the follow button is tapped. The tap passes the
 * one-second throttle that aroundClick applies through the last-click time kept in
 * SingleClickAspect. Then followAuthor marks the loaded VideoInfo as followed, asks the presenter
 * to follow the author's aid, and logs an analytics event. The activity's showFollowed hides the
 * button and sets the same flag again once the presenter reports success.
 */
package com.velsavan.yalo.ui.act.main.home;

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

/**
 *follow
 */
public class VelsaVanPlay$2 implements View.OnClickListener {
    public static JoinPoint.StaticPart clickPoint;
    public final VelsaVanPlay play;
    static {
        initJoinPoint();
    }

    public VelsaVanPlay$2(VelsaVanPlay aboutPage) {
        this.play = aboutPage;
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("VelsaVanPlay.java", VelsaVanPlay$2.class);
        clickPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.ui.act.main.home.VelsaVanPlay$2", "android.view.View", "v", "", "void"), 126);
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickPoint, this, this, view);
        aroundClick(this, view, joinPoint, SingleClickAspect.getInstance(),
                (ProceedingJoinPoint) joinPoint);
    }

    public static final void aroundClick(VelsaVanPlay$2 listener, View view, JoinPoint joinPoint, SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        // When the aspect is disabled, followAuthor runs on every tap.
        if (!SingleClickAspect.isEnabled(aspect)) {
            followAuthor(listener,view,proceedingJoinPoint);
            return ;
        }
        boolean proceeded = false;
        try {
            Signature signature = proceedingJoinPoint.getSignature();
            if (signature instanceof MethodSignature) {
                MethodSignature methodSignature = ((MethodSignature) signature);
                Method method = methodSignature.getMethod();
                // The annotation is read from the reflected onClick method; a null method counts
                // as not annotated.
                boolean isExceptMethod = method != null && method.isAnnotationPresent(SingleClick.class);
                Logger.log("AOP", "the click method is except=" + isExceptMethod);
                if (isExceptMethod) {
                    Logger.log("AOP", "the click method is except, so proceed it");
                    proceeded = true;
                    followAuthor(listener,view,proceedingJoinPoint);
                    return;
                }
            }
            // Example: the last accepted tap was at 20,000 ms. A follow tap at 20,999 ms is
            // dropped, while one at 21,000 ms is accepted and becomes the new reference time.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                followAuthor(listener,view,proceedingJoinPoint);
            } else {
                Logger.log("AOP", "throttle the click event, view id = ");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.log("AOP", e.getMessage());
            // An exception before followAuthor ran still lets the follow happen once; one raised
            // inside followAuthor is only logged.
            if (!proceeded) {
                followAuthor(listener,view,proceedingJoinPoint);
            }
        }
    }
    public static final void followAuthor(VelsaVanPlay$2 listener, View view, JoinPoint joinPoint){
        // Nothing is followed before the presenter has delivered the video, because the aid comes
        // from videoInfo.
        if (VelsaVanPlay.getVideoInfo(listener.play) == null) {
            return;
        }
        // The flag is set before the request goes out, so it reads true while the request is still
        // pending.
        VelsaVanPlay.getVideoInfo(listener.play).isFollowed = true;
        VelsaVanPlay.getPresenter(listener.play).follow(VelsaVanPlay.getVideoInfo(listener.play).aid);
        AnalyticsManager.getInstance().onEvent("video_play_follow");
    }

}
