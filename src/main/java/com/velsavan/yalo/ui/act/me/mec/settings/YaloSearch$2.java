/*
 * Handles taps on the search screen's warning-view action by hiding the warning and reloading the
 * first results page for the current keyword. Each onClick wraps the tap in an AspectJ join point
 * built from the static part that initPointcuts prepares when the class loads. throttleClick then
 * decides through SingleClickAspect whether handleClick runs.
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

public class YaloSearch$2 implements View.OnClickListener {
    /**
     * Set once by the static initializer before any instance exists, so onClick always finds it
     * ready.
     */
    public static JoinPoint.StaticPart pointcut;
    public final YaloSearch search;

    static {
        initPointcuts();
    }

    public YaloSearch$2(YaloSearch search) {
        this.search = search;
    }

    public static void initPointcuts() {
        Factory factory = new Factory("YaloSearch.java", YaloSearch$2.class);
        pointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.ui.act.me.mec.settings.YaloSearch$2", "android.view.View", "v", "", "void"), 134);
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(pointcut, this, this, view);
        throttleClick(this, view, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    public static final void handleClick(YaloSearch$2 listener, View view, JoinPoint joinPoint) {
        // reloadFirstPage returns early while no keyword has been searched, so before the first
        // search this tap only hides the warning.
        YaloSearch.getWarningView(listener.search).hide();
        YaloSearch.reloadFirstPageOf(listener.search);
    }

    // Runs the click unless it follows the previous one within a second; exempt methods always run
    public static final void throttleClick(YaloSearch$2 listener, View view, JoinPoint joinPoint, SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        if (!SingleClickAspect.isEnabled(aspect)) {
            handleClick(listener, view, proceedingJoinPoint);
        } else {
            // Lets the catch block run the handler only when the failure came before it ran. An
            // exception from the handler itself is logged and not thrown again.
            boolean proceeded = false;
            try {
                Signature signature = proceedingJoinPoint.getSignature();
                if (signature instanceof MethodSignature) {
                    Method method = ((MethodSignature) signature).getMethod();
                    boolean isExcept = method != null && method.isAnnotationPresent(SingleClick.class);
                    Logger.log("AOP", new Object[]{"the click method is except=" + isExcept});
                    if (isExcept) {
                        Logger.log("AOP", new Object[]{"the click method is except, so proceed it"});
                        proceeded = true;
                        handleClick(listener, view, proceedingJoinPoint);
                        return;
                    }
                }
                // Example: the last accepted click was at 10000 ms and this one is at 10600,
                // giving 600, so it is dropped and the stored time stays. A click at 11000 gives
                // 1000 and runs, storing the new time.
                long currentTimeMillis = System.currentTimeMillis() - SingleClickAspect.getLastClickTime();
                if (currentTimeMillis >= 1000) {
                    SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                    proceeded = true;
                    handleClick(listener, view, proceedingJoinPoint);
                    return;
                }
                Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
            } catch (Throwable th) {
                th.printStackTrace();
                Logger.log("AOP", new Object[]{th.getMessage()});
                if (!proceeded) {
                    handleClick(listener, view, proceedingJoinPoint);
                }
            }
        }
    }
}
