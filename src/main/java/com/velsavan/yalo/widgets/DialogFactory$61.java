/*
 * Dismisses a dialog, resets a WaveView and then forwards the click to an optional inner listener.
 * Each tap enters onClick, which builds an AspectJ join point from a static part made when the
 * class loads and hands it to aroundClick. aroundClick either runs performClick at once or applies
 * a one-second throttle. The throttle compares against a last-click time kept in static
 * SingleClickAspect state, so taps on any other listener using that state count against the same
 * window.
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

public final class DialogFactory$61 implements View.OnClickListener {
    /**
     * Set by the static initializer before any instance exists; every onClick builds its join
     * point from it.
     */
    public static JoinPoint.StaticPart clickJoinPoint;
    public final AlertDialog dialog;
    public final WaveView waveView;
    public final View.OnClickListener listener;

    public DialogFactory$61(AlertDialog dialog, WaveView waveView, View.OnClickListener listener) {
        this.dialog = dialog;
        this.waveView = waveView;
        this.listener = listener;
    }

    /**
     * Order matters here: the dismiss, then the WaveView reset, then the inner listener, which is
     * skipped when null.
     */
    public static final void performClick(DialogFactory$61 target, View view, JoinPoint joinPoint) {
        target.dialog.dismiss();
        target.waveView.reset();
        View.OnClickListener onClickListener = target.listener;
        if (onClickListener != null) {
            onClickListener.onClick(view);
        }
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        SingleClickAspect singleClickAspect = SingleClickAspect.getInstance();
        // The cast needs the object from makeJP to also implement ProceedingJoinPoint, or this
        // line throws ClassCastException before any click work runs.
        DialogFactory$61.aroundClick(this, view, joinPoint, singleClickAspect, (ProceedingJoinPoint) joinPoint);
    }

    // Lets at most one click per second through; methods carrying the annotation are never throttled.
    public static final void aroundClick(DialogFactory$61 target, View view, JoinPoint joinPoint, SingleClickAspect singleClickAspect, ProceedingJoinPoint proceedingJoinPoint) {
        // With the aspect disabled the click runs straight through: no time is stamped and a throw
        // from performClick reaches the caller.
        if (!SingleClickAspect.isEnabled(singleClickAspect)) {
            DialogFactory$61.performClick(target, view, proceedingJoinPoint);
            return;
        }
        // Set just before each performClick call so the catch block knows whether the click
        // already started.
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
                    DialogFactory$61.performClick(target, view, proceedingJoinPoint);
                    return;
                }
            }
            // Example: a last click at 5000 ms and a tap at 5600 gives 600, under 1000, so the tap
            // is dropped; at 6000 the gap is exactly 1000 and it passes.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                DialogFactory$61.performClick(target, view, proceedingJoinPoint);
            } else {
                // A dropped tap leaves the stored time alone, so the window runs from the last tap
                // that passed, not the latest tap.
                Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
            }
        }
        catch (Throwable throwable) {
            // A throw from performClick itself also lands here, and its body does not run again.
            throwable.printStackTrace();
            Logger.log("AOP", new Object[]{throwable.getMessage()});
            if (!proceeded) {
                DialogFactory$61.performClick(target, view, proceedingJoinPoint);
            }
        }
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("DialogFactory.java", DialogFactory$61.class);
        // Describes the execution of this class's public onClick(View) with parameter v and void
        // return.
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.widgets.DialogFactory$61", "android.view.View", "v", "", "void"), 1794);
    }

    static {
        DialogFactory$61.initJoinPoint();
    }
}
