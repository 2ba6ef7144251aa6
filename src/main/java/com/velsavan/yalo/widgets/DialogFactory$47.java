/*
 * Dismisses a DialogFragment when its view is clicked, once the click passes the one-second
 * throttle shared through SingleClickAspect. The static join point for onClick is built at class
 * load. Each click then gets its own join point, which throttleClick inspects before either
 * calling handleClick or dropping the click.
 */
package com.velsavan.yalo.widgets;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import app.util.log.Logger;

public final class DialogFactory$47 implements View.OnClickListener {
    static {
        initPointcut();
    }

    /**
     * The fragment to close; it is set once by the constructor and dismissed without a null check.
     */
    public final DialogFragment fragment;


public static JoinPoint.StaticPart clickPoint;

public DialogFactory$47(DialogFragment fragment) {
                this.fragment = fragment;
            }

public static void initPointcut() {
                Factory factory = new Factory("DialogFactory.java", com.velsavan.yalo.widgets.DialogFactory$47.class);
                // Ties the static part to this class and its onClick(View) execution, so the join
                // point's signature names that method for the annotation check.
                clickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.widgets.DialogFactory$47", "android.view.View", "v", "", "void"), 1894);
            }
@Override
public void onClick(android.view.View view) {
                org.aspectj.lang.JoinPoint joinPoint = Factory.makeJP(clickPoint, this, this, view);
                // The same join point is passed twice, once as JoinPoint and once cast to
                // ProceedingJoinPoint.
                throttleClick(this, view, joinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
            }
// Runs the click body unless another click went through less than a second ago.
public static final void throttleClick(com.velsavan.yalo.widgets.DialogFactory$47 instance, android.view.View view, JoinPoint joinPoint, SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
                // A disabled aspect means no throttling at all: the fragment is dismissed on every
                // click.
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
                            // An exempt method runs immediately and returns without touching the
                            // last click time.
                            if (excepted) {
                                Logger.log("AOP", new Object[]{"the click method is except, so proceed it"});
                                proceeded = true;
                                handleClick(instance, view, proceedingJoinPoint);
                                return;
                            }
                        }

                        // The stored time is replaced only when a click is accepted, so rapid
                        // clicks do not push the window forward. With the last click at 2,000,
                        // clicks at 2,400 and 2,900 are dropped and a click at 3,000 runs.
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
                        if (!proceeded) {
                            handleClick(instance, view, proceedingJoinPoint);
                        }
                    }
                }
            }


    public static final void handleClick(
            com.velsavan.yalo.widgets.DialogFactory$47 instance,
            View view,
            JoinPoint joinPoint
    ) {
        instance.fragment.dismiss();
    }
}
