/*
 * Opens the settings screen when a Me screen view is tapped, once the tap clears a one-second
 * throttle. onClick wraps the tap in an AspectJ join point built from a static part that is
 * created at class load. aroundThrottledClick checks whether the aspect is enabled, whether the
 * method is exempt, and how long it has been since the last accepted tap. Only then does it call
 * onSettingsClick. The last accepted time is kept through static SingleClickAspect accessors and
 * shared with the other Me screen listeners. A tap here therefore also resets their window.
 */
package com.velsavan.yalo.ui.act.me;

import android.content.Intent;
import android.view.View;

import app.analytics.AnalyticsManager;
import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;
import app.util.log.Logger;

import com.velsavan.yalo.ui.act.me.mec.settings.YaloSettings;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

public class MeFragment$10 implements View.OnClickListener {
    /**
     * Filled in by the static initializer before any instance can receive a click; onClick depends
     * on it being set.
     */
    public static JoinPoint.StaticPart clickStaticPart;
    /**
     * Owning fragment, used to start the settings activity and to supply its context.
     */
    public final MeFragment fragment;

    public MeFragment$10(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
        // The join point serves as both the plain and the proceeding argument. The handler is
        // called directly afterwards, not through proceed.
        aroundThrottledClick(this, view, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    static {
        initStaticPart();
    }

    public static void initStaticPart() {
        Factory factory = new Factory("MeFragment.java", MeFragment$10.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.ui.act.me.MeFragment$10", "android.view.View", "v", "", "void"), 268);
    }

    // Drops clicks that follow the previous one within a second, unless the method is exempt.
    public static final void aroundThrottledClick(MeFragment$10 listener, View view, JoinPoint joinPoint, SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        // Disabled aspect: no throttling, and the shared click time is not updated.
        if (!SingleClickAspect.isEnabled(aspect)) {
            onSettingsClick(listener, view, proceedingJoinPoint);
            return;
        }
        // Tracks whether the handler has already been started, so an exception it throws is not
        // followed by a second run.
        boolean proceeded = false;
        try {
            Signature signature = proceedingJoinPoint.getSignature();
            if (signature instanceof MethodSignature) {
                boolean flag;
                Method method = ((MethodSignature) signature).getMethod();
                // Only a resolved method annotated with SingleClick skips the time check.
                if (method == null || !method.isAnnotationPresent(SingleClick.class)) {
                    flag = false;
                } else {
                    flag = true;
                }
                Logger.singleLog("AOP", new Object[]{"the click method is except=" + flag});
                if (flag) {
                    Logger.singleLog("AOP", new Object[]{"the click method is except, so proceed it"});
                    proceeded = true;
                    onSettingsClick(listener, view, proceedingJoinPoint);
                    return;
                }
            }
            // A tap 999 ms after the last accepted one is dropped, while one at 1000 ms passes.
            // Dropped taps do not move the stored time, so the window is counted from the last
            // accepted tap.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                onSettingsClick(listener, view, proceedingJoinPoint);
                return;
            }
            Logger.singleLog("AOP", new Object[]{"throttle the click event, view id = "});
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.singleLog("AOP", new Object[]{e.getMessage()});
            // Errors that occur before the handler started still let this tap open settings.
            if (!proceeded) {
                onSettingsClick(listener, view, proceedingJoinPoint);
            }
        }
    }

    public static final void onSettingsClick(MeFragment$10 listener, View view, JoinPoint joinPoint) {
        // The analytics event is sent before the activity starts. If starting throws, the catch
        // above logs it and, with proceeded already true, does not run this again.
        AnalyticsManager.getInstance().onEvent("nav_settings_click");
        listener.fragment.startActivity(new Intent(listener.fragment.getContext(), YaloSettings.class));
    }
}
