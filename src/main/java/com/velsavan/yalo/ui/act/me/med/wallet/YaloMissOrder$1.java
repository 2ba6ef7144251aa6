/*
 * Handles taps on the Google Play order tab. onClick wraps each tap in a join point and passes it
 * to the throttling advice, which decides whether onClickBody runs. The body switches the screen
 * to order type 0, with the Google Play tab selected and the Paytm tab cleared. The last-click
 * time is read and written through static methods on SingleClickAspect, so every listener here
 * that uses them shares it: a tap on another throttled control within a second also drops this
 * one.
 */
package com.velsavan.yalo.ui.act.me.med.wallet;

import android.view.View;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import app.util.log.Logger;
import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;

public class YaloMissOrder$1 implements View.OnClickListener {
    /**
     * Built once in the static initializer, before any instance exists, and reused by every
     * onClick to describe this method in the join point.
     */
    public static JoinPoint.StaticPart staticPart;
    public final YaloMissOrder activity;

    static {
        initStaticPart();
    }

    public YaloMissOrder$1(YaloMissOrder order) {
        activity = order;
    }

    public static void initStaticPart() {
        Factory factory;
        staticPart = (factory = new Factory("YaloMissOrder.java", YaloMissOrder$1.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.ui.act.me.med.wallet.YaloMissOrder$1",
                "android.view.View", "view", "", "void"), 65);
    }

    @Override
    public void onClick(View view) {
        JoinPoint point = Factory.makeJP(staticPart, this, this, view);
        onClickAroundAdvice(this, view, point, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) point);
    }

    // 1 秒内的重复点击被忽略，带 SingleClick 注解的方法不受限制
    public static final void onClickAroundAdvice(YaloMissOrder$1 listener, View view, JoinPoint point,
            SingleClickAspect aspect, ProceedingJoinPoint joinPoint) {
        // When the aspect reports throttling as off, the body runs at once and no click time is
        // stored.
        if (!SingleClickAspect.isThrottleEnabled(aspect)) {
            onClickBody(listener, view, joinPoint);
            return;
        }
        // Records whether the body has already started, so that the catch block runs it only after
        // a failure that came earlier, and never a second time.
        boolean proceeded = false;
        try {
            Signature signature = joinPoint.getSignature();
            if (signature instanceof MethodSignature) {
                Method method = ((MethodSignature) signature).getMethod();
                boolean except;
                if (method != null && method.isAnnotationPresent(SingleClick.class)) {
                    except = true;
                } else {
                    except = false;
                }
                Logger.log("AOP", new Object[]{"the click method is except=" + except});
                if (except) {
                    Logger.log("AOP", new Object[]{"the click method is except, so proceed it"});
                    proceeded = true;
                    onClickBody(listener, view, joinPoint);
                    return;
                }
            }
            // Example: with the last accepted click at 5000 ms, a tap at 5600 gives 600 and is
            // dropped, while a tap at 6000 gives exactly 1000 and is accepted, storing the new
            // time.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                onClickBody(listener, view, joinPoint);
            } else {
                Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.log("AOP", new Object[]{e.getMessage()});
            if (!proceeded) {
                onClickBody(listener, view, joinPoint);
            }
        }
    }

    public static final void onClickBody(YaloMissOrder$1 listener, View view, JoinPoint point) {
        YaloMissOrder.selectTab(listener.activity, 0, true, false);
    }
}
