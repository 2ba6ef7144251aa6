/*
 * Handles a tap on a ranking tab by moving the fragment's ViewPager to the tab's position, routed
 * through SingleClickAspect's click throttling. A static initializer builds the method-execution
 * join point for onClick once per class load. Each click then wraps itself in a runtime join point
 * and calls aroundOnClick, which decides whether switchTab runs. The last-click time is read and
 * written through static SingleClickAspect methods, so the one-second window is shared with every
 * other click that passes through that aspect.
 */
package app.rank.ui;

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

public class TabClickListener implements View.OnClickListener {
    public static JoinPoint.StaticPart onClickJoinPoint;
    public final TabAdapter adapter;
    public final int position;

    static {
        initJoinPoints();
    }

    public TabClickListener(TabAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("RankingTotalFragment.java", TabClickListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "app.rank.ui.TabClickListener", "android.view.View", "view", "", "void"), 172);
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
        aroundOnClick(this, v, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    // Click throttling: runs the click at most once per second unless throttling is off or the method is exempt.
    public static final void aroundOnClick(TabClickListener listener, View view, JoinPoint joinPoint, SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        // With throttling switched off in the aspect, every click switches the tab immediately.
        if (!SingleClickAspect.isThrottleEnabled(aspect)) {
            switchTab(listener, view, proceedingJoinPoint);
            return;
        }
        // Records whether switchTab has been reached, so the catch block runs it only when the
        // failure happened before that point.
        boolean proceeded = false;
        try {
            Signature signature = proceedingJoinPoint.getSignature();
            if (signature instanceof MethodSignature) {
                Method method = ((MethodSignature) signature).getMethod();
                // A method carrying SingleClick skips the time check entirely.
                boolean except = method != null && method.isAnnotationPresent(SingleClick.class);
                Logger.d("AOP", new Object[]{"the click method is except=" + except});
                if (except) {
                    Logger.d("AOP", new Object[]{"the click method is except, so proceed it"});
                    proceeded = true;
                    switchTab(listener, view, proceedingJoinPoint);
                    return;
                }
            }
            // Example: with the last accepted click at 5000 ms, a tap at 5600 ms is dropped (600 <
            // 1000), while a tap at 6000 ms runs and stores 6000.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                switchTab(listener, view, proceedingJoinPoint);
            } else {
                Logger.d("AOP", new Object[]{"throttle the click event, view id = "});
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.d("AOP", new Object[]{e.getMessage()});
            // An error in the throttle bookkeeping still lets the click through instead of losing
            // it.
            if (!proceeded) {
                switchTab(listener, view, proceedingJoinPoint);
            }
        }
    }

    /**
     * Reaches the ViewPager through the adapter's fragment reference, so it depends on
     * setupContent having created the pager, which it has by the time any tab exists.
     */
    public static final void switchTab(TabClickListener listener, View view, JoinPoint joinPoint) {
        RankingTabsFragment.getViewPager(listener.adapter.fragment).setCurrentItem(listener.position);
    }
}
