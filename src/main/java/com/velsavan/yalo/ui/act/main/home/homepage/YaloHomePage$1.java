/*
 * Handles a confirmed block request from the profile page. onClick wraps its view argument in a
 * join point built from the static descriptor that initPoints sets up, then passes it to
 * throttleBlockClickAspect, which decides whether handleBlockClick runs. The throttle window rests
 * on one last-click time kept through SingleClickAspect's static getter and setter. The page's
 * other throttled handlers use the same value, so a tap on any of them less than a second earlier
 * also drops this one. handleBlockClick flips the profile's in_block value through the page's
 * presenter.
 */
package com.velsavan.yalo.ui.act.main.home.homepage;

import android.view.View;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import app.analytics.AnalyticsManager;
import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;
import app.util.log.Logger;

public class YaloHomePage$1 implements View.OnClickListener {
    public static JoinPoint.StaticPart onClickPoint;
    public final YaloHomePage page;

    static {
        YaloHomePage$1.initPoints();
    }

    public YaloHomePage$1(YaloHomePage page) {
        this.page = page;
    }

    /**
     * Runs once from the static initializer, so onClickPoint is already set when the first onClick
     * builds a join point from it.
     */
    public static void initPoints() {
        Factory factory = new Factory("YaloHomePage.java", YaloHomePage$1.class);

        onClickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.ui.act.main.home.homepage.YaloHomePage$1", "android.view.View", "v", "", "void"), 1019);

    }

    @Override
    public void onClick(View v) {
        JoinPoint jp = Factory.makeJP(YaloHomePage$1.onClickPoint, this, this, v);
        YaloHomePage$1.throttleBlockClickAspect(this, v, jp, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) jp);

    }

    // Drops clicks that come within a second of the previous one
    public static final void throttleBlockClickAspect(YaloHomePage$1 listener, View view, JoinPoint point, SingleClickAspect aspect, ProceedingJoinPoint pjp) {
        // With the aspect switched off, the handler runs at once and no click time is recorded.
        if (!SingleClickAspect.isEnabled(aspect)) {
            YaloHomePage$1.handleBlockClick(listener, view, pjp);
            return;
        }
        // Set just before each handler call, so the catch block reruns the handler only when the
        // failure came before it, not after the handler itself threw.
        boolean proceeded = false;
        try {
            Signature signature = pjp.getSignature();
            if (signature instanceof MethodSignature) {
                MethodSignature methodSignature = (MethodSignature) signature;
                Method method = methodSignature.getMethod();
                boolean isExcept = false;
                if (method != null) {
                    isExcept = method.isAnnotationPresent(SingleClick.class);
                }

                Logger.logTag("AOP", new Object[]{"the click method is except=" + isExcept});
                // A method carrying SingleClick skips the time check and leaves the stored click
                // time unchanged.
                if (isExcept) {
                    Logger.logTag("AOP", new Object[]{"the click method is except, so proceed it"});
                    proceeded = true;
                    YaloHomePage$1.handleBlockClick(listener, view, pjp);
                    return;
                }
            }

            long throttleTime = (long) 1000;

            // Example: stored time 10,000 ms and now 10,600 ms gives 600 < 1000, so the click is
            // dropped and the time is not updated; at 11,000 ms the gap equals 1000, so it passes
            // and 11,000 is stored.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() < throttleTime) {
                Logger.logTag("AOP", new Object[]{"throttle the click event, view id = "});
                return;
            }
            SingleClickAspect.setLastClickTime(System.currentTimeMillis());
            proceeded = true;
            YaloHomePage$1.handleBlockClick(listener, view, pjp);
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logTag("AOP", new Object[]{e.getMessage()});
            if (!proceeded) {
                YaloHomePage$1.handleBlockClick(listener, view, pjp);
            }
        }
    }

    public static final void handleBlockClick(YaloHomePage$1 listener, View view, JoinPoint jp) {
        AnalyticsManager.getInstance().onEvent("home_block_click");
        // Sends 1 when in_block is 0 and 0 otherwise; userInfo must already be loaded, which
        // handleClick checks before creating this listener.
        YaloHomePage.getPresenter(listener.page).updateFollowState(YaloHomePage.getTargetAid(listener.page), YaloHomePage.getUserInfo(listener.page).in_block == 0 ? 1 : 0);
    }
}
