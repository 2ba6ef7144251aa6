/*
 * Dismisses a dialog, stops its wave animation and then forwards the click to an optional
 * listener, all behind the one-second click throttle. The three instance fields are public and not
 * final, and there is no constructor, so they are assigned after creation. They must hold the
 * dialog and wave view before a click arrives. onClick is marked @SingleClick, and throttleClick
 * exempts it from the time check when the reflected method shows that annotation; otherwise it
 * uses the shared last click time.
 */
package com.velsavan.yalo.widgets;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;

import com.velsavan.yalo.widgets.viewc.WaveView;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import app.util.log.Logger;

public final class DialogFactory$5 implements View.OnClickListener {
    static {
        initPointcut();
    }

    public AlertDialog dialog;


public WaveView waveView;


/**
 * May be null; handleClick then only dismisses the dialog and stops the animation.
 */
public View.OnClickListener listener;



/**
 * Filled once by initPointcut from the static initializer and reused by every click.
 */
public static JoinPoint.StaticPart clickPoint;

public static void initPointcut() {
                Factory factory = new Factory("DialogFactory.java", DialogFactory$5.class);
                clickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.widgets.DialogFactory$5", "android.view.View", "v", "", "void"), 279);
}
// Runs the click body unless another click went through less than a second ago.
public static final void throttleClick(com.velsavan.yalo.widgets.DialogFactory$5 instance, android.view.View view, JoinPoint joinPoint, SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
            // With the aspect disabled, the body runs unconditionally, so each rapid tap dismisses
            // and forwards.
            if (!SingleClickAspect.isEnabled(aspect)) {
                handleClick(instance, view, proceedingJoinPoint);
            } else {
                boolean proceeded = false;
                try {
                    Signature signature = proceedingJoinPoint.getSignature();
                    if (signature instanceof MethodSignature) {
                        // A null result from getMethod counts as not exempt.
                        Method method = ((MethodSignature) signature).getMethod();
                        boolean excepted;
                        if (method != null && method.isAnnotationPresent(SingleClick.class)) {
                            excepted = true;
                        } else {
                            excepted = false;
                        }

                        Logger.log("AOP", new Object[]{"the click method is except=" + excepted});
                        if (excepted) {
                            Logger.log("AOP", new Object[]{"the click method is except, so proceed it"});
                            proceeded = true;
                            handleClick(instance, view, proceedingJoinPoint);
                            return;
                        }
                    }

                    // Example: with 3,000 stored, a click at 3,700 is 700 ms later and is dropped.
                    // A click at 4,200 runs and stores 4,200.
                    if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
                        SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                        proceeded = true;
                        handleClick(instance, view, proceedingJoinPoint);
                    } else {
                        Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    Logger.log("AOP", new Object[]{e.getMessage()});
                    // Runs the body once when the failure happened before it started.
                    if (!proceeded) {
                        handleClick(instance, view, proceedingJoinPoint);
                    }
                }
            }
        }
@Override
@SingleClick
    public void onClick(android.view.View view) {
        org.aspectj.lang.JoinPoint joinPoint = Factory.makeJP(clickPoint, this, this, view);
        throttleClick(this, view, joinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
    }


    public static final void handleClick(
            com.velsavan.yalo.widgets.DialogFactory$5 instance,
            View view,
            JoinPoint joinPoint
    ) {
        instance.dialog.dismiss();
        instance.waveView.stop();
        // Read into a local so the null check and the call use the same reference; the clicked
        // view is passed on unchanged.
        View.OnClickListener listener = instance.listener;
        if (listener != null) {
            listener.onClick(view);
        }
    }
}
