/*
 * Reloads the explore fragment's data when the warning view's action is clicked, with clicks
 * throttled to one per second. The static block builds the static part of an AspectJ join point
 * once per class. Each onClick wraps it with the clicked view and hands off to aroundClick, which
 * decides whether refreshData runs. The last accepted click time lives in SingleClickAspect, so it
 * is shared with the other explore listeners that read and write it.
 */
package app.explore;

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

public class ExploreFragment$1 implements View.OnClickListener {

    public final ExploreFragment fragment;

    static {
        initJoinPoint();
    }

    public ExploreFragment$1(ExploreFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Has no initializer, so the value assigned by the static block above is kept even though this
     * declaration comes later in the class.
     */
    public static JoinPoint.StaticPart joinPoint;

    public static void initJoinPoint() {
        Factory factory = new Factory("ExploreFragment.java", ExploreFragment$1.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig(
                "1", "onClick", "app.explore.ExploreFragment$1",
                "android.view.View", "v", "", "void"
        ), 95);
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(ExploreFragment$1.joinPoint, this, this, v);
        aroundClick(this, v, joinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Runs refreshData at once when the aspect is disabled or when onClick carries SingleClick.
     * Otherwise it runs only if 1000 ms or more have passed since the stored click time. Example:
     * stored 10,000 and now 10,600 drops the click, while now 11,000 runs it and stores 11,000.
     */
    public static final void aroundClick(ExploreFragment$1 listener, View v, JoinPoint joinPoint,
            SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        if (!SingleClickAspect.isEnabled(aspect)) {
            refreshData(listener, v, proceedingJoinPoint);
            return;
        }
        boolean proceeded = false;
        try {
            Signature signature = proceedingJoinPoint.getSignature();
            if (signature instanceof MethodSignature) {
                MethodSignature methodSignature = (MethodSignature) signature;
                Method method = methodSignature.getMethod();
                boolean isExcept = method != null && method.isAnnotationPresent(SingleClick.class);

                Logger.log("AOP", new Object[]{"the click method is except=" + isExcept});

                if (isExcept) {
                    Logger.log("AOP", new Object[]{"the click method is except, so proceed it"});
                    proceeded = true;
                    refreshData(listener, v, proceedingJoinPoint);
                    return;
                }
            }

            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                refreshData(listener, v, proceedingJoinPoint);
            } else {
                //如果在规定时间内点击多次 默认都消费掉了
                Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.log("AOP", new Object[]{e.getMessage()});
            // A failure before the action started still runs it once; a failure thrown by
            // refreshData itself is only logged, never retried.
            if (!proceeded) {
                refreshData(listener, v, proceedingJoinPoint);
            }
        }
    }

    public static final void refreshData(ExploreFragment$1 listener, View v, JoinPoint joinPoint) {
        listener.fragment.loadData();
    }
}
