/*
 * Confirms a gift send when its button is clicked: handleClick records the
 * dialog_confirm_send_gift analytics event, calls the confirm listener and then dismisses the
 * dialog. A static join point is prepared at class load, and every onClick builds a per-click join
 * point and routes it through throttleClick. onClick carries @SingleClick, and throttleClick
 * treats a resolved method with that annotation as exempt. It runs such a method at once instead
 * of applying the one-second gap on the shared last click time.
 */
package com.velsavan.yalo.widgets;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;

import app.analytics.AnalyticsManager;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import app.util.log.Logger;

public final class DialogFactory$46 implements View.OnClickListener {
    static {
        initPointcut();
    }

    /**
     * Not null-checked in handleClick, so it must be non-null before a click reaches the body.
     */
    public final com.velsavan.yalo.widgets.DialogFactory.ConfirmListener listener;


public final AlertDialog dialog;



public static JoinPoint.StaticPart clickPoint;

public DialogFactory$46(DialogFactory.ConfirmListener listener, AlertDialog dialog) {
                this.listener = listener;
                this.dialog = dialog;
            }

public static void initPointcut() {
                Factory factory = new Factory("DialogFactory.java", com.velsavan.yalo.widgets.DialogFactory$46.class);
                // Static part for the execution of the public onClick(View) in this class; it is
                // built once and shared by all clicks.
                clickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.widgets.DialogFactory$46", "android.view.View", "v", "", "void"), 1378);
            }
@Override
@SingleClick
            public void onClick(android.view.View view) {
                org.aspectj.lang.JoinPoint joinPoint = Factory.makeJP(clickPoint, this, this, view);
                throttleClick(this, view, joinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
            }


    public static final void handleClick(
            com.velsavan.yalo.widgets.DialogFactory$46 instance,
            View view,
            JoinPoint joinPoint
    ) {
        AnalyticsManager.getInstance().onEvent("dialog_confirm_send_gift");
        // The listener is called before dismiss is called on the dialog.
        instance.listener.onConfirm();
        instance.dialog.dismiss();
    }

            // Runs the click body unless another click went through less than a second ago.
            public static final void throttleClick(com.velsavan.yalo.widgets.DialogFactory$46 instance, android.view.View view, JoinPoint joinPoint, SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
                // When the aspect reports itself disabled, both the exemption and the time check
                // are skipped.
                if (!SingleClickAspect.isEnabled(aspect)) {
                    handleClick(instance, view, proceedingJoinPoint);
                } else {
                    boolean proceeded = false;
                    try {
                        Signature signature = proceedingJoinPoint.getSignature();
                        if (signature instanceof MethodSignature) {
                            Method method = ((MethodSignature) signature).getMethod();
                            boolean excepted;
                            // Only a non-null method bearing @SingleClick is exempt. A signature
                            // that is not a MethodSignature goes straight to the time check.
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

                        // Gaps of 1000 ms or more pass. With the last click at 5,000, a click at
                        // 5,999 is dropped; a click at 6,000 runs and stores 6,000.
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
                        // A throw after proceeded was set came from the body and is not retried,
                        // so the body runs at most once per click.
                        if (!proceeded) {
                            handleClick(instance, view, proceedingJoinPoint);
                        }
                    }
                }
            }
}
