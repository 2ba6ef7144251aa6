/*
 * Guards a dialog's charge button with a single-click gate before running the action in
 * trackAndDismissToStore. The constructor fixes the dialog, activity and flag for the listener's
 * lifetime, and the static initializer builds the join-point description once. Each click then
 * takes one of three paths: it runs the action, it is dropped by the 1000 ms throttle shared
 * through SingleClickAspect, or it runs the action from the catch block when the gate itself
 * fails.
 */
package com.velsavan.yalo.widgets;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.velsavan.yalo.login.LoginManager;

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
 * Recharge listener. It records an event, dismisses the dialog, then passes the activity and the
 * finish flag to LoginManager.toStore.
 */
public final class DialogFactory$2 implements android.view.View.OnClickListener
    {

        public static JoinPoint.StaticPart clickJoinPoint;
        public final AlertDialog dialog;
        /**
         * Held for the listener's lifetime and handed to toStore.
         */
        public final FragmentActivity activity;
        /**
         * Passed straight to toStore as its second argument; this class does not read it anywhere
         * else.
         */
        public final boolean finish;

        public DialogFactory$2(AlertDialog alertdialog, FragmentActivity fragmentactivity, boolean flag)
        {
            dialog = alertdialog;
            activity = fragmentactivity;
            finish = flag;
        }

        static {
            initPointcut();
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            // 开始真正处理点击事件
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            aroundClick(this, v, joinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
            // 结束真正处理点击事件
        }

        public static void initPointcut() {
            Factory factory = new Factory("DialogFactory.java", DialogFactory$2.class);
            // These strings must describe this class's onClick(View), since the annotation check
            // resolves the method from them.
            clickJoinPoint = factory.makeSJP("method-execution", // 方法执行切点
                    factory.makeMethodSig("1", "onClick", //method
                            "com.velsavan.yalo.widgets.DialogFactory$2", // 所在类
                            "android.view.View", // 参数
                            "v", // 名字
                            "", // 异常
                            "void"), // 返回值
                    208);
        }

        /**
         * 点击有效间隔，单位：毫秒
         */
        private static final long THROTTLE_CLICK = 1000L;

        public static final void aroundClick(
                DialogFactory$2 target, View v, JoinPoint joinPoint, SingleClickAspect singleClickAspect,
                ProceedingJoinPoint proceedingJoinPoint) {

            // Turning the aspect off bypasses the gate entirely: the action runs once per click
            // and its exceptions propagate.
            if (!SingleClickAspect.isEnabled(singleClickAspect)) {
                trackAndDismissToStore(target, v, proceedingJoinPoint);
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

                    // This onClick carries @SingleClick, so once the signature resolves, clicks go
                    // here and are not throttled.
                    if (isAnnotationPresent) {
                        Logger.log(
                                "AOP"
                                , new Object[]{"the click method is except, so proceed it"}
                        );
                        proceeded = true;
                        trackAndDismissToStore(target, v, proceedingJoinPoint);
                        return;
                    }
                }

                // 校验是否快速点击
                long currentTimeMillis = System.currentTimeMillis();
                long lastTime = SingleClickAspect.getLastClickTime();
                long intervalTime = currentTimeMillis - lastTime;
                // Example: the last accepted click was at 7000 ms; a click at 7999 is 999 ms later
                // and is dropped, so there is no event, no dismiss and no store; a click at 8000
                // runs all three.
                if (intervalTime < THROTTLE_CLICK) {
                    Logger.log(
                            "AOP"
                            , new Object[]{"throttle the click event, view id = " + ""}
                    );
                } else {
                    // Written before the action, so the next 1000 ms stay blocked even if the
                    // action throws.
                    SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                    proceeded = true;
                    trackAndDismissToStore(target, v, proceedingJoinPoint);
                }
            } catch (Throwable throwable) {
                // Check failures still run the action. A Throwable from the action itself is
                // only logged here.
                throwable.printStackTrace();
                Logger.log("AOP", new Object[]{throwable.getMessage()});
                if (!proceeded) {
                    // Reached only when the gate failed before the action; this call sits outside
                    // the try, so a failure here goes to the caller.
                    trackAndDismissToStore(target, v, proceedingJoinPoint);
                }
            }
        }

        /**
         * Order matters: the event is sent first, then the dialog is closed, and only then is the
         * store opened, so a throw in dismiss skips toStore.
         */
        public static final void trackAndDismissToStore(DialogFactory$2 target, View v, JoinPoint joinPoint) {
            AnalyticsManager.getInstance()
                    .onEvent("chat_gold_not_enough_charge");
            target.dialog.dismiss();
            LoginManager.getInstance().toStore(target.activity, target.finish);
        }
    }
