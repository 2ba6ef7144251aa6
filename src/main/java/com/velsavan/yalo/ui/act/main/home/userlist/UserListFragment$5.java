/*
 * Handles taps on child views inside grid items: a tap on the chat-now button opens that entry
 * through the fragment, after the same one-second click throttle the other listeners use.
 * onItemChildClick wraps the adapter, the view and the boxed position into an AspectJ join point
 * built from the static part prepared when the class loads. aspectOnItemChildClick then decides
 * whether singleClickMethod runs. Taps on other child views go through the throttle too, but they
 * do nothing.
 */
package com.velsavan.yalo.ui.act.main.home.userlist;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velsavan.yalo.R;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import app.util.log.Logger;
import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;

public class UserListFragment$5 implements BaseQuickAdapter.OnItemChildClickListener {
    public static JoinPoint.StaticPart itemClickJoinPoint;
    public final UserListFragment fragment;
    static {
        initJoinPoint();
    }

    public UserListFragment$5(UserListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int which) {
        // The int position is boxed so the join point's argument array matches the three
        // parameters described in initJoinPoint.
        JoinPoint joinPoint = Factory.makeJP(itemClickJoinPoint, this, this, new Object[]{baseQuickAdapter, view, Conversions.intObject(which)});
        aspectOnItemChildClick(this, baseQuickAdapter, view, which, joinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint) joinPoint);

    }

    /**
     * Runs the action at once when the aspect is disabled or the method carries SingleClick.
     * Otherwise it runs the action only if at least 1000 ms have passed since the shared last
     * click. If an exception is thrown before the action has run, the action still runs once, so a
     * broken check never loses a tap.
     */
    public static final void aspectOnItemChildClick(UserListFragment$5 listener, BaseQuickAdapter baseQuickAdapter, View view, int which, JoinPoint joinPoint, SingleClickAspect singleClickAspect, ProceedingJoinPoint point) {
        if (!SingleClickAspect.isEnabled(singleClickAspect)) {
            singleClickMethod(listener, baseQuickAdapter, view, which, point);
            return;
        }
        boolean proceeded = false;
        try {
            Signature signature = point.getSignature();
            if (signature instanceof MethodSignature) {
                Method method = ((MethodSignature) signature).getMethod();
                boolean isExcept = method != null && method.isAnnotationPresent(SingleClick.class);

                Logger.log("AOP", "the click method is except=" + isExcept);
                if (isExcept) {
                    Logger.log("AOP", "the click method is except, so proceed it");

                    proceeded = true;
                    singleClickMethod(listener, baseQuickAdapter, view, which, point);
                    return;
                }
            }

            // Example: last click at 5,000 ms and now 5,999 ms gives 999, below 1000, so the tap
            // is dropped; at 6,000 ms the difference is exactly 1000 and the tap passes. A dropped
            // tap does not move the stored time.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                singleClickMethod(listener, baseQuickAdapter, view, which, point);
            } else {
                Logger.log("AOP", "throttle the click event, view id = ");

            }

        } catch (Throwable e) {
            e.printStackTrace();
            Logger.log("AOP", e.getMessage());
            if (!proceeded) {
                singleClickMethod(listener, baseQuickAdapter, view, which, point);
            }
        }
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("UserListFragment.java", UserListFragment$5.class);
        itemClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemChildClick", "com.velsavan.yalo.ui.act.main.home.userlist.UserListFragment$5", "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int", "adapter:view:position", "", "void"), 131);
    }

    /**
     * Only the chat-now child opens the item. The click time was already recorded by the time this
     * runs, so a tap on some other child can block a chat-now tap that follows within a second.
     */
    public static final void singleClickMethod(UserListFragment$5 listener, BaseQuickAdapter baseQuickAdapter, View view, int which, JoinPoint joinPoint) {
        if (view.getId() == R.id.uic_chart_grid_view_item_chat_now) {
            listener.fragment.onItemClicked(view, which);
        }
    }
}
