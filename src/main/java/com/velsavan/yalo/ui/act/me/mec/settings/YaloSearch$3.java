/*
 * Handles taps on the search button by starting a search with the typed text through
 * YaloSearch.performSearch. onClick builds an AspectJ join point from the static part made in
 * initPointcuts and passes it to throttleClick. throttleClick runs handleClick at most once per
 * tap, subject to the aspect's one-second window.
 */
package com.velsavan.yalo.ui.act.me.mec.settings;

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

public class YaloSearch$3 implements View.OnClickListener {
    public static JoinPoint.StaticPart pointcut;
    public final YaloSearch search;

    static {
        initPointcuts();
    }

    public YaloSearch$3(YaloSearch search) {
        this.search = search;
    }

    public static void initPointcuts() {
        Factory factory = new Factory("YaloSearch.java", YaloSearch$3.class);
        pointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.ui.act.me.mec.settings.YaloSearch$3", "android.view.View", "v", "", "void"), 124);
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(pointcut, this, this, view);
        throttleClick(this, view, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    public static final void handleClick(YaloSearch$3 listener, View view, JoinPoint joinPoint) {
        // performSearch itself rejects blank input with a toast, so the throttle only guards
        // against repeated searches, not empty ones.
        listener.search.performSearch();
    }

    // Runs the click unless it follows the previous one within a second; exempt methods always run
    public static final void throttleClick(YaloSearch$3 listener, View view, JoinPoint joinPoint, SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        // With the aspect disabled, every tap runs directly, with no annotation check, timing or
        // logging.
        if (!SingleClickAspect.isEnabled(aspect)) {
            handleClick(listener, view, proceedingJoinPoint);
        } else {
            boolean ran = false;
            try {
                Signature signature = proceedingJoinPoint.getSignature();
                if (signature instanceof MethodSignature) {
                    Method method = ((MethodSignature) signature).getMethod();
                    // A method carrying the SingleClick annotation bypasses the window and does
                    // not update the last-click time, so it cannot push back later clicks.
                    boolean isExcept = method != null && method.isAnnotationPresent(SingleClick.class);
                    Logger.log("AOP", new Object[]{"the click method is except=" + isExcept});
                    if (isExcept) {
                        Logger.log("AOP", new Object[]{"the click method is except, so proceed it"});
                        ran = true;
                        handleClick(listener, view, proceedingJoinPoint);
                        return;
                    }
                }
                // The last-click time is read and written through static calls that take no
                // listener or view. One window therefore covers this button together with any
                // other clicks that go through the aspect.
                long currentTimeMillis = System.currentTimeMillis() - SingleClickAspect.getLastClickTime();
                if (currentTimeMillis >= 1000) {
                    SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                    ran = true;
                    handleClick(listener, view, proceedingJoinPoint);
                    return;
                }
                // A dropped tap leaves the last-click time unchanged, so rapid taps cannot keep
                // extending the window.
                Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
            } catch (Throwable th) {
                th.printStackTrace();
                Logger.log("AOP", new Object[]{th.getMessage()});
                if (!ran) {
                    handleClick(listener, view, proceedingJoinPoint);
                }
            }
        }
    }
}
