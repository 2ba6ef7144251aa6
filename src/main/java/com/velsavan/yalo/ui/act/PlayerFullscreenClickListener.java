/*
 * Routes a click on the video player's fullscreen button to the player's OrientationUtils, subject
 * to a one-second repeat check. The static block builds the join point description once. Each
 * onClick wraps the view in a join point and passes it to aroundClick, which either calls
 * performClick or drops the click. The last accepted click time goes through the same static
 * SingleClickAspect methods as PlayerBackClickListener. YaloSimplePlayer.onBackPressed also
 * reaches this listener in landscape by calling performClick on the fullscreen button.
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

public class PlayerFullscreenClickListener implements View.OnClickListener {
    public static JoinPoint.StaticPart clickStaticPart;
    /**
     * performClick reads orientationUtils from this activity at click time, so initPlayer creates
     * it before attaching the listener.
     */
    public final YaloSimplePlayer player;

    public PlayerFullscreenClickListener(YaloSimplePlayer yaloSimplePlayer) {
        this.player = yaloSimplePlayer;
    }

    public static void initStaticPart() {
        // Describes this class's onClick as a method-execution join point; aroundClick uses its
        // signature to look for SingleClick on the resolved Method.
        Factory factory = new Factory("YaloSimplePlayer.java", PlayerFullscreenClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.ui.act.PlayerFullscreenClickListener", "android.view.View", "v", "", "void"), 76);
    }

    static {
        initStaticPart();
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
        aroundClick(this, view, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    // Drops clicks that follow the previous one within a second, unless the method carries SingleClick
    public static final void aroundClick(PlayerFullscreenClickListener listener, View view, JoinPoint joinPoint,
            SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        // With the aspect switched off, every click runs straight away.
        if (!SingleClickAspect.isEnabled(aspect)) {
            performClick(listener, view, proceedingJoinPoint);
            return;
        }
        boolean proceeded = false;
        try {
            Signature signature = proceedingJoinPoint.getSignature();
            if (signature instanceof MethodSignature) {
                Method method = ((MethodSignature) signature).getMethod();
                // An unresolved Method counts as not excepted and goes on to the time check.
                boolean excepted = method != null && method.isAnnotationPresent(SingleClick.class);
                Logger.debug("AOP", new Object[]{"the click method is except=" + excepted});
                if (excepted) {
                    Logger.debug("AOP", new Object[]{"the click method is except, so proceed it"});
                    proceeded = true;
                    performClick(listener, view, proceedingJoinPoint);
                    return;
                }
            }
            // Example: last accepted click at 2000 ms, now 2400 ms gives 400, so the click is
            // dropped and 2000 stays stored; at 3100 ms the gap is 1100, so the click runs and
            // 3100 is stored.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                performClick(listener, view, proceedingJoinPoint);
            } else {
                Logger.debug("AOP", new Object[]{"throttle the click event, view id = "});
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.debug("AOP", new Object[]{e.getMessage()});
            // A failure before the click ran still lets it through once; a failure from
            // performClick itself is not repeated.
            if (!proceeded) {
                performClick(listener, view, proceedingJoinPoint);
            }
        }
    }

    public static final void performClick(PlayerFullscreenClickListener listener, View view, JoinPoint joinPoint) {
        // Only the player's orientation handling is called here; the view and join point arguments
        // are not used.
        listener.player.orientationUtils.resolveByClick();
    }
}
