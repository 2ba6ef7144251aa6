/*
 * Answers the call on the YaloCallingWait activity when the answer view is clicked, guarded by the
 * single-click throttle. onClick makes a join point from the static part prepared at class load,
 * and aroundClick decides whether onAnswerButtonClick runs. The handler runs at once when the
 * aspect is disabled or onClick is annotated with @SingleClick. Otherwise it runs only if at least
 * 1000 ms have passed since the last click time that SingleClickAspect holds for all listeners
 * that use it.
 */
package com.velsavan.yalo.ui.video.activity;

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

public class YaloCallingWait$8 implements View.OnClickListener {
    public static JoinPoint.StaticPart clickJoinPoint;
    public final YaloCallingWait wait;

    static {
        YaloCallingWait$8.initJoinPoint();
    }

    public YaloCallingWait$8(final YaloCallingWait wait) {
        this.wait = wait;
    }

    public static void initJoinPoint() {
        final Factory factory = new Factory("YaloCallingWait.java", YaloCallingWait$8.class);
        YaloCallingWait$8.clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.ui.video.activity.YaloCallingWait$8", "android.view.View", "v", "", "void"), 196);
    }

    public static final void aroundClick(final YaloCallingWait$8 listener, final View view, final JoinPoint joinPoint, final SingleClickAspect singleClickAspect, final ProceedingJoinPoint proceedingJoinPoint) {
        if (!SingleClickAspect.isEnabled(singleClickAspect)) {
            onAnswerButtonClick(listener, view, proceedingJoinPoint);
            return;
        }
        // Serves the same role as in the other listeners: once set, an exception from
        // onAnswerButtonClick does not trigger a second answer from the catch block.
        boolean handled = false;
        try {
            final Signature signature = proceedingJoinPoint.getSignature();
            if (signature instanceof MethodSignature) {
                final Method method = ((MethodSignature) signature).getMethod();
                boolean b;
                // A @SingleClick annotation on onClick skips the time check; a null method or no
                // annotation leads to throttling.
                if (method != null && method.isAnnotationPresent(SingleClick.class)) {
                    b = true;
                }
                else {
                    b = false;
                }
                Logger.debugTag("AOP", new Object[]{"the click method is except=" + b});
                if (b) {
                    Logger.debugTag("AOP", new Object[]{"the click method is except, so proceed it"});
                    handled = true;
                    onAnswerButtonClick(listener, view, proceedingJoinPoint);
                    return;
                }
            }
            // The last click time is shared with the hang-up and cancel listeners. A double tap at
            // 30,000 and 30,300 ms answers only once, and a hang-up tap 300 ms after answering is
            // dropped as well.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                handled = true;
                onAnswerButtonClick(listener, view, proceedingJoinPoint);
            }
            else {
                Logger.debugTag("AOP", new Object[]{"throttle the click event, view id = "});
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            Logger.debugTag("AOP", new Object[]{t.getMessage()});
            // A failure before the answer started still lets the click through instead of losing
            // it.
            if (!handled) {
                onAnswerButtonClick(listener, view, proceedingJoinPoint);
            }
        }
    }

    public static final void onAnswerButtonClick(final YaloCallingWait$8 listener, final View view, final JoinPoint joinPoint) {
        // All the answer logic lives in the activity's onAnswerClicked; this listener adds the
        // throttle in front of it.
        YaloCallingWait.onAnswerClicked(listener.wait);
    }

    @Override
    public void onClick(final View view) {
        final JoinPoint joinPoint = Factory.makeJP(YaloCallingWait$8.clickJoinPoint, this, this, view);
        aroundClick(this, view, joinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
    }
}
