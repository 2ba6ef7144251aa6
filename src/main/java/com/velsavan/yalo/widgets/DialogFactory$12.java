/*
 * Closes an AlertDialog on click, with the call routed through the one-second click throttle
 * shared by the dialog listeners here. onClick wraps the view in a join point built from the
 * class-load static part. throttleClick then runs performClick, skips it, or runs it regardless of
 * time when @SingleClick is found on the resolved method.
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

public final class DialogFactory$12 implements View.OnClickListener {
    /**
     * Filled in by the static block before any instance exists and reused for every click.
     */
    public static JoinPoint.StaticPart clickJoinPoint;

    public static void initJoinPoint() { Factory factory = new Factory("DialogFactory.java", DialogFactory$12.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.widgets.DialogFactory$12", "android.view.View", "v", "", "void"), 529); }
    public final AlertDialog dialog;
    static {
        initJoinPoint();
    }

    public DialogFactory$12(final AlertDialog dialog) {
        this.dialog = dialog;
    }
    @Override

    @SingleClick
    public void onClick(final View view) {
        JoinPoint linkClosureAndJoinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        DialogFactory$12.throttleClick(this, view, linkClosureAndJoinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint) linkClosureAndJoinPoint);
    }

    // Runs the click unless another click was handled less than a second ago.
    public static final void throttleClick(DialogFactory$12 target, View v, JoinPoint linkClosureAndJoinPoint, SingleClickAspect aspectOf, ProceedingJoinPoint joinPoint) {
        // Disabled aspect: dismiss runs straight away, outside the try, and the stored click time
        // is not touched.
        if (!SingleClickAspect.isEnabled(aspectOf)) {
            performClick(target, v, joinPoint);
            return;
        }
        // Once true, the catch block will not call performClick again, so a click never runs
        // twice.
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
            // Example: stored time 2000 ms, now 2999 ms gives 999 and the click is skipped; now
            // 3000 ms gives 1000 and it runs.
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
            // Reached when the signature or reflection step fails before any click ran; the click
            // still goes through once.
            if (!proceeded) {
                performClick(target, v, joinPoint);
            }
        }
    }

    public static final void performClick(DialogFactory$12 target, View v, JoinPoint linkClosureAndJoinPoint) { target.dialog.dismiss(); }
}
