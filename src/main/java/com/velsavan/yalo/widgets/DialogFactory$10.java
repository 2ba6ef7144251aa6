/*
 * Dismisses an AlertDialog when its button is clicked. onClick turns the call into a join point
 * from the static part built at class load. throttleClick runs performClick, drops it inside the
 * one-second window, or runs it regardless when the resolved method carries @SingleClick.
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

public final class DialogFactory$10 implements View.OnClickListener {
    /**
     * Assigned by the static initializer before any instance exists, so onClick can always build
     * its join point from it.
     */
    public static JoinPoint.StaticPart clickJoinPoint;
    public static void initJoinPoint() { Factory factory = new Factory("DialogFactory.java", DialogFactory$10.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.widgets.DialogFactory$10", "android.view.View", "v", "", "void"), 488); }
    public final AlertDialog dialog;
    static {
        initJoinPoint();
    }

    public DialogFactory$10(final AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override

    @SingleClick
    public void onClick(final View view) {
        JoinPoint linkClosureAndJoinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        DialogFactory$10.throttleClick(this, view, linkClosureAndJoinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint) linkClosureAndJoinPoint);
    }

    // Runs the click unless another click was handled less than a second ago.
    public static final void throttleClick(DialogFactory$10 target, View v, JoinPoint linkClosureAndJoinPoint, SingleClickAspect aspectOf, ProceedingJoinPoint joinPoint) {
        // A disabled aspect skips all checks; performClick runs outside the try, so an error from
        // dismiss propagates and no click time is recorded.
        if (!SingleClickAspect.isEnabled(aspectOf)) {
            performClick(target, v, joinPoint);
            return;
        }
        // Set just before performClick so the catch block never runs the click a second time after
        // it has started.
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
            // A gap of 999 ms is still inside the window and the click is dropped; 1000 ms or more
            // lets it through.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                performClick(target, v, joinPoint);
                return;
            }
            // Rejected clicks leave the stored time alone, so the window always counts from the
            // last click that ran.
            Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.log("AOP", new Object[]{e.getMessage()});
            if (!proceeded) {
                performClick(target, v, joinPoint);
            }
        }
    }


    public static final void performClick(DialogFactory$10 target, View v, JoinPoint linkClosureAndJoinPoint) {
        target.dialog.dismiss();
    }
}
