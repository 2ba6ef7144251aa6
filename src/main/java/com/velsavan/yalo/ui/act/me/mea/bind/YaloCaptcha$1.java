/*
 * Click listener for the submit button of YaloCaptcha that checks the typed code, gated by a click
 * throttle. onClick wraps each click in an AspectJ join point and hands it to aroundClick, which
 * decides whether proceedClick runs. The join point is built from a static part prepared once when
 * the class loads. The last-click time is read and written through SingleClickAspect's static
 * accessors, so the throttle is shared with every listener that uses them, including the resend
 * listener.
 */
package com.velsavan.yalo.ui.act.me.mea.bind;

import android.view.View;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import app.util.log.Logger;
import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;

public class YaloCaptcha$1 implements View.OnClickListener{
    /**
     * Describes onClick(View) as the intercepted method. initClickPointcut sets it when the class
     * loads, before any onClick can build a join point from it.
     */
    public static JoinPoint.StaticPart clickStaticPart;
    public final YaloCaptcha activity;

    public YaloCaptcha$1(YaloCaptcha yaloCaptcha) {
        this.activity = yaloCaptcha;
    }

    @Override
    public void onClick(View view) {
        // The listener is passed as both this and target, and the clicked view is the only
        // argument.
        JoinPoint point = Factory.makeJP(clickStaticPart, this, this, view);
        aroundClick(this, view, point, SingleClickAspect.getInstance(), (ProceedingJoinPoint) point);
    }

    // Lets one click through per second unless the method is exempted by @SingleClick
    public static final void aroundClick(YaloCaptcha$1 click, View view, JoinPoint joinPoint, SingleClickAspect aspect, ProceedingJoinPoint joinPoint1) {
        if (!SingleClickAspect.isEnabled(aspect)) {
            proceedClick(click, view, joinPoint1);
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
                    proceedClick(click, view, joinPoint1);
                    return;
                }
            }
            // Example: the last accepted click was at 10000 ms and a new click comes at 10600 ms,
            // so 600 < 1000 and it is dropped. A click at 11000 ms passes and becomes the new
            // reference time.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                proceedClick(click, view, joinPoint1);
                return;
            }
            Logger.log("AOP", "throttle the click event, view id = ");
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.log("AOP", e.getMessage());
            // A failure before proceeding still lets the click through. The proceeded flag keeps a
            // click body that itself threw from running a second time here.
            if (!proceeded) {
                proceedClick(click, view, joinPoint1);
            }
        }
    }

    public static final void proceedClick(YaloCaptcha$1 click, View view, JoinPoint joinPoint) {
        // The real click body, which sends the contents of the code boxes through
        // YaloCaptcha.verifyCode.
        YaloCaptcha.performVerify(click.activity);
    }

    public static void initClickPointcut() {
        Factory factory = new Factory("YaloCaptcha.java", YaloCaptcha$1.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.ui.act.me.mea.bind.YaloCaptcha$1", "android.view.View", "v", "", "void"), 93);
    }

    static {
        initClickPointcut();
    }
}
