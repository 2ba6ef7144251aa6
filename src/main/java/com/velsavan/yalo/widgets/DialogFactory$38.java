/*
 * Turns a click into an analytics event and dismissal of the held AlertDialog, behind a one-second
 * guard. onClick builds an AspectJ join point from the static part prepared at class load. It
 * passes that join point, with the SingleClickAspect instance, to throttleClick, which decides
 * whether trackCancelAndDismiss runs. The last-click time sits behind static SingleClickAspect
 * methods, so it is shared with every other listener that reads it.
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

public final class DialogFactory$38 implements View.OnClickListener {
    /**
     * Set once by the static initializer, and onClick needs it to be non-null before the first
     * click.
     */
    public static JoinPoint.StaticPart clickJoinPoint;
    public final AlertDialog dialog;

    static {
        initStaticPart();
    }

    public DialogFactory$38(AlertDialog alertDialog) {
        this.dialog = alertDialog;
    }

    public static void initStaticPart() {
        Factory factory = new Factory("DialogFactory.java", DialogFactory$38.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.widgets.DialogFactory$38", "android.view.View", "v", "", "void"), 1272);
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(DialogFactory$38.clickJoinPoint, this, this, view);
        // The cast relies on makeJP returning a ProceedingJoinPoint; otherwise the click fails
        // with ClassCastException before the body runs.
        DialogFactory$38.throttleClick(this, view, joinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint)joinPoint);
    }

    public static final void trackCancelAndDismiss(DialogFactory$38 target, View v, JoinPoint joinPoint) {
        AnalyticsManager.getInstance().onEvent("dialog_goto_premium_member_cancel");
        target.dialog.dismiss();
    }

    // Drops clicks that come within a second of the last one, unless the method is marked as excepted.
    public static final void throttleClick(DialogFactory$38 target, View v, JoinPoint joinPoint, SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        Method method;
        boolean shouldFastClick;
        Signature signature;
        // With the aspect switched off, the body runs straight away, with no timing check and no
        // catch, so an exception from dismiss reaches the caller.
        if (!SingleClickAspect.isEnabled(aspect)) {
            DialogFactory$38.trackCancelAndDismiss(target, v, proceedingJoinPoint);
            return;
        }
        boolean proceeded = false;
        try {
            signature = proceedingJoinPoint.getSignature();
            if (signature instanceof MethodSignature) {
                method = ((MethodSignature)signature).getMethod();
                boolean excepted = method != null && method.isAnnotationPresent(SingleClick.class);
                Logger.log("AOP", new Object[]{"the click method is except=" + excepted});
                if (excepted) {
                    Logger.log("AOP", new Object[]{"the click method is except, so proceed it"});
                    proceeded = true;
                    DialogFactory$38.trackCancelAndDismiss(target, v, proceedingJoinPoint);
                    return;
                }
            }
            // Example: last accepted click at 5000 ms and now 5600 gives 600, under 1000, so the
            // click is dropped; at 6000 the difference is exactly 1000 and the click passes.
            shouldFastClick = System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L;
            if (shouldFastClick) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                DialogFactory$38.trackCancelAndDismiss(target, v, proceedingJoinPoint);
                return;
            }
            Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
            return;
        }
        catch (Throwable e) {
            e.printStackTrace();
            Logger.log("AOP", new Object[]{e.getMessage()});
            // proceeded is true once the body has started, so a throwable from the body itself is
            // logged and swallowed rather than triggering a second run.
            if (!proceeded) {
                DialogFactory$38.trackCancelAndDismiss(target, v, proceedingJoinPoint);
            }
            return;
        }
    }

}
