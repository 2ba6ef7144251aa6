/*
 * Ends the call from the YaloCallingWait activity when the hang-up view is clicked, behind a 1000
 * ms single-click throttle. onClick builds a join point from the static part set at class load and
 * passes it to aroundClick. aroundClick runs onHangUpButtonClick directly when throttling is off
 * or onClick has @SingleClick. Otherwise it runs the handler only if enough time has passed since
 * the last click time shared through SingleClickAspect. The handler branches on the isSelfCaller
 * flag of the activity's chat message.
 */
package com.velsavan.yalo.ui.video.activity;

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

public class YaloCallingWait$5 implements View.OnClickListener {
    /**
     * Created once by the static initializer; onClick reads it on every click to build a fresh
     * join point.
     */
    public static JoinPoint.StaticPart clickJoinPoint;
    public final YaloCallingWait wait;

    static {
        YaloCallingWait$5.initJoinPoint();
    }

    public YaloCallingWait$5(final YaloCallingWait wait) {
        this.wait = wait;
    }

    public static void initJoinPoint() {
        final Factory factory = new Factory("YaloCallingWait.java", YaloCallingWait$5.class);
        YaloCallingWait$5.clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.ui.video.activity.YaloCallingWait$5", "android.view.View", "v", "", "void"), 203);
    }

    public static final void aroundClick(final YaloCallingWait$5 listener, final View view, final JoinPoint joinPoint, final SingleClickAspect singleClickAspect, final ProceedingJoinPoint proceedingJoinPoint) {
        // With the aspect disabled, every click reaches the handler without a time check.
        if (!SingleClickAspect.isEnabled(singleClickAspect)) {
            onHangUpButtonClick(listener, view, proceedingJoinPoint);
            return;
        }
        boolean proceeded = false;
        try {
            final Signature signature = proceedingJoinPoint.getSignature();
            if (signature instanceof MethodSignature) {
                final Method method = ((MethodSignature) signature).getMethod();
                boolean b;
                if (method != null && method.isAnnotationPresent(SingleClick.class)) {
                    b = true;
                }
                else {
                    b = false;
                }
                Logger.debugTag("AOP", new Object[]{"the click method is except=" + b});
                if (b) {
                    Logger.debugTag("AOP", new Object[]{"the click method is except, so proceed it"});
                    proceeded = true;
                    onHangUpButtonClick(listener, view, proceedingJoinPoint);
                    return;
                }
            }
            // The last click time comes from SingleClickAspect, not from this listener, so a tap
            // here within 1000 ms of a tap on another throttled button, such as the answer
            // listener, is dropped: last click at 5,000 ms, now 5,999, difference 999, no hang-up.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                onHangUpButtonClick(listener, view, proceedingJoinPoint);
            }
            else {
                Logger.debugTag("AOP", new Object[]{"throttle the click event, view id = "});
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            Logger.debugTag("AOP", new Object[]{t.getMessage()});
            // Runs the handler only when the failure came before it started, so a handler that
            // throws is not run twice.
            if (!proceeded) {
                onHangUpButtonClick(listener, view, proceedingJoinPoint);
            }
        }
    }

    public static final void onHangUpButtonClick(final YaloCallingWait$5 listener, final View view, final JoinPoint joinPoint) {
        // When the chat message marks this side as the caller, the call is cancelled through
        // onCancelClicked; otherwise onHangUpClicked ends it.
        if (YaloCallingWait.getChatMsg(listener.wait).isSelfCaller) {
            YaloCallingWait.onCancelClicked(listener.wait);
        }
        else {
            YaloCallingWait.onHangUpClicked(listener.wait);
        }
    }

    @Override
    public void onClick(final View view) {
        final JoinPoint joinPoint = Factory.makeJP(YaloCallingWait$5.clickJoinPoint, this, this, view);
        aroundClick(this, view, joinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
    }
}
