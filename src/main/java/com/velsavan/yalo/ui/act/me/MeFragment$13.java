/*
 * Logs an analytics event and opens the block records view through LoginManager when a Me screen
 * view is tapped. The tap reaches onBlockRecordsClick only through aroundThrottledClick, with a
 * join point that onClick makes from a static part initialised at class load. The throttle lets
 * the tap through if the aspect is off, if the method has SingleClick, or if 1000 ms or more have
 * passed since the last accepted tap. That time is stored through static SingleClickAspect methods
 * shared by all the Me screen listeners here.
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

public class MeFragment$13 implements View.OnClickListener {
    /**
     * Assigned at class load by initStaticPart and read on every click.
     */
    public static JoinPoint.StaticPart clickStaticPart;
    /**
     * Fragment supplying the context for the block records navigation.
     */
    public final MeFragment fragment;

    public MeFragment$13(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
        // One join point object fills both join point parameters. The throttle only reads its
        // signature and then calls the handler itself.
        aroundThrottledClick(this, view, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    static {
        initStaticPart();
    }

    public static void initStaticPart() {
        Factory factory = new Factory("MeFragment.java", MeFragment$13.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.ui.act.me.MeFragment$13", "android.view.View", "view", "", "void"), 291);
    }

    // Drops clicks that follow the previous one within a second, unless the method is exempt.
    public static final void aroundThrottledClick(MeFragment$13 listener, View view, JoinPoint joinPoint, SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        // A disabled aspect bypasses every check below, including the update of the shared time.
        if (!SingleClickAspect.isEnabled(aspect)) {
            onBlockRecordsClick(listener, view, proceedingJoinPoint);
            return;
        }
        // Guards against a double run: once the handler has been entered, an exception it throws
        // is logged only.
        boolean proceeded = false;
        try {
            Signature signature = proceedingJoinPoint.getSignature();
            if (signature instanceof MethodSignature) {
                boolean flag;
                Method method = ((MethodSignature) signature).getMethod();
                // SingleClick on the resolved method marks the tap as exempt from the time check.
                if (method == null || !method.isAnnotationPresent(SingleClick.class)) {
                    flag = false;
                } else {
                    flag = true;
                }
                Logger.singleLog("AOP", new Object[]{"the click method is except=" + flag});
                if (flag) {
                    Logger.singleLog("AOP", new Object[]{"the click method is except, so proceed it"});
                    proceeded = true;
                    onBlockRecordsClick(listener, view, proceedingJoinPoint);
                    return;
                }
            }
            // Example: if the last accepted tap was at 3000 ms, a tap at 3999 ms is dropped and
            // one at 4000 ms runs the handler, storing 4000 as the new last time.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                onBlockRecordsClick(listener, view, proceedingJoinPoint);
                return;
            }
            Logger.singleLog("AOP", new Object[]{"throttle the click event, view id = "});
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.singleLog("AOP", new Object[]{e.getMessage()});
            // If something failed before the handler ran, the tap is still honoured once.
            if (!proceeded) {
                onBlockRecordsClick(listener, view, proceedingJoinPoint);
            }
        }
    }

    public static final void onBlockRecordsClick(MeFragment$13 listener, View view, JoinPoint joinPoint) {
        // The analytics call comes first, so it is recorded even if toBlockRecord fails
        // afterwards.
        AnalyticsManager.getInstance().onEvent("me_block_records");
        LoginManager.getInstance().toBlockRecord(listener.fragment.getContext());
    }
}
