/*
 * Dismisses a dialog on click, behind a one-second throttle. onClick wraps each tap in an AspectJ
 * join point and calls aroundClick. aroundClick consults SingleClickAspect and either runs
 * performClick or drops the tap. The last-click time it compares is static and shared with any
 * other listener reading it. The join point's static part is built when the class loads.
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

public final class DialogFactory$66 implements View.OnClickListener {
    /**
     * Initialized by the static block, so it is set before any instance's onClick runs.
     */
    public static JoinPoint.StaticPart clickJoinPoint;
    public final AlertDialog dialog;

    public DialogFactory$66(AlertDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Dismissal is the whole action.
     */
    public static final void performClick(DialogFactory$66 target, View view, JoinPoint joinPoint) {
        target.dialog.dismiss();
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        SingleClickAspect singleClickAspect = SingleClickAspect.getInstance();
        // The cast needs makeJP to return an object that is also a ProceedingJoinPoint, or
        // ClassCastException is thrown.
        DialogFactory$66.aroundClick(this, view, joinPoint, singleClickAspect, (ProceedingJoinPoint) joinPoint);
    }

    // Lets at most one click per second through; methods carrying the annotation are never throttled.
    public static final void aroundClick(DialogFactory$66 target, View view, JoinPoint joinPoint, SingleClickAspect singleClickAspect, ProceedingJoinPoint proceedingJoinPoint) {
        // Disabled aspect: the dismiss runs directly, with no time stamp and no exception
        // handling.
        if (!SingleClickAspect.isEnabled(singleClickAspect)) {
            DialogFactory$66.performClick(target, view, proceedingJoinPoint);
            return;
        }
        // Lets the catch block tell whether the dismiss was already attempted.
        boolean proceeded = false;
        try {
            boolean excepted;
            Signature signature = proceedingJoinPoint.getSignature();
            if (signature instanceof MethodSignature) {
                Method method = ((MethodSignature)signature).getMethod();
                // A null method yields false, so the tap is throttled like any other.
                excepted = method != null && method.isAnnotationPresent(SingleClick.class);
                Logger.log("AOP", new Object[]{"the click method is except=" + excepted});
                if (excepted) {
                    Logger.log("AOP", new Object[]{"the click method is except, so proceed it"});
                    proceeded = true;
                    DialogFactory$66.performClick(target, view, proceedingJoinPoint);
                    return;
                }
            }
            // Example: a last click at 4200 ms and a tap at 4700 gives 500, so the tap is dropped;
            // a tap at 5200 passes.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
                // Stamped before dismissing, so even a throwing dismiss starts a new window.
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                DialogFactory$66.performClick(target, view, proceedingJoinPoint);
            } else {
                Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
            }
        }
        catch (Throwable throwable) {
            // Any throwable from the try ends here; the dismiss is attempted again only if
            // performClick was never entered, and that second call is unguarded.
            throwable.printStackTrace();
            Logger.log("AOP", new Object[]{throwable.getMessage()});
            if (!proceeded) {
                DialogFactory$66.performClick(target, view, proceedingJoinPoint);
            }
        }
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("DialogFactory.java", DialogFactory$66.class);
        // The static part names the execution of this class's onClick(View).
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.widgets.DialogFactory$66", "android.view.View", "v", "", "void"), 897);
    }

    static {
        DialogFactory$66.initJoinPoint();
    }
}
