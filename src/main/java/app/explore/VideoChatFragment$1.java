/*
 * Handles taps on the recharge layout of VideoChatFragment. onClick wraps each tap in an AspectJ
 * join point and hands it to aroundClick. aroundClick checks SingleClickAspect's enabled flag, the
 * @SingleClick annotation and a last-click time kept statically on SingleClickAspect, then runs
 * doClick at most once per tap. doClick reads UserManager flags to choose between LoginManager's
 * recharge screen and its store, using the fragment's current activity.
 */
package app.explore;

import android.view.View;

import com.velsavan.yalo.login.LoginManager;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import app.util.log.Logger;
import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;
import app.login.UserManager;

public class VideoChatFragment$1 implements View.OnClickListener {
    public final VideoChatFragment fragment;

    public VideoChatFragment$1(VideoChatFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * There are four outcomes. If isGclid is true and isOver24 is false, it opens recharge with
     * true. If isGclid and isOver24 are both true, it opens the store. Otherwise isFirstRecharge
     * opens recharge with false, and the store opens when that is false too. The join point
     * argument is not read.
     */
    public static final void doClick(VideoChatFragment$1 listener, View v, JoinPoint joinPoint) {
        if (UserManager.getInstance().isGclid()) {
            if (!UserManager.getInstance().isOver24()) {
                LoginManager.getInstance().toRecharge(listener.fragment.getActivity(), true);
            } else {
                LoginManager.getInstance().toStore(listener.fragment.getActivity());
            }
        } else {
            if (UserManager.getInstance().isFirstRecharge()) {
                LoginManager.getInstance().toRecharge(listener.fragment.getActivity(), false);
            } else {
                LoginManager.getInstance().toStore(listener.fragment.getActivity());
            }
        }
    }

    // Ignores clicks within 1000 ms of the previous one unless the method is exempt
    public static final void aroundClick(VideoChatFragment$1 listener, View view, JoinPoint joinPoint, SingleClickAspect singleClickAspect, ProceedingJoinPoint proceedingJoinPoint) {
        // With the aspect disabled, every tap goes straight through with no throttling or logging.
        if (!SingleClickAspect.isEnabled(singleClickAspect)) {
            doClick(listener, view, proceedingJoinPoint);
            return;
        }
        // Records whether doClick has already run, so the catch block never runs it twice for the
        // same tap.
        boolean proceeded = false;
        try {
            Signature signature = proceedingJoinPoint.getSignature();
            if (signature instanceof MethodSignature) {
                Method method = ((MethodSignature) signature).getMethod();
                boolean z = method != null && method.isAnnotationPresent(SingleClick.class);
                Logger.log("AOP", new Object[]{"the click method is except=" + z});
                if (z) {
                    Logger.log("AOP", new Object[]{"the click method is except, so proceed it"});
                    proceeded = true;
                    doClick(listener, view, proceedingJoinPoint);
                    return;
                }
            }
            // The timestamp is static on SingleClickAspect, so the window covers every listener
            // that uses it. Example: the last accepted tap was at 5000 ms; a tap at 5600 gives 600
            // and is dropped, while a tap at 6000 gives 1000, runs and stores 6000.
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
            // A failure before doClick, such as during the signature lookup, still lets the tap
            // through. An exception thrown from doClick itself is only logged, because proceeded
            // is already true.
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
     * Called once from the static block, so clickPointcut describes onClick(View) execution before
     * the first tap reaches onClick.
     */
    public static void initPointcut() {
        Factory factory = new Factory("VideoChatFragment.java", VideoChatFragment$1.class);
        clickPointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "app.explore.VideoChatFragment$1", "android.view.View", "v", "", "void"), 117);
    }

    @Override
    public void onClick(View view) {
        // The listener is both the this and the target of the join point, and the tapped view is
        // its only argument.
        JoinPoint joinPoint = Factory.makeJP(clickPointcut, this, this, view);
        VideoChatFragment$1.aroundClick(this, view, joinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
    }
}
