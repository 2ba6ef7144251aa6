/*
 * Cancels the call from the YaloCallingWait activity when this view is clicked, after a 1000 ms
 * single-click throttle. onClick turns the click into a join point using the static part built at
 * class load, and passes it to aroundClick. aroundClick calls confirmCancel directly when the
 * aspect is disabled or onClick has @SingleClick. Otherwise it calls confirmCancel only when the
 * time since the shared last click is at least 1000 ms. confirmCancel records an analytics event,
 * locks the hang-up button, sends a call signal built from the chat message's cid and aid, sets
 * the user status and finishes the activity.
 */
package com.velsavan.yalo.ui.video.activity;

import android.view.View;

import com.velsavan.yalo.R;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import app.analytics.AnalyticsManager;
import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;
import app.login.UserManager;
import app.util.log.Logger;

public class YaloCallingWait$6 implements View.OnClickListener {
    public static JoinPoint.StaticPart clickJoinPoint;
    /**
     * The activity whose hang-up button, chat message and call signalling confirmCancel acts on,
     * and which it finishes.
     */
    public final YaloCallingWait wait;

    static {
        YaloCallingWait$6.initJoinPoint();
    }

    public YaloCallingWait$6(final YaloCallingWait wait) {
        this.wait = wait;
    }

    public static void initJoinPoint() {
        final Factory factory = new Factory("YaloCallingWait.java", YaloCallingWait$6.class);
        YaloCallingWait$6.clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.ui.video.activity.YaloCallingWait$6", "android.view.View", "v", "", "void"), 230);
    }

    public static final void aroundClick(final YaloCallingWait$6 listener, final View view, final JoinPoint joinPoint, final SingleClickAspect singleClickAspect, final ProceedingJoinPoint proceedingJoinPoint) {
        if (!SingleClickAspect.isEnabled(singleClickAspect)) {
            confirmCancel(listener, view, proceedingJoinPoint);
            return;
        }
        // Marks that confirmCancel has started, so an exception from it does not make the catch
        // block send the signal and finish a second time.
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
                    confirmCancel(listener, view, proceedingJoinPoint);
                    return;
                }
            }
            // Example: with the last click stored at 20,000 ms, a click at 20,400 gives 400, which
            // is under 1000, so the cancel is dropped and only logged.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                confirmCancel(listener, view, proceedingJoinPoint);
            }
            else {
                Logger.debugTag("AOP", new Object[]{"throttle the click event, view id = "});
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            Logger.debugTag("AOP", new Object[]{t.getMessage()});
            if (!proceeded) {
                confirmCancel(listener, view, proceedingJoinPoint);
            }
        }
    }

    public static final void confirmCancel(final YaloCallingWait$6 listener, final View view, final JoinPoint joinPoint) {
        AnalyticsManager.getInstance().onEvent("chat_start_cancel_confirm_dialog_ok");
        // Disabling the button first keeps further taps on it from reaching any handler while the
        // activity is finishing.
        YaloCallingWait.getHangupButton(listener.wait).setEnabled(false);
        YaloCallingWait.getHangupButton(listener.wait).setImageResource(R.drawable.call_cancel_ing);
        // getChatMsg must return a message here, because its cid and aid are read without a null
        // check.
        listener.wait.sendCallSignal(2, YaloCallingWait.getChatMsg(listener.wait).cid, YaloCallingWait.getChatMsg(listener.wait).aid, 1);
        UserManager.getInstance().setUserStatus(1);
        listener.wait.finish();
    }

    @Override
    public void onClick(final View view) {
        final JoinPoint joinPoint = Factory.makeJP(YaloCallingWait$6.clickJoinPoint, this, this, view);
        aroundClick(this, view, joinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
    }
}
