/*
 * Abstract click listener that filters out rapid clicks before forwarding them to onSingleClick.
 * onClick builds an AspectJ join point for itself by hand and passes it to aroundOnClick together
 * with the SingleClickAspect instance. There, a global 1000 ms gate, tracked through
 * SingleClickAspect's last-click time, applies unless the aspect is disabled or the method carries
 * SingleClick. Every path that lets the click through ends in handleClick, which adds this
 * listener's own interval check, so subclasses implement onSingleClick rather than onClick.
 */
package app.util.core;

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

public abstract class ThrottleClickListener implements View.OnClickListener {

    /**
     * This field is static, so all listeners share one timestamp. A click on one view can throttle
     * a click on another, each judged by its own throttleInterval.
     */
    public static long lastClickTime;
    public long throttleInterval;

    public ThrottleClickListener(long throttleInterval) {
        this.throttleInterval = throttleInterval;
    }

    //region #AspectJ
    public static JoinPoint.StaticPart clickPointcut;
    static {
        Factory factory = new Factory("OnClickEvent.java", ThrottleClickListener.class);
        clickPointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "app.util.core.ThrottleClickListener", "android.view.View", "v",
                "", "void"), 21);
    }
    //endregion

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickPointcut, this, this, v);
        ThrottleClickListener.aroundOnClick(this, v, joinPoint, SingleClickAspect
                .getInstance(), (ProceedingJoinPoint) joinPoint);
    }

    public static final void handleClick(ThrottleClickListener
                                                  onClickEvent, View v, JoinPoint joinPoint) {
        if (onClickEvent.isThrottled(v)) {
            return;
        }
        onClickEvent.onSingleClick(v);
    }

    public boolean isThrottled(View v) {
        // The timestamp is updated even when the click is throttled, so steady fast tapping stays
        // blocked. For example, with a 500 ms interval, taps at 0, 300 and 700 ms let only the
        // first through, because 700 is measured from 300.
        boolean throttled = System.currentTimeMillis() - lastClickTime < throttleInterval;
        lastClickTime = System.currentTimeMillis();
        return throttled;
    }

    public static final void aroundOnClick(ThrottleClickListener
                                                    onClickEvent, View v, JoinPoint joinPoint, SingleClickAspect
                                                    singleClickAspect, ProceedingJoinPoint point) {
        // 单击切面未启用时直接处理
        if (!SingleClickAspect.isEnabled(singleClickAspect)) {
            handleClick(onClickEvent, v, point);
            return;
        }

        // proceeded records whether handleClick has been reached. This lets the catch block still
        // deliver a click when the aspect logic fails, without delivering it twice. An exception
        // thrown by onSingleClick itself is therefore logged and swallowed.
        boolean proceeded = false;
        try {
            Signature signature = point.getSignature();
            if (signature instanceof MethodSignature) {
                MethodSignature methodSignature = (MethodSignature) signature;
                Method method = methodSignature.getMethod();
                boolean except = false;
                // If the SingleClick has been annotated on the clicked method, you will not throttle this click event.
                if (method != null && method.isAnnotationPresent(SingleClick.class)) {
                    except = true;
                }
                Logger.log("AOP", "the click method is except=" + except);
                if (except) {
                    Logger.log("AOP", "the click method is except, so proceed it");
                    proceeded = true;
                    handleClick(onClickEvent, v, point);
                    return;
                }
            }
            // Define the click interval
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                handleClick(onClickEvent, v, point);
            } else {
                Logger.log("AOP", "throttle the click event, view id = ");
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Logger.log("AOP", throwable.getMessage());
            if (!proceeded) {
                handleClick(onClickEvent, v, point);
            }
        }
    }

    /**
     * 单击事件 {@code v}，不会在给定的时间间隔内执行
     *
     * @param v
     */
    public abstract void onSingleClick(View v);

}
