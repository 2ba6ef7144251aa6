/*
 * Closes an AlertDialog, stops a WaveView and then forwards the click to an optional listener,
 * behind the one-second click filter. The three fields are public and mutable and start out null,
 * so whoever creates the object must assign dialog and waveView before the first click. onClick
 * builds a join point from the static part made at class load and lets throttleClick decide
 * whether dismissAndNotify runs.
 */
package com.velsavan.yalo.widgets;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.velsavan.yalo.widgets.viewc.WaveView;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;
import app.util.log.Logger;

public final class DialogFactory$4 implements View.OnClickListener {
    public static JoinPoint.StaticPart clickJoinPoint;
    /**
     * Must be assigned before a click reaches dismissAndNotify, which calls dismiss without a null
     * check.
     */
    public AlertDialog dialog;
    /**
     * Optional: dismissAndNotify skips the forward when this is null.
     */
    public View.OnClickListener listener;
    public WaveView waveView;

    static {
        initStaticPart();
    }

    public DialogFactory$4() {
    }

    public static void initStaticPart() {
        Factory factory = new Factory("DialogFactory.java", DialogFactory$4.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.widgets.DialogFactory$4", "android.view.View", "v", "", "void"), 267);
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(DialogFactory$4.clickJoinPoint, this, this, view);
        DialogFactory$4.throttleClick(this, view, joinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint)joinPoint);
    }

    /**
     * The dialog is already dismissed and the wave stopped by the time the forwarded listener
     * receives the same view.
     */
    public static final void dismissAndNotify(DialogFactory$4 target, View v, JoinPoint joinPoint) {
        target.dialog.dismiss();
        target.waveView.stop();
        View.OnClickListener onClickListener = target.listener;
        if (onClickListener != null) {
            onClickListener.onClick(v);
        }
    }

    // Drops clicks that come within a second of the last one, unless the method is marked as excepted.
    public static final void throttleClick(DialogFactory$4 target, View v, JoinPoint joinPoint, SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        Method method;
        boolean shouldFastClick;
        Signature signature;
        // Skipping the filter also skips the catch below, so a throwing body propagates to the
        // caller.
        if (!SingleClickAspect.isEnabled(aspect)) {
            DialogFactory$4.dismissAndNotify(target, v, proceedingJoinPoint);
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
                    DialogFactory$4.dismissAndNotify(target, v, proceedingJoinPoint);
                    return;
                }
            }
            // Example: last stamp 1500 ms, now 2499 gives 999 and the click is dropped; now 2500
            // gives 1000 and it goes through.
            shouldFastClick = System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L;
            if (shouldFastClick) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                DialogFactory$4.dismissAndNotify(target, v, proceedingJoinPoint);
                return;
            }
            Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
            return;
        }
        catch (Throwable e) {
            e.printStackTrace();
            Logger.log("AOP", new Object[]{e.getMessage()});
            // Only a failure before the body started reaches this call; if dismiss, stop or the
            // forwarded listener threw, proceeded is already true and nothing reruns.
            if (!proceeded) {
                DialogFactory$4.dismissAndNotify(target, v, proceedingJoinPoint);
            }
            return;
        }
    }

}
