/*
 * Dismisses an AlertDialog and then passes the clicked view on to a caller-supplied listener.
 * onClick builds a join point from the static part set up at class load and hands it to
 * throttleClick. throttleClick runs performClick at once when the aspect is disabled or the
 * resolved method carries @SingleClick, and otherwise only if a second has passed since the last
 * recorded click.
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

/**
 * Dismisses its dialog and then forwards the click to listener, throttled by the shared
 * one-second window.
 */
public final class DialogFactory$11 implements View.OnClickListener {

    public final AlertDialog dialog;
    public final View.OnClickListener listener;
    public static JoinPoint.StaticPart clickJoinPoint;
    public static void initJoinPoint() { Factory factory = new Factory("DialogFactory.java", DialogFactory$11.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.widgets.DialogFactory$11", "android.view.View", "v", "", "void"), 495); }
    static {
        initJoinPoint();
    }

    public DialogFactory$11(final AlertDialog dialog, final View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override

    @SingleClick
    public void onClick(final View view) {
        JoinPoint linkClosureAndJoinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        DialogFactory$11.throttleClick(this, view, linkClosureAndJoinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint) linkClosureAndJoinPoint);
    }

    // Runs the click unless another click was handled less than a second ago.
    public static final void throttleClick(DialogFactory$11 target, View v, JoinPoint linkClosureAndJoinPoint, SingleClickAspect aspectOf, ProceedingJoinPoint joinPoint) {
        // Disabled aspect: the click runs outside the try, so any throwable from dismiss or the
        // listener reaches the caller.
        if (!SingleClickAspect.isEnabled(aspectOf)) {
            performClick(target, v, joinPoint);
            return;
        }
        // Guards the catch block: once performClick has begun, a failure inside it is logged
        // rather than run again.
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
            // For example, last click at 12000 ms and now 12400 ms gives 400, so the click is
            // dropped; now 13000 ms gives 1000 and it runs.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
                // The clock is read again for the stamp, so the stored time can be slightly later
                // than the value just compared.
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

    /**
     * The dialog is closed before listener runs, so it is already dismissed even if the
     * listener throws. listener must be non-null and receives the same view that was clicked.
     */
    public static final void performClick(DialogFactory$11 target, View v, JoinPoint linkClosureAndJoinPoint) { target.dialog.dismiss();
        target.listener.onClick(v);
    }
}
