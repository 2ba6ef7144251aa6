/*
 * Toggles the like on the current video when the like icon is tapped. After the shared one-second
 * throttle in aroundClick, praiseVideo calls VelsaVanPlay.praise with canCel true. That call goes
 * through the activity's login check and then sends a like or an unlike, depending on the current
 * is_like. Two guards therefore apply: this time-based throttle, and the activity's likeInProgress
 * flag, which drops taps until the server answers.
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
 *点击视频详情页的like
 */
public class VelsaVanPlay$11 implements View.OnClickListener {
    public static JoinPoint.StaticPart clickPoint;
    public final VelsaVanPlay play;
    static {
        initJoinPoint();
    }

    public VelsaVanPlay$11(VelsaVanPlay aboutPage) {
        this.play = aboutPage;
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("VelsaVanPlay.java", VelsaVanPlay$11.class);
        clickPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.ui.act.main.home.VelsaVanPlay$11", "android.view.View", "v", "", "void"), 139);
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickPoint, this, this, view);
        aroundClick(this, view, joinPoint, SingleClickAspect.getInstance(),
                (ProceedingJoinPoint) joinPoint);
    }

    public static final void aroundClick(VelsaVanPlay$11 listener, View view, JoinPoint joinPoint, SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        // With throttling off, every tap reaches praise, and only likeInProgress stops repeats.
        if (!SingleClickAspect.isEnabled(aspect)) {
            praiseVideo(listener,view,proceedingJoinPoint);
            return ;
        }
        boolean proceeded = false;
        try {
            Signature signature = proceedingJoinPoint.getSignature();
            if (signature instanceof MethodSignature) {
                MethodSignature methodSignature = ((MethodSignature) signature);
                Method method = methodSignature.getMethod();
                // The annotation is looked up on the method in the join point's signature, which
                // describes this class's onClick.
                boolean isExceptMethod = method != null && method.isAnnotationPresent(SingleClick.class);
                Logger.log("AOP", "the click method is except=" + isExceptMethod);
                if (isExceptMethod) {
                    Logger.log("AOP", "the click method is except, so proceed it");
                    proceeded = true;
                    praiseVideo(listener,view,proceedingJoinPoint);
                    return;
                }
            }
            // The check and the update of the shared timestamp both happen here. A tap accepted by
            // this listener therefore also blocks the next second of taps on the other throttled
            // controls.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                praiseVideo(listener,view,proceedingJoinPoint);
            } else {
                Logger.log("AOP", "throttle the click event, view id = ");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.log("AOP", e.getMessage());
            // If the throttle code failed before the like was attempted, the like is still
            // attempted once.
            if (!proceeded) {
                praiseVideo(listener,view,proceedingJoinPoint);
            }
        }
    }
    public static final void praiseVideo(VelsaVanPlay$11 listener, View view, JoinPoint joinPoint){
        // canCel true turns this into a toggle, unlike the double tap on the player, which passes
        // false and can only add a like.
        VelsaVanPlay.praise(listener.play, true);
    }

}
