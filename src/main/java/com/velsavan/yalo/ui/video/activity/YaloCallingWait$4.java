/*
 * Opens the YaloSettings screen from the YaloCallingWait activity when a view is clicked, but only
 * after a single-click throttle allows it. onClick wraps each click in a join point built from a
 * static part that is made once at class load, then hands it to aroundClick. aroundClick calls
 * openSettings at once if the aspect is disabled or onClick carries @SingleClick. Otherwise it
 * calls openSettings only when 1000 ms have passed since the last click time kept in
 * SingleClickAspect, which other listeners also read and write.
 */
package com.velsavan.yalo.ui.video.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velsavan.yalo.ui.act.me.mec.settings.YaloSettings;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;
import app.util.log.Logger;

public class YaloCallingWait$4 implements View.OnClickListener {
    public static JoinPoint.StaticPart clickJoinPoint;
    /**
     * Activity that owns this listener; openSettings uses it both as the Intent's context and to
     * start the new screen.
     */
    public final YaloCallingWait wait;

    static {
        YaloCallingWait$4.initJoinPoint();
    }

    public YaloCallingWait$4(final YaloCallingWait wait) {
        this.wait = wait;
    }

    public static void initJoinPoint() {
        final Factory factory = new Factory("YaloCallingWait.java", YaloCallingWait$4.class);
        YaloCallingWait$4.clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.ui.video.activity.YaloCallingWait$4", "android.view.View", "v", "", "void"), 218);
    }

    public static final void aroundClick(final YaloCallingWait$4 listener, final View view, final JoinPoint joinPoint, final SingleClickAspect singleClickAspect, final ProceedingJoinPoint proceedingJoinPoint) {
        if (!SingleClickAspect.isEnabled(singleClickAspect)) {
            openSettings(listener, view, proceedingJoinPoint);
            return;
        }
        // Set just before the action runs, so an exception thrown by openSettings itself is not
        // followed by a second call from the catch block.
        boolean proceeded = false;
        try {
            final Signature signature = proceedingJoinPoint.getSignature();
            if (signature instanceof MethodSignature) {
                final Method method = ((MethodSignature) signature).getMethod();
                boolean b;
                // A @SingleClick annotation on onClick exempts the click from throttling; a null
                // method or a missing annotation falls through to the time check.
                if (method != null && method.isAnnotationPresent(SingleClick.class)) {
                    b = true;
                }
                else {
                    b = false;
                }
                Logger.debugTag("AOP", new Object[]{"the click method is except=" + b});
                if (b) {
                    Logger.debugTag("AOP", new Object[]{"the click method is except, so proceed it"});
                    proceeded = true;
                    openSettings(listener, view, proceedingJoinPoint);
                    return;
                }
            }
            // With the last click stored at 10,000 ms, a click at 10,600 gives 600 and is dropped,
            // while one at 11,000 gives 1000 and runs.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                openSettings(listener, view, proceedingJoinPoint);
            }
            else {
                Logger.debugTag("AOP", new Object[]{"throttle the click event, view id = "});
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            Logger.debugTag("AOP", new Object[]{t.getMessage()});
            if (!proceeded) {
                openSettings(listener, view, proceedingJoinPoint);
            }
        }
    }

    public static final void openSettings(final YaloCallingWait$4 listener, final View view, final JoinPoint joinPoint) {
        Activity activity = listener.wait;
        activity.startActivity(new Intent(activity, YaloSettings.class));
    }

    @Override
    public void onClick(final View view) {
        final JoinPoint joinPoint = Factory.makeJP(YaloCallingWait$4.clickJoinPoint, this, this, view);
        aroundClick(this, view, joinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
    }
}
