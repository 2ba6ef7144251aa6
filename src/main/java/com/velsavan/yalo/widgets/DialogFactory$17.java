/*
 * Guards a dialog button's click listener with a single-click gate. Each click builds a join
 * point, and aroundClick decides whether to act. Acting means dismissing the dialog and then
 * calling the wrapped listener. The join-point description is built once when the class loads, and
 * the last-click time lives in SingleClickAspect, so the throttle is shared with every listener
 * that reads it.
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

/**
 * Wraps another click listener. On a click, it dismisses the dialog and then forwards the click.
 */
public final class DialogFactory$17 implements View.OnClickListener
{
    /**
     * Built once by initPointcut when the class loads and shared by all instances.
     */
    public static JoinPoint.StaticPart clickJoinPoint;
    public final AlertDialog dialog;
    public final View.OnClickListener listener;

    public DialogFactory$17(AlertDialog alertdialog, View.OnClickListener onclicklistener)
    {
        dialog = alertdialog;
        listener = onclicklistener;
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
        Factory factory = new Factory("DialogFactory.java", DialogFactory$17.class);
        // The strings name this class and onClick(View); the annotation check later resolves the
        // reflected Method from this signature.
        clickJoinPoint = factory.makeSJP("method-execution", // 方法执行切点
                factory.makeMethodSig("1", "onClick", //method
                        "com.velsavan.yalo.widgets.DialogFactory$17", // 所在类
                        "android.view.View", // 参数
                        "v", // 名字
                        "", // 异常
                        "void"), // 返回值
                656);
    }

    /**
     * 点击有效间隔，单位：毫秒
     */
    private static final long THROTTLE_CLICK = 1000L;

    public static final void aroundClick(
            DialogFactory$17 target, View v, JoinPoint joinPoint, SingleClickAspect singleClickAspect,
            ProceedingJoinPoint proceedingJoinPoint) {

        // With the aspect off, the action runs at once and outside any try, so its exceptions
        // reach the caller.
        if (!SingleClickAspect.isEnabled(singleClickAspect)) {
            dismissAndNotify(target, v, proceedingJoinPoint);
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

                // onClick here carries @SingleClick, so when the signature resolves to it, each
                // click takes this branch and skips the throttle.
                if (isAnnotationPresent) {
                    Logger.log(
                            "AOP"
                            , new Object[]{"the click method is except, so proceed it"}
                    );
                    proceeded = true;
                    dismissAndNotify(target, v, proceedingJoinPoint);
                    return;
                }
            }

            // 校验是否快速点击
            long currentTimeMillis = System.currentTimeMillis();
            long lastTime = SingleClickAspect.getLastClickTime();
            long intervalTime = currentTimeMillis - lastTime;
            // Example: the last accepted click was at 5000 ms and a new one comes at 5600, a gap
            // of 600, under the limit, so it is dropped and the stamp stays 5000; at 6000 the gap
            // is exactly 1000 and it runs.
            if (intervalTime < THROTTLE_CLICK) {
                Logger.log(
                        "AOP"
                        , new Object[]{"throttle the click event, view id = " + ""}
                );
            } else {
                // The stamp is written before the action, so a slow or failing action still blocks
                // the next 1000 ms.
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                dismissAndNotify(target, v, proceedingJoinPoint);
            }
        } catch (Throwable throwable) {
            // The action is called inside the try. A Throwable thrown by the action lands here
            // too, but the action is not run a second time.
            throwable.printStackTrace();
            Logger.log("AOP", new Object[]{throwable.getMessage()});
            // A throttled click throws nothing and never gets here; this run happens outside the
            // try, so its own Throwable goes to the caller.
            if (!proceeded) {
                dismissAndNotify(target, v, proceedingJoinPoint);
            }
        }
    }

    /**
     * Dismisses before forwarding, so the wrapped listener runs with the dialog already closed.
     */
    public static final void dismissAndNotify(DialogFactory$17 target, View v, JoinPoint joinPoint) {
        target.dialog.dismiss();
        target.listener.onClick(v);
    }

}
