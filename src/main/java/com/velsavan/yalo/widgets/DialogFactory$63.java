/*
 * Dismisses a dialog on click, behind a one-second click throttle. onClick wraps the tap in an
 * AspectJ join point and passes it to aroundClick. aroundClick reads SingleClickAspect to decide
 * whether performClick runs. The last-click time it compares against is static, so a recent tap on
 * another listener using it can drop this one.
 */
package com.velsavan.yalo.widgets;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;
import app.util.log.Logger;

public final class DialogFactory$63 implements View.OnClickListener {
    /**
     * Assigned when the class loads; onClick reads it on every tap.
     */
    public static JoinPoint.StaticPart clickJoinPoint;
    public final AlertDialog dialog;

    public DialogFactory$63(AlertDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Dismissal is the whole action.
     */
    public static final void performClick(DialogFactory$63 target, View view, JoinPoint joinPoint) {
        target.dialog.dismiss();
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        SingleClickAspect singleClickAspect = SingleClickAspect.getInstance();
        // Throws ClassCastException here if the join point from makeJP is not also a
        // ProceedingJoinPoint.
        DialogFactory$63.aroundClick(this, view, joinPoint, singleClickAspect, (ProceedingJoinPoint) joinPoint);
    }

    // Lets at most one click per second through; methods carrying the annotation are never throttled.
    public static final void aroundClick(DialogFactory$63 target, View view, JoinPoint joinPoint, SingleClickAspect singleClickAspect, ProceedingJoinPoint proceedingJoinPoint) {
        // If the aspect is off, the dismiss happens unconditionally and the stored click time is
        // not touched.
        if (!SingleClickAspect.isEnabled(singleClickAspect)) {
            DialogFactory$63.performClick(target, view, proceedingJoinPoint);
            return;
        }
        // Becomes true just before performClick is entered, so a failure after that point is not
        // followed by a second dismiss.
        boolean proceeded = false;
        try {
            boolean excepted;
            Signature signature = proceedingJoinPoint.getSignature();
            if (signature instanceof MethodSignature) {
                Method method = ((MethodSignature)signature).getMethod();
                // A null method makes excepted false, sending the tap to the time check.
                excepted = method != null && method.isAnnotationPresent(SingleClick.class);
                Logger.log("AOP", new Object[]{"the click method is except=" + excepted});
                if (excepted) {
                    Logger.log("AOP", new Object[]{"the click method is except, so proceed it"});
                    proceeded = true;
                    DialogFactory$63.performClick(target, view, proceedingJoinPoint);
                    return;
                }
            }
            // Example: a last click at 10000 ms and a tap at 10999 gives 999, so the tap is
            // dropped; a tap at 11000 passes and stamps 11000.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                DialogFactory$63.performClick(target, view, proceedingJoinPoint);
            } else {
                // The dismiss is skipped, so the dialog stays open until a later tap passes the
                // check.
                Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
            }
        }
        catch (Throwable throwable) {
            // Any throwable before performClick still ends in it, so the dialog gets its dismiss call.
            throwable.printStackTrace();
            Logger.log("AOP", new Object[]{throwable.getMessage()});
            if (!proceeded) {
                DialogFactory$63.performClick(target, view, proceedingJoinPoint);
            }
        }
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("DialogFactory.java", DialogFactory$63.class);
        // The static part names the execution of this class's onClick(View).
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.widgets.DialogFactory$63", "android.view.View", "v", "", "void"), 1830);
    }

    static {
        DialogFactory$63.initJoinPoint();
    }
}
