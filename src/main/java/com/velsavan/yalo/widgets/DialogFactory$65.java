/*
 * Dismisses a dialog when clicked, subject to a one-second throttle. onClick builds an AspectJ
 * join point from the static part set on class load and hands it to aroundClick. aroundClick
 * either runs performClick or drops the tap. Whether it drops the tap depends on a static
 * last-click time in SingleClickAspect that other listeners using it also update.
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

public final class DialogFactory$65 implements View.OnClickListener {
    /**
     * Created by initJoinPoint during class initialization and then reused for every tap.
     */
    public static JoinPoint.StaticPart clickJoinPoint;
    public final AlertDialog dialog;

    public DialogFactory$65(AlertDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Dismissal only; no event or listener call.
     */
    public static final void performClick(DialogFactory$65 target, View view, JoinPoint joinPoint) {
        target.dialog.dismiss();
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        SingleClickAspect singleClickAspect = SingleClickAspect.getInstance();
        // Fails with ClassCastException if the join point is not also a ProceedingJoinPoint.
        DialogFactory$65.aroundClick(this, view, joinPoint, singleClickAspect, (ProceedingJoinPoint) joinPoint);
    }

    // Lets at most one click per second through; methods carrying the annotation are never throttled.
    public static final void aroundClick(DialogFactory$65 target, View view, JoinPoint joinPoint, SingleClickAspect singleClickAspect, ProceedingJoinPoint proceedingJoinPoint) {
        // Disabled aspect: the dismiss runs every time and the stored time stays unchanged.
        if (!SingleClickAspect.isEnabled(singleClickAspect)) {
            DialogFactory$65.performClick(target, view, proceedingJoinPoint);
            return;
        }
        // Keeps the catch block from dismissing a second time.
        boolean proceeded = false;
        try {
            boolean excepted;
            Signature signature = proceedingJoinPoint.getSignature();
            // A non-MethodSignature skips the annotation lookup and goes straight to the time
            // check.
            if (signature instanceof MethodSignature) {
                Method method = ((MethodSignature)signature).getMethod();
                excepted = method != null && method.isAnnotationPresent(SingleClick.class);
                Logger.log("AOP", new Object[]{"the click method is except=" + excepted});
                if (excepted) {
                    Logger.log("AOP", new Object[]{"the click method is except, so proceed it"});
                    proceeded = true;
                    DialogFactory$65.performClick(target, view, proceedingJoinPoint);
                    return;
                }
            }
            // Example: a last click at 0 ms and a tap at 1000 gives exactly 1000, so it passes; a
            // tap at 999 would be dropped.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
                // The stamp precedes the dismiss, so the window starts even if the dismiss throws.
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                DialogFactory$65.performClick(target, view, proceedingJoinPoint);
            } else {
                // Nothing is stamped, so rapid repeated taps do not push the window further out.
                Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
            }
        }
        catch (Throwable throwable) {
            // Whatever fails before performClick, the click still ends in it.
            throwable.printStackTrace();
            Logger.log("AOP", new Object[]{throwable.getMessage()});
            if (!proceeded) {
                DialogFactory$65.performClick(target, view, proceedingJoinPoint);
            }
        }
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("DialogFactory.java", DialogFactory$65.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.widgets.DialogFactory$65", "android.view.View", "v", "", "void"), 1975);
    }

    static {
        DialogFactory$65.initJoinPoint();
    }
}
