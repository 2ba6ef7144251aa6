/*
 * Handles taps on the Paytm order tab. Each tap is passed through the shared one-second throttling
 * advice. An accepted tap runs onClickBody, which sets order type 1, selects the Paytm tab and
 * clears the Google Play tab, so the next submit checks the Paytm format.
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

public class YaloMissOrder$3 implements View.OnClickListener {
    /**
     * Set up by the static initializer and shared by all instances; onClick passes it to
     * Factory.makeJP for each tap.
     */
    public static JoinPoint.StaticPart staticPart;
    public final YaloMissOrder activity;

    static {
        initStaticPart();
    }

    public YaloMissOrder$3(YaloMissOrder order) {
        activity = order;
    }

    public static void initStaticPart() {
        Factory factory;
        staticPart = (factory = new Factory("YaloMissOrder.java", YaloMissOrder$3.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.ui.act.me.med.wallet.YaloMissOrder$3",
                "android.view.View", "view", "", "void"), 71);
    }

    @Override
    public void onClick(View view) {
        JoinPoint point = Factory.makeJP(staticPart, this, this, view);
        onClickAroundAdvice(this, view, point, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) point);
    }

    // 1 秒内的重复点击被忽略，带 SingleClick 注解的方法不受限制
    public static final void onClickAroundAdvice(YaloMissOrder$3 listener, View view, JoinPoint point,
            SingleClickAspect aspect, ProceedingJoinPoint joinPoint) {
        // If the aspect has throttling turned off, the tab switches on every tap without touching
        // the stored click time.
        if (!SingleClickAspect.isThrottleEnabled(aspect)) {
            onClickBody(listener, view, joinPoint);
            return;
        }
        // Lets the catch block tell whether the tab switch already happened before an error.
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
            // Shares one timestamp with the other listeners: tapping the Google Play tab and then
            // this tab 400 ms later leaves the type unchanged.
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

    public static final void onClickBody(YaloMissOrder$3 listener, View view, JoinPoint point) {
        YaloMissOrder.selectTab(listener.activity, 1, false, true);
    }
}
