/*
 * Closes the recommendation dialog with result code 102 when its background is tapped. Each tap is
 * wrapped in an AspectJ join point built from the static part prepared at class load.
 * onClickAround then either runs onBackgroundClick at once or first applies the 1000 ms click
 * throttle shared through SingleClickAspect. The listener keeps its dialog for that final step.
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

public class YaloAuRecommendDialog$1 implements View.OnClickListener {
    /**
     * Activity that onBackgroundClick sets the result on and finishes; assigned once by the
     * constructor.
     */
    public final YaloAuRecommendDialog dialog;

    public YaloAuRecommendDialog$1(YaloAuRecommendDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // staticPart is filled by the static initializer, so it exists before any click; the
        // listener is both this and target, and the view is the only argument.
        JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
        // The same join point is passed both as a plain join point and cast for the around logic,
        // which reads its signature.
        onClickAround(this, v, joinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
    }

    // Throttles repeated clicks unless the method is exempt.
    public static final void onClickAround(YaloAuRecommendDialog$1 listener, View v, JoinPoint joinPoint, SingleClickAspect throttlingClickAspect, ProceedingJoinPoint point) {
        // With the aspect disabled, the tap runs immediately and the stored click time is neither
        // checked nor updated.
        if (!SingleClickAspect.isEnabled(throttlingClickAspect)) {
            onBackgroundClick(listener, v, point);
            return;
        }
        // Tracks whether the handler has already run, so the catch block runs it only if it has
        // not and one tap never finishes the dialog twice.
        boolean proceeded = false;
        try {
            Signature signature = point.getSignature();
            if (signature instanceof MethodSignature) {
                MethodSignature methodSignature = (MethodSignature) signature;
                Method method = methodSignature.getMethod();
                // A null method counts as not annotated and falls through to the time check.
                boolean exceptClick = method != null && method.isAnnotationPresent(SingleClick.class);
                Logger.log("AOP", new Object[]{"the click method is except=" + exceptClick});
                if (exceptClick) {
                    /*
                     * Exempt methods bypass the throttling.
                     */
                    Logger.log("AOP", new Object[]{"the click method is except, so proceed it"});
                    proceeded = true;
                    onBackgroundClick(listener, v, point);

                    // Returning here skips the time check, so an annotated tap neither waits nor
                    // moves the stored click time.
                    return;
                }
            }

            // The last click time belongs to SingleClickAspect, not to this listener, so a tap
            // within 1000 ms of an accepted tap elsewhere is dropped. For example, with last=4200
            // and now=5000 the gap is 800 and the tap is dropped; at now=5300 the gap is 1100, so
            // it runs and stores 5300.
            if ((System.currentTimeMillis() - SingleClickAspect.getLastClickTime()) >= 1000) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());

                // Set before the call, so an exception thrown by the handler itself is only
                // logged, not run a second time by the catch block.
                proceeded = true;
                onBackgroundClick(listener, v, point);
            } else {
                // A dropped tap leaves the stored time unchanged, so rapid taps cannot keep
                // pushing the next allowed time later.
                Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
            }

        } catch (Throwable t) {
            t.printStackTrace();
            Logger.log("AOP", new Object[]{t.getMessage()});
            /*
             * On error the click is still handled.
             */
            if (!proceeded) {
                // Failures before the handler ran, such as while reading the signature, still let
                // the tap through without throttling.
                onBackgroundClick(listener, v, point);
            }
        }
    }

    public static final void onBackgroundClick(YaloAuRecommendDialog$1 listener, View v, JoinPoint joinPoint) {
        // The result is set before finish so the caller of this activity receives it.
        listener.dialog.setResult(102);
        listener.dialog.finish();
    }

    /**
     * Shared by every instance and describes onClick for each join point built in onClick.
     */
    public static JoinPoint.StaticPart staticPart;

    static {
        initStaticPart();
    }

    public static void initStaticPart() {
        // This local shadows the Factory class name, so the makeSJP and makeMethodSig calls below
        // go to this instance.
        Factory Factory = new Factory("YaloAuRecommendDialog.java", YaloAuRecommendDialog$1.class);
        staticPart = Factory.makeSJP("method-execution", Factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.ui.act.main.home.YaloAuRecommendDialog$1", "android.view.View", "v", "", "void"), 61);
    }


}
