/*
 * Closes a dialog when its button is clicked, filtering clicks so that at most one passes per
 * second. onClick wraps the click in a join point and passes it to onClickAdvice, which calls
 * onClickBody when allowed. The dialog is fixed by the constructor.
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

import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;
import app.util.log.Logger;

public final class DialogFactory$36 implements View.OnClickListener {
    public static JoinPoint.StaticPart clickPoint;
    public final AlertDialog dialog;

    static {
        initClickPoint();
    }

    public DialogFactory$36(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public static void initClickPoint() {
        Factory factory;
        clickPoint = (factory = new Factory("DialogFactory.java", DialogFactory$36.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.widgets.DialogFactory$36",
                "android.view.View", "v", "", "void"), 1153);
    }

    /**
     * onClick here carries no SingleClick annotation, so when the signature resolves to this
     * method the exemption test fails and the time check decides.
     */
    @Override
    public void onClick(View view) {
        JoinPoint point = Factory.makeJP(clickPoint, this, this, view);
        onClickAdvice(this, view, point, SingleClickAspect.getInstance(), (ProceedingJoinPoint) point);
    }

    // Lets a click through at most once per second unless the aspect is off or the method is exempt.
    public static final void onClickAdvice(DialogFactory$36 target, View view, JoinPoint point, SingleClickAspect aspect,
            ProceedingJoinPoint proceedingPoint) {
        // When the aspect is off, the dialog closes on every click with no filtering.
        if (!SingleClickAspect.isEnabled(aspect)) {
            onClickBody(target, view, proceedingPoint);
            return;
        }
        // Guards against a second dismiss from the catch block.
        boolean proceeded = false;
        try {
            Signature signature = proceedingPoint.getSignature();
            if (signature instanceof MethodSignature) {
                Method method = ((MethodSignature) signature).getMethod();
                boolean contains;
                // A null Method counts as not exempt and leads to the time check.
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
            // A drop is logged with a fixed message; the dialog stays open until a click arrives
            // at least 1000 ms after the stored time.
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
            // A failure before the body, such as during signature lookup, still closes the dialog
            // once.
            if (!proceeded) {
                onClickBody(target, view, proceedingPoint);
            }
        }
    }

    /**
     * The view and join point are unused; only the dialog matters.
     */
    public static final void onClickBody(DialogFactory$36 target, View view, JoinPoint point) {
        target.dialog.dismiss();
    }
}
