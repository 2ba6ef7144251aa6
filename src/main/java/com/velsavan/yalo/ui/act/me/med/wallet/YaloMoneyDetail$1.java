/*
 * Handles taps on items in the money detail list. onItemClick boxes the position into the join
 * point arguments and hands off to the throttling advice, which drops a tap within 1000 ms of the
 * last accepted one. That timestamp is shared with the other SingleClickAspect listeners. An
 * accepted tap runs onItemClickBody, which looks up the record at that position in the activity's
 * adapter. If the record carries an aid, the body logs an analytics event and opens that home page
 * through LoginManager.
 */
package com.velsavan.yalo.ui.act.me.med.wallet;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velsavan.yalo.login.LoginManager;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import app.util.log.Logger;
import app.analytics.AnalyticsManager;
import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;

public class YaloMoneyDetail$1 implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Describes onItemClick with its three parameters; created once by the static initializer and
     * reused for every tap.
     */
    public static JoinPoint.StaticPart staticPart;
    public final YaloMoneyDetail activity;

    static {
        initStaticPart();
    }

    public YaloMoneyDetail$1(YaloMoneyDetail detail) {
        activity = detail;
    }

    public static void initStaticPart() {
        Factory factory;
        staticPart = (factory = new Factory("YaloMoneyDetail.java", YaloMoneyDetail$1.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick", "com.velsavan.yalo.ui.act.me.med.wallet.YaloMoneyDetail$1",
                "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int", "adapter:view:position", "",
                "void"), 64);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Conversions.intObject boxes the int position so that it fits in the Object[] argument
        // list.
        JoinPoint point = Factory.makeJP(staticPart, this, this, new Object[]{adapter, view, Conversions.intObject(position)});
        onItemClickAroundAdvice(this, adapter, view, position, point, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) point);
    }

    // 1 秒内的重复点击被忽略，带 SingleClick 注解的方法不受限制
    public static final void onItemClickAroundAdvice(YaloMoneyDetail$1 listener, BaseQuickAdapter adapter, View view,
            int position, JoinPoint point, SingleClickAspect aspect, ProceedingJoinPoint joinPoint) {
        // With throttling off in the aspect, every item tap reaches the body and the click time is
        // left unchanged.
        if (!SingleClickAspect.isThrottleEnabled(aspect)) {
            onItemClickBody(listener, adapter, view, position, joinPoint);
            return;
        }
        // Guards the catch block so that the body is not run again after it has already started.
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
                    onItemClickBody(listener, adapter, view, position, joinPoint);
                    return;
                }
            }
            // Example: an item tapped 300 ms after an accepted tap on any other throttled control
            // is ignored and only logged; a tap 1000 ms or more later opens the page.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                onItemClickBody(listener, adapter, view, position, joinPoint);
            } else {
                Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.log("AOP", new Object[]{e.getMessage()});
            if (!proceeded) {
                onItemClickBody(listener, adapter, view, position, joinPoint);
            }
        }
    }

    public static final void onItemClickBody(YaloMoneyDetail$1 listener, BaseQuickAdapter adapter, View view,
            int position, JoinPoint point) {
        // A position at or past the size of the adapter's current data does nothing, and the
        // adapter's list is fetched again for the lookup.
        if(position < YaloMoneyDetail.getAdapter(listener.activity).getData().size()){
            String aid = YaloMoneyDetail.getAdapter(listener.activity).getData().get(position).aid;
            // Records whose aid is null or empty are ignored without an analytics event.
            if(!TextUtils.isEmpty(aid)){
                AnalyticsManager.getInstance().onEvent("money_detail_item_click");
                LoginManager.getInstance().toHomePageWithAid(listener.activity, aid);
            }
        }

    }
}
