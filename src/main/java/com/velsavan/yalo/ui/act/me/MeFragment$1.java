/*
 * Routes a tap from the Me screen through a one-second click throttle, then asks LoginManager to
 * open the home page with the fragment's context. onClick builds an AspectJ join point from a
 * static part that is prepared when the class loads. It hands that join point to
 * aroundThrottledClick, which decides whether onHomePageClick runs. The last accepted click time
 * is read and written through static SingleClickAspect methods, so every listener in this package
 * shares one window.
 */
package com.velsavan.yalo.ui.act.me;

import android.view.View;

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

public class MeFragment$1 implements android.view.View.OnClickListener {
    /**
     * Set once by the static initializer. onClick reads it to describe this method's execution, so
     * it must exist before the first tap.
     */
    public static JoinPoint.StaticPart clickStaticPart;
    /**
     * Fragment that created this listener. The handler reads its context at click time, not at
     * construction.
     */
    public final MeFragment fragment;

    public MeFragment$1(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The same join point object is passed both as the plain join point and as the proceeding
        // one. Only its signature is read later, and the handler is called directly rather than
        // through proceed.
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
        aroundThrottledClick(this, view, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    static {
        // Runs at class load, so clickStaticPart is never null when onClick first fires.
        initStaticPart();
    }

    public static void initStaticPart() {
        Factory factory = new Factory("MeFragment.java", MeFragment$1.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.ui.act.me.MeFragment$1", "android.view.View", "v", "", "void"), 125);
    }

    // Drops clicks that follow the previous one within a second, unless the method is exempt.
    public static final void aroundThrottledClick(MeFragment$1 listener, View view, JoinPoint joinPoint, SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        // With the aspect switched off, every tap runs the handler and the stored click time is
        // left untouched.
        if (!SingleClickAspect.isEnabled(aspect)) {
            onHomePageClick(listener, view, proceedingJoinPoint);
            return;
        }
        // Set just before the handler runs, so the catch below does not run the handler a second
        // time if it throws.
        boolean proceeded = false;
        try {
            Signature signature = proceedingJoinPoint.getSignature();
            if (signature instanceof MethodSignature) {
                boolean flag;
                Method method = ((MethodSignature) signature).getMethod();
                // A method carrying SingleClick is exempt. A null method or a missing annotation
                // means the tap is throttled.
                if (method == null || !method.isAnnotationPresent(SingleClick.class)) {
                    flag = false;
                } else {
                    flag = true;
                }
                Logger.singleLog("AOP", new Object[]{"the click method is except=" + flag});
                if (flag) {
                    Logger.singleLog("AOP", new Object[]{"the click method is except, so proceed it"});
                    proceeded = true;
                    onHomePageClick(listener, view, proceedingJoinPoint);
                    return;
                }
            }
            // Example: the last accepted tap was at 5000 ms and a new tap comes at 5600 ms. The
            // gap is 600, so the tap is dropped and 5000 stays stored. A tap at 6000 ms gives
            // exactly 1000, passes, and stores 6000.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                onHomePageClick(listener, view, proceedingJoinPoint);
                return;
            }
            Logger.singleLog("AOP", new Object[]{"throttle the click event, view id = "});
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.singleLog("AOP", new Object[]{e.getMessage()});
            // A failure before the handler ran, such as while reading the signature, still lets
            // the tap through once.
            if (!proceeded) {
                onHomePageClick(listener, view, proceedingJoinPoint);
            }
        }
    }

    /**
     * Neither view nor joinPoint is used; only the fragment's context reaches LoginManager.
     */
    public static final void onHomePageClick(MeFragment$1 listener, View view, JoinPoint joinPoint) {
        LoginManager.getInstance().toHomePage(listener.fragment.getContext());
    }
}
