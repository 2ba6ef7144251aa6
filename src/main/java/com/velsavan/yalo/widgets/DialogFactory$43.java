/*
 * Forwards a click to a PolicyAgreeListener's onAgree, with no dialog or analytics work, once the
 * click passes the one-second filter. onClick builds a join point from the static part created at
 * class load and passes it to throttleClick. throttleClick either calls invokeCallback, drops the
 * click, or calls it after a failure inside the filter itself.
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
import app.util.log.Logger;

public final class DialogFactory$43
implements View.OnClickListener {
    public static JoinPoint.StaticPart clickJoinPoint;
    /**
     * Given at construction and called without a null check, so a null listener turns each
     * accepted click into a NullPointerException.
     */
    public final DialogFactory.PolicyAgreeListener listener;

    static {
        initStaticPart();
    }

    public DialogFactory$43(DialogFactory.PolicyAgreeListener policyAgreeListener) {
        this.listener = policyAgreeListener;
    }

    public static void initStaticPart() {
        Factory factory = new Factory("DialogFactory.java", DialogFactory$43.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.widgets.DialogFactory$43", "android.view.View", "v", "", "void"), 2217);
    }

    /**
     * Only Override is present, so when the reflected method is this onClick the annotation test
     * is false and the time window applies.
     */
    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        DialogFactory$43.throttleClick(this, view, joinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint)joinPoint);
    }

    public static final void invokeCallback(DialogFactory$43 target, View v, JoinPoint joinPoint) {
        target.listener.onAgree();
    }

    // Drops clicks that come within a second of the last one, unless the method is marked as excepted.
    public static final void throttleClick(DialogFactory$43 target, View v, JoinPoint joinPoint, SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        Method method;
        boolean shouldFastClick;
        Signature signature;
        // A disabled aspect calls onAgree on every click, with no window and no catch.
        if (!SingleClickAspect.isEnabled(aspect)) {
            DialogFactory$43.invokeCallback(target, v, proceedingJoinPoint);
            return;
        }
        boolean proceeded = false;
        try {
            signature = proceedingJoinPoint.getSignature();
            if (signature instanceof MethodSignature) {
                method = ((MethodSignature)signature).getMethod();
                boolean excepted = method != null && method.isAnnotationPresent(SingleClick.class);
                Logger.log("AOP", new Object[]{"the click method is except=" + excepted});
                if (excepted) {
                    Logger.log("AOP", new Object[]{"the click method is except, so proceed it"});
                    proceeded = true;
                    DialogFactory$43.invokeCallback(target, v, proceedingJoinPoint);
                    return;
                }
            }
            // Example: with a stamp at 7000 ms, a second tap at 7300 gives 300 and is ignored, so
            // onAgree runs once for a quick double tap.
            shouldFastClick = System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L;
            if (shouldFastClick) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                DialogFactory$43.invokeCallback(target, v, proceedingJoinPoint);
                return;
            }
            Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
            return;
        }
        catch (Throwable e) {
            e.printStackTrace();
            Logger.log("AOP", new Object[]{e.getMessage()});
            // Reached with proceeded false only when the failure came before invokeCallback; an
            // exception thrown by onAgree itself is logged here and not retried.
            if (!proceeded) {
                DialogFactory$43.invokeCallback(target, v, proceedingJoinPoint);
            }
            return;
        }
    }

}
