/*
 * Opens the report screen when a Me screen view is tapped, gated by a one-second throttle. onClick
 * wraps the tap in an AspectJ join point made from a static part that is created at class load.
 * aroundThrottledClick then decides whether onReportClick runs, based on whether the aspect is
 * enabled, whether the method carries SingleClick, and the time since the last accepted tap. That
 * time is kept through static SingleClickAspect accessors shared by every listener in this
 * package.
 */
package com.velsavan.yalo.ui.act.me;

import android.view.View;

import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;
import app.util.log.Logger;

import com.velsavan.yalo.ui.act.me.report.YaloReport;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

public class MeFragment$15 implements View.OnClickListener {
    /**
     * Prepared by the static initializer; onClick uses it to build each join point.
     */
    public static JoinPoint.StaticPart clickStaticPart;
    /**
     * Fragment whose context starts the report screen.
     */
    public final MeFragment fragment;

    public MeFragment$15(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
        // Both join point parameters receive the same object. Only the signature is consulted, and
        // proceed is never called.
        aroundThrottledClick(this, view, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    static {
        initStaticPart();
    }

    public static void initStaticPart() {
        Factory factory = new Factory("MeFragment.java", MeFragment$15.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.ui.act.me.MeFragment$15", "android.view.View", "v", "", "void"), 151);
    }

    // Drops clicks that follow the previous one within a second, unless the method is exempt.
    public static final void aroundThrottledClick(MeFragment$15 listener, View view, JoinPoint joinPoint, SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        // When the aspect is disabled the report opens on every tap and the shared time stays as
        // it was.
        if (!SingleClickAspect.isEnabled(aspect)) {
            onReportClick(listener, view, proceedingJoinPoint);
            return;
        }
        // Marks that the handler has begun, so the catch does not start it twice when it throws.
        boolean proceeded = false;
        try {
            Signature signature = proceedingJoinPoint.getSignature();
            if (signature instanceof MethodSignature) {
                boolean flag;
                Method method = ((MethodSignature) signature).getMethod();
                // Only a non-null method annotated with SingleClick is exempt.
                if (method == null || !method.isAnnotationPresent(SingleClick.class)) {
                    flag = false;
                } else {
                    flag = true;
                }
                Logger.singleLog("AOP", new Object[]{"the click method is except=" + flag});
                if (flag) {
                    Logger.singleLog("AOP", new Object[]{"the click method is except, so proceed it"});
                    proceeded = true;
                    onReportClick(listener, view, proceedingJoinPoint);
                    return;
                }
            }
            // Example: the last accepted tap was at 7000 ms. A tap at 7300 ms (gap 300) is
            // ignored, and one at 8000 ms (gap 1000) opens the report and stores 8000.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                onReportClick(listener, view, proceedingJoinPoint);
                return;
            }
            Logger.singleLog("AOP", new Object[]{"throttle the click event, view id = "});
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.singleLog("AOP", new Object[]{e.getMessage()});
            // Errors raised before the handler started still let the report open once.
            if (!proceeded) {
                onReportClick(listener, view, proceedingJoinPoint);
            }
        }
    }

    public static final void onReportClick(MeFragment$15 listener, View view, JoinPoint joinPoint) {
        // Only the context is passed; the view and join point go unused.
        YaloReport.startActivity(listener.fragment.getContext());
    }
}
