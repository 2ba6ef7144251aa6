/*
 * Click listener for the full-screen photo view: a tap closes the owning YaloPhoto activity
 * through its exit transition. onClick builds a join point from the static part prepared at class
 * load and passes it to aroundClick, which applies the one-second throttle kept in
 * SingleClickAspect and then calls handleClick for the actual close.
 */
package com.velsavan.yalo.ui.act.other;

import android.view.View;

import androidx.core.app.ActivityCompat;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;
import app.util.log.Logger;

public class YaloPhoto$1 implements View.OnClickListener {
    public static JoinPoint.StaticPart clickStaticPart;
    /**
     * Activity this listener closes.
     */
    public final YaloPhoto photo;

    static {
        initStaticParts();
    }

    public YaloPhoto$1(YaloPhoto photo) {
        this.photo = photo;
    }

    public static void initStaticParts() {
        Factory factory = new Factory("YaloPhoto.java", YaloPhoto$1.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.ui.act.other.YaloPhoto$1",
                        "android.view.View", "view", "", "void"), 44);
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);

        aroundClick(this, v, joinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
    }


    /**
     * The view and join point are not used; finishAfterTransition plays the activity's exit
     * transition and falls back to a plain finish where transitions are not supported.
     */
    public static final void handleClick(YaloPhoto$1 listener, View v, JoinPoint joinPoint) {
        ActivityCompat.finishAfterTransition(listener.photo);
    }

    // Click throttling woven around onClick; methods marked with SingleClick are never throttled
    public static final void aroundClick(YaloPhoto$1 listener, View view, JoinPoint joinPoint, SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        // Disabled aspect: close at once.
        if (SingleClickAspect.isEnabled(aspect)) {
            boolean proceeded = false;
            try {
                Signature signature = proceedingJoinPoint.getSignature();
                if (signature instanceof MethodSignature) {
                    Method method = ((MethodSignature) signature).getMethod();
                    // This onClick has no SingleClick annotation, so the time check below decides.
                    boolean excepted = method != null && method.isAnnotationPresent(SingleClick.class);
                    Logger.log("AOP", new Object[]{"the click method is except=" + excepted});
                    if (excepted) {
                        Logger.log("AOP", new Object[]{"the click method is except, so proceed it"});
                        proceeded = true;
                        handleClick(listener, view, proceedingJoinPoint);
                        return;
                    }
                }

                // A tap within one second of the last accepted click is ignored, so a quick double
                // tap triggers the close only once.
                if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
                    SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                    proceeded = true;
                    handleClick(listener, view, proceedingJoinPoint);
                } else {
                    Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                Logger.log("AOP", new Object[]{throwable.getMessage()});
                if (!proceeded) {
                    handleClick(listener, view, proceedingJoinPoint);
                }
            }
        } else {
            handleClick(listener, view, proceedingJoinPoint);
        }

    }
}
