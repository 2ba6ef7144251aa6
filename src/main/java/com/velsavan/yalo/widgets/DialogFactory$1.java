/*
 * Handles a dialog button by logging an analytics event, dismissing the dialog and opening the
 * store through LoginManager for the given activity. onClick wraps each call in an AspectJ join
 * point built from a static part prepared at class load. throttleClick then runs performClick at
 * once, runs it despite the window, or drops it. The last-click time goes through
 * SingleClickAspect's static accessors, the same ones the other dialog listeners use, so one
 * accepted click throttles them all.
 */
package com.velsavan.yalo.widgets;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import app.analytics.AnalyticsManager;
import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;

import com.velsavan.yalo.login.LoginManager;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import app.util.log.Logger;

/**
 * Listener for a dialog button that logs an analytics event, closes the dialog and opens the store
 * for this activity. Its onClick carries @SingleClick, which exempts it from the one-second throttle.
 */
public final class DialogFactory$1 implements View.OnClickListener {
    /**
     * Set once in the static initializer, before any instance exists, and reused by every onClick
     * to describe the executing method.
     */
    public static JoinPoint.StaticPart clickJoinPoint;
    public final AlertDialog dialog;
    public final FragmentActivity activity;
    public final boolean storeFlag;
    static {
        initJoinPoint();
    }

    public DialogFactory$1(final AlertDialog dialog, final FragmentActivity activity, final boolean storeFlag) {
        this.dialog = dialog;
        this.activity = activity;
        this.storeFlag = storeFlag;
    }

    public static void initJoinPoint() { Factory factory = new Factory("DialogFactory.java", DialogFactory$1.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.widgets.DialogFactory$1", "android.view.View", "v", "", "void"), 199); }

    @Override

    @SingleClick
    public void onClick(final View view) {
        JoinPoint linkClosureAndJoinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        DialogFactory$1.throttleClick(this, view, linkClosureAndJoinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint) linkClosureAndJoinPoint);
    }

    // Runs the click unless another click was handled less than a second ago.
    public static final void throttleClick(DialogFactory$1 target, View v, JoinPoint linkClosureAndJoinPoint, SingleClickAspect aspectOf, ProceedingJoinPoint joinPoint) {
        // With the aspect disabled the click runs at once, outside the try, so errors from
        // performClick reach the caller and the stored click time is left unchanged.
        if (!SingleClickAspect.isEnabled(aspectOf)) {
            performClick(target, v, joinPoint);
            return;
        }
        // Marks that performClick has started, so the catch block runs the click only if the
        // failure came before it, never twice.
        boolean clicked = false;
        try {
            Signature signature = joinPoint.getSignature();
            if (signature instanceof MethodSignature) {
                Method method = ((MethodSignature) signature).getMethod();
                // Methods carrying the annotation are not throttled.
                boolean b = method != null && method.isAnnotationPresent(SingleClick.class);
                Logger.log("AOP", new Object[]{"the click method is except=" + b});
                if (b) {
                    Logger.log("AOP", new Object[]{"the click method is except, so proceed it"});
                    clicked = true;
                    performClick(target, v, joinPoint);
                    return;
                }
            }
            // Example: last accepted click at 5000 ms and now 5600 ms gives 600, under 1000, so
            // the click is dropped; at 6000 ms the gap is exactly 1000 and it runs.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                clicked = true;
                performClick(target, v, joinPoint);
                return;
            }
            Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.log("AOP", new Object[]{e.getMessage()});
            if (!clicked) {
                performClick(target, v, joinPoint);
            }
        }
    }


    /**
     * The dialog is closed before toStore runs, so if toStore throws the dialog is already gone;
     * inside throttleClick's try that error is logged and not retried.
     */
    public static final void performClick(DialogFactory$1 target, View v, JoinPoint linkClosureAndJoinPoint) {
        AnalyticsManager.getInstance().onEvent("chat_gold_not_enough_charge");
        target.dialog.dismiss();
        LoginManager.getInstance().toStore(target.activity, target.storeFlag);
    }
}
