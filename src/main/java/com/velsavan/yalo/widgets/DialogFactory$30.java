/*
 * Filters a dialog's confirm click so that it runs at most once per second, then passes the edit
 * field's text to an input listener and closes the dialog. onClick wraps the click in a join point
 * built from the class-wide static part, onClickAdvice decides whether to go on, and onClickBody
 * does the work. The three instance fields are not set here, so whoever creates the listener must
 * fill them before the first click.
 */
package com.velsavan.yalo.widgets;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;
import app.util.log.Logger;

public final class DialogFactory$30 implements View.OnClickListener {
    /**
     * Built once in the static initializer and shared by every click, so each call only adds this
     * target and the clicked view to it.
     */
    public static JoinPoint.StaticPart clickPoint;
    public AppCompatEditText editText;
    public DialogFactory.InputListener listener;
    public AlertDialog dialog;

    static {
        initClickPoint();
    }

    public static void initClickPoint() {
        Factory factory;
        clickPoint = (factory = new Factory("DialogFactory.java", DialogFactory$30.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.widgets.DialogFactory$30",
                "android.view.View", "v", "", "void"), 996);
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        JoinPoint point = Factory.makeJP(clickPoint, this, this, view);
        onClickAdvice(this, view, point, SingleClickAspect.getInstance(), (ProceedingJoinPoint) point);
    }

    // Lets a click through at most once per second unless the aspect is off or the method is exempt.
    public static final void onClickAdvice(DialogFactory$30 target, View view, JoinPoint point, SingleClickAspect aspect,
            ProceedingJoinPoint proceedingPoint) {
        // When the aspect reports itself off, the body runs outside the try, so any exception it
        // throws reaches the caller.
        if (!SingleClickAspect.isEnabled(aspect)) {
            onClickBody(target, view, proceedingPoint);
            return;
        }
        // Set just before each body call so the catch block knows whether the body already ran and
        // must not run it a second time.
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
                if (contains) {
                    Logger.log("AOP", new Object[]{"the click method is except, so proceed it"});
                    proceeded = true;
                    onClickBody(target, view, proceedingPoint);
                    return;
                }
            }
            // With a stored time of 5000 ms, a click at 5800 gives 800 and is dropped; one at 6000
            // gives 1000, passes, and stores a fresh clock reading.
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
            // A failure before the body ran, such as during signature lookup, still lets the click
            // through; a failure inside the body is only logged.
            if (!proceeded) {
                onClickBody(target, view, proceedingPoint);
            }
        }
    }

    public static final void onClickBody(DialogFactory$30 target, View view, JoinPoint point) {
        DialogFactory.InputListener listener = target.listener;
        // Without a listener the text is never read, but the dialog is still dismissed, so dialog
        // must be non-null on every path.
        if (listener != null) {
            listener.onInput(target.editText.getText().toString());
        }
        target.dialog.dismiss();
    }
}
