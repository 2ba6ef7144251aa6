/*
 * Handles a tap on the buy text shown over a locked video. The tap passes the one-second throttle
 * in aroundClick, which uses the last-click time kept in SingleClickAspect. Then buyVideo logs an
 * analytics event and compares the user's gold with the video price. Users who can afford it get a
 * block request on the presenter with the aid and the video key. Everyone else is sent to the
 * store, including when no video has loaded yet.
 */
package com.velsavan.yalo.ui.act.main.home;

import android.view.View;

import com.velsavan.yalo.login.LoginManager;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import app.analytics.AnalyticsManager;
import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;
import app.login.UserManager;
import app.util.log.Logger;

/**
 *就是当点击了 buy圈 这个按钮的时候的动作
 */
public class VelsaVanPlay$5 implements View.OnClickListener {
    public static JoinPoint.StaticPart clickPoint;
    public final VelsaVanPlay play;
    static {
        initJoinPoint();
    }

    public VelsaVanPlay$5(VelsaVanPlay aboutPage) {
        this.play = aboutPage;
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("VelsaVanPlay.java", VelsaVanPlay$5.class);
        clickPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.ui.act.main.home.VelsaVanPlay$5", "android.view.View", "view", "", "void"), 175);
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickPoint, this, this, view);
        aroundClick(this, view, joinPoint, SingleClickAspect.getInstance(),
                (ProceedingJoinPoint) joinPoint);
    }

    public static final void aroundClick(VelsaVanPlay$5 listener, View view, JoinPoint joinPoint, SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        // Disabled aspect: buyVideo runs on each tap unthrottled.
        if (!SingleClickAspect.isEnabled(aspect)) {
            buyVideo(listener,view,proceedingJoinPoint);
            return ;
        }
        boolean proceeded = false;
        try {
            Signature signature = proceedingJoinPoint.getSignature();
            if (signature instanceof MethodSignature) {
                MethodSignature methodSignature = ((MethodSignature) signature);
                Method method = methodSignature.getMethod();
                // The exemption depends only on the @SingleClick annotation of the reflected
                // onClick method.
                boolean isExceptMethod = method != null && method.isAnnotationPresent(SingleClick.class);
                Logger.log("AOP", "the click method is except=" + isExceptMethod);
                if (isExceptMethod) {
                    Logger.log("AOP", "the click method is except, so proceed it");
                    proceeded = true;
                    buyVideo(listener,view,proceedingJoinPoint);
                    return;
                }
            }
            // Example: a second buy tap 500 ms after the first is dropped, which keeps a double
            // tap from sending two purchase requests.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                buyVideo(listener,view,proceedingJoinPoint);
            } else {
                Logger.log("AOP", "throttle the click event, view id = ");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.log("AOP", e.getMessage());
            // A failure before the purchase step still lets it run once; a failure inside it is
            // not retried.
            if (!proceeded) {
                buyVideo(listener,view,proceedingJoinPoint);
            }
        }
    }
    public static final void buyVideo(VelsaVanPlay$5 listener, View view, JoinPoint joinPoint){
        // The event is logged before any check, so it also counts taps that end in the store.
        AnalyticsManager.getInstance().onEvent("private_video_play_click");
        // A null videoInfo short-circuits to the store before price is read. Example: gold 50 and
        // price 80 goes to the store. Gold 80 and price 80 is not less, so the request is sent.
        if (VelsaVanPlay.getVideoInfo(listener.play) == null || UserManager.getInstance().getGold() < VelsaVanPlay.getVideoInfo(listener.play).price) {
            LoginManager.getInstance().toStore(listener.play);
        } else {
            // The activity's field holding the intent's video key is passed along with the aid.
            VelsaVanPlay.getPresenter(listener.play).block(VelsaVanPlay.getVideoInfo(listener.play).aid,VelsaVanPlay.getVideoBean(listener.play));
        }

    }

}
