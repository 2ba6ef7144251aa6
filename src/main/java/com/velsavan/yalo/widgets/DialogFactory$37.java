/*
 * Records an analytics event for a dialog button and closes the dialog, with clicks filtered to at
 * most one per second. onClick builds a join point from the static part made at class load and
 * hands it to onClickAdvice, which calls onClickBody at most once per click. The dialog field is
 * not set here and must be assigned before use.
 */
package com.velsavan.yalo.widgets;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import app.analytics.AnalyticsManager;
import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;
import app.util.log.Logger;

public final class DialogFactory$37 implements View.OnClickListener {
    /**
     * Shared by all instances and filled once by the static initializer.
     */
    public static JoinPoint.StaticPart clickPoint;
    public AlertDialog dialog;

    static {
        initClickPoint();
    }

    public static void initClickPoint() {
        Factory factory;
        clickPoint = (factory = new Factory("DialogFactory.java", DialogFactory$37.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.widgets.DialogFactory$37",
                "android.view.View", "v", "", "void"), 1176);
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        JoinPoint point = Factory.makeJP(clickPoint, this, this, view);
        onClickAdvice(this, view, point, SingleClickAspect.getInstance(), (ProceedingJoinPoint) point);
    }

    // Lets a click through at most once per second unless the aspect is off or the method is exempt.
    public static final void onClickAdvice(DialogFactory$37 target, View view, JoinPoint point, SingleClickAspect aspect,
            ProceedingJoinPoint proceedingPoint) {
        // An off aspect means every click logs the event and closes the dialog with no time check.
        if (!SingleClickAspect.isEnabled(aspect)) {
            onClickBody(target, view, proceedingPoint);
            return;
        }
        boolean proceeded = false;
        try {
            Signature signature = proceedingPoint.getSignature();
            if (signature instanceof MethodSignature) {
                Method method = ((MethodSignature) signature).getMethod();
                boolean contains;
                if (method != null && method.isAnnotationPresent(SingleClick.class)) {
                    contains = true;
                } else {
                    contains = false;
                }
                Logger.log("AOP", new Object[]{"the click method is except=" + contains});
                // An exempt method skips the time check, so rapid clicks can each log an event.
                if (contains) {
                    Logger.log("AOP", new Object[]{"the click method is except, so proceed it"});
                    proceeded = true;
                    onClickBody(target, view, proceedingPoint);
                    return;
                }
            }
            // Only clicks at least 1000 ms after the stored time log the event; earlier ones are
            // dropped without any analytics.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                onClickBody(target, view, proceedingPoint);
            } else {
                Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.log("AOP", new Object[]{e.getMessage()});
            // If the event call itself threw, proceeded is already true, so the dialog is not
            // dismissed and the event is not retried.
            if (!proceeded) {
                onClickBody(target, view, proceedingPoint);
            }
        }
    }

    public static final void onClickBody(DialogFactory$37 target, View view, JoinPoint point) {
        // Sent before dismiss, so the event is recorded even when the dialog field is null and
        // dismiss then fails.
        AnalyticsManager.getInstance().onEvent("dialog_click_goto_bind_phone");
        target.dialog.dismiss();
    }
}
