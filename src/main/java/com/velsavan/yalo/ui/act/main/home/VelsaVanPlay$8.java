/*
 * Goes back from the video screen when the back button is tapped, by finishing the VelsaVanPlay
 * activity passed to the constructor. The tap is wrapped in a join point and passed to
 * aroundClick, which applies the one-second throttle that SingleClickAspect keeps across all
 * listeners using it. Only then is closeScreen called. It behaves the same way as the close
 * button's listener, but it is attached to the toolbar back image.
 */
package com.velsavan.yalo.ui.act.main.home;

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

/**
 * 返回
 */
public class VelsaVanPlay$8 implements View.OnClickListener {
    public static JoinPoint.StaticPart clickPoint;
    public final VelsaVanPlay play;
    static {
        initJoinPoint();
    }

    public VelsaVanPlay$8(VelsaVanPlay aboutPage) {
        this.play = aboutPage;
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("VelsaVanPlay.java", VelsaVanPlay$8.class);
        clickPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.ui.act.main.home.VelsaVanPlay$8", "android.view.View", "v", "", "void"), 116);
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickPoint, this, this, view);
        aroundClick(this, view, joinPoint, SingleClickAspect.getInstance(),
                (ProceedingJoinPoint) joinPoint);
    }

    public static final void aroundClick(VelsaVanPlay$8 listener, View view, JoinPoint joinPoint, SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        // If the aspect is off, the screen finishes on the first tap regardless of timing.
        if (!SingleClickAspect.isEnabled(aspect)) {
            closeScreen(listener,view,proceedingJoinPoint);
            return ;
        }
        boolean proceeded = false;
        try {
            Signature signature = proceedingJoinPoint.getSignature();
            if (signature instanceof MethodSignature) {
                MethodSignature methodSignature = ((MethodSignature) signature);
                Method method = methodSignature.getMethod();
                // Annotated methods run without the time check; without a method, the check
                // applies.
                boolean isExceptMethod = method != null && method.isAnnotationPresent(SingleClick.class);
                Logger.log("AOP", "the click method is except=" + isExceptMethod);
                if (isExceptMethod) {
                    Logger.log("AOP", "the click method is except, so proceed it");
                    proceeded = true;
                    closeScreen(listener,view,proceedingJoinPoint);
                    return;
                }
            }
            // Example: a like accepted at 3,000 ms makes a back tap at 3,800 ms see a gap of 800,
            // so it is dropped and the user must tap again.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                closeScreen(listener,view,proceedingJoinPoint);
            } else {
                Logger.log("AOP", "throttle the click event, view id = ");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.log("AOP", e.getMessage());
            // Falls back to finishing if the throttle code threw before closeScreen was reached.
            if (!proceeded) {
                closeScreen(listener,view,proceedingJoinPoint);
            }
        }
    }
    public static final void closeScreen(VelsaVanPlay$8 listener, View view, JoinPoint joinPoint){
        // Finishing leads through onPause and onDestroy, which pause and release the player.
        listener.play.finish();
    }

}
