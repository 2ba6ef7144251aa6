/*
 * Starts YaloPremiumMember for the stored activity when a view is clicked, behind the single-click
 * gate. onClick carries no @SingleClick, so while the aspect is enabled, a click is dropped if it
 * comes less than 1000 ms after the last accepted click, a time read and written through
 * SingleClickAspect's static accessors. A static initializer builds the join-point description
 * once, and each click wraps its view in a new join point.
 */
package com.velsavan.yalo.widgets;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.velsavan.yalo.ui.act.me.meb.premium.YaloPremiumMember;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;

import app.util.log.Logger;

public final class DialogFactory$28 implements android.view.View.OnClickListener
    {

        public static JoinPoint.StaticPart clickJoinPoint;
        /**
         * The activity handed to startActivity; it is kept for the listener's lifetime.
         */
        public final FragmentActivity activity;

        public DialogFactory$28(FragmentActivity fragmentactivity)
        {
            activity = fragmentactivity;
        }

        static {
            initPointcut();
        }

        @Override
        public void onClick(View v1) {
            // 开始真正处理点击事件
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v1);
            aroundClick(this, v1, joinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
            // 结束真正处理点击事件
        }

        public static void initPointcut() {
            Factory factory = new Factory("DialogFactory.java", DialogFactory$28.class);
            // The parameter name v1 matches the onClick parameter; the class and type strings let
            // the annotation check resolve the method.
            clickJoinPoint = factory.makeSJP("method-execution", // 方法执行切点
                    factory.makeMethodSig("1", "onClick", //method
                            "com.velsavan.yalo.widgets.DialogFactory$28", // 所在类
                            "android.view.View", // 参数
                            "v1", // 名字
                            "", // 异常
                            "void"), // 返回值
                    462);
        }

        /**
         * 点击有效间隔，单位：毫秒
         */
        private static final long THROTTLE_CLICK = 1000L;

        public static final void aroundClick(
                DialogFactory$28 target, View v1, JoinPoint joinPoint, SingleClickAspect singleClickAspect,
                ProceedingJoinPoint proceedingJoinPoint) {

            // With the aspect disabled, the screen starts on every click, and a failure in the
            // start propagates to the caller.
            if (!SingleClickAspect.isEnabled(singleClickAspect)) {
                openPremiumMember(target, v1, proceedingJoinPoint);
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

                    // False for this class, so control reaches the throttle unless the check
                    // throws.
                    if (isAnnotationPresent) {
                        Logger.log(
                                "AOP"
                                , new Object[]{"the click method is except, so proceed it"}
                        );
                        proceeded = true;
                        openPremiumMember(target, v1, proceedingJoinPoint);
                        return;
                    }
                }

                // 校验是否快速点击
                long currentTimeMillis = System.currentTimeMillis();
                long lastTime = SingleClickAspect.getLastClickTime();
                long intervalTime = currentTimeMillis - lastTime;
                // Example: the last click was accepted at 40000 ms; a click at 40300 is 300 ms
                // later and starts nothing; at 41000 the screen starts and the stamp moves. A
                // double tap 200 ms apart therefore starts the screen once.
                if (intervalTime < THROTTLE_CLICK) {
                    Logger.log(
                            "AOP"
                            , new Object[]{"throttle the click event, view id = " + ""}
                    );
                } else {
                    // Updating the stamp before starting means a start that throws still blocks
                    // repeats for 1000 ms.
                    SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                    proceeded = true;
                    openPremiumMember(target, v1, proceedingJoinPoint);
                }
            } catch (Throwable throwable) {
                // Any failure still opens the screen. A Throwable from the start itself lands here
                // and the start is not tried again.
                throwable.printStackTrace();
                Logger.log("AOP", new Object[]{throwable.getMessage()});
                // Only a gate failure before the start reaches this call; it runs outside the try,
                // so its own failure reaches the caller.
                if (!proceeded) {
                    openPremiumMember(target, v1, proceedingJoinPoint);
                }
            }
        }

        public static final void openPremiumMember(DialogFactory$28 target, View v1, JoinPoint joinPoint) {
            // Passes the stored activity and the fixed string "message".
            YaloPremiumMember.startActivity(target.activity, "message");
        }

    }
