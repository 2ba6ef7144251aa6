/*
 * Handles item clicks in the calls-record list, and an accepted click opens the home page for the
 * tapped record's aid. The static initializer builds the join-point description once. onItemClick
 * wraps each click as a join point, and onItemClickAroundThrottle applies a one-second throttle
 * whose last-click time is kept by SingleClickAspect and shared with other throttled listeners.
 * onItemClickBody performs the click.
 */
package com.velsavan.yalo.ui.act.msg;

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

public class YaloCallsRecord$1 implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Set in the static initializer and read on every click.
     */
    public static JoinPoint.StaticPart onItemClickJoinPoint;
    /**
     * Activity whose adapter supplies the clicked record and which serves as the context for
     * opening the home page.
     */
    public final YaloCallsRecord record;

    static {
        initJoinPoints();
    }

    public YaloCallsRecord$1(YaloCallsRecord record) {

        this.record = record;
    }

    public static void initJoinPoints() {
        Factory factory;
        onItemClickJoinPoint = (factory = new Factory("YaloCallsRecord.java", YaloCallsRecord$1.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick", "com.velsavan.yalo.ui.act.msg.YaloCallsRecord$1",
                "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int", "adapter:view:position", "",
                "void"), 69);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        JoinPoint point = Factory.makeJP(onItemClickJoinPoint, this, this,
                new Object[]{adapter, view, Conversions.intObject(position)});
        onItemClickAroundThrottle(this, adapter, view, position, point, SingleClickAspect.aspectOf(),
                (ProceedingJoinPoint) point);
    }

    // Drops clicks that follow the previous one within a second, unless the method is exempt
    public static final void onItemClickAroundThrottle(YaloCallsRecord$1 listener, BaseQuickAdapter adapter, View view,
            int position, JoinPoint point, SingleClickAspect aspect, ProceedingJoinPoint proceedingPoint) {
        // While the aspect is disabled, every click proceeds and no click time is recorded.
        if (!SingleClickAspect.isEnabled(aspect)) {
            onItemClickBody(listener, adapter, view, position, proceedingPoint);
            return;
        }
        // Records whether the body has started, so the catch block runs it only if a failure
        // happened before that point.
        boolean proceeded = false;
        try {
            Signature signature = proceedingPoint.getSignature();
            if (signature instanceof MethodSignature) {
                Method method = ((MethodSignature) signature).getMethod();
                boolean exempt;
                // A method marked SingleClick bypasses the throttle and leaves the last-click time
                // unchanged.
                if (method != null && method.isAnnotationPresent(SingleClick.class)) {
                    exempt = true;
                } else {
                    exempt = false;
                }
                Logger.log("AOP", new Object[]{"the click method is except=" + exempt});
                if (exempt) {
                    Logger.log("AOP", new Object[]{"the click method is except, so proceed it"});
                    proceeded = true;
                    onItemClickBody(listener, adapter, view, position, proceedingPoint);
                    return;
                }
            }
            // Example: after a click at 10,000 ms, a click at 10,600 ms gives 600, below 1000, so
            // it is dropped and the time is not updated. A click at 11,000 ms gives exactly 1000,
            // so it proceeds and records the new time.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                onItemClickBody(listener, adapter, view, position, proceedingPoint);
            } else {
                Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.log("AOP", new Object[]{e.getMessage()});
            if (!proceeded) {
                onItemClickBody(listener, adapter, view, position, proceedingPoint);
            }
        }
    }

    public static final void onItemClickBody(YaloCallsRecord$1 listener, BaseQuickAdapter adapter, View view,
            int position, JoinPoint point) {
        // Only positions below the adapter's data size are handled. Any other position does
        // nothing, and no analytics event is sent.
        if (position < YaloCallsRecord.getAdapter(listener.record).getData().size()) {
            AnalyticsManager.getInstance().onEvent("call_records_item_click");
            String aid = YaloCallsRecord.getAdapter(listener.record).getData()
                    .get(position).aid;
            LoginManager.getInstance().toHomePageWithAid(listener.record, aid);
        }
    }

}
