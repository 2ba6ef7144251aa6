/*
 * Closes the bind-phone dialog when its close control is clicked, subject to a one-second click
 * throttle. onClick turns each click into a join point built from the static part set up at class
 * load. It hands that join point to throttleClick, which decides whether closeBindPhoneDialog
 * runs. closeBindPhoneDialog sends an analytics event and then dismisses the dialog held since
 * construction.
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

import app.analytics.AnalyticsManager;
import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;
import app.util.log.Logger;

public final class DialogFactory$72 implements View.OnClickListener {
    public final AlertDialog dialog;
    /**
     * Filled in once by the static initializer and reused for every click on every instance of
     * this listener.
     */
    public static JoinPoint.StaticPart clickJoinPoint;

    public DialogFactory$72(AlertDialog alertDialog) {
        this.dialog = alertDialog;
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("DialogFactory.java", DialogFactory$72.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.widgets.DialogFactory$72", "android.view.View", "v", "", "void"), 1224);
    }

    static {
        initJoinPoints();
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        throttleClick(this, view, joinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Sends the close analytics event first and then dismisses the dialog; the view and join point
     * parameters are not read.
     */
    public static final void closeBindPhoneDialog(DialogFactory$72 target, View view, JoinPoint joinPoint) {
        AnalyticsManager.getInstance().onEvent("vip_bind_phone_dialog_close");
        target.dialog.dismiss();
    }

    // Lets the click through only if it comes at least one second after the last accepted one,
    // unless throttling is off or the method carries the exempt annotation.
    public static final void throttleClick(DialogFactory$72 target, View view, JoinPoint joinPoint, SingleClickAspect singleClickAspect, ProceedingJoinPoint joinPoint2) {
        if (!SingleClickAspect.isEnabled(singleClickAspect)) {
            closeBindPhoneDialog(target, view, joinPoint2);
            return;
        }
        boolean proceeded = false;
        try {
            Signature signature = joinPoint2.getSignature();
            if (signature instanceof MethodSignature) {
                Method method = ((MethodSignature) signature).getMethod();
                boolean z = method != null && method.isAnnotationPresent(SingleClick.class);
                Logger.log("AOP", new Object[]{"the click method is except=" + z});
                if (z) {
                    Logger.log("AOP", new Object[]{"the click method is except, so proceed it"});
                    proceeded = true;
                    closeBindPhoneDialog(target, view, joinPoint2);
                    return;
                }
            }
            // Example: with the stored time at 20000 ms, a click at 20400 ms yields 400 and is
            // only logged; a click at 21200 ms yields 1200, is accepted and overwrites the stored
            // time. The stored value comes from a second clock read, so it can be slightly later
            // than the one used in the comparison.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                closeBindPhoneDialog(target, view, joinPoint2);
                return;
            }
            Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
        } catch (Throwable th) {
            th.printStackTrace();
            Logger.log("AOP", new Object[]{th.getMessage()});
            // A failure while checking still lets the click close the dialog. The flag ensures
            // that an exception raised by closeBindPhoneDialog does not cause a second run.
            if (!proceeded) {
                closeBindPhoneDialog(target, view, joinPoint2);
            }
        }
    }
}
