/*
 * Handles the close image of the bottom purchase sheet built in showBottomBuyDialogBody. An
 * accepted click dismisses that BottomSheetDialog and nothing else. onClick creates an AspectJ
 * join point. aroundClick checks SingleClickAspect's enabled flag, the SingleClick annotation and
 * the shared one-second window, then either calls dismissDialog or logs the dropped click.
 */
package com.velsavan.yalo.ui.act.me.meb.premium;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;
import app.util.log.Logger;

public class YaloPremiumMember$4 implements View.OnClickListener {
    public static JoinPoint.StaticPart clickJoinPoint;
    /**
     * The sheet this listener closes, and the only instance state the listener holds.
     */
    public final BottomSheetDialog dialog;

    static {
        initJoinPoint();
    }

    public YaloPremiumMember$4(YaloPremiumMember member, BottomSheetDialog bottomSheetDialog) {
        this.dialog = bottomSheetDialog;
    }

    /**
     * Describes this class's onClick as an AspectJ method-execution join point. It runs from the
     * static initializer before any instance can receive a click.
     */
    public static void initJoinPoint() {
        Factory factory = new Factory("YaloPremiumMember.java", YaloPremiumMember$4.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.ui.act.me.meb.premium.YaloPremiumMember$4", "android.view.View", "v", "", "void"), 200);
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        aroundClick(this, v, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    // Throttles clicks to one per second unless the method carries the exception annotation.
    public static final void aroundClick(YaloPremiumMember$4 listener, View v, JoinPoint thisJoinPoint, SingleClickAspect aspectOf, ProceedingJoinPoint joinPoint) {
        // A disabled aspect bypasses every check below and closes the sheet at once.
        if (!SingleClickAspect.isEnabled(aspectOf)) {
            dismissDialog(listener, v, joinPoint);
            return;
        }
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
                    dismissDialog(listener, v, joinPoint);
                    return;
                }
            }
            // A second tap within 1000 ms of the last accepted click, on this view or another
            // throttled one, is only logged, and the sheet stays open.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                dismissDialog(listener, v, joinPoint);
            } else {
                Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.log("AOP", new Object[]{e.getMessage()});
            // An error during the checks still closes the sheet, unless dismissDialog had already
            // been called.
            if (!proceeded) {
                dismissDialog(listener, v, joinPoint);
            }
        }
    }

    public static final void dismissDialog(YaloPremiumMember$4 listener, View v, JoinPoint joinPoint) {
        // Only the sheet closes. priceItems, their isChecked marks and selectedIndex stay in the
        // activity for the next time the sheet is built.
        listener.dialog.dismiss();
    }
}
