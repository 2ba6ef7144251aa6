/*
 * Records an analytics event and opens the call records view through LoginManager when a Me screen
 * view is tapped. The tap first passes through aroundThrottledClick, using an AspectJ join point
 * that onClick assembles from a static part made at class load. The throttle accepts a tap in
 * three cases: the aspect is disabled, the method carries SingleClick, or at least 1000 ms have
 * passed since the last accepted tap. The last accepted time is shared through static
 * SingleClickAspect accessors with the sibling listeners, so a recent tap on another Me screen
 * entry also blocks this one.
 */
package com.velsavan.yalo.ui.act.me;

import android.view.View;

import app.analytics.AnalyticsManager;
import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;
import app.util.log.Logger;

import com.velsavan.yalo.login.LoginManager;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

public class MeFragment$11 implements View.OnClickListener {
    /**
     * Initialised once in the static block; onClick would build its join point from null without
     * it.
     */
    public static JoinPoint.StaticPart clickStaticPart;
    /**
     * Fragment whose context is handed to LoginManager when the tap is accepted.
     */
    public final MeFragment fragment;

    public MeFragment$11(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
        // The join point goes in twice, once cast to ProceedingJoinPoint. Only its signature is
        // inspected and proceed is never called.
        aroundThrottledClick(this, view, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    static {
        initStaticPart();
    }

    public static void initStaticPart() {
        Factory factory = new Factory("MeFragment.java", MeFragment$11.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.ui.act.me.MeFragment$11", "android.view.View", "v", "", "void"), 284);
    }

    // Drops clicks that follow the previous one within a second, unless the method is exempt.
    public static final void aroundThrottledClick(MeFragment$11 listener, View view, JoinPoint joinPoint, SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        // When the aspect reports itself disabled, the handler runs straight away and the throttle
        // window is left alone.
        if (!SingleClickAspect.isEnabled(aspect)) {
            onCallRecordsClick(listener, view, proceedingJoinPoint);
            return;
        }
        // Becomes true right before the handler is called, keeping the catch from calling it again
        // after a failure inside it.
        boolean proceeded = false;
        try {
            Signature signature = proceedingJoinPoint.getSignature();
            if (signature instanceof MethodSignature) {
                boolean flag;
                Method method = ((MethodSignature) signature).getMethod();
                // A null method counts as not exempt, so the tap falls through to the time check.
                if (method == null || !method.isAnnotationPresent(SingleClick.class)) {
                    flag = false;
                } else {
                    flag = true;
                }
                Logger.singleLog("AOP", new Object[]{"the click method is except=" + flag});
                if (flag) {
                    Logger.singleLog("AOP", new Object[]{"the click method is except, so proceed it"});
                    proceeded = true;
                    onCallRecordsClick(listener, view, proceedingJoinPoint);
                    return;
                }
            }
            // Example: last accepted tap at 20000 ms, tap at 20400 ms. The gap of 400 is under
            // 1000, so only a log line results; a tap at 21000 ms is accepted and stores 21000.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                onCallRecordsClick(listener, view, proceedingJoinPoint);
                return;
            }
            Logger.singleLog("AOP", new Object[]{"throttle the click event, view id = "});
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.singleLog("AOP", new Object[]{e.getMessage()});
            // A failure that happens before the handler started still lets this tap through once.
            if (!proceeded) {
                onCallRecordsClick(listener, view, proceedingJoinPoint);
            }
        }
    }

    public static final void onCallRecordsClick(MeFragment$11 listener, View view, JoinPoint joinPoint) {
        // The event is logged before navigation, so an accepted tap is counted even if
        // goCallsRecord then throws.
        AnalyticsManager.getInstance().onEvent("me_call_records");
        LoginManager.getInstance().goCallsRecord(listener.fragment.getContext());
    }
}
