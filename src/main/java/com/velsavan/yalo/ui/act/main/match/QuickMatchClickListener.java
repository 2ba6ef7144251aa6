/*
 * Routes clicks on the quick-match action button through a one-second click throttle before
 * toggling matching on the owning activity. onClick wraps each click in an AspectJ join point
 * built from the shared static part and hands it to onClickAround. onClickAround decides whether
 * the click goes ahead and, if so, calls onClickBody, which calls toggleMatching on the activity.
 * The last accepted click time is kept in SingleClickAspect rather than in this listener, so the
 * throttle window is shared with anything else that reads or writes it.
 */
package com.velsavan.yalo.ui.act.main.match;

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

public class QuickMatchClickListener implements View.OnClickListener {
    /**
     * Created once by the static initializer before any click can happen, and reused for every
     * join point that onClick builds.
     */
    public static JoinPoint.StaticPart clickStaticPart;
    public final YaloAuQuickMatch activity;

    public QuickMatchClickListener(YaloAuQuickMatch quickMatch) {
        activity = quickMatch;
    }

    /**
     * The view and join point are accepted but not used. Each path through onClickAround calls
     * this at most once.
     */
    public static final void onClickBody(QuickMatchClickListener listener, View v, JoinPoint jointPoint) {
        listener.activity.toggleMatching();
    }

    static {
        initStaticPart();
    }

    public static void initStaticPart() {
        Factory factory = new Factory("YaloAuQuickMatch.java", QuickMatchClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution",factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.ui.act.main.match.QuickMatchClickListener", "android.view.View", "v", "", "void"), 140);
    }

    // Throttles clicks to one per second unless the click method carries the exempting annotation.
    public static final void onClickAround(QuickMatchClickListener listener, View v, JoinPoint jointPoint, SingleClickAspect singleClickAspect, ProceedingJoinPoint proceedingJoinPoint) {
        if (SingleClickAspect.isEnabled(singleClickAspect)) {
            boolean proceeded = false;
            try {
                Signature signature = proceedingJoinPoint.getSignature();
                boolean isExcepted = false;
                // Signatures that are not method signatures skip the annotation check and fall
                // through to the time-based throttle.
                if (signature instanceof MethodSignature) {
                    Method method = ((MethodSignature) signature).getMethod();
                    if (method != null && method.isAnnotationPresent(SingleClick.class)) {
                        isExcepted = true;
                    }
                    Logger.logWithTag("AOP", new Object[]{"the click method is except=" + isExcepted});
                    if (isExcepted) {
                        Logger.logWithTag("AOP", new Object[]{"the click method is except, so proceed it"});
                        proceeded = true;
                        onClickBody(listener, v, proceedingJoinPoint);
                        return;
                    }
                }
                // Example: with the last accepted click at 5000 ms, a click at 5600 ms gives 600 <
                // 1000 and is dropped without changing the stored time. A click at 6100 ms gives
                // 1100, so it runs and the stored time becomes 6100.
                if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() < 1000) {
                    Logger.logWithTag("AOP", new Object[]{"throttle the click event, view id = "});
                } else {
                    SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                    proceeded = true;
                    onClickBody(listener, v, proceedingJoinPoint);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                Logger.logWithTag("AOP", new Object[]{e.getMessage()});
                if (!proceeded) {
                    onClickBody(listener, v, proceedingJoinPoint);
                }
            }
        } else {
            onClickBody(listener, v, proceedingJoinPoint);
        }
    }

    @Override
    public void onClick(View v) {
        // This listener is both the executing object and the target, and the clicked view is the
        // only argument.
        JoinPoint jointPoint = Factory.makeJP(clickStaticPart, this, this, v);
        onClickAround(this, v, jointPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint) jointPoint);
    }
}
