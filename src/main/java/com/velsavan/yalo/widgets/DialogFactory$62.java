/*
 * Dismisses a dialog and then passes the click to an inner listener. onClick wraps each tap in an
 * AspectJ join point and calls aroundClick, which runs performClick directly or limits taps to one
 * per second. The last-click time it checks is held statically in SingleClickAspect, so it is
 * shared with every other listener reading it.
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

public final class DialogFactory$62 implements View.OnClickListener {
    /**
     * Filled once by the static initializer; onClick depends on it being set.
     */
    public static JoinPoint.StaticPart clickJoinPoint;
    public final AlertDialog dialog;
    public final View.OnClickListener listener;

    public DialogFactory$62(AlertDialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    /**
     * The inner listener is called with no null check, so it must be non-null; if it throws, the
     * dialog is already dismissed.
     */
    public static final void performClick(DialogFactory$62 target, View view, JoinPoint joinPoint) {
        target.dialog.dismiss();
        target.listener.onClick(view);
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        SingleClickAspect singleClickAspect = SingleClickAspect.getInstance();
        // The cast needs the makeJP result to implement ProceedingJoinPoint; otherwise
        // ClassCastException is thrown here.
        DialogFactory$62.aroundClick(this, view, joinPoint, singleClickAspect, (ProceedingJoinPoint) joinPoint);
    }

    // Lets at most one click per second through; methods carrying the annotation are never throttled.
    public static final void aroundClick(DialogFactory$62 target, View view, JoinPoint joinPoint, SingleClickAspect singleClickAspect, ProceedingJoinPoint proceedingJoinPoint) {
        // Disabled aspect: no throttle, no time stamp, and exceptions from performClick propagate.
        if (!SingleClickAspect.isEnabled(singleClickAspect)) {
            DialogFactory$62.performClick(target, view, proceedingJoinPoint);
            return;
        }
        // Guards the catch block against running the click twice.
        boolean proceeded = false;
        try {
            boolean excepted;
            Signature signature = proceedingJoinPoint.getSignature();
            // For any other signature type the annotation check is skipped and the tap falls
            // through to the time check.
            if (signature instanceof MethodSignature) {
                Method method = ((MethodSignature)signature).getMethod();
                excepted = method != null && method.isAnnotationPresent(SingleClick.class);
                Logger.log("AOP", new Object[]{"the click method is except=" + excepted});
                if (excepted) {
                    Logger.log("AOP", new Object[]{"the click method is except, so proceed it"});
                    proceeded = true;
                    DialogFactory$62.performClick(target, view, proceedingJoinPoint);
                    return;
                }
            }
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
                // The time is stamped before performClick, so a tap whose listener throws still
                // starts a fresh one-second window.
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                DialogFactory$62.performClick(target, view, proceedingJoinPoint);
            } else {
                Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
            }
        }
        catch (Throwable throwable) {
            // A throw inside the try still performs the click. If performClick was what threw, it
            // does not run again.
            throwable.printStackTrace();
            Logger.log("AOP", new Object[]{throwable.getMessage()});
            if (!proceeded) {
                DialogFactory$62.performClick(target, view, proceedingJoinPoint);
            }
        }
    }

    /**
     * Invoked from the static initializer below, which runs on class load, before the first
     * onClick.
     */
    public static void initJoinPoint() {
        Factory factory = new Factory("DialogFactory.java", DialogFactory$62.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.widgets.DialogFactory$62", "android.view.View", "v", "", "void"), 1823);
    }

    static {
        DialogFactory$62.initJoinPoint();
    }
}
