/*
 * Dismisses a dialog, stops its snow animation and opens the Christmas gift screen when its button
 * is clicked, subject to a one-second click throttle. The static initializer builds the AspectJ
 * static join point once. Each onClick wraps the click in a join point and hands it to
 * throttleClick, which decides whether handleClick runs. The last accepted click time lives in
 * SingleClickAspect, so a click accepted here also delays clicks in the other listeners that read
 * the same value.
 */
package com.velsavan.yalo.widgets;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;

import com.velsavan.yalo.model.beanc.LuckyGiftResponse;
import com.velsavan.yalo.widgets.viewa.SnowFlyView;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import app.util.log.Logger;

public final class DialogFactory$45 implements View.OnClickListener {
    static {
        // Runs at class load, so clickPoint is set before any onClick builds a join point from it.
        initPointcut();
    }

    /**
     * Set once by the constructor along with the other final fields. handleClick dereferences this
     * field and view without a null check, so both must be non-null when a click passes.
     */
    public final AlertDialog dialog;


public final SnowFlyView view;


public final FragmentActivity activity;


public final LuckyGiftResponse response;



public static JoinPoint.StaticPart clickPoint;

public DialogFactory$45(AlertDialog dialog, SnowFlyView view, FragmentActivity activity,
            LuckyGiftResponse response) {
                this.dialog = dialog;
                this.view = view;
                this.activity = activity;
                this.response = response;
            }

public static void initPointcut() {
                Factory factory = new Factory("DialogFactory.java", com.velsavan.yalo.widgets.DialogFactory$45.class);
                clickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.widgets.DialogFactory$45", "android.view.View", "v", "", "void"), 803);
            }
@Override
public void onClick(android.view.View view) {
                // A new join point per click, with this listener as both this and target and the
                // clicked view as its argument.
                org.aspectj.lang.JoinPoint joinPoint = Factory.makeJP(clickPoint, this, this, view);
                throttleClick(this, view, joinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
            }
// Runs the click body unless another click went through less than a second ago.
public static final void throttleClick(com.velsavan.yalo.widgets.DialogFactory$45 instance, android.view.View view, JoinPoint joinPoint, SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
                if (!SingleClickAspect.isEnabled(aspect)) {
                    handleClick(instance, view, proceedingJoinPoint);
                } else {
                    boolean proceeded = false;
                    try {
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

                        // Example: with the last accepted click at 10,000 ms, a click at 10,600
                        // gives 600 < 1000 and is dropped. At 11,000 the gap is exactly 1000, so
                        // the click runs and 11,000 becomes the new last time.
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
                        // proceeded is set before handleClick is entered, so a failure inside the
                        // body is only logged. A failure before it, such as in the signature
                        // lookup, still lets the click run once.
                        if (!proceeded) {
                            handleClick(instance, view, proceedingJoinPoint);
                        }
                    }
                }
            }

    public static final void handleClick(
            com.velsavan.yalo.widgets.DialogFactory$45 instance,
            View view,
            JoinPoint joinPoint
    ) {
        // The dialog is dismissed and the animation stopped before the gift screen is requested
        // with the stored activity and response.
        instance.dialog.dismiss();
        instance.view.stop();
        DialogFactory.showChristmasGift(instance.activity, instance.response);
    }

}
