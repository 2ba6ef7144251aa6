/*
 * Handles taps on rows of the followed-users grid, opening the tapped user's home page. Each tap
 * is wrapped in an AspectJ join point built from a static descriptor, then filtered by
 * throttleItemClick with the same rules as the warning-view listener: an aspect switch, a
 * @SingleClick bypass and a one-second window shared through SingleClickAspect. Only doItemClick
 * touches the fragment, reading the tapped row from its followList.
 */
package app.follow.list;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velsavan.yalo.login.LoginManager;
import com.velsavan.yalo.model.UserListResponse;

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

public class FollowedListFragment$2 implements BaseQuickAdapter.OnItemClickListener {
    public final FollowedListFragment fragment;

    public FollowedListFragment$2(FollowedListFragment fragment) {
        this.fragment = fragment;
    }

    public static JoinPoint.StaticPart clickPoint;

    public static void initJoinPoint() {
        Factory factory = new Factory("FollowedListFragment.java", FollowedListFragment$2.class);
        // Describes onItemClick(adapter, view, position), so the signature check below can find a
        // @SingleClick annotation on it.
        clickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "app.follow.list.FollowedListFragment$2", "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int", "adapter:view:position", "", "void"), 110);
    }

    static {
        initJoinPoint();
    }

    @Override
    public void onItemClick(BaseQuickAdapter paramBaseQuickAdapter, View paramView, int paramInt) {
        // The int position is boxed so it can sit in the join point's argument array beside the
        // adapter and view.
        JoinPoint joinPoint = Factory.makeJP(clickPoint, this, this, new Object[]{paramBaseQuickAdapter, paramView, Conversions.intObject(paramInt)});
        FollowedListFragment$2.throttleItemClick(this, paramBaseQuickAdapter, paramView, paramInt, joinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
    }

    public static final void throttleItemClick(FollowedListFragment$2 listener, BaseQuickAdapter paramBaseQuickAdapter, View paramView, int paramInt, JoinPoint joinPoint, SingleClickAspect singleClickAspect, ProceedingJoinPoint proceedingJoinPoint) {
        boolean flag;
        // With the aspect disabled, the tap skips all checks and runs at once.
        if (!SingleClickAspect.isEnabled(singleClickAspect)) {
            FollowedListFragment$2.doItemClick(listener, paramBaseQuickAdapter, paramView, paramInt, proceedingJoinPoint);
            return;
        }
        boolean proceeded = false;
        try {
            Signature signature = proceedingJoinPoint.getSignature();
            if (signature instanceof MethodSignature) {
                Method method = ((MethodSignature) signature).getMethod();
                // Annotated methods skip the time window; others fall through to the check below.
                if (method != null && method.isAnnotationPresent(SingleClick.class)) {
                    flag = true;
                } else {
                    flag = false;
                }
                Logger.log("AOP", "the click method is except=" + flag);
                if (flag) {
                    Logger.log("AOP", "the click method is except, so proceed it");
                    proceeded = true;
                    FollowedListFragment$2.doItemClick(listener, paramBaseQuickAdapter, paramView, paramInt, proceedingJoinPoint);
                    return;
                }
            }
            // A tap within 1000 ms of the last accepted click is only logged and dropped. Because
            // the timestamp is shared, a tap 400 ms after a warning-view click is also dropped.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                FollowedListFragment$2.doItemClick(listener, paramBaseQuickAdapter, paramView, paramInt, proceedingJoinPoint);
            } else {
                Logger.log("AOP", "throttle the click event, view id = ");
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Logger.log("AOP", throwable.getMessage());
            // A failure in the checks still lets the tap through, but a tap that already ran is
            // not repeated.
            if (!proceeded) {
                FollowedListFragment$2.doItemClick(listener, paramBaseQuickAdapter, paramView, paramInt, proceedingJoinPoint);
            }
        }
    }

    public static final void doItemClick(FollowedListFragment$2 listener, BaseQuickAdapter paramBaseQuickAdapter, View paramView, int paramInt, JoinPoint joinPoint) {
        // The analytics event is recorded before the position check, so it is counted even when
        // the tap is then ignored.
        AnalyticsManager.getInstance().onEvent("following_list_item_click");
        if (paramInt < 0)
            return;
        // The position indexes the fragment's followList directly, so that list must hold rows in
        // the same order as the adapter. Position 3, for example, opens the home page for the aid
        // of the fourth row.
        LoginManager.getInstance()
                .toHomePageWithAid(listener.fragment.getContext(), ((UserListResponse.SingleChatBean) FollowedListFragment.getFollowList(listener.fragment).get(paramInt)).aid);
    }
}
