/*
 * Opens the following list from a MeFragment click after the shared one-second throttle.
 * clickJoinPoint is built once in the static block. onClick wraps it with this listener and the
 * clicked view, and throttleClick chooses between running openFollowing and dropping the click.
 * The drop decision uses the last-click time held through static SingleClickAspect calls, so a
 * recent click on another throttled listener can block this one.
 */
package com.velsavan.yalo.ui.act.me;

import android.view.View;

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

public class MeFragment$21 implements View.OnClickListener {
    public static JoinPoint.StaticPart clickJoinPoint;
    /**
     * Read in openFollowing for the context passed to goFollowing.
     */
    public final MeFragment fragment;

    static {
        initJoinPoint();
    }

    public MeFragment$21(MeFragment meFragment) {
        this.fragment = meFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        throttleClick(this, v, joinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("MeFragment.java", MeFragment$21.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.ui.act.me.MeFragment$21", "android.view.View", "v", "", "void"), 246);
    }

    // Lets a click through at most once per second unless the method is exempt.
    public static final void throttleClick(MeFragment$21 listener, View v, JoinPoint joinPoint, SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        if (!SingleClickAspect.isEnabled(aspect)) {
            openFollowing(listener, v, proceedingJoinPoint);
            return;
        }
        // Set before each call to openFollowing so that the catch block runs the action only if it
        // was not already started. A throw from goFollowing therefore does not trigger a second
        // call.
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
                    openFollowing(listener, v, proceedingJoinPoint);
                    return;
                }
            }
            long lastClickTime = SingleClickAspect.getLastClickTime();
            // For example, with the last stamp at 3,000 ms, a click at 3,500 is dropped because
            // the gap is 500. A click at 4,000 passes because the gap is 1,000, which meets the
            // threshold.
            if (System.currentTimeMillis() - lastClickTime >= 1000) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                openFollowing(listener, v, proceedingJoinPoint);
                return;
            }
            // A throttled click ends here and only a log line is written. The stamp is not moved,
            // so the window still counts from the last click that passed.
            Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.log("AOP", new Object[]{e.getMessage()});
            if (!proceeded) {
                openFollowing(listener, v, proceedingJoinPoint);
            }
        }
    }

    /**
     * Passes the fragment's current context to LoginManager, which handles the navigation.
     */
    public static final void openFollowing(MeFragment$21 listener, View v, JoinPoint joinPoint) {
        LoginManager.getInstance().goFollowing(listener.fragment.getContext());
    }
}
