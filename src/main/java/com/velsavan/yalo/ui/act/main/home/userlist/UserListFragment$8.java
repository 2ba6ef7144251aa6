/*
 * Handles taps on whole grid items: the tapped entry opens through the fragment, guarded by the
 * one-second click throttle. onItemClick packs the adapter, the view and the boxed position into
 * an AspectJ join point made from the static part set when the class loads. aspectOnItemClick then
 * chooses whether singleClickMethod runs. Whole-item taps and the child taps handled by the
 * item-child listener count against the same last-click time kept by SingleClickAspect.
 */
package com.velsavan.yalo.ui.act.main.home.userlist;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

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

public class UserListFragment$8 implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Set once in the static block before any instance exists; every join point made in
     * onItemClick reuses it.
     */
    public static JoinPoint.StaticPart itemClickJoinPoint;
    public final UserListFragment fragment;
    static {
        initJoinPoint();
    }

    public UserListFragment$8(UserListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int which) {
        JoinPoint joinPoint = Factory.makeJP(itemClickJoinPoint, this, this, new Object[]{baseQuickAdapter, view, Conversions.intObject(which)});
        aspectOnItemClick(this, baseQuickAdapter, view, which, joinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint) joinPoint);

    }

    /**
     * Returns after at most one run of the action. The SingleClick check reads the Method from the
     * join point signature, which names this class's onItemClick. So the throttle is bypassed only
     * when that method is annotated, or when the aspect is disabled. A failure before proceeded
     * turns true still runs the action.
     */
    public static final void aspectOnItemClick(UserListFragment$8 listener, BaseQuickAdapter baseQuickAdapter, View view, int which, JoinPoint joinPoint, SingleClickAspect singleClickAspect, ProceedingJoinPoint point) {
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

            // Example: last click at 20,000 ms and now 20,300 ms gives 300, below 1000, so the tap
            // is logged and dropped without moving the stored time; repeated drops never extend
            // the window.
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
        Factory factory = new Factory("UserListFragment.java", UserListFragment$8.class);
        itemClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.velsavan.yalo.ui.act.main.home.userlist.UserListFragment$8", "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int", "adapter:view:position", "", "void"), 123);
    }

    /**
     * onItemClicked checks the position range and the item kind itself, so no checks are needed
     * here.
     */
    public static final void singleClickMethod(UserListFragment$8 listener, BaseQuickAdapter baseQuickAdapter, View view, int which, JoinPoint joinPoint) {
        listener.fragment.onItemClicked(view, which);
    }
}
