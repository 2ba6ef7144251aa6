/*
 * Handles a tap on the unpaid mask of the private-video screen. After the one-second throttle in
 * aroundClick, requestCall stops the two heart animations and flags the activity for a refresh. It
 * then opens the homepage for the current video's aid through LoginManager and logs an analytics
 * event. The refresh flag ties into VelsaVanPlay.onResume: coming back to the screen clears it and
 * starts both hearts again. That pairing is what makes the animations survive the trip away.
 */
package com.velsavan.yalo.ui.act.main.home;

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

/**
 *打电话
 */
public class VelsaVanPlay$4 implements View.OnClickListener {
    public static JoinPoint.StaticPart clickPoint;
    public final VelsaVanPlay play;
    static {
        initJoinPoint();
    }

    public VelsaVanPlay$4(VelsaVanPlay aboutPage) {
        this.play = aboutPage;
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("VelsaVanPlay.java", VelsaVanPlay$4.class);
        clickPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.ui.act.main.home.VelsaVanPlay$4", "android.view.View", "v", "", "void"), 89);
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickPoint, this, this, view);
        aroundClick(this, view, joinPoint, SingleClickAspect.getInstance(),
                (ProceedingJoinPoint) joinPoint);
    }

    public static final void aroundClick(VelsaVanPlay$4 listener, View view, JoinPoint joinPoint, SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        // Aspect off: the tap reaches requestCall without any time check.
        if (!SingleClickAspect.isEnabled(aspect)) {
            requestCall(listener,view,proceedingJoinPoint);
            return ;
        }
        boolean proceeded = false;
        try {
            Signature signature = proceedingJoinPoint.getSignature();
            if (signature instanceof MethodSignature) {
                MethodSignature methodSignature = ((MethodSignature) signature);
                Method method = methodSignature.getMethod();
                // A method carrying @SingleClick skips the time window entirely.
                boolean isExceptMethod = method != null && method.isAnnotationPresent(SingleClick.class);
                Logger.log("AOP", "the click method is except=" + isExceptMethod);
                if (isExceptMethod) {
                    Logger.log("AOP", "the click method is except, so proceed it");
                    proceeded = true;
                    requestCall(listener,view,proceedingJoinPoint);
                    return;
                }
            }
            // The window is shared with the other throttled listeners. Example: a follow tap
            // accepted at 7,000 ms makes a mask tap at 7,400 ms see a gap of 400, so the mask tap
            // is dropped.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                requestCall(listener,view,proceedingJoinPoint);
            } else {
                Logger.log("AOP", "throttle the click event, view id = ");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.log("AOP", e.getMessage());
            // The action is guaranteed to run once even if reading the signature or the timestamp
            // failed.
            if (!proceeded) {
                requestCall(listener,view,proceedingJoinPoint);
            }
        }
    }
    public static final void requestCall(VelsaVanPlay$4 listener, View view, JoinPoint joinPoint){
        // Without a loaded video there is no aid to open, so the hearts keep beating and no flag
        // is set.
        if (VelsaVanPlay.getVideoInfo(listener.play) == null) {
            return;
        }
        // Setting this before leaving is what lets onResume restart the hearts stopped just below.
        VelsaVanPlay.setPendingRefresh(listener.play, true);
        VelsaVanPlay.getLeftHeart(listener.play).stopHeartbeat();
        VelsaVanPlay.getRightHeart(listener.play).stopHeartbeat();
        // Despite the method name, this opens the author's homepage with the aid; no call is
        // placed here.
        LoginManager.getInstance().toHomePageWithAid(listener.play, VelsaVanPlay.getVideoInfo(listener.play).aid);
        AnalyticsManager.getInstance().onEvent("video_call_from_private_video");
    }

}
