/*
 * Handles the action button in the footer of the benefits list. An accepted click calls
 * YaloPremiumMember.performBuyClick, which runs buyClick on the activity. onClick builds an
 * AspectJ join point. aroundClick then decides from SingleClickAspect's state whether buy runs
 * now, runs after an error or is dropped.
 */
package com.velsavan.yalo.ui.act.me.meb.premium;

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

public class YaloPremiumMember$3 implements View.OnClickListener {
    /**
     * Set once by the static initializer, and each onClick builds its join point from it.
     */
    public static JoinPoint.StaticPart clickJoinPoint;
    public final YaloPremiumMember member;

    static {
        initJoinPoint();
    }

    public YaloPremiumMember$3(YaloPremiumMember member) {
        this.member = member;
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("YaloPremiumMember.java", YaloPremiumMember$3.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.ui.act.me.meb.premium.YaloPremiumMember$3", "android.view.View", "v", "", "void"), 111);
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        aroundClick(this, v, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    // Throttles clicks to one per second unless the method carries the exception annotation.
    public static final void aroundClick(YaloPremiumMember$3 listener, View v, JoinPoint thisJoinPoint, SingleClickAspect aspectOf, ProceedingJoinPoint joinPoint) {
        if (!SingleClickAspect.isEnabled(aspectOf)) {
            buy(listener, v, joinPoint);
            return;
        }
        boolean proceeded = false;
        try {
            Signature signature = joinPoint.getSignature();
            if (signature instanceof MethodSignature) {
                Method method = ((MethodSignature) signature).getMethod();
                // A SingleClick annotation on the intercepted onClick skips the time check, so
                // such clicks are not throttled.
                boolean is = method != null && method.isAnnotationPresent(SingleClick.class);
                Logger.log("AOP", new Object[]{"the click method is except=" + is});
                if (is) {
                    Logger.log("AOP", new Object[]{"the click method is except, so proceed it"});
                    proceeded = true;
                    buy(listener, v, joinPoint);
                    return;
                }
            }
            // Fewer than 1000 ms since the last accepted click means the click is only logged. The
            // stored time moves only on accepted clicks, so of taps at 0, 300 and 900 ms only the
            // first calls buy.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                buy(listener, v, joinPoint);
            } else {
                Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.log("AOP", new Object[]{e.getMessage()});
            // Runs buy when an error happened before buy was reached, so a failing check does not
            // swallow the click.
            if (!proceeded) {
                buy(listener, v, joinPoint);
            }
        }
    }

    public static final void buy(YaloPremiumMember$3 listener, View v, JoinPoint joinPoint) {
        // Goes through the static accessor because buyClick is an instance method of the activity,
        // and this listener holds only the activity reference.
        YaloPremiumMember.performBuyClick(listener.member);
    }
}
