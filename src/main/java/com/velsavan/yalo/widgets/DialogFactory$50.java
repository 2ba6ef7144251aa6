/*
 * Dismisses a dialog and opens the gift box dialog with the gift list held in a
 * PrizeWheelResponse, once a click passes the one-second throttle. A static join point is made at
 * class load. onClick wraps each click and passes it to throttleClick, which runs handleClick at
 * once, runs it only if a second has passed, or drops the click. For the time test it uses the
 * last accepted click time kept in SingleClickAspect.
 */
package com.velsavan.yalo.widgets;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;

import com.velsavan.yalo.model.beane.PrizeWheelResponse;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import app.util.log.Logger;

public final class DialogFactory$50 implements View.OnClickListener {
    static {
        initPointcut();
    }

    /**
     * dialog and response are dereferenced in handleClick and must be non-null; activity is only
     * passed along.
     */
    public final AlertDialog dialog;


public final FragmentActivity activity;


public final PrizeWheelResponse response;



public static JoinPoint.StaticPart clickPoint;

public DialogFactory$50(AlertDialog dialog, FragmentActivity activity, PrizeWheelResponse response) {
                this.dialog = dialog;
                this.activity = activity;
                this.response = response;
            }

public static void initPointcut() {
                Factory factory = new Factory("DialogFactory.java", com.velsavan.yalo.widgets.DialogFactory$50.class);
                // Static part for executing the public onClick(View) of this class; its method
                // signature is what throttleClick later checks for @SingleClick.
                clickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.widgets.DialogFactory$50", "android.view.View", "v", "", "void"), 697);
            }
@Override
public void onClick(android.view.View view) {
                // Built per click so the join point carries this listener and the clicked view.
                org.aspectj.lang.JoinPoint joinPoint = Factory.makeJP(clickPoint, this, this, view);
                throttleClick(this, view, joinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
            }
// Runs the click body unless another click went through less than a second ago.
public static final void throttleClick(com.velsavan.yalo.widgets.DialogFactory$50 instance, android.view.View view, JoinPoint joinPoint, SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
                if (!SingleClickAspect.isEnabled(aspect)) {
                    handleClick(instance, view, proceedingJoinPoint);
                } else {
                    boolean proceeded = false;
                    try {
                        Signature signature = proceedingJoinPoint.getSignature();
                        // Anything other than a MethodSignature skips the exemption check and goes
                        // straight to the time test.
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

                        // A click is accepted once the gap reaches 1000 ms. With 7,250 stored, a
                        // click at 8,249 gives 999 and is dropped; a click at 8,250 gives 1000 and
                        // runs.
                        if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
                            SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                            proceeded = true;
                            // proceeded is set first, so a throw from opening the gift box is not
                            // followed by a second attempt.
                            handleClick(instance, view, proceedingJoinPoint);
                        } else {
                            Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
                        }
                    } catch (Throwable e) {
                        // Failures are printed and logged, never rethrown to the caller of
                        // onClick.
                        e.printStackTrace();
                        Logger.log("AOP", new Object[]{e.getMessage()});
                        if (!proceeded) {
                            handleClick(instance, view, proceedingJoinPoint);
                        }
                    }
                }
            }

    public static final void handleClick(
            com.velsavan.yalo.widgets.DialogFactory$50 instance,
            View view,
            JoinPoint joinPoint
    ) {
        instance.dialog.dismiss();
        // The gift box opens only after the dialog is dismissed, using the gift list field of the
        // stored response.
        DialogFactory.showGiftBoxDialog(instance.activity, instance.response.mGiftSystemBeans);
    }
}
