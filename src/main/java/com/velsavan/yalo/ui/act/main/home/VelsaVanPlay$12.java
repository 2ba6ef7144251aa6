/*
 * Handles the try-free button on the locked video screen. A tap first passes the one-second
 * throttle in aroundClick, which reads and updates the last-click time kept in SingleClickAspect.
 * Then watchFree records an analytics event and checks the user's membership through UserManager.
 * Premium or VIP users start playback through VelsaVanPlay.startPlayback. Everyone else gets the
 * not-premium dialog and the video stays locked.
 */
package com.velsavan.yalo.ui.act.main.home;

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

/**
 * 就是当点击了 try free 这个按钮的时候的动作
 */
public class VelsaVanPlay$12 implements View.OnClickListener {
    public static JoinPoint.StaticPart clickPoint;
    public final VelsaVanPlay play;
    static {
        initJoinPoint();
    }

    public VelsaVanPlay$12(VelsaVanPlay aboutPage) {
        this.play = aboutPage;
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("VelsaVanPlay.java", VelsaVanPlay$12.class);
        clickPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.ui.act.main.home.VelsaVanPlay$12", "android.view.View", "v", "", "void"), 187);
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickPoint, this, this, view);
        aroundClick(this, view, joinPoint, SingleClickAspect.getInstance(),
                (ProceedingJoinPoint) joinPoint);
    }

    public static final void aroundClick(VelsaVanPlay$12 listener, View view, JoinPoint joinPoint, SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        // Aspect disabled: watchFree runs for every tap with no time check.
        if (!SingleClickAspect.isEnabled(aspect)) {
            watchFree(listener,view,proceedingJoinPoint);
            return ;
        }
        boolean proceeded = false;
        try {
            Signature signature = proceedingJoinPoint.getSignature();
            if (signature instanceof MethodSignature) {
                MethodSignature methodSignature = ((MethodSignature) signature);
                Method method = methodSignature.getMethod();
                // Only methods marked with @SingleClick bypass the time window.
                boolean isExceptMethod = method != null && method.isAnnotationPresent(SingleClick.class);
                Logger.log("AOP", "the click method is except=" + isExceptMethod);
                if (isExceptMethod) {
                    Logger.log("AOP", "the click method is except, so proceed it");
                    proceeded = true;
                    watchFree(listener,view,proceedingJoinPoint);
                    return;
                }
            }
            // Example: two taps 300 ms apart. The first one is accepted and stores its time; the
            // second sees a gap of 300, below 1000, and neither logs the event nor opens a dialog.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                watchFree(listener,view,proceedingJoinPoint);
            } else {
                Logger.log("AOP", "throttle the click event, view id = ");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.log("AOP", e.getMessage());
            // Runs watchFree once if an exception struck before it was reached, so a failing
            // throttle never blocks the button.
            if (!proceeded) {
                watchFree(listener,view,proceedingJoinPoint);
            }
        }
    }
    public static final void watchFree(VelsaVanPlay$12 listener, View view, JoinPoint joinPoint){
        // The event is recorded before the membership check, so it counts taps from members and
        // non-members alike.
        AnalyticsManager.getInstance().onEvent("watch_video_free");
        // Either premium or VIP is enough. Example: premium false and VIP true skips the dialog
        // and plays.
        if (!UserManager.getInstance().isPremium() && !UserManager.getInstance().isVip()) {
            DialogFactory.showNotPremiumDialog(listener.play, R.string.try_premuim_title, R.string.try_premuim_message);
        } else {
            // startPlayback delegates to playVideo, which hides the lock overlay and starts the
            // player when the video has a URL.
            VelsaVanPlay.startPlayback(listener.play);
        }
    }

}
