/*
 * Records a "dialog_cancel_send_gift" analytics event and dismisses a dialog when clicked. Each
 * tap goes from onClick through aroundClick, where a one-second throttle may drop it. The throttle
 * uses a last-click time stored statically in SingleClickAspect and shared with any other listener
 * using it. The join-point static part the click is wrapped in is built once, on class load.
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

public final class DialogFactory$64 implements View.OnClickListener {
    /**
     * Set by the static block below before any onClick can run.
     */
    public static JoinPoint.StaticPart clickJoinPoint;
    public final AlertDialog dialog;

    public DialogFactory$64(AlertDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * The event goes out before the dismiss.
     */
    public static final void performClick(DialogFactory$64 target, View view, JoinPoint joinPoint) {
        // If onEvent throws, the dismiss below does not run and the dialog stays open.
        AnalyticsManager.getInstance().onEvent("dialog_cancel_send_gift");
        target.dialog.dismiss();
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        SingleClickAspect singleClickAspect = SingleClickAspect.getInstance();
        // The cast requires the makeJP result to implement ProceedingJoinPoint, else
        // ClassCastException.
        DialogFactory$64.aroundClick(this, view, joinPoint, singleClickAspect, (ProceedingJoinPoint) joinPoint);
    }

    // Lets at most one click per second through; methods carrying the annotation are never throttled.
    public static final void aroundClick(DialogFactory$64 target, View view, JoinPoint joinPoint, SingleClickAspect singleClickAspect, ProceedingJoinPoint proceedingJoinPoint) {
        // Disabled aspect: the event and dismiss run without throttling or time stamping.
        if (!SingleClickAspect.isEnabled(singleClickAspect)) {
            DialogFactory$64.performClick(target, view, proceedingJoinPoint);
            return;
        }
        // Marks that performClick has been entered.
        boolean proceeded = false;
        try {
            boolean excepted;
            Signature signature = proceedingJoinPoint.getSignature();
            if (signature instanceof MethodSignature) {
                Method method = ((MethodSignature)signature).getMethod();
                excepted = method != null && method.isAnnotationPresent(SingleClick.class);
                Logger.log("AOP", new Object[]{"the click method is except=" + excepted});
                if (excepted) {
                    Logger.log("AOP", new Object[]{"the click method is except, so proceed it"});
                    proceeded = true;
                    DialogFactory$64.performClick(target, view, proceedingJoinPoint);
                    return;
                }
            }
            // Example: a last click at 2000 ms and a tap at 2500 gives 500, so the tap is dropped;
            // a tap at 3000 or later passes.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
                // Stamped before the event is sent, so a failed send still blocks taps for the
                // next second.
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                DialogFactory$64.performClick(target, view, proceedingJoinPoint);
            } else {
                Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
            }
        }
        catch (Throwable throwable) {
            // With proceeded already true, the click is not repeated, so the event is not sent
            // twice for one tap; otherwise performClick runs here outside the try and any throw
            // from it propagates.
            throwable.printStackTrace();
            Logger.log("AOP", new Object[]{throwable.getMessage()});
            if (!proceeded) {
                DialogFactory$64.performClick(target, view, proceedingJoinPoint);
            }
        }
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("DialogFactory.java", DialogFactory$64.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.widgets.DialogFactory$64", "android.view.View", "v", "", "void"), 1386);
    }

    static {
        DialogFactory$64.initJoinPoint();
    }
}
