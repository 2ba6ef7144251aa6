/*
 * Handles a tap on one tab title by moving the report screen's ViewPager to that tab's index,
 * after a one-second click throttle. onClick wraps the static part from the static initializer in
 * a fresh AspectJ join point and hands it, with the SingleClickAspect singleton, to throttleClick.
 * throttleClick decides whether onClickBody runs. onClickBody reaches the pager through
 * YaloReport.getViewPager.
 */
package com.velsavan.yalo.ui.act.me.report;

import android.view.View;

import java.lang.reflect.Method;

import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;
import app.util.log.Logger;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

public class YaloReport$3$1 implements View.OnClickListener {
    /**
     * Describes onClick's execution; it is built once by the static initializer and reused for
     * every click.
     */
    public static JoinPoint.StaticPart clickPointcut;
    /**
     * The owning adapter, through which onClickBody finds the report screen, and the page index
     * chosen by getTitleView's position.
     */
    public final YaloReport$3 adapter;
    public final int index;

    static {
        initClickPointcut();
    }

    public YaloReport$3$1(final YaloReport$3 adapter, final int index) {
        this.adapter = adapter;
        this.index = index;
    }

    public static void initClickPointcut() {
        final Factory factory = new Factory("YaloReport.java", YaloReport$3$1.class);
        YaloReport$3$1.clickPointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.ui.act.me.report.YaloReport$3$1", "android.view.View", "view", "", "void"), 114);
    }

    @Override
    public void onClick(final View view) {
        final JoinPoint joinPoint = Factory.makeJP(YaloReport$3$1.clickPointcut, this, this, view);
        throttleClick(this, view, joinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Lets a click through at most once per second, unless throttling is off
     * or the click method is marked as exempt.
     */
    public static final void throttleClick(YaloReport$3$1 listener, View view, JoinPoint joinPoint,
            SingleClickAspect aspect, ProceedingJoinPoint proceedingPoint) {
        // With throttling switched off, the click runs at once and the last-click time is neither
        // read nor updated.
        if (!SingleClickAspect.isThrottleEnabled(aspect)) {
            onClickBody(listener, view, proceedingPoint);
            return;
        }
        boolean proceeded = false;
        try {
            Signature signature = proceedingPoint.getSignature();
            if (signature instanceof MethodSignature) {
                Method method = ((MethodSignature) signature).getMethod();
                boolean exempt;
                // A method carrying SingleClick counts as exempt, so it runs on every click and
                // leaves the last-click time alone.
                if (method != null && method.isAnnotationPresent(SingleClick.class)) {
                    exempt = true;
                } else {
                    exempt = false;
                }
                Logger.d("AOP", new Object[]{"the click method is except=" + exempt});
                if (exempt) {
                    Logger.d("AOP", new Object[]{"the click method is except, so proceed it"});
                    proceeded = true;
                    onClickBody(listener, view, proceedingPoint);
                    return;
                }
            }
            // The last-click time lives in SingleClickAspect's static accessors, not in this
            // listener. Example: last click at 5000 ms and a new one at 5600 ms gives 600 < 1000,
            // so it is dropped; a click at 6000 ms gives 1000 >= 1000, so it runs and 6000 is
            // stored.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                onClickBody(listener, view, proceedingPoint);
            } else {
                Logger.d("AOP", new Object[]{"throttle the click event, view id = "});
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.d("AOP", new Object[]{e.getMessage()});
            // proceeded prevents a second run when the exception came from onClickBody itself; a
            // failure before that point still lets the click through once.
            if (!proceeded) {
                onClickBody(listener, view, proceedingPoint);
            }
        }
    }

    public static final void onClickBody(YaloReport$3$1 listener, View view, JoinPoint joinPoint) {
        YaloReport.getViewPager(listener.adapter.report).setCurrentItem(listener.index);
    }
}
