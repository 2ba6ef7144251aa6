/*
 * Sends the user to the sign-in screen from a dialog button: the click is filtered to one per
 * second, the dialog closes, then the sign-in activity starts. The constructor fixes the dialog
 * and the context used for the launch. onClick builds a join point from the class-wide static part
 * and hands it to onClickAdvice, which calls onClickBody at most once per click.
 */
package com.velsavan.yalo.widgets;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.velsavan.yalo.ui.signin.YaloSignIn;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;
import app.util.log.Logger;

public final class DialogFactory$35 implements View.OnClickListener {
    public static JoinPoint.StaticPart clickPoint;
    public final AlertDialog dialog;
    /**
     * Both the source of the Intent and the object that starts the activity.
     */
    public final Context context;

    static {
        initClickPoint();
    }

    public DialogFactory$35(AlertDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    public static void initClickPoint() {
        Factory factory;
        clickPoint = (factory = new Factory("DialogFactory.java", DialogFactory$35.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.widgets.DialogFactory$35",
                "android.view.View", "v", "", "void"), 1146);
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        // Each call builds a new join point, but the static part beneath it is shared.
        JoinPoint point = Factory.makeJP(clickPoint, this, this, view);
        onClickAdvice(this, view, point, SingleClickAspect.getInstance(), (ProceedingJoinPoint) point);
    }

    // Lets a click through at most once per second unless the aspect is off or the method is exempt.
    public static final void onClickAdvice(DialogFactory$35 target, View view, JoinPoint point, SingleClickAspect aspect,
            ProceedingJoinPoint proceedingPoint) {
        // With the aspect off, no time is recorded and exceptions from the launch reach the
        // caller.
        if (!SingleClickAspect.isEnabled(aspect)) {
            onClickBody(target, view, proceedingPoint);
            return;
        }
        boolean proceeded = false;
        try {
            Signature signature = proceedingPoint.getSignature();
            // Any other signature type goes straight to the time check.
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
            // For example, a stored time of 10000 ms and a click at 10400 ms gives 400, so nothing
            // happens; at 11000 ms the difference of 1000 passes and the sign-in screen opens.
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
            // A launch failure after proceeded is set is logged only, so the dialog is already
            // closed but no screen opens.
            if (!proceeded) {
                onClickBody(target, view, proceedingPoint);
            }
        }
    }

    public static final void onClickBody(DialogFactory$35 target, View view, JoinPoint point) {
        // The dialog closes first, so it is gone even if starting the activity throws.
        target.dialog.dismiss();
        Context context = target.context;
        context.startActivity(new Intent(context, YaloSignIn.class));
    }
}
