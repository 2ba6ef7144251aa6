/*
 * Handles clicks on the fragment's warning view, which reload the followed list. onClick builds an
 * AspectJ join point from a static descriptor made once when the class loads, then passes it to
 * throttleClick. throttleClick checks the SingleClickAspect switch, any @SingleClick annotation
 * and a one-second window shared through SingleClickAspect before doClick reaches the fragment.
 */
package app.follow.list;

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

public class FollowedListFragment$1 implements View.OnClickListener {
    public final FollowedListFragment fragment;

    public FollowedListFragment$1(FollowedListFragment fragment) {
        this.fragment = fragment;
    }

    public static JoinPoint.StaticPart clickPoint;

    public static void initJoinPoint() {
        Factory factory = new Factory("FollowedListFragment.java", FollowedListFragment$1.class);
        // Describes the onClick(View v) method, so the join point's signature can later be checked
        // for the @SingleClick annotation.
        clickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "app.follow.list.FollowedListFragment$1", "android.view.View", "v", "", "void"), 88);
    }

    static {
        initJoinPoint();
    }

    @Override
    public void onClick(View paramView) {
        JoinPoint joinPoint = Factory.makeJP(clickPoint, this, this, paramView);
        // The same join point object is passed both as a plain and as a proceeding join point.
        FollowedListFragment$1.throttleClick(this, paramView, joinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
    }

    public static final void throttleClick(FollowedListFragment$1 listener, View paramView, JoinPoint joinPoint, SingleClickAspect singleClickAspect, ProceedingJoinPoint proceedingJoinPoint) {
        boolean flag;
        // When the aspect is switched off, every click runs at once with no time check.
        if (!SingleClickAspect.isEnabled(singleClickAspect)) {
            FollowedListFragment$1.doClick(listener, paramView, proceedingJoinPoint);
            return;
        }
        boolean proceeded = false;
        try {
            Signature signature = proceedingJoinPoint.getSignature();
            if (signature instanceof MethodSignature) {
                Method method = ((MethodSignature) signature).getMethod();
                // A method carrying @SingleClick bypasses the one-second window entirely.
                if (method != null && method.isAnnotationPresent(SingleClick.class)) {
                    flag = true;
                } else {
                    flag = false;
                }
                Logger.log("AOP", "the click method is except=" + flag);
                if (flag) {
                    Logger.log("AOP", "the click method is except, so proceed it");
                    proceeded = true;
                    FollowedListFragment$1.doClick(listener, paramView, proceedingJoinPoint);
                    return;
                }
            }
            // The last-click time is read through SingleClickAspect statically, so this window is
            // shared with the other listeners that use it. For example, a click 600 ms after the
            // last accepted one is dropped, while one at 1000 ms runs and restarts the window.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                FollowedListFragment$1.doClick(listener, paramView, proceedingJoinPoint);
            } else {
                Logger.log("AOP", "throttle the click event, view id = ");
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Logger.log("AOP", throwable.getMessage());
            // If the checks throw before the click ran, the click still runs; once proceeded is
            // set, a failure inside doClick is not retried.
            if (!proceeded) {
                FollowedListFragment$1.doClick(listener, paramView, proceedingJoinPoint);
            }
        }
    }

    public static final void doClick(FollowedListFragment$1 listener, View view, JoinPoint joinPoint) {
        // The view and join point are ignored; a click only triggers a full reload from page 1.
        listener.fragment.loadData();
    }
}
