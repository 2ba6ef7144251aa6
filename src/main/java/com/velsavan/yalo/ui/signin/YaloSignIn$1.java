/*
 * Handles clicks on the sign-in screen's back button, which close the activity, passing each click
 * through the SingleClickAspect throttle first. onClick builds a join point from the static part
 * prepared at class load and hands it, with the aspect, to aroundClick, which decides whether
 * finishSignIn runs. The last-click time is read and written through SingleClickAspect's static
 * accessors, so the one-second window is shared with every listener that uses them.
 */
package com.velsavan.yalo.ui.signin;

import android.view.View;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;
import app.util.log.Logger;

public class YaloSignIn$1 implements View.OnClickListener {
    public static JoinPoint.StaticPart clickJoinPoint;
    public final YaloSignIn signIn;

    static {
        // Runs once when the class loads, so clickJoinPoint is set before any onClick can use it.
        initJoinPoint();
    }

    public YaloSignIn$1(YaloSignIn yaloSignIn) {
        this.signIn = yaloSignIn;
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint_la = Factory.makeJP(clickJoinPoint, this, this, v);
        YaloSignIn$1.aroundClick(this, v, joinPoint_la, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint_la);
    }

    public static final void aroundClick(YaloSignIn$1 listener, View v, JoinPoint joinPoint_la, SingleClickAspect aspect, ProceedingJoinPoint joinPoint) {
        // With the aspect switched off, clicks are never throttled.
        if (!SingleClickAspect.isEnabled(aspect)) {
            YaloSignIn$1.finishSignIn(listener, v, joinPoint);
            return;
        }
        boolean proceeded = false;
        try {
            Signature signature = joinPoint.getSignature();
            if (signature instanceof MethodSignature) {
                Method method = ((MethodSignature) signature).getMethod();
                // A method carrying SingleClick is exempt: it proceeds without reading or updating
                // the shared click time.
                boolean isExcept = method != null && method.isAnnotationPresent(SingleClick.class);
                Logger.log("AOP", new Object[]{"the click method is except=" + isExcept});
                if (isExcept) {
                    Logger.log("AOP", new Object[]{"the click method is except, so proceed it"});
                    proceeded = true;
                    YaloSignIn$1.finishSignIn(listener, v, joinPoint);
                    return;
                }
            }
            // drop clicks that come within a second of the last accepted one
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
                // Example: the last accepted click was at 5000 ms and this one is at 5600 ms, a
                // gap of 600, so it is dropped; a click at 6000 ms passes and the stored time
                // becomes 6000.
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                YaloSignIn$1.finishSignIn(listener, v, joinPoint);
            } else {
                Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.log("AOP", new Object[]{e.getMessage()});
            // proceeded prevents a second finish when the exception came from finishSignIn itself;
            // if the check failed before that point, the click still goes through.
            if (!proceeded) {
                YaloSignIn$1.finishSignIn(listener, v, joinPoint);
            }
        }
    }

    public static final void finishSignIn(YaloSignIn$1 listener, View v, final JoinPoint joinPoint_la) {
        // The view and join point are unused; only the captured activity is finished.
        listener.signIn.finish();
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("YaloSignIn.java", YaloSignIn$1.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.ui.signin.YaloSignIn$1", "android.view.View", "v", "", "void"), 91);
    }
}
