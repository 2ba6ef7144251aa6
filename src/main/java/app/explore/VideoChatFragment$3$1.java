/*
 * Switches VideoChatFragment's ViewPager to one page when that page's tab title is tapped. Each
 * instance keeps the adapter and the tab index it was built for. onClick wraps the tap in an
 * AspectJ join point, and aroundClick applies SingleClickAspect's exemption and 1000 ms throttle
 * before doClick sets the pager's current item.
 */
package app.explore;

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

public class VideoChatFragment$3$1 implements View.OnClickListener {
    public final VideoChatFragment$3 adapter;
    /**
     * Fixed at construction from getTitleView's index, so it matches the page at that index in the
     * pager.
     */
    public final int position;

    public VideoChatFragment$3$1(VideoChatFragment$3 adapter, int index) {
        this.adapter = adapter;
        this.position = index;
    }

    public static final void doClick(VideoChatFragment$3$1 listener, View v, JoinPoint joinPoint) {
        // Reaches the pager through VideoChatFragment's static accessor. When the index differs
        // from the current page, the pager's page-change listeners fire as well.
        VideoChatFragment.getViewPager(listener.adapter.fragment).setCurrentItem(listener.position);
    }

    // Ignores clicks within 1000 ms of the previous one unless the method is exempt
    public static final void aroundClick(VideoChatFragment$3$1 listener, View view, JoinPoint joinPoint, SingleClickAspect singleClickAspect, ProceedingJoinPoint proceedingJoinPoint) {
        if (!SingleClickAspect.isEnabled(singleClickAspect)) {
            doClick(listener, view, proceedingJoinPoint);
            return;
        }
        boolean proceeded = false;
        try {
            Signature signature = proceedingJoinPoint.getSignature();
            if (signature instanceof MethodSignature) {
                // Starts true and is cleared when the method is missing or lacks @SingleClick, so
                // only an annotated method skips the throttle.
                boolean z = true;
                Method method = ((MethodSignature) signature).getMethod();
                if (method == null || !method.isAnnotationPresent(SingleClick.class)) {
                    z = false;
                }
                Logger.log("AOP", new Object[]{"the click method is except=" + z});
                if (z) {
                    Logger.log("AOP", new Object[]{"the click method is except, so proceed it"});
                    proceeded = true;
                    doClick(listener, view, proceedingJoinPoint);
                    return;
                }
            }
            // Shares the static last-click time with the other throttled listeners. A tab tap 400
            // ms after a recharge tap is dropped, because 400 is below 1000.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                doClick(listener, view, proceedingJoinPoint);
                return;
            }
            Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.log("AOP", new Object[]{e.getMessage()});
            // Lets the tap through when the check itself failed before doClick ran.
            if (!proceeded) {
                doClick(listener, view, proceedingJoinPoint);
            }
        }
    }
    public static JoinPoint.StaticPart clickPointcut;

    static {
        initPointcut();
    }

    /**
     * Runs once from the static block, so clickPointcut is ready before the first onClick.
     */
    public static void initPointcut() {
        Factory factory = new Factory("VideoChatFragment.java", VideoChatFragment$3$1.class);
        clickPointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "app.explore.VideoChatFragment$3$1", "android.view.View", "v", "", "void"), 168);
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickPointcut, this, this, view);
        VideoChatFragment$3$1.aroundClick(this, view, joinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
    }
}
