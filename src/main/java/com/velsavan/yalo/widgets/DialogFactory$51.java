/*
 * Dismisses a dialog, records the dialog_show_record_video_tip_go analytics event and calls the
 * optional RecordTipListener's onContinue, behind the one-second click throttle. The static part
 * is created at class load, and each onClick wraps the click in a join point and passes it to
 * throttleClick. Because onClick is annotated @SingleClick, throttleClick runs the body at once,
 * without the time check, whenever it finds that annotation on the reflected method.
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

public final class DialogFactory$51 implements View.OnClickListener {
    static {
        initPointcut();
    }

    public final AlertDialog dialog;


/**
 * May be null; handleClick then stops after dismissing the dialog and recording the event.
 */
public final com.velsavan.yalo.widgets.DialogFactory.RecordTipListener listener;



public static JoinPoint.StaticPart clickPoint;

public DialogFactory$51(AlertDialog dialog, DialogFactory.RecordTipListener listener) {
                this.dialog = dialog;
                this.listener = listener;
            }

public static void initPointcut() {
                Factory factory = new Factory("DialogFactory.java", com.velsavan.yalo.widgets.DialogFactory$51.class);
                // Created once; it describes the public onClick(View) execution that each
                // per-click join point refers to.
                clickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.widgets.DialogFactory$51", "android.view.View", "v", "", "void"), 1484);
            }
@Override
@SingleClick
            public void onClick(android.view.View view) {
                org.aspectj.lang.JoinPoint joinPoint = Factory.makeJP(clickPoint, this, this, view);
                throttleClick(this, view, joinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
            }
            /**
             * Dismisses first, then records the event, then notifies the listener, so the listener
             * runs after dismiss has been called.
             */
            public static final void handleClick(com.velsavan.yalo.widgets.DialogFactory$51 instance, android.view.View view, JoinPoint joinPoint) {
                instance.dialog.dismiss();
                AnalyticsManager.getInstance().onEvent("dialog_show_record_video_tip_go");
                DialogFactory.RecordTipListener listener = instance.listener;
                if (listener != null) {
                    listener.onContinue();
                }
            }

            // Runs the click body unless another click went through less than a second ago.
            public static final void throttleClick(com.velsavan.yalo.widgets.DialogFactory$51 instance, android.view.View view, JoinPoint joinPoint, SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
                // With the aspect disabled, the body runs every time and the last click time stays
                // as it was.
                if (!SingleClickAspect.isEnabled(aspect)) {
                    handleClick(instance, view, proceedingJoinPoint);
                } else {
                    boolean proceeded = false;
                    try {
                        Signature signature = proceedingJoinPoint.getSignature();
                        if (signature instanceof MethodSignature) {
                            Method method = ((MethodSignature) signature).getMethod();
                            boolean excepted;
                            // Exempt clicks neither wait for the gap nor update the last click
                            // time.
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

                        // With the last click at 12,000, a tap at 12,500 is dropped; a tap at
                        // 13,000 passes and becomes the new reference.
                        if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
                            SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                            proceeded = true;
                            handleClick(instance, view, proceedingJoinPoint);
                        } else {
                            // A dropped click leaves the dialog open and the listener uncalled.
                            Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        Logger.log("AOP", new Object[]{e.getMessage()});
                        if (!proceeded) {
                            // Only reached when the failure came before the body, so onContinue is
                            // never called twice for one click.
                            handleClick(instance, view, proceedingJoinPoint);
                        }
                    }
                }
            }
}
