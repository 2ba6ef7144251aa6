/*
 * Sends a like toggle when the like button is tapped, by calling the fragment's praise path with
 * isClickBtn true. A liked video is then unliked and an unliked one liked. The tap first passes
 * through aroundClick, which uses a join point built from a static part made at class load. It
 * admits one tap per second unless the aspect is off, the method carries SingleClick, or the
 * checks throw.
 */
package com.velsavan.yalo.ui.act;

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

public class VideoPlayFragment$2 implements View.OnClickListener {
    /**
     * Must stay above the static block. Static initializers run top to bottom, so this null is
     * replaced by initJoinPoint instead of overwriting it.
     */
    public static JoinPoint.StaticPart clickJoinPoint = null;
    public final VideoPlayFragment fragment;

    static {
        initJoinPoint();
    }

    public VideoPlayFragment$2(VideoPlayFragment videoPlayFragment) {
        this.fragment = videoPlayFragment;
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("VideoPlayFragment.java", VideoPlayFragment$2.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.ui.act.VideoPlayFragment$2", "android.view.View", "v", "", "void"), 159);
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        aroundClick(this, view, joinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
    }

    public static final void praise(VideoPlayFragment$2 listener, View view, JoinPoint joinPoint) {
        // Goes through the fragment's login check. A logged-out user is handed to handleUserDefine
        // instead of toggling.
        VideoPlayFragment.invokePraise(listener.fragment, true);
    }

    // Lets one click through per second unless the clicked method is exempted by annotation
    public static final void aroundClick(VideoPlayFragment$2 listener, View view, JoinPoint joinPoint, SingleClickAspect singleClickAspect, ProceedingJoinPoint proceedingJoinPoint) {
        if (!SingleClickAspect.isEnabled(singleClickAspect)) {
            praise(listener, view, proceedingJoinPoint);
            return;
        }
        // Set before the action, so a failure inside praise is not retried by the catch.
        boolean proceeded = false;
        try {
            Signature signature = proceedingJoinPoint.getSignature();
            if (signature instanceof MethodSignature) {
                Method method = ((MethodSignature) signature).getMethod();
                boolean excepted = method != null && method.isAnnotationPresent(SingleClick.class);
                Logger.log("AOP", new Object[]{"the click method is except=" + excepted});
                if (excepted) {
                    Logger.log("AOP", new Object[]{"the click method is except, so proceed it"});
                    proceeded = true;
                    praise(listener, view, proceedingJoinPoint);
                    return;
                }
            }
            // A second tap within 1000 ms of the last accepted one is only logged. The fragment's
            // likeRequesting flag also drops taps while a request is pending.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                praise(listener, view, proceedingJoinPoint);
            } else {
                Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
            }
        } catch (Throwable th) {
            th.printStackTrace();
            Logger.log("AOP", new Object[]{th.getMessage()});
            if (!proceeded) {
                // Runs the action only when none has run yet.
                praise(listener, view, proceedingJoinPoint);
            }
        }
    }
}
