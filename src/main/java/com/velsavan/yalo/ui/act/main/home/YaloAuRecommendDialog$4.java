/*
 * Closes the recommendation dialog from its close control, subject to a click throttle. The tap is
 * wrapped in an AspectJ join point and passed through the same throttle as the dialog's other
 * listeners. onCloseClick then logs a close event and finishes with result code 100, the same code
 * the back key sets.
 */
package com.velsavan.yalo.ui.act.main.home;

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

public class YaloAuRecommendDialog$4 implements View.OnClickListener {
    /**
     * Dialog that onCloseClick finishes; fixed at construction.
     */
    public final YaloAuRecommendDialog dialog;

    public YaloAuRecommendDialog$4(YaloAuRecommendDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
        onClickAround(this, v, joinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
    }

    // Throttles repeated clicks unless the method is exempt.
    public static final void onClickAround(YaloAuRecommendDialog$4 listener, View v, JoinPoint joinPoint, SingleClickAspect throttlingClickAspect, ProceedingJoinPoint point) {
        // A disabled aspect means every close tap is handled, however fast they come.
        if (!SingleClickAspect.isEnabled(throttlingClickAspect)) {
            onCloseClick(listener, v, point);
            return;
        }
        // Lets the catch block tell whether onCloseClick already ran, so the dialog is not closed
        // twice.
        boolean proceeded = false;
        try {
            Signature signature = point.getSignature();
            if (signature instanceof MethodSignature) {
                MethodSignature methodSignature = (MethodSignature) signature;
                Method method = methodSignature.getMethod();
                // Only a non-null method carrying SingleClick bypasses the time check.
                boolean exceptClick = method != null && method.isAnnotationPresent(SingleClick.class);
                Logger.log("AOP", new Object[]{"the click method is except=" + exceptClick});
                if (exceptClick) {
                    /*
                     * Exempt methods bypass the throttling.
                     */
                    Logger.log("AOP", new Object[]{"the click method is except, so proceed it"});
                    proceeded = true;
                    onCloseClick(listener, v, point);

                    // The exempt path ends here without reading or updating the shared click time.
                    return;
                }
            }

            // A close tap made less than 1000 ms after any accepted throttled tap, such as a call
            // tap, is ignored.
            if ((System.currentTimeMillis() - SingleClickAspect.getLastClickTime()) >= 1000) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());

                // Marked before the call so that a failure inside onCloseClick is not followed by
                // a second close attempt.
                proceeded = true;
                onCloseClick(listener, v, point);
            } else {
                // The tap is discarded and the dialog stays open.
                Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
            }

        } catch (Throwable t) {
            t.printStackTrace();
            Logger.log("AOP", new Object[]{t.getMessage()});
            /*
             * On error the click is still handled.
             */
            if (!proceeded) {
                // A failure before onCloseClick started still lets the close go through.
                onCloseClick(listener, v, point);
            }
        }
    }

    public static final void onCloseClick(YaloAuRecommendDialog$4 listener, View v, JoinPoint joinPoint) {
        AnalyticsManager.getInstance().onEvent("match_user_recommend_dialog_close");
        // The result must be set before finish to reach the caller; code 100 matches
        // onBackPressed.
        listener.dialog.setResult(100);
        listener.dialog.finish();
    }

    /**
     * Built once in the static initializer and reused for every close tap.
     */
    public static JoinPoint.StaticPart staticPart;

    static {
        initStaticPart();
    }

    public static void initStaticPart() {
        Factory Factory = new Factory("YaloAuRecommendDialog.java", YaloAuRecommendDialog$4.class);
        // Describes the public onClick(View) returning void that each join point refers to.
        staticPart = Factory.makeSJP("method-execution", Factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.ui.act.main.home.YaloAuRecommendDialog$4", "android.view.View", "v", "", "void"), 73);
    }


}
