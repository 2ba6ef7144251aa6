/*
 * Opens the account screen from a MeFragment click, but only for a logged-in user, and applies the
 * shared one-second throttle after the login check. onClick builds a runtime join point from
 * clickJoinPoint. checkLogin reads the MethodTag on onClick by reflection: when the user is logged
 * out it hands the tag's userDefine to LoginManager, and when the user is logged in it passes the
 * click to runThrottled. runThrottled then calls throttleClick, which gates openAccount on the
 * last-click time that SingleClickAspect holds for all listeners.
 */
package com.velsavan.yalo.ui.act.me;

import android.view.View;

import com.velsavan.yalo.login.LoginManager;
import com.velsavan.yalo.ui.account.YaloAccount;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;
import app.login.LoginCheckAspect;
import app.meta.MethodTag;

import app.util.log.Logger;

public class MeFragment$18 implements View.OnClickListener {
    public static JoinPoint.StaticPart clickJoinPoint;
    public final MeFragment fragment;

    static {
        initJoinPoint();
    }

    public MeFragment$18(MeFragment meFragment) {
        this.fragment = meFragment;
    }

    /**
     * checkLogin reads back this MethodTag and its userDefine of 1. Without the tag, every click
     * on this view would end in checkLogin and nothing would happen.
     */
    @Override // android.view.View.OnClickListener
    @MethodTag(userDefine = 1)
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        checkLogin(this, v, joinPoint, LoginCheckAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("MeFragment.java", MeFragment$18.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.ui.act.me.MeFragment$18", "android.view.View", "v", "", "void"), 382);
    }

    // Proceeds only for a logged-in user; otherwise hands the annotation's value to the login manager.
    public static final void checkLogin(MeFragment$18 listener, View v, JoinPoint joinPoint, LoginCheckAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        // The cast relies on the join point being a method execution, which is how clickJoinPoint is
        // built.
        MethodSignature signature = (MethodSignature) proceedingJoinPoint.getSignature();
        // If the method cannot be resolved, the login check is skipped and the click goes straight
        // to the throttle.
        if (signature == null || signature.getMethod() == null) {
            runThrottled(listener, v, proceedingJoinPoint);
            return;
        }
        MethodTag methodAnnotation = signature.getMethod().getAnnotation(MethodTag.class);
        // With no MethodTag the click stops here, and neither the throttle nor the account screen
        // runs.
        if (methodAnnotation == null) {
            return;
        }
        // The login check comes before the throttle, so a logged-out click never updates the
        // shared last-click time. For example, a logged-out user's click sends userDefine 1 to
        // handleUserDefine and opens nothing.
        if (LoginManager.getInstance().isLoggedIn()) {
            runThrottled(listener, v, proceedingJoinPoint);
        } else {
            LoginManager.getInstance().handleUserDefine(methodAnnotation.userDefine());
        }
    }

    public static final void runThrottled(MeFragment$18 listener, View v, JoinPoint joinPoint) {
        throttleClick(listener, v, joinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
    }

    // Lets a click through at most once per second unless the method is exempt.
    public static final void throttleClick(MeFragment$18 listener, View v, JoinPoint joinPoint, SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        if (!SingleClickAspect.isEnabled(aspect)) {
            openAccount(listener, v, proceedingJoinPoint);
            return;
        }
        // Set just before openAccount runs, so that an exception thrown from inside the action
        // does not make the catch block open the account screen a second time.
        boolean proceeded = false;
        try {
            Signature signature = proceedingJoinPoint.getSignature();
            if (signature instanceof MethodSignature) {
                Method method = ((MethodSignature) signature).getMethod();
                boolean isContainAnno = method != null && method.isAnnotationPresent(SingleClick.class);
                Logger.log("AOP", new Object[]{"the click method is except=" + isContainAnno});
                if (isContainAnno) {
                    Logger.log("AOP", new Object[]{"the click method is except, so proceed it"});
                    proceeded = true;
                    openAccount(listener, v, proceedingJoinPoint);
                    return;
                }
            }
            long lastClickTime = SingleClickAspect.getLastClickTime();
            // This branch uses if/else rather than an early return, with the same result: a click
            // at least 1,000 ms after the last stamp passes and moves the stamp forward, and a
            // click inside that window is logged and dropped.
            if (System.currentTimeMillis() - lastClickTime >= 1000) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                openAccount(listener, v, proceedingJoinPoint);
            } else {
                Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.log("AOP", new Object[]{e.getMessage()});
            if (!proceeded) {
                openAccount(listener, v, proceedingJoinPoint);
            }
        }
    }

    public static final void openAccount(MeFragment$18 listener, View v, JoinPoint joinPoint) {
        // Skips the launch when the fragment has no context, as happens when it is not attached.
        if (listener.fragment.getContext() != null) {
            YaloAccount.start(listener.fragment.getContext());
        }
    }
}
