/*
 * Dismisses an AlertDialog when its button is clicked. Each click becomes a join point built from
 * the static part prepared at class load. throttleClick then runs performClick immediately, runs
 * it despite the window if the resolved method has @SingleClick, or drops it when the last
 * accepted click was under a second ago.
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

public final class DialogFactory$14 implements View.OnClickListener {
    public static JoinPoint.StaticPart clickJoinPoint;
    /**
     * Runs from the static initializer, so clickJoinPoint describes the public void onClick(View
     * v) method before any click can happen.
     */
    public static void initJoinPoint() { Factory factory = new Factory("DialogFactory.java", DialogFactory$14.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.widgets.DialogFactory$14", "android.view.View", "v", "", "void"), 572); }
    public final AlertDialog dialog;
    static {
        initJoinPoint();
    }

    public DialogFactory$14(final AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override

    @SingleClick
    public void onClick(final View view) {
        JoinPoint linkClosureAndJoinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        DialogFactory$14.throttleClick(this, view, linkClosureAndJoinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint) linkClosureAndJoinPoint);
    }

    // Runs the click unless another click was handled less than a second ago.
    public static final void throttleClick(DialogFactory$14 target, View v, JoinPoint linkClosureAndJoinPoint, SingleClickAspect aspectOf, ProceedingJoinPoint joinPoint) {
        // With the aspect off, performClick runs outside the try, so an exception from dismiss
        // propagates and no time is stored.
        if (!SingleClickAspect.isEnabled(aspectOf)) {
            performClick(target, v, joinPoint);
            return;
        }
        boolean proceeded = false;
        try {
            Signature signature = joinPoint.getSignature();
            // Any other signature kind skips the annotation test and goes straight to the time
            // check.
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
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
                // The stamp is set before performClick, so a failing dismiss still starts a new
                // one-second window.
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                performClick(target, v, joinPoint);
                return;
            }
            // Dropped click: nothing runs and the stored time is unchanged, so repeated rapid taps
            // do not extend the window.
            Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.log("AOP", new Object[]{e.getMessage()});
            // Only a failure before performClick started lands here with the flag false; the click
            // then runs once.
            if (!proceeded) {
                performClick(target, v, joinPoint);
            }
        }
    }


    public static final void performClick(DialogFactory$14 target, View v, JoinPoint linkClosureAndJoinPoint) {
        target.dialog.dismiss();
    }
}
