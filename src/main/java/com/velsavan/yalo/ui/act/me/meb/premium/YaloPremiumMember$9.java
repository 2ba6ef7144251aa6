/*
 * Handles the other button of the non-cancelable dialog built in YaloPremiumMember.clearItems. An
 * accepted click dismisses the dialog and calls LoginManager.toStore with the activity and false.
 * onClick builds an AspectJ join point, which aroundClick inspects. SingleClickAspect decides
 * whether the click runs, and its last-click time is shared with the screen's other throttled
 * listeners.
 */
package com.velsavan.yalo.ui.act.me.meb.premium;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.velsavan.yalo.login.LoginManager;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;
import app.util.log.Logger;

public class YaloPremiumMember$9 implements View.OnClickListener {
    public static JoinPoint.StaticPart clickJoinPoint;
    public final YaloPremiumMember member;
    /**
     * The dialog from clearItems. It cannot be cancelled, so this button and the one wired with
     * YaloPremiumMember$1 are the two that dismiss it.
     */
    public final AlertDialog alertDialog;

    static {
        initJoinPoint();
    }

    public YaloPremiumMember$9(YaloPremiumMember member, AlertDialog alertDialog) {
        this.member = member;
        this.alertDialog = alertDialog;
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("YaloPremiumMember.java", YaloPremiumMember$9.class);
        // Set up from the static initializer, before any instance can be clicked.
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.ui.act.me.meb.premium.YaloPremiumMember$9", "android.view.View", "v", "", "void"), 379);
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        aroundClick(this, v, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    // Throttles clicks to one per second unless the method carries the exception annotation.
    public static final void aroundClick(YaloPremiumMember$9 listener, View v, JoinPoint thisJoinPoint, SingleClickAspect aspectOf, ProceedingJoinPoint joinPoint) {
        // A disabled aspect goes straight to the store, with no throttle.
        if (!SingleClickAspect.isEnabled(aspectOf)) {
            dismissAndOpenStore(listener, v, joinPoint);
            return;
        }
        boolean proceeded = false;
        try {
            Signature signature = joinPoint.getSignature();
            if (signature instanceof MethodSignature) {
                Method method = ((MethodSignature) signature).getMethod();
                // A SingleClick annotation on onClick lets the click through without looking at
                // the time.
                boolean is = method != null && method.isAnnotationPresent(SingleClick.class);
                Logger.log("AOP", new Object[]{"the click method is except=" + is});
                if (is) {
                    Logger.log("AOP", new Object[]{"the click method is except, so proceed it"});
                    proceeded = true;
                    dismissAndOpenStore(listener, v, joinPoint);
                    return;
                }
            }
            // Fewer than 1000 ms since the last accepted click leaves the dialog open and only
            // logs. This guards against opening the store twice from a double tap.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                dismissAndOpenStore(listener, v, joinPoint);
            } else {
                Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.log("AOP", new Object[]{e.getMessage()});
            // If the checks fail before the action, the dialog is still dismissed and the store
            // opened once.
            if (!proceeded) {
                dismissAndOpenStore(listener, v, joinPoint);
            }
        }
    }

    public static final void dismissAndOpenStore(YaloPremiumMember$9 listener, View v, JoinPoint joinPoint) {
        // The dialog is dismissed before the store is opened, so it does not stay on screen behind
        // it.
        listener.alertDialog.dismiss();
        LoginManager.getInstance().toStore(listener.member, false);
    }
}
