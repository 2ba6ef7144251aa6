/*
 * Opens the premium membership screen when a Me screen view is tapped, after the tap passes a
 * shared one-second throttle. onClick creates an AspectJ join point from a static part set up at
 * class load and passes it to aroundThrottledClick. That method runs onPremiumClick in three
 * cases: the aspect is disabled, the method is annotated SingleClick, or at least 1000 ms have
 * passed since the last accepted tap. The last accepted time is read and written through static
 * SingleClickAspect methods, so it is shared with the other listeners in this package.
 */
package com.velsavan.yalo.ui.act.me;

import android.view.View;

import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;
import app.util.log.Logger;

import com.velsavan.yalo.ui.act.me.meb.premium.YaloPremiumMember;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

public class MeFragment$14 implements View.OnClickListener {
    /**
     * Created once in the static block; onClick requires it to be ready before the first tap.
     */
    public static JoinPoint.StaticPart clickStaticPart;
    /**
     * Fragment whose context is used to start the premium screen.
     */
    public final MeFragment fragment;

    public MeFragment$14(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
        // The join point is supplied as both the plain and the proceeding argument. The handler is
        // later called directly instead of through proceed.
        aroundThrottledClick(this, view, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    static {
        initStaticPart();
    }

    public static void initStaticPart() {
        Factory factory = new Factory("MeFragment.java", MeFragment$14.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.ui.act.me.MeFragment$14", "android.view.View", "v", "", "void"), 261);
    }

    // Drops clicks that follow the previous one within a second, unless the method is exempt.
    public static final void aroundThrottledClick(MeFragment$14 listener, View view, JoinPoint joinPoint, SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        // With the aspect disabled the tap always goes through, and the stored time does not
        // change.
        if (!SingleClickAspect.isEnabled(aspect)) {
            onPremiumClick(listener, view, proceedingJoinPoint);
            return;
        }
        // Switched on just before the handler starts, so a throwing handler is not re-run by the
        // catch.
        boolean proceeded = false;
        try {
            Signature signature = proceedingJoinPoint.getSignature();
            if (signature instanceof MethodSignature) {
                boolean flag;
                Method method = ((MethodSignature) signature).getMethod();
                // Without a resolved method carrying SingleClick, the tap is subject to the time
                // check.
                if (method == null || !method.isAnnotationPresent(SingleClick.class)) {
                    flag = false;
                } else {
                    flag = true;
                }
                Logger.singleLog("AOP", new Object[]{"the click method is except=" + flag});
                if (flag) {
                    Logger.singleLog("AOP", new Object[]{"the click method is except, so proceed it"});
                    proceeded = true;
                    onPremiumClick(listener, view, proceedingJoinPoint);
                    return;
                }
            }
            // Example: stored time 10000 ms, tap at 10500 ms, gap 500, so the tap is dropped. A
            // tap at 11000 ms passes and stores 11000.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                onPremiumClick(listener, view, proceedingJoinPoint);
                return;
            }
            Logger.singleLog("AOP", new Object[]{"throttle the click event, view id = "});
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.singleLog("AOP", new Object[]{e.getMessage()});
            // A tap whose processing failed before the handler began still opens the premium
            // screen once.
            if (!proceeded) {
                onPremiumClick(listener, view, proceedingJoinPoint);
            }
        }
    }

    public static final void onPremiumClick(MeFragment$14 listener, View view, JoinPoint joinPoint) {
        // The fixed string "nav_click" is passed on every tap, alongside the fragment's context.
        YaloPremiumMember.startActivity(listener.fragment.getContext(), "nav_click");
    }
}
