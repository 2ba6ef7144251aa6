/*
 * Dismisses a dialog when its button is clicked, routed through a single-click gate. This onClick
 * has no @SingleClick annotation, so with the aspect enabled each click is throttled against the
 * shared last-click time in SingleClickAspect. The static initializer prepares the join-point
 * description once, and each click builds a fresh join point from it.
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

    public final class DialogFactory$19 implements View.OnClickListener
    {
        /**
         * Shared, load-time description of onClick that each click's join point is built from.
         */
        public static JoinPoint.StaticPart clickJoinPoint;
        public final AlertDialog dialog;

        public DialogFactory$19(AlertDialog alertdialog)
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
            aroundClick(this, v, joinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
            // 结束真正处理点击事件
        }

        public static void initPointcut() {
            Factory factory = new Factory("DialogFactory.java", DialogFactory$19.class);
            // Names this class and onClick(View) so the annotation check can find the method.
            clickJoinPoint = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick",
                            "com.velsavan.yalo.widgets.DialogFactory$19", "android.view.View",
                            "v", "", "void"), 873);
        }

        /**
         * 点击有效间隔，单位：毫秒
         */
        private static final long THROTTLE_CLICK = 1000L;

        public static final void aroundClick(
                DialogFactory$19 target, View v, JoinPoint joinPoint, SingleClickAspect singleClickAspect,
                ProceedingJoinPoint proceedingJoinPoint) {

            // If the aspect is off, the dialog is dismissed at once with no throttle and no catch.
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

                    // Since this class's onClick has no @SingleClick, this branch does not run and
                    // control goes on to the throttle.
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
                // Example: with the last accepted click at 10000 ms, a click at 10400 is 400 ms
                // later and is dropped, leaving the dialog open and the stamp unchanged; a click
                // at 11000 dismisses and moves the stamp. The stamp is read through
                // SingleClickAspect's static accessors, so a click accepted by another listener
                // also starts the window.
                if (intervalTime < THROTTLE_CLICK) {
                    Logger.log(
                            "AOP"
                            , new Object[]{"throttle the click event, view id = " + ""}
                    );
                } else {
                    // The window starts before dismiss, so a throwing dismiss still blocks clicks
                    // for 1000 ms.
                    SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                    proceeded = true;
                    dismissDialog(target, v, proceedingJoinPoint);
                }
            } catch (Throwable throwable) {
                // Any failure above still dismisses the dialog. A Throwable from dismiss itself
                // lands here and dismiss is not tried again.
                throwable.printStackTrace();
                Logger.log("AOP", new Object[]{throwable.getMessage()});
                if (!proceeded) {
                    dismissDialog(target, v, proceedingJoinPoint);
                }
            }
        }

        public static final void dismissDialog(DialogFactory$19 target, View v, JoinPoint joinPoint) {
            target.dialog.dismiss();
        }

    }
