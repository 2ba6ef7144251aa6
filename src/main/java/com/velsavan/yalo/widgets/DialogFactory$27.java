/*
 * Sends a close analytics event and dismisses a dialog when its button is clicked, gated by the
 * single-click throttle. onClick has no @SingleClick, so with the aspect enabled each click is
 * checked against the last accepted click time shared through SingleClickAspect and dropped if it
 * comes under 1000 ms later. The join-point description is prepared once during class loading.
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

    public final class DialogFactory$27 implements View.OnClickListener
    {
        public static JoinPoint.StaticPart clickJoinPoint;
        /**
         * Must be set to a live dialog; the action dismisses it without a null check.
         */
        public final AlertDialog dialog;

        public DialogFactory$27(AlertDialog alertdialog)
        {
            dialog = alertdialog;
        }

        static {
            initPointcut();
        }

        @Override
        public void onClick(View v) {
            // 开始真正处理点击事件
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            // Each click, throttled or not, allocates a join point before the gate decides.
            aroundClick(this, v, joinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
            // 结束真正处理点击事件
        }

        public static void initPointcut() {
            Factory factory = new Factory("DialogFactory.java", DialogFactory$27.class);
            // The signature records this class and onClick(View) for the later reflective
            // annotation lookup.
            clickJoinPoint = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick",
                            "com.velsavan.yalo.widgets.DialogFactory$27", "android.view.View",
                            "v", "", "void"), 1495);
        }

        /**
         * 点击有效间隔，单位：毫秒
         */
        private static final long THROTTLE_CLICK = 1000L;

        public static final void aroundClick(
                DialogFactory$27 target, View v, JoinPoint joinPoint, SingleClickAspect singleClickAspect,
                ProceedingJoinPoint proceedingJoinPoint) {

            // A disabled aspect means each click sends the event and dismisses, with nothing
            // caught.
            if (!SingleClickAspect.isEnabled(singleClickAspect)) {
                trackCloseAndDismiss(target, v, proceedingJoinPoint);
                return;
            }

            // Tracks whether the action began, so the catch block can tell a gate failure from an
            // action failure.
            boolean closeStarted = false;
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

                    // Not taken for this class, whose onClick lacks @SingleClick; the throttle
                    // below decides instead.
                    if (isAnnotationPresent) {
                        Logger.log(
                                "AOP"
                                , new Object[]{"the click method is except, so proceed it"}
                        );
                        closeStarted = true;
                        trackCloseAndDismiss(target, v, proceedingJoinPoint);
                        return;
                    }
                }

                // 校验是否快速点击
                long currentTimeMillis = System.currentTimeMillis();
                long lastTime = SingleClickAspect.getLastClickTime();
                long intervalTime = currentTimeMillis - lastTime;
                // Example: the last click was accepted at 3000 ms; a click at 3900 is 900 ms later
                // and is dropped with no event; a click at 4000 sends the event, dismisses and
                // restamps.
                if (intervalTime < THROTTLE_CLICK) {
                    Logger.log(
                            "AOP"
                            , new Object[]{"throttle the click event, view id = " + ""}
                    );
                } else {
                    // The stamp is written before the event is sent, so even a failed close blocks
                    // the next 1000 ms.
                    SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                    closeStarted = true;
                    trackCloseAndDismiss(target, v, proceedingJoinPoint);
                }
            } catch (Throwable throwable) {
                // Failures in the check still close the dialog. A Throwable from the close itself
                // is only logged, so the event is not sent a second time.
                throwable.printStackTrace();
                Logger.log("AOP", new Object[]{throwable.getMessage()});
                if (!closeStarted) {
                    trackCloseAndDismiss(target, v, proceedingJoinPoint);
                }
            }
        }

        /**
         * The event goes out before dismiss, so a dismiss that throws still leaves the event
         * recorded.
         */
        public static final void trackCloseAndDismiss(DialogFactory$27 target, View v, JoinPoint joinPoint) {
            AnalyticsManager.getInstance()
                    .onEvent("dialog_show_record_video_tip_close");

            target.dialog.dismiss();
        }

    }
