/*
 * Records an analytics event, calls the PolicyAgreeListener's onAgree and then dismisses the
 * AlertDialog, guarded by the one-second click filter. onClick wraps the call in a join point
 * built from the static part made at class load. throttleClick then either runs trackAndDismiss,
 * drops the click, or runs it after a failure. Both listener and dialog are final, are given at
 * construction, and are not null-checked before use.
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

public final class DialogFactory$39 implements View.OnClickListener {
    public final DialogFactory.PolicyAgreeListener listener;
    public static JoinPoint.StaticPart clickJoinPoint;
    public final AlertDialog dialog;

    static {
        initStaticPart();
    }

    public DialogFactory$39(DialogFactory.PolicyAgreeListener policyAgreeListener, AlertDialog alertDialog) {
        this.listener = policyAgreeListener;
        this.dialog = alertDialog;
    }

    public static void initStaticPart() {
        Factory factory = new Factory("DialogFactory.java", DialogFactory$39.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.widgets.DialogFactory$39", "android.view.View", "v", "", "void"), 1216);
    }

    /**
     * onClick is annotated with SingleClick, which throttleClick tests for on the reflected
     * method; when found there, the click bypasses the one-second window.
     */
    @Override
    @SingleClick
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(DialogFactory$39.clickJoinPoint, this, this, view);
        DialogFactory$39.throttleClick(this, view, joinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint)joinPoint);
    }

    /**
     * onAgree runs before dismiss, so the dialog is not yet dismissed while the callback runs, and
     * if onAgree throws, dismiss is skipped.
     */
    public static final void trackAndDismiss(DialogFactory$39 target, View v, JoinPoint joinPoint) {
        AnalyticsManager.getInstance().onEvent("vip_bind_phone_dialog_click");
        target.listener.onAgree();
        target.dialog.dismiss();
    }

    // Drops clicks that come within a second of the last one, unless the method is marked as excepted.
    public static final void throttleClick(DialogFactory$39 target, View v, JoinPoint joinPoint, SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        Method method;
        boolean shouldFastClick;
        Signature signature;
        boolean proceeded = false;
        if (!SingleClickAspect.isEnabled(aspect)) {
            DialogFactory$39.trackAndDismiss(target, v, proceedingJoinPoint);
            return;
        }
        try {
            signature = proceedingJoinPoint.getSignature();
            if (signature instanceof MethodSignature) {
                method = ((MethodSignature)signature).getMethod();
                // A null method, or a signature that is not a MethodSignature, falls through to
                // the time check instead of bypassing it.
                boolean excepted = method != null && method.isAnnotationPresent(SingleClick.class);
                Logger.log("AOP", new Object[]{"the click method is except=" + excepted});
                if (excepted) {
                    Logger.log("AOP", new Object[]{"the click method is except, so proceed it"});
                    proceeded = true;
                    DialogFactory$39.trackAndDismiss(target, v, proceedingJoinPoint);
                    return;
                }
            }
            // With the last stamp at 20000 ms, a click at 20999 gives 999 and is logged and
            // dropped; one at 21000 passes and becomes the new stamp.
            shouldFastClick = System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L;
            if (shouldFastClick) {
                // The stamp comes from a second clock read, a moment after the one compared above.
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                DialogFactory$39.trackAndDismiss(target, v, proceedingJoinPoint);
                return;
            }
            Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
            return;
        }
        catch (Throwable e) {
            e.printStackTrace();
            Logger.log("AOP", new Object[]{e.getMessage()});
            // After a failure before the body ran, the click still goes through rather than being silently dropped.
            if (!proceeded) {
                DialogFactory$39.trackAndDismiss(target, v, proceedingJoinPoint);
            }
            return;
        }
    }

}
