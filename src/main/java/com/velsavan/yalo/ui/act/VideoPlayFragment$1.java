/*
 * Closes the host activity when the back icon is tapped, and accepts at most one tap per second.
 * onClick wraps each tap in an AspectJ join point built from the static part made when the class
 * loads. aroundClick then decides whether finishActivity runs. It runs when the aspect is off,
 * when the method carries SingleClick, when a second has passed since the last accepted tap, or
 * when the checks throw.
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

public class VideoPlayFragment$1 implements View.OnClickListener {
    /**
     * This null is assigned before the static block runs, because static initializers run in text
     * order. Moving the block above this line would leave the field null.
     */
    public static JoinPoint.StaticPart clickJoinPoint = null;
    public final VideoPlayFragment fragment;

    static {
        initJoinPoint();
    }

    public VideoPlayFragment$1(VideoPlayFragment videoPlayFragment) {
        this.fragment = videoPlayFragment;
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("VideoPlayFragment.java", VideoPlayFragment$1.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.ui.act.VideoPlayFragment$1", "android.view.View", "view", "", "void"), 189);
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        aroundClick(this, view, joinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
    }

    public static final void finishActivity(VideoPlayFragment$1 listener, View view, JoinPoint joinPoint) {
        // getActivity is null once the fragment is detached, so a late tap does nothing.
        if (listener.fragment.getActivity() != null) {
            listener.fragment.getActivity().finish();
        }
    }

    // Lets one click through per second unless the clicked method is exempted by annotation
    public static final void aroundClick(VideoPlayFragment$1 listener, View view, JoinPoint joinPoint, SingleClickAspect singleClickAspect, ProceedingJoinPoint proceedingJoinPoint) {
        if (!SingleClickAspect.isEnabled(singleClickAspect)) {
            finishActivity(listener, view, proceedingJoinPoint);
            return;
        }
        // Set just before the action runs, so an exception from the action itself is not followed
        // by a second call in the catch.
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
                    finishActivity(listener, view, proceedingJoinPoint);
                    return;
                }
            }
            // Example: with the last accepted tap at 5000 ms, a tap at 5600 gives 600 and is
            // dropped. A tap at 6000 gives 1000, so it runs and stores 6000. The time goes through
            // static calls, so the window is not kept per button.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                finishActivity(listener, view, proceedingJoinPoint);
            } else {
                Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
            }
        } catch (Throwable th) {
            th.printStackTrace();
            Logger.log("AOP", new Object[]{th.getMessage()});
            // Failures in the checks are logged and swallowed, and the tap still goes through.
            if (!proceeded) {
                finishActivity(listener, view, proceedingJoinPoint);
            }
        }
    }
}
