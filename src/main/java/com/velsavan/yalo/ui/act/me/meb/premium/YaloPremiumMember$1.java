/*
 * Handles one of the two buttons in the dialog built by YaloPremiumMember.clearItems. An accepted
 * click dismisses that dialog and then finishes the activity. onClick wraps the click in an
 * AspectJ join point and hands it to aroundClick, which applies SingleClickAspect's one-second
 * throttle before it reaches dismissAndFinish. The last-click time lives in SingleClickAspect, so
 * every throttled listener on the screen shares it.
 */
package com.velsavan.yalo.ui.act.me.meb.premium;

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

public class YaloPremiumMember$1 implements View.OnClickListener {
    /**
     * Filled by the static initializer when the class loads, so onClick always finds it set.
     */
    public static JoinPoint.StaticPart clickJoinPoint;
    public final YaloPremiumMember member;
    public final AlertDialog alertDialog;

    static {
        initJoinPoint();
    }

    public YaloPremiumMember$1(YaloPremiumMember member, AlertDialog alertDialog) {
        this.member = member;
        this.alertDialog = alertDialog;
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("YaloPremiumMember.java", YaloPremiumMember$1.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.ui.act.me.meb.premium.YaloPremiumMember$1", "android.view.View", "v", "", "void"), 386);
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        aroundClick(this, v, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    // Throttles clicks to one per second unless the method carries the exception annotation.
    public static final void aroundClick(YaloPremiumMember$1 listener, View v, JoinPoint thisJoinPoint, SingleClickAspect aspectOf, ProceedingJoinPoint joinPoint) {
        // With the aspect switched off, the action runs at once, with no throttle and no logging.
        if (!SingleClickAspect.isEnabled(aspectOf)) {
            dismissAndFinish(listener, v, joinPoint);
            return;
        }
        // Records whether the action has started, so the catch block below cannot run it a second
        // time.
        boolean proceeded = false;
        try {
            Signature signature = joinPoint.getSignature();
            if (signature instanceof MethodSignature) {
                Method method = ((MethodSignature) signature).getMethod();
                boolean is = method != null && method.isAnnotationPresent(SingleClick.class);
                Logger.log("AOP", new Object[]{"the click method is except=" + is});
                if (is) {
                    Logger.log("AOP", new Object[]{"the click method is except, so proceed it"});
                    proceeded = true;
                    dismissAndFinish(listener, v, joinPoint);
                    return;
                }
            }
            // Example: an accepted click at 5000 ms stores 5000. A click at 5600 gives 600 and is
            // dropped, while one at 6000 gives 1000 and runs. A click on another throttled view
            // also moves this clock.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                dismissAndFinish(listener, v, joinPoint);
            } else {
                Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.log("AOP", new Object[]{e.getMessage()});
            // If the signature lookup or logging failed before the action ran, the action still
            // runs. An error thrown by the action itself is not retried.
            if (!proceeded) {
                dismissAndFinish(listener, v, joinPoint);
            }
        }
    }

    public static final void dismissAndFinish(YaloPremiumMember$1 listener, View v, JoinPoint joinPoint) {
        // The dialog is dismissed first, so it is not left showing over an activity that is
        // finishing.
        listener.alertDialog.dismiss();
        listener.member.finish();
    }
}
