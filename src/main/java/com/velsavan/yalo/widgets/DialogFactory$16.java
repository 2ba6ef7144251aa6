/*
 * Closes an AlertDialog in response to a button click, guarded by the shared one-second click
 * throttle. onClick creates a join point from the static part built at class load and passes it to
 * throttleClick. throttleClick runs performClick at once when the aspect is off or @SingleClick is
 * found on the resolved method, and otherwise only once a full second has passed since the last
 * accepted click.
 */
package com.velsavan.yalo.widgets;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import app.util.log.Logger;

public final class DialogFactory$16 implements View.OnClickListener {
    public final AlertDialog dialog;
    /**
     * Initialised in the static block, before any instance is built, and read by every onClick
     * call.
     */
    public static JoinPoint.StaticPart clickJoinPoint;
    public static void initJoinPoint() { Factory factory = new Factory("DialogFactory.java", DialogFactory$16.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.widgets.DialogFactory$16", "android.view.View", "v", "", "void"), 625); }
    static {
        initJoinPoint();
    }

    public DialogFactory$16(final AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override

    @SingleClick
    public void onClick(final View view) {
        JoinPoint linkClosureAndJoinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        DialogFactory$16.throttleClick(this, view, linkClosureAndJoinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint) linkClosureAndJoinPoint);
    }

    // Runs the click unless another click was handled less than a second ago.
    public static final void throttleClick(DialogFactory$16 target, View v, JoinPoint linkClosureAndJoinPoint, SingleClickAspect aspectOf, ProceedingJoinPoint joinPoint) {
        // Aspect off: dismiss runs immediately outside the try, so its exceptions propagate and
        // the click time stays as it was.
        if (!SingleClickAspect.isEnabled(aspectOf)) {
            performClick(target, v, joinPoint);
            return;
        }
        // Flag checked in the catch block so a click that already began is never repeated.
        boolean proceeded = false;
        try {
            Signature signature = joinPoint.getSignature();
            if (signature instanceof MethodSignature) {
                Method method = ((MethodSignature) signature).getMethod();
                // Methods carrying the annotation are not throttled.
                boolean b = method != null && method.isAnnotationPresent(SingleClick.class);
                Logger.log("AOP", new Object[]{"the click method is except=" + b});
                if (b) {
                    Logger.log("AOP", new Object[]{"the click method is except, so proceed it"});
                    proceeded = true;
                    performClick(target, v, joinPoint);
                    return;
                }
            }
            // Example: a gap of 1000 ms passes and stores the current time; a gap of 400 ms is
            // dropped and leaves it unchanged.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                performClick(target, v, joinPoint);
                return;
            }
            Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.log("AOP", new Object[]{e.getMessage()});
            // A failure before performClick, such as in signature lookup, still lets the click run
            // once.
            if (!proceeded) {
                performClick(target, v, joinPoint);
            }
        }
    }

    public static final void performClick(DialogFactory$16 target, View v, JoinPoint linkClosureAndJoinPoint) { target.dialog.dismiss(); }
}
