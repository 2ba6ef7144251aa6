/*
 * Dismisses an AlertDialog when its button is clicked, sending the call through the same throttle
 * as the other dialog listeners. Unlike them it has no constructor, so its dialog field is
 * assigned after creation. throttleClick decides whether performClick runs at once, is dropped
 * inside the one-second window, or runs regardless when the resolved method carries @SingleClick.
 */
package com.velsavan.yalo.widgets;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import app.util.log.Logger;

public final class DialogFactory$15 implements View.OnClickListener {
    public static JoinPoint.StaticPart clickJoinPoint;
    public static void initJoinPoint() { Factory factory = new Factory("DialogFactory.java", DialogFactory$15.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.widgets.DialogFactory$15", "android.view.View", "v", "", "void"), 591); }
    /**
     * Not final and set from outside after construction. If it is still null at click time,
     * dismiss throws NullPointerException. throttleClick logs that without retrying, except when
     * the aspect is disabled, where it propagates.
     */
    public AlertDialog dialog;
    static {
        initJoinPoint();
    }

    @Override

    @SingleClick
    public void onClick(final View view) {
        JoinPoint linkClosureAndJoinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        DialogFactory$15.throttleClick(this, view, linkClosureAndJoinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint) linkClosureAndJoinPoint);
    }

    // Runs the click unless another click was handled less than a second ago.
    public static final void throttleClick(DialogFactory$15 target, View v, JoinPoint linkClosureAndJoinPoint, SingleClickAspect aspectOf, ProceedingJoinPoint joinPoint) {
        // Disabled aspect: the click runs directly, outside the try, with no stored time update.
        if (!SingleClickAspect.isEnabled(aspectOf)) {
            performClick(target, v, joinPoint);
            return;
        }
        // Prevents the catch block from running the click a second time once performClick has
        // started.
        boolean proceeded = false;
        try {
            Signature signature = joinPoint.getSignature();
            if (signature instanceof MethodSignature) {
                Method method = ((MethodSignature) signature).getMethod();
                // Methods carrying the annotation are not throttled.
                boolean b = method != null && method.isAnnotationPresent(SingleClick.class);
                Logger.log("AOP", new Object[]{"the click method is except=" + b});
                if (b) {
                    Logger.log("AOP", new Object[]{"the click method is except, so proceed it"});
                    proceeded = true;
                    performClick(target, v, joinPoint);
                    return;
                }
            }
            // Example: 1500 ms since the last accepted click passes and resets the stored time;
            // 300 ms falls inside the window and the click is dropped.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                performClick(target, v, joinPoint);
                return;
            }
            Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.log("AOP", new Object[]{e.getMessage()});
            if (!proceeded) {
                performClick(target, v, joinPoint);
            }
        }
    }

    public static final void performClick(DialogFactory$15 target, View v, JoinPoint linkClosureAndJoinPoint) {
        target.dialog.dismiss();
    }
}
