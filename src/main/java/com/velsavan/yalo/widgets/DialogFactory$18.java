/*
 * Sends each cancel click through the same single-click gate as the other dialog listeners, and
 * when it is allowed, records an analytics event and dismisses the dialog. The join-point
 * description is set up once at class load, and the throttle reads and writes the last-click time
 * held by SingleClickAspect.
 */
package com.velsavan.yalo.widgets;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;
import app.analytics.AnalyticsManager;

import app.util.log.Logger;

/**
 * Cancel listener. It records an analytics event and dismisses the dialog.
 */
public final class DialogFactory$18 implements View.OnClickListener
{
    public static JoinPoint.StaticPart clickJoinPoint;
    /**
     * The dialog to close; it must be non-null, since the action calls dismiss on it without a
     * check.
     */
    public final AlertDialog dialog;

    public DialogFactory$18(AlertDialog alertdialog)
    {
        dialog = alertdialog;
    }

    static {
        initPointcut();
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        // 开始真正处理点击事件
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        // The join point carries this listener and the clicked view; aroundClick uses it for the
        // annotation check and passes it on to the action.
        aroundClick(this, v, joinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
        // 结束真正处理点击事件
    }

    public static void initPointcut() {
        Factory factory = new Factory("DialogFactory.java", DialogFactory$18.class);
        clickJoinPoint = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick",
        "com.velsavan.yalo.widgets.DialogFactory$18", "android.view.View",
        "v", "", "void"), 665);
    }

    /**
     * 点击有效间隔，单位：毫秒
     */
    private static final long THROTTLE_CLICK = 1000L;

    public static final void aroundClick(
            DialogFactory$18 target, View v, JoinPoint joinPoint, SingleClickAspect singleClickAspect,
            ProceedingJoinPoint proceedingJoinPoint) {

        // A disabled aspect skips both the annotation check and the throttle, and any exception
        // from the action is not caught.
        if (!SingleClickAspect.isEnabled(singleClickAspect)) {
            trackCancelAndDismiss(target, v, proceedingJoinPoint);
            return;
        }

        boolean proceeded = false;
        try {
            // 检查方法有没有加@SingleClick注解
            Signature signature = proceedingJoinPoint.getSignature();
            if (signature instanceof MethodSignature) {
                MethodSignature methodSignature = (MethodSignature) signature;
                Method method = methodSignature.getMethod();
                boolean isAnnotationPresent = method != null && method.isAnnotationPresent(SingleClick.class);
                Logger.log(
                        "AOP"
                        , new Object[]{"the click method is except=" + isAnnotationPresent}
                );

                // Because onClick is annotated with @SingleClick, a resolved signature sends each
                // click here, unthrottled.
                if (isAnnotationPresent) {
                    Logger.log(
                            "AOP"
                            , new Object[]{"the click method is except, so proceed it"}
                    );
                    proceeded = true;
                    trackCancelAndDismiss(target, v, proceedingJoinPoint);
                    return;
                }
            }

            // 校验是否快速点击
            long currentTimeMillis = System.currentTimeMillis();
            long lastTime = SingleClickAspect.getLastClickTime();
            long intervalTime = currentTimeMillis - lastTime;
            // A click less than 1000 ms after the last accepted one is dropped: no event is
            // recorded and the dialog stays open. With the last stamp at 2000 ms, a click at 2999
            // is dropped and one at 3000 runs.
            if (intervalTime < THROTTLE_CLICK) {
                Logger.log(
                        "AOP"
                        , new Object[]{"throttle the click event, view id = " + ""}
                );
            } else {
                // Stamping first means a Throwable from the cancel still leaves the 1000 ms window
                // in force.
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                trackCancelAndDismiss(target, v, proceedingJoinPoint);
            }
        } catch (Throwable throwable) {
            // A failure in the check still runs the cancel, so the click is not lost. A Throwable
            // from the cancel itself also lands here and is not repeated.
            throwable.printStackTrace();
            Logger.log("AOP", new Object[]{throwable.getMessage()});
            if (!proceeded) {
                trackCancelAndDismiss(target, v, proceedingJoinPoint);
            }
        }
    }

    public static final void trackCancelAndDismiss(DialogFactory$18 target, View v, JoinPoint joinPoint) {
        // The event is sent before dismiss, so it is recorded even if dismiss throws.
        AnalyticsManager.getInstance().onEvent("chat_start_cancel_confirm_dialog_cancel");
        target.dialog.dismiss();
    }
}
