/*
 * Handles a press on the list's warning view: it shows the fragment's loading state and reloads
 * the list, but first passes the press through a one-second click throttle. onClick builds an
 * AspectJ join point from the static part that the static block prepares once. It then hands the
 * join point to aspectOnClick, which decides whether singleClickMethod runs. The throttle is
 * skipped when SingleClickAspect reports itself disabled, or when the join point's method carries
 * SingleClick.
 */
package com.velsavan.yalo.ui.act.main.home.userlist;

import android.view.View;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import app.util.log.Logger;
import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;

public class UserListFragment$3 implements View.OnClickListener {
    /**
     * Describes onClick and is built once by initJoinPoint in the static block, so it is set
     * before any instance can receive a click; every join point made in onClick reuses it.
     */
    public static JoinPoint.StaticPart clickJoinPoint;
    public final UserListFragment fragment;
    static {
        initJoinPoint();
    }

    public UserListFragment$3(UserListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        aspectOnClick(this, view, joinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint) joinPoint);

    }

    /**
     * Runs singleClickMethod at most once per call. Example: with the last recorded click at
     * 10,000 ms, a press at 10,400 ms is dropped and one at 11,000 ms passes and records 11,000.
     * If anything throws before the action runs, proceeded is still false and the action runs
     * anyway, so a failing check never swallows the press; an exception from the action itself is
     * only logged.
     */
    public static final void aspectOnClick(UserListFragment$3 listener, View view, JoinPoint joinPoint, SingleClickAspect singleClickAspect, ProceedingJoinPoint point) {
        if (!SingleClickAspect.isEnabled(singleClickAspect)) {
            singleClickMethod(listener, view, point);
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
                    singleClickMethod(listener, view, point);
                    return;
                }
            }

            // The last-click time is read and written only through SingleClickAspect's static
            // accessors, so this window is shared with every other listener that calls them rather
            // than kept per view.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                singleClickMethod(listener, view, point);
            } else {
                Logger.log("AOP", "throttle the click event, view id = ");

            }

        } catch (Throwable e) {
            e.printStackTrace();
            Logger.log("AOP", e.getMessage());
            if (!proceeded) {
                singleClickMethod(listener, view, point);
            }
        }
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("UserListFragment.java", UserListFragment$3.class);
        // Describes onClick of this class as a method-execution join point; aspectOnClick reads
        // the Method back from this signature when it looks for SingleClick.
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.ui.act.main.home.userlist.UserListFragment$3", "android.view.View", "v", "", "void"), 112);
    }

    /**
     * The action itself: show the refresh spinner, then ask for a fresh list; loadData returns
     * early while a load is running or before a presenter is set.
     */
    public static final void singleClickMethod(UserListFragment$3 listener, View view, JoinPoint joinPoint) {
        listener.fragment.showLoading();
        listener.fragment.loadData();
    }
}
