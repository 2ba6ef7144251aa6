/*
 * Handles taps on the recharge screen's close icon. onClick builds an AspectJ join point from the
 * static part prepared when the class loads and passes it to aroundClick, which decides whether
 * the tap reaches finishDialog. Taps that come less than one second after the last accepted tap
 * are dropped. The last-click time is read and written through SingleClickAspect's static methods,
 * so it is shared with the goods-list listener in YaloRechargeDialog$4.
 */
package com.velsavan.yalo.ui.act.other;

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

public class YaloRechargeDialog$2 implements View.OnClickListener {
    /**
     * Describes the execution of onClick(View). Factory.makeJP reads it on every tap, so it has to
     * be filled before the first click arrives.
     */
    public static JoinPoint.StaticPart onClickStaticPart;
    public final YaloRechargeDialog dialog;

    public YaloRechargeDialog$2(YaloRechargeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
        aroundClick(this, view, joinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
    }

    static {
        // Runs when the class is loaded, so onClickStaticPart is already set by the time any
        // onClick executes.
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("YaloRechargeDialog.java", YaloRechargeDialog$2.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.ui.act.other.YaloRechargeDialog$2", "android.view.View", "view", "", "void"), 276);
    }

    public static final void aroundClick(YaloRechargeDialog$2 listener, View view, JoinPoint joinPoint, SingleClickAspect singleClickAspect, ProceedingJoinPoint proceedingJoinPoint) {
        if (!SingleClickAspect.isEnabled(singleClickAspect)) {
            finishDialog(listener, view, proceedingJoinPoint);
            return;
        }
        // Set just before the close runs, so the catch block knows whether to run it. An error
        // thrown before that point still closes the dialog, while an error thrown by the close
        // itself is only logged.
        boolean proceeded = false;
        try {
            boolean excepted = false;
            Signature signature = proceedingJoinPoint.getSignature();
            if (signature instanceof MethodSignature) {
                Method method = ((MethodSignature) signature).getMethod();
                if (method != null && method.isAnnotationPresent(SingleClick.class)) {
                    excepted = true;
                }
                Logger.log("AOP", "the click method is except=" + excepted);
                if (excepted) {
                    Logger.log("AOP", "the click method is except, so proceed it");
                    proceeded = true;
                    finishDialog(listener, view, proceedingJoinPoint);
                    return;
                }
            }
            // Drop clicks that come within a second of the previous one
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                finishDialog(listener, view, proceedingJoinPoint);
                return;
            }
            Logger.log("AOP", "throttle the click event, view id = ");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Logger.log("AOP", throwable.getMessage());
            if (!proceeded) {
                finishDialog(listener, view, proceedingJoinPoint);
            }
        }
    }

    /**
     * Closes the owning activity with finish(); the view and join point play no part in it.
     */
    public static final void finishDialog(YaloRechargeDialog$2 listener, View view, JoinPoint joinPoint) {
        listener.dialog.finish();
    }
}
