/*
 * Opens a user's home page when an item in the explore user list is tapped, throttled to one
 * accepted click per second. onItemClick packs adapter, view and position into an AspectJ join
 * point, then aroundItemClick decides whether onUserItemClick runs. The throttle reads and writes
 * the last click time in SingleClickAspect, the same value the banner and warning listeners use.
 */
package app.explore;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velsavan.yalo.login.LoginManager;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import app.analytics.AnalyticsManager;
import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;
import app.util.log.Logger;

public class ExploreFragment$3 implements BaseQuickAdapter.OnItemClickListener {

    public final ExploreFragment fragment;

    static {
        initJoinPoint();
    }

    public ExploreFragment$3(ExploreFragment fragment) {
        this.fragment = fragment;
    }

    public static JoinPoint.StaticPart joinPoint;

    public static void initJoinPoint() {
        Factory factory = new Factory("ExploreFragment.java", ExploreFragment$3.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig(
                "1", "onItemClick", "app.explore.ExploreFragment$3",
                "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int", "adapter:view:position", "", "void"
        ), 105);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Conversions.intObject boxes the int position so it can sit in the Object argument array.
        JoinPoint joinPoint = Factory.makeJP(ExploreFragment$3.joinPoint, this, this, new Object[]{adapter, view, Conversions.intObject(position)});
        aroundItemClick(this, adapter, view, position, joinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Uses the same throttle rule as the other listeners. There is no check when the aspect is off
     * or onItemClick carries SingleClick. Otherwise a tap 1000 ms or more after the stored time
     * runs and becomes the new stored time, and an earlier tap is dropped. If an error arises
     * before the handler started, the handler still runs once.
     */
    public static final void aroundItemClick(ExploreFragment$3 listener, BaseQuickAdapter adapter, View view, int position,
            JoinPoint joinPoint, SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        if (!SingleClickAspect.isEnabled(aspect)) {
            onUserItemClick(listener, adapter, view, position, proceedingJoinPoint);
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
                    onUserItemClick(listener, adapter, view, position, proceedingJoinPoint);
                    return;
                }
            }

            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                onUserItemClick(listener, adapter, view, position, proceedingJoinPoint);
            } else {
                //如果在规定时间内点击多次 默认都消费掉了
                Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.log("AOP", new Object[]{e.getMessage()});
            if (!proceeded) {
                onUserItemClick(listener, adapter, view, position, proceedingJoinPoint);
            }
        }
    }

    public static final void onUserItemClick(ExploreFragment$3 listener, BaseQuickAdapter adapter, View view, int position, JoinPoint joinPoint) {
        // A negative position is ignored. The position is used as it is as an index into
        // getData(), and that item's aid picks the profile to open. The event is logged only after
        // the navigation is requested.
        if (position >= 0 && ExploreFragment.getUserListAdapter(listener.fragment) != null) {
            String aid = ExploreFragment.getUserListAdapter(listener.fragment).getData().get(position).aid;
            LoginManager.getInstance().toHomePageWithAid(listener.fragment.getContext(), aid);
            AnalyticsManager.getInstance().onEvent("user_list_item_click");
        }
    }
}
