/*
 * Opens the auto-reply feature from a MeFragment click after the shared one-second throttle, and
 * records an analytics event each time it opens. The static block prepares clickJoinPoint. onClick
 * turns it into a runtime join point and calls throttleClick with the SingleClickAspect instance.
 * throttleClick lets the click reach openAutoReply when the aspect is disabled, when onClick
 * carries SingleClick, or when at least 1,000 ms have passed since the last click stamped by any
 * listener that shares SingleClickAspect.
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

import app.analytics.AnalyticsManager;
import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;

import app.util.log.Logger;

public class MeFragment$20 implements View.OnClickListener {
    public static JoinPoint.StaticPart clickJoinPoint;
    /**
     * Supplies the context passed to toAutoReply.
     */
    public final MeFragment fragment;

    static {
        initJoinPoint();
    }

    public MeFragment$20(MeFragment meFragment) {
        this.fragment = meFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        throttleClick(this, v, joinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("MeFragment.java", MeFragment$20.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.ui.act.me.MeFragment$20", "android.view.View", "v", "", "void"), 398);
    }

    // Lets a click through at most once per second unless the method is exempt.
    public static final void throttleClick(MeFragment$20 listener, View v, JoinPoint joinPoint, SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        if (!SingleClickAspect.isEnabled(aspect)) {
            openAutoReply(listener, v, proceedingJoinPoint);
            return;
        }
        // Set before openAutoReply runs. A throw from the action itself is therefore only logged,
        // while a throw earlier in the checks still lets the action run once from the catch block.
        boolean handled = false;
        try {
            Signature signature = proceedingJoinPoint.getSignature();
            if (signature instanceof MethodSignature) {
                Method method = ((MethodSignature) signature).getMethod();
                boolean isContainAnno = method != null && method.isAnnotationPresent(SingleClick.class);
                Logger.log("AOP", new Object[]{"the click method is except=" + isContainAnno});
                if (isContainAnno) {
                    Logger.log("AOP", new Object[]{"the click method is except, so proceed it"});
                    handled = true;
                    openAutoReply(listener, v, proceedingJoinPoint);
                    return;
                }
            }
            long lastClickTime = SingleClickAspect.getLastClickTime();
            // For example, with the stamp at 20,000 ms, a click at 20,400 is 400 ms later and is
            // dropped. A click at 21,200 is 1,200 ms later, so it passes and replaces the stamp.
            if (System.currentTimeMillis() - lastClickTime >= 1000) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                handled = true;
                openAutoReply(listener, v, proceedingJoinPoint);
                return;
            }
            Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.log("AOP", new Object[]{e.getMessage()});
            if (!handled) {
                openAutoReply(listener, v, proceedingJoinPoint);
            }
        }
    }

    public static final void openAutoReply(MeFragment$20 listener, View v, JoinPoint joinPoint) {
        // Recorded before navigating, so each click that gets past the throttle is counted,
        // whatever toAutoReply then does.
        AnalyticsManager.getInstance().onEvent("me_goto_auto_reply");
        LoginManager.getInstance().toAutoReply(listener.fragment.getContext());
    }
}
