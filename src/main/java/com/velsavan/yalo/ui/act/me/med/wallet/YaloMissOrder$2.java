/*
 * Handles the submit button of the missed-order screen. Taps go through the same one-second
 * throttling advice as the tab listeners and share its last-click time. An accepted tap runs
 * onClickBody, which reads the trimmed order number and checks it against the format for the
 * selected order type. If it fits, the body records an analytics event and asks the activity's
 * presenter to create a pay order; empty or malformed input only shows a toast.
 */
package com.velsavan.yalo.ui.act.me.med.wallet;

import com.velsavan.yalo.R;

import android.text.TextUtils;
import android.view.View;

import java.lang.reflect.Method;
import java.util.regex.Pattern;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import app.util.log.Logger;
import app.analytics.AnalyticsManager;
import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;
import app.ui.util.ToastUtils;

public class YaloMissOrder$2 implements View.OnClickListener {
    public static JoinPoint.StaticPart staticPart;
    public final YaloMissOrder activity;

    static {
        initStaticPart();
    }

    public YaloMissOrder$2(YaloMissOrder order) {
        activity = order;
    }

    public static void initStaticPart() {
        Factory factory;
        staticPart = (factory = new Factory("YaloMissOrder.java", YaloMissOrder$2.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.ui.act.me.med.wallet.YaloMissOrder$2",
                "android.view.View", "view", "", "void"), 79);
    }

    @Override
    public void onClick(View view) {
        JoinPoint point = Factory.makeJP(staticPart, this, this, view);
        onClickAroundAdvice(this, view, point, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) point);
    }

    // 1 秒内的重复点击被忽略，带 SingleClick 注解的方法不受限制
    public static final void onClickAroundAdvice(YaloMissOrder$2 listener, View view, JoinPoint point,
            SingleClickAspect aspect, ProceedingJoinPoint joinPoint) {
        // Throttling switched off by the aspect means every tap submits and no click time is
        // recorded.
        if (!SingleClickAspect.isThrottleEnabled(aspect)) {
            onClickBody(listener, view, joinPoint);
            return;
        }
        // Kept false until the body begins; the catch block reads it to avoid submitting twice for
        // one tap.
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
            // A tap counts only if at least 1000 ms have passed since the last accepted tap of any
            // listener using SingleClickAspect. The time is stored before the body runs, so a body
            // that throws still starts a new window.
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

    public static final void onClickBody(YaloMissOrder$2 listener, View view, JoinPoint point) {
        String orderNum = YaloMissOrder.getOrderInput(listener.activity).getText().toString().trim();
        if (!TextUtils.isEmpty(orderNum)) {
            // 类型 0 校验 Google Play 订单号，否则校验 Paytm 订单号
            if (Pattern.matches(YaloMissOrder.getOrderType(listener.activity) == 0 ? "GPA.([0-9]{4})-([0-9]{4})-([0-9]{4})-([0-9]{5})$"
                    : "PAYTM.5([A-Za-z0-9]{23})$", orderNum)) {
                AnalyticsManager.getInstance().onEvent("miss_order_request");
                // Sends the number with the current order type, which the tab listeners set to 0
                // for Google Play or 1 for Paytm.
                YaloMissOrder.getPresenter(listener.activity).createPayOrder(orderNum, YaloMissOrder.getOrderType(listener.activity));
            } else {
                ToastUtils.showToastResource(R.string.yalo_miss_order_show_toast_resource);
            }
        } else {
            // Reached when the field is empty or holds only whitespace, since the text was trimmed
            // first.
            ToastUtils.showToastResource(R.string.yalo_miss_order_show_toast_resource_2);
        }
    }
}
