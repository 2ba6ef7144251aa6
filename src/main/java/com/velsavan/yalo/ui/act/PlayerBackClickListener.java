/*
 * Routes a click on the video player's back button to the player activity's onBackPressed, subject
 * to a one-second repeat check. The static block builds the join point description once. Each
 * onClick wraps the view in a join point and hands it to aroundClick, which either calls
 * performClick or drops the click. The last accepted click time is read and written through static
 * SingleClickAspect methods that PlayerFullscreenClickListener also calls.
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

public class PlayerBackClickListener implements View.OnClickListener {
    /**
     * Set by the static block before any instance exists, then reused by every onClick; a null
     * value here would break makeJP.
     */
    public static JoinPoint.StaticPart clickStaticPart;
    public final YaloSimplePlayer player;

    public PlayerBackClickListener(YaloSimplePlayer yaloSimplePlayer) {
        this.player = yaloSimplePlayer;
    }

    public static void initStaticPart() {
        // Describes this class's onClick as a method-execution join point, so aroundClick can
        // later resolve the reflective Method and look for SingleClick on it.
        Factory factory = new Factory("YaloSimplePlayer.java", PlayerBackClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.ui.act.PlayerBackClickListener", "android.view.View", "v", "", "void"), 85);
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
    public static final void aroundClick(PlayerBackClickListener listener, View view, JoinPoint joinPoint,
            SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        // With the aspect switched off, every click runs with no time check and no annotation
        // lookup.
        if (!SingleClickAspect.isEnabled(aspect)) {
            performClick(listener, view, proceedingJoinPoint);
            return;
        }
        boolean proceeded = false;
        try {
            Signature signature = proceedingJoinPoint.getSignature();
            if (signature instanceof MethodSignature) {
                Method method = ((MethodSignature) signature).getMethod();
                // When no Method is resolved, the click counts as not excepted and falls through
                // to the time check.
                boolean excepted = method != null && method.isAnnotationPresent(SingleClick.class);
                Logger.debug("AOP", new Object[]{"the click method is except=" + excepted});
                if (excepted) {
                    Logger.debug("AOP", new Object[]{"the click method is except, so proceed it"});
                    proceeded = true;
                    performClick(listener, view, proceedingJoinPoint);
                    return;
                }
            }
            // Example: last accepted click at 5000 ms and now 5600 ms gives 600, so the click is
            // dropped and 5000 stays stored; at 6000 ms the gap is 1000, the click runs and 6000
            // is stored. Dropped clicks never move the window.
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
            // A failure before the click ran still lets it through once; a failure thrown by
            // performClick itself is not repeated, because proceeded is already true.
            if (!proceeded) {
                performClick(listener, view, proceedingJoinPoint);
            }
        }
    }

    public static final void performClick(PlayerBackClickListener listener, View view, JoinPoint joinPoint) {
        listener.player.onBackPressed();
    }
}
