/*
 * Records an "agree_policy" analytics event, calls the PolicyAgreeListener's onAgree and then
 * dismisses the dialog. Each tap passes from onClick to aroundClick. aroundClick may drop the tap
 * under a one-second throttle based on a static last-click time in SingleClickAspect, shared with
 * other listeners using it. The join point each tap is wrapped in comes from a static part set up
 * on class load.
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

public final class DialogFactory$67 implements View.OnClickListener {
    /**
     * Assigned during class initialization; every onClick uses it.
     */
    public static JoinPoint.StaticPart clickJoinPoint;
    /**
     * Must be non-null: performClick calls onAgree on it without a check.
     */
    public final DialogFactory.PolicyAgreeListener policyAgreeListener;
    public final AlertDialog dialog;

    public DialogFactory$67(DialogFactory.PolicyAgreeListener policyAgreeListener, AlertDialog dialog) {
        this.policyAgreeListener = policyAgreeListener;
        this.dialog = dialog;
    }

    /**
     * onAgree runs while the dialog is still showing. If it throws, the dialog stays open.
     */
    public static final void performClick(DialogFactory$67 target, View view, JoinPoint joinPoint) {
        // If onEvent throws, neither onAgree nor the dismiss runs.
        AnalyticsManager.getInstance().onEvent("agree_policy");
        target.policyAgreeListener.onAgree();
        target.dialog.dismiss();
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        SingleClickAspect singleClickAspect = SingleClickAspect.getInstance();
        // The cast requires the makeJP result to be a ProceedingJoinPoint, else
        // ClassCastException.
        DialogFactory$67.aroundClick(this, view, joinPoint, singleClickAspect, (ProceedingJoinPoint) joinPoint);
    }

    // Lets at most one click per second through; methods carrying the annotation are never throttled.
    public static final void aroundClick(DialogFactory$67 target, View view, JoinPoint joinPoint, SingleClickAspect singleClickAspect, ProceedingJoinPoint proceedingJoinPoint) {
        // Disabled aspect: event, onAgree and dismiss run on every tap, and a throw reaches the
        // caller.
        if (!SingleClickAspect.isEnabled(singleClickAspect)) {
            DialogFactory$67.performClick(target, view, proceedingJoinPoint);
            return;
        }
        // Lets the catch block avoid calling onAgree a second time for one tap.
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
                    DialogFactory$67.performClick(target, view, proceedingJoinPoint);
                    return;
                }
            }
            // Example: a last click at 8000 ms and a tap at 8300 gives 300, so the tap is dropped
            // and onAgree is not called; a tap at 9000 passes.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
                // Stamped before onAgree, so a throwing listener still blocks taps for the next
                // second.
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                DialogFactory$67.performClick(target, view, proceedingJoinPoint);
            } else {
                Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
            }
        }
        catch (Throwable throwable) {
            // If onAgree threw after proceeded was set, it is not called again, so one tap yields
            // at most one onAgree through this path.
            throwable.printStackTrace();
            Logger.log("AOP", new Object[]{throwable.getMessage()});
            if (!proceeded) {
                DialogFactory$67.performClick(target, view, proceedingJoinPoint);
            }
        }
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("DialogFactory.java", DialogFactory$67.class);
        // Names the execution of this class's onClick(View) as the join point.
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.widgets.DialogFactory$67", "android.view.View", "v", "", "void"), 2110);
    }

    static {
        DialogFactory$67.initJoinPoint();
    }
}
