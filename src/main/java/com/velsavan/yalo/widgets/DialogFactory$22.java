/*
 * Closes a dialog on click through a single-click gate with no annotation exemption. This onClick
 * lacks @SingleClick, so with the aspect on, each click must come at least 1000 ms after the last
 * accepted one, a time shared through SingleClickAspect. The join-point description is made once
 * at class load, and each click wraps the view in a new join point.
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

import app.util.log.Logger;

    public final class DialogFactory$22 implements View.OnClickListener
    {
        /**
         * Assigned once during class initialization; each instance's clicks use it.
         */
        public static JoinPoint.StaticPart clickJoinPoint;
        public final AlertDialog dialog;

        public DialogFactory$22(AlertDialog alertdialog)
        {
            dialog = alertdialog;
        }

        static {
            initPointcut();
        }

        /**
         * Because this method is not annotated, the exemption check in aroundClick does not pass.
         */
        @Override
        public void onClick(View v) {
            // 开始真正处理点击事件
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            aroundClick(this, v, joinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
            // 结束真正处理点击事件
        }

        public static void initPointcut() {
            Factory factory = new Factory("DialogFactory.java", DialogFactory$22.class);
            // Describes onClick(View) in this class; the annotation check looks up the method
            // through it.
            clickJoinPoint = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick",
                            "com.velsavan.yalo.widgets.DialogFactory$22", "android.view.View",
                            "v", "", "void"), 2231);
        }

        /**
         * 点击有效间隔，单位：毫秒
         */
        private static final long THROTTLE_CLICK = 1000L;

        public static final void aroundClick(
                DialogFactory$22 target, View v, JoinPoint joinPoint, SingleClickAspect singleClickAspect,
                ProceedingJoinPoint proceedingJoinPoint) {

            // With the aspect disabled, the dismiss runs right away and any exception from it is
            // not caught.
            if (!SingleClickAspect.isEnabled(singleClickAspect)) {
                dismissDialog(target, v, proceedingJoinPoint);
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

                    if (isAnnotationPresent) {
                        Logger.log(
                                "AOP"
                                , new Object[]{"the click method is except, so proceed it"}
                        );
                        proceeded = true;
                        dismissDialog(target, v, proceedingJoinPoint);
                        return;
                    }
                }

                // 校验是否快速点击
                long currentTimeMillis = System.currentTimeMillis();
                long lastTime = SingleClickAspect.getLastClickTime();
                long intervalTime = currentTimeMillis - lastTime;
                // Example: with the stamp at 20000 ms, a click at 20500 is 500 ms later and is
                // ignored, leaving the dialog open; at 21000 the gap reaches 1000, the dialog
                // closes and the stamp moves to the current time. Because a dropped click does not
                // update the stamp, taps every 500 ms alternate between dropped and accepted.
                if (intervalTime < THROTTLE_CLICK) {
                    Logger.log(
                            "AOP"
                            , new Object[]{"throttle the click event, view id = " + ""}
                    );
                } else {
                    // Set ahead of dismiss, so a dismiss that throws still opens a fresh 1000 ms
                    // window.
                    SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                    proceeded = true;
                    dismissDialog(target, v, proceedingJoinPoint);
                }
            } catch (Throwable throwable) {
                // Failures still dismiss the dialog. A Throwable from dismiss itself lands here
                // and dismiss does not run again.
                throwable.printStackTrace();
                Logger.log("AOP", new Object[]{throwable.getMessage()});
                // Runs only after a failure before dismiss began; throttled clicks do not reach
                // the catch.
                if (!proceeded) {
                    dismissDialog(target, v, proceedingJoinPoint);
                }
            }
        }

        public static final void dismissDialog(DialogFactory$22 target, View v, JoinPoint joinPoint) {
            target.dialog.dismiss();
        }

    }
