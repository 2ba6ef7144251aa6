/*
 * Click listener for the resend link of YaloCaptcha that asks the presenter for a new code, gated
 * by the same one-second throttle as the submit listener. onClick wraps the click in a join point
 * built from the static part set up when the class loads. aroundClick then calls requestCode when
 * the aspect is disabled, the method is exempt, the throttle window has passed, or the check
 * itself throws first. The last-click time lives in SingleClickAspect's static state, so a resend
 * tap within a second of an accepted submit tap is dropped.
 */
package com.velsavan.yalo.ui.act.me.mea.bind;

import android.view.View;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import com.velsavan.yalo.R;

import app.util.log.Logger;
import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;

public class YaloCaptcha$4 implements View.OnClickListener{
    /**
     * Built once in the static initializer, so it is set before any onClick uses it to make a join
     * point.
     */
    public static JoinPoint.StaticPart clickStaticPart;
    public final YaloCaptcha activity;

    public YaloCaptcha$4(YaloCaptcha yaloCaptcha) {
        this.activity = yaloCaptcha;
    }

    @Override
    public void onClick(View view) {
        JoinPoint point = Factory.makeJP(clickStaticPart, this, this, view);
        aroundClick(this, view, point, SingleClickAspect.getInstance(), (ProceedingJoinPoint) point);
    }

    // Lets one click through per second unless the method is exempted by @SingleClick
    public static final void aroundClick(YaloCaptcha$4 click, View view, JoinPoint joinPoint, SingleClickAspect aspect, ProceedingJoinPoint joinPoint1) {
        // With the aspect disabled, every click goes straight through without throttling.
        if (!SingleClickAspect.isEnabled(aspect)) {
            requestCode(click, view, joinPoint1);
            return;
        }
        boolean proceeded = false;
        try {
            Signature signature = joinPoint1.getSignature();
            if (signature instanceof MethodSignature) {
                Method method = ((MethodSignature) signature).getMethod();
                boolean isValid = method != null && method.isAnnotationPresent(SingleClick.class);
                Logger.log("AOP", "the click method is except=" + isValid);
                if (isValid) {
                    Logger.log("AOP", "the click method is except, so proceed it");
                    proceeded = true;
                    requestCode(click, view, joinPoint1);
                    return;
                }
            }
            // A click passes only when at least 1000 ms have gone by since the last accepted click
            // on any listener sharing this state. Passing stamps the current time, so an accepted
            // click restarts the window.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                requestCode(click, view, joinPoint1);
                return;
            }
            Logger.log("AOP", "throttle the click event, view id = ");
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.log("AOP", e.getMessage());
            // Only a failure before requestCode ran lets the click through here. A failure inside
            // requestCode is logged and swallowed, not retried.
            if (!proceeded) {
                requestCode(click, view, joinPoint1);
            }
        }
    }

    public static final void requestCode(YaloCaptcha$4 click, View view, JoinPoint joinPoint) {
        // Does nothing until the presenter has registered itself. Type 0 (login) asks for a login
        // code and every other type asks for a bind code. Both send the same string, built from
        // R.string.country_code_plus with the country code and phone number.
        if (YaloCaptcha.getPresenter(click.activity) != null) {
            if (YaloCaptcha.getCaptchaType(click.activity) == 0) {
                YaloCaptcha.getPresenter(click.activity).loginByPhone(click.activity.getString(R.string.country_code_plus, new Object[]{YaloCaptcha.getCountryCode(click.activity), YaloCaptcha.getPhone(click.activity)}));
            } else {
                YaloCaptcha.getPresenter(click.activity).sendBindCode(click.activity.getString(R.string.country_code_plus, new Object[]{YaloCaptcha.getCountryCode(click.activity), YaloCaptcha.getPhone(click.activity)}));
            }
        }
    }

    public static void initClickPointcut() {
        Factory factory = new Factory("YaloCaptcha.java", YaloCaptcha$4.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.ui.act.me.mea.bind.YaloCaptcha$4", "android.view.View", "v", "", "void"), 103);
    }

    static {
        initClickPointcut();
    }
}
