/*
 * Reports a picked item from a circular reveal popup and closes it, with clicks filtered to one
 * per second. The constructor fixes the listener and popup; onClick sends each click through
 * onClickAdvice, which calls onClickBody when the click may proceed. Unlike the dialog row
 * listener, the item index comes from the clicked view's own tag, so one instance can serve every
 * row.
 */
package com.velsavan.yalo.widgets;

import android.view.View;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;
import app.ui.widget.CircularRevealPopupWindow;
import app.util.log.Logger;

public final class DialogFactory$33 implements View.OnClickListener {
    public static JoinPoint.StaticPart clickPoint;
    public final DialogFactory.ItemSelectListener listener;
    /**
     * Closed only from the body, and only when a listener exists.
     */
    public final CircularRevealPopupWindow popup;

    static {
        initClickPoint();
    }

    public DialogFactory$33(DialogFactory.ItemSelectListener listener, CircularRevealPopupWindow popup) {
        this.listener = listener;
        this.popup = popup;
    }

    public static void initClickPoint() {
        Factory factory;
        clickPoint = (factory = new Factory("DialogFactory.java", DialogFactory$33.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.widgets.DialogFactory$33",
                "android.view.View", "v", "", "void"), 1066);
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        // The join point carries the clicked view, whose tag the body later reads.
        JoinPoint point = Factory.makeJP(clickPoint, this, this, view);
        onClickAdvice(this, view, point, SingleClickAspect.getInstance(), (ProceedingJoinPoint) point);
    }

    // Lets a click through at most once per second unless the aspect is off or the method is exempt.
    public static final void onClickAdvice(DialogFactory$33 target, View view, JoinPoint point, SingleClickAspect aspect,
            ProceedingJoinPoint proceedingPoint) {
        if (!SingleClickAspect.isEnabled(aspect)) {
            onClickBody(target, view, proceedingPoint);
            return;
        }
        boolean proceeded = false;
        try {
            Signature signature = proceedingPoint.getSignature();
            // The exemption test only applies when the signature resolves to a Method.
            if (signature instanceof MethodSignature) {
                Method method = ((MethodSignature) signature).getMethod();
                boolean contains;
                if (method != null && method.isAnnotationPresent(SingleClick.class)) {
                    contains = true;
                } else {
                    contains = false;
                }
                Logger.log("AOP", new Object[]{"the click method is except=" + contains});
                if (contains) {
                    Logger.log("AOP", new Object[]{"the click method is except, so proceed it"});
                    proceeded = true;
                    onClickBody(target, view, proceedingPoint);
                    return;
                }
            }
            // The stored time is shared through static accessors, so a click elsewhere within the
            // last second also drops this one.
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
            // If the body threw after starting, for example from the tag cast, it is not run again
            // and the popup may stay open.
            if (!proceeded) {
                onClickBody(target, view, proceedingPoint);
            }
        }
    }

    public static final void onClickBody(DialogFactory$33 target, View view, JoinPoint point) {
        DialogFactory.ItemSelectListener listener = target.listener;
        if (listener != null) {
            // Passes the clicked view's tag, which must be an Integer.
            listener.onItemSelect((Integer) view.getTag());
            // Inside the null check, so with no listener the popup stays open.
            target.popup.dismiss();
        }
    }
}
