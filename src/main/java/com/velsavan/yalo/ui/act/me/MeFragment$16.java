/*
 * Sends the user to the sign-in screen when a Me screen view is tapped, but only after two gates.
 * The first gate is a login check and the second is the one-second click throttle. onClick carries
 * MethodTag with userDefine 1 and passes its AspectJ join point to aroundLoginCheck. For a
 * logged-in user, that method continues to onLoginChecked, which hands off to
 * aroundThrottledClick, which finally calls onSignInClick. For a user who is not logged in,
 * LoginManager.handleUserDefine receives the tag value instead, and the throttle is never
 * consulted. The throttle's last accepted time is kept through static SingleClickAspect accessors
 * shared with the other Me screen listeners.
 */
package com.velsavan.yalo.ui.act.me;

import android.content.Intent;
import android.view.View;

import app.analytics.AnalyticsManager;
import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;
import app.login.LoginCheckAspect;
import app.meta.MethodTag;
import app.util.log.Logger;

import com.velsavan.yalo.login.LoginManager;
import com.velsavan.yalo.ui.signin.YaloSignIn;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

public class MeFragment$16 implements View.OnClickListener {
    /**
     * Set at class load by initStaticPart; both aspects read this listener's signature through the
     * join point built from it.
     */
    public static JoinPoint.StaticPart clickStaticPart;
    /**
     * Fragment whose activity becomes the Intent's context when sign-in opens.
     */
    public final MeFragment fragment;

    public MeFragment$16(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @MethodTag(userDefine = 1)
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
        // The login check runs first, so the throttle only sees taps from logged-in users, or taps
        // whose method could not be resolved.
        aroundLoginCheck(this, view, joinPoint, LoginCheckAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    static {
        // Ensures clickStaticPart exists before onClick can run.
        initStaticPart();
    }

    public static void initStaticPart() {
        Factory factory = new Factory("MeFragment.java", MeFragment$16.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.ui.act.me.MeFragment$16", "android.view.View", "v", "", "void"), 338);
    }

    // Once the login check has passed, the click still goes through the throttle.
    public static final void onLoginChecked(MeFragment$16 listener, View view, JoinPoint joinPoint) {
        // A fresh SingleClickAspect instance is fetched here, and the same join point is reused
        // for the throttle.
        aroundThrottledClick(listener, view, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    public static final void aroundLoginCheck(MeFragment$16 listener, View view, JoinPoint joinPoint, LoginCheckAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        MethodTag methodTag;
        MethodSignature method = (MethodSignature) proceedingJoinPoint.getSignature();
        // If the signature or its method cannot be resolved, the login check is skipped and the
        // tap goes straight to the throttle.
        if (method == null || method.getMethod() == null) {
            onLoginChecked(listener, view, proceedingJoinPoint);
            return;
        }
        // The MethodTag on onClick supplies the userDefine value, which is 1 here, for the case
        // where the user is not logged in.
        methodTag = method.getMethod().getAnnotation(MethodTag.class);
        if (methodTag == null) {
            return;
        }
        // Logged-in taps proceed; otherwise the tag value goes to LoginManager, and the shared
        // click time is not touched.
        if (LoginManager.getInstance().isLoggedIn()) {
            onLoginChecked(listener, view, proceedingJoinPoint);
        } else {
            LoginManager.getInstance().handleUserDefine(methodTag.userDefine());
        }
    }

    // Drops clicks that follow the previous one within a second, unless the method is exempt.
    public static final void aroundThrottledClick(MeFragment$16 listener, View view, JoinPoint joinPoint, SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        // With the throttle aspect disabled, a logged-in tap opens sign-in directly and leaves the
        // stored time unchanged.
        if (!SingleClickAspect.isEnabled(aspect)) {
            onSignInClick(listener, view, proceedingJoinPoint);
            return;
        }
        // Set immediately before onSignInClick, so a failure inside it is logged rather than
        // retried.
        boolean proceeded = false;
        try {
            Signature signature = proceedingJoinPoint.getSignature();
            if (signature instanceof MethodSignature) {
                boolean flag;
                Method method = ((MethodSignature) signature).getMethod();
                // A method annotated with SingleClick skips the time check; onClick here carries
                // only MethodTag.
                if (method == null || !method.isAnnotationPresent(SingleClick.class)) {
                    flag = false;
                } else {
                    flag = true;
                }
                Logger.singleLog("AOP", new Object[]{"the click method is except=" + flag});
                if (flag) {
                    Logger.singleLog("AOP", new Object[]{"the click method is except, so proceed it"});
                    proceeded = true;
                    onSignInClick(listener, view, proceedingJoinPoint);
                    return;
                }
            }
            // Example: the last accepted tap was at 2000 ms. A tap at 2800 ms is dropped, and one
            // at 3000 ms opens sign-in and stores 3000.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                onSignInClick(listener, view, proceedingJoinPoint);
                return;
            }
            Logger.singleLog("AOP", new Object[]{"throttle the click event, view id = "});
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.singleLog("AOP", new Object[]{e.getMessage()});
            // A failure before the handler started still opens sign-in once.
            if (!proceeded) {
                onSignInClick(listener, view, proceedingJoinPoint);
            }
        }
    }

    public static final void onSignInClick(MeFragment$16 listener, View view, JoinPoint joinPoint) {
        // The event is recorded before the activity starts. This screen is launched from the
        // fragment's activity, not from getContext as in the sibling listeners.
        AnalyticsManager.getInstance().onEvent("enter_sign");
        listener.fragment.startActivity(new Intent(listener.fragment.getActivity(), YaloSignIn.class));
    }
}
