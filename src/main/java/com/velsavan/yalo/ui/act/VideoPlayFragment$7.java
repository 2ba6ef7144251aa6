/*
 * Closes the host activity when the close icon is tapped, and accepts at most one tap per second.
 * onClick wraps each tap in an AspectJ join point built from the static part made at class load.
 * aroundClick runs finishActivity when the aspect is off, the method carries SingleClick, a full
 * second has passed since the last accepted tap, or the checks throw.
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

public class VideoPlayFragment$7 implements View.OnClickListener {
    /**
     * Text order matters: this null is assigned before the static block fills the field.
     */
    public static JoinPoint.StaticPart clickJoinPoint = null;
    public final VideoPlayFragment fragment;

    static {
        initJoinPoint();
    }

    public VideoPlayFragment$7(VideoPlayFragment videoPlayFragment) {
        this.fragment = videoPlayFragment;
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("VideoPlayFragment.java", VideoPlayFragment$7.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.ui.act.VideoPlayFragment$7", "android.view.View", "v", "", "void"), 134);
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        aroundClick(this, view, joinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
    }

    public static final void finishActivity(VideoPlayFragment$7 listener, View view, JoinPoint joinPoint) {
        // A detached fragment has no activity, so the tap is dropped quietly.
        if (listener.fragment.getActivity() != null) {
            listener.fragment.getActivity().finish();
        }
    }

    // Lets one click through per second unless the clicked method is exempted by annotation
    public static final void aroundClick(VideoPlayFragment$7 listener, View view, JoinPoint joinPoint, SingleClickAspect singleClickAspect, ProceedingJoinPoint proceedingJoinPoint) {
        // When the aspect is off there is no throttle and no logging.
        if (!SingleClickAspect.isEnabled(singleClickAspect)) {
            finishActivity(listener, view, proceedingJoinPoint);
            return;
        }
        // Set before finishing, so a throw from finish is not followed by a second attempt.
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
            // The difference must be at least 1000 ms. A tap 999 ms after the last accepted one is
            // dropped, while one at exactly 1000 runs and becomes the new mark.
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
            if (!proceeded) {
                // Errors from the signature lookup are logged, and the activity still closes.
                finishActivity(listener, view, proceedingJoinPoint);
            }
        }
    }
}
