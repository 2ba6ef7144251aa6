/*
 * Records the dialog_goto_auto_reply_cancel analytics event and dismisses the dialog when its
 * button is clicked. onClick builds a join point from the static part set up at class load and
 * passes it to throttleClick. That method runs handleClick directly when the aspect is disabled,
 * and at once for an onClick found to carry @SingleClick. Otherwise it lets the click through only
 * when at least one second has passed since the last accepted click.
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

public final class DialogFactory$48 implements View.OnClickListener {
    static {
        // Builds clickPoint before any instance can receive a click.
        initPointcut();
    }

    /**
     * The only state the body needs; it is dismissed without a null check.
     */
    public final AlertDialog dialog;



public static JoinPoint.StaticPart clickPoint;

public DialogFactory$48(AlertDialog dialog) {
                this.dialog = dialog;
            }

public static void initPointcut() {
                Factory factory = new Factory("DialogFactory.java", com.velsavan.yalo.widgets.DialogFactory$48.class);
                clickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.widgets.DialogFactory$48", "android.view.View", "v", "", "void"), 1350);
            }
@Override
public void onClick(android.view.View view) {
                org.aspectj.lang.JoinPoint joinPoint = Factory.makeJP(clickPoint, this, this, view);
                // Hands off immediately; throttleClick decides whether the event is recorded and
                // the dialog closed.
                throttleClick(this, view, joinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
            }
// Runs the click body unless another click went through less than a second ago.
public static final void throttleClick(com.velsavan.yalo.widgets.DialogFactory$48 instance, android.view.View view, JoinPoint joinPoint, SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
                if (!SingleClickAspect.isEnabled(aspect)) {
                    handleClick(instance, view, proceedingJoinPoint);
                } else {
                    boolean proceeded = false;
                    try {
                        // A throw here or in the annotation lookup is caught below, and the body
                        // then still runs because proceeded is false.
                        Signature signature = proceedingJoinPoint.getSignature();
                        if (signature instanceof MethodSignature) {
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

                        // The comparison uses wall-clock milliseconds. With the last click at
                        // 20,000, a click at 20,999 gives 999 and is dropped. A click at 21,500
                        // gives 1,500, runs, and stores 21,500.
                        if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
                            SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                            proceeded = true;
                            handleClick(instance, view, proceedingJoinPoint);
                        } else {
                            // A dropped click leaves the last click time unchanged and neither
                            // records the event nor dismisses the dialog.
                            Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        Logger.log("AOP", new Object[]{e.getMessage()});
                        if (!proceeded) {
                            handleClick(instance, view, proceedingJoinPoint);
                        }
                    }
                }
            }


    public static final void handleClick(
            com.velsavan.yalo.widgets.DialogFactory$48 instance,
            View view,
            JoinPoint joinPoint
    ) {
        // The event is sent before the dismiss, for every click that passes the throttle.
        AnalyticsManager.getInstance().onEvent("dialog_goto_auto_reply_cancel");
        instance.dialog.dismiss();
    }
}
