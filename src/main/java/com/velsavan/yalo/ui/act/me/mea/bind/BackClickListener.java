/*
 * Forwards taps on the back view of the country picker to the activity's onBackPressed, but first
 * passes each tap through the SingleClickAspect throttle. A static join point is built once when
 * the class loads. Each onClick call wraps the view in a join point and hands it to onClickAdvice.
 * The advice decides whether onClickBody runs. The last-click time lives in SingleClickAspect, so
 * this listener shares one throttle window with any other code that reads and writes it there.
 */
package com.velsavan.yalo.ui.act.me.mea.bind;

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

public class BackClickListener implements View.OnClickListener {

    public static JoinPoint.StaticPart clickJoinPoint;

    public final YaloCountryChoose countryChoose;

    static {
        initJoinPoint();
    }

    public BackClickListener(YaloCountryChoose countryChoose) {
        this.countryChoose = countryChoose;
    }

    public static void initJoinPoint() {
        Factory factory;
        // This join point is built once, when the class loads, and reused for every click. Its
        // signature strings name the onClick of this class. The SingleClick exemption
        // check reads the method these strings resolve to.
        clickJoinPoint = (factory = new Factory("YaloCountryChoose.java", BackClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.ui.act.me.mea.bind.BackClickListener",
                "android.view.View", "v", "", "void"), 71);
    }

    @Override
    public void onClick(View v) {
        // The listener is passed as both the "this" and the target object, and the clicked view is
        // passed as the only argument.
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        onClickAdvice(this, v, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    // Drops a click that follows the previous one within a second, unless the method is excepted
    public static final void onClickAdvice(BackClickListener listener, View v, JoinPoint joinPoint,
            SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        // When the aspect is switched off, every click goes straight to the body with no timing
        // check.
        if (!SingleClickAspect.isEnabled(aspect)) {
            onClickBody(listener, v, proceedingJoinPoint);
            return;
        }
        // This flag records whether the body has already been entered, so that the catch block
        // does not run the body a second time.
        boolean proceeded = false;
        try {
            Signature signature = proceedingJoinPoint.getSignature();
            if (signature instanceof MethodSignature) {
                Method method = ((MethodSignature) signature).getMethod();
                boolean except;
                if (method != null && method.isAnnotationPresent(SingleClick.class)) {
                    except = true;
                } else {
                    except = false;
                }
                Logger.debug("AOP", new Object[]{"the click method is except=" + except});
                if (except) {
                    Logger.debug("AOP", new Object[]{"the click method is except, so proceed it"});
                    proceeded = true;
                    onClickBody(listener, v, proceedingJoinPoint);
                    return;
                }
            }
            // Worked example: if the last recorded click was at 10,000 ms, a click at 10,600 ms
            // gives 600 and is dropped. A click at 11,000 ms gives exactly 1000, so it passes and
            // stores 11,000 as the new last click time.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                onClickBody(listener, v, proceedingJoinPoint);
            } else {
                Logger.debug("AOP", new Object[]{"throttle the click event, view id = "});
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.debug("AOP", new Object[]{e.getMessage()});
            if (!proceeded) {
                onClickBody(listener, v, proceedingJoinPoint);
            }
        }
    }

    /**
     * The join point parameter exists to match the advice's call shape and is not read here.
     */
    public static final void onClickBody(BackClickListener listener, View v, JoinPoint joinPoint) {

        listener.countryChoose.onBackPressed();
    }

}
