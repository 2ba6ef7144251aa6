/*
 * Starts a call from the recommendation dialog's call button, subject to a click throttle. onClick
 * wraps the tap in an AspectJ join point, and onClickAround decides whether onCallClick runs. The
 * throttle is skipped when the aspect is disabled or the method carries SingleClick; otherwise one
 * tap is allowed per 1000 ms, measured against a click time shared through SingleClickAspect.
 * onCallClick reads the dialog's aid and call type through its static accessors and, when aid is
 * present, logs an event and asks for call permissions.
 */
package com.velsavan.yalo.ui.act.main.home;

import android.text.TextUtils;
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

public class YaloAuRecommendDialog$3 implements View.OnClickListener {
    /**
     * Dialog whose aid, call type and permission request onCallClick uses.
     */
    public final YaloAuRecommendDialog dialog;

    public YaloAuRecommendDialog$3(YaloAuRecommendDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
        // The aspect singleton is passed so the enabled check reads its current state.
        onClickAround(this, v, joinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
    }

    // Throttles repeated clicks unless the method is exempt.
    public static final void onClickAround(YaloAuRecommendDialog$3 listener, View v, JoinPoint joinPoint, SingleClickAspect throttlingClickAspect, ProceedingJoinPoint point) {
        if (!SingleClickAspect.isEnabled(throttlingClickAspect)) {
            onCallClick(listener, v, point);
            return;
        }
        // Guards against onCallClick running twice for one tap when an exception reaches the catch
        // block.
        boolean proceeded = false;
        try {
            Signature signature = point.getSignature();
            if (signature instanceof MethodSignature) {
                MethodSignature methodSignature = (MethodSignature) signature;
                Method method = methodSignature.getMethod();
                // Carrying SingleClick exempts the method; a null method is treated as not exempt.
                boolean exceptClick = method != null && method.isAnnotationPresent(SingleClick.class);
                Logger.log("AOP", new Object[]{"the click method is except=" + exceptClick});
                if (exceptClick) {
                    /*
                     * Exempt methods bypass the throttling.
                     */
                    Logger.log("AOP", new Object[]{"the click method is except, so proceed it"});
                    proceeded = true;
                    onCallClick(listener, v, point);

                    // Exempt taps return before the shared time is read or written.
                    return;
                }
            }

            // The stored time is shared with the dialog's other listeners. If a close tap was
            // accepted at 10000, a call tap at 10600 (gap 600) is dropped, while one at 11000 (gap
            // exactly 1000) runs, since the test is >=.
            if ((System.currentTimeMillis() - SingleClickAspect.getLastClickTime()) >= 1000) {
                // Stored before onCallClick runs, so the throttle window starts even if the call
                // handling throws.
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());

                proceeded = true;
                onCallClick(listener, v, point);
            } else {
                // The stored time is not touched, so the window keeps counting from the last
                // accepted tap.
                Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
            }

        } catch (Throwable t) {
            t.printStackTrace();
            Logger.log("AOP", new Object[]{t.getMessage()});
            /*
             * On error the click is still handled.
             */
            if (!proceeded) {
                // Reached only when the failure came before onCallClick started, so the tap still
                // gets handled.
                onCallClick(listener, v, point);
            }
        }
    }

    public static final void onCallClick(YaloAuRecommendDialog$3 listener, View v, JoinPoint joinPoint) {
        // TextUtils.isEmpty is true for both null and "", so without an aid extra the tap does
        // nothing: no event, no request, and the dialog stays open.
        if (!TextUtils.isEmpty(YaloAuRecommendDialog.accessAid(listener.dialog))) {
            AnalyticsManager.getInstance().onEvent("match_user_recommend_dialog_call_click");
            YaloAuRecommendDialog dialog = listener.dialog;
            // Passes an empty message; the dialog only finishes later, from the permission grant
            // callback.
            YaloAuRecommendDialog.accessRequestCallPermission(dialog, YaloAuRecommendDialog.accessAid(dialog), YaloAuRecommendDialog.accessCallType(listener.dialog), "");
        }
    }

    public static JoinPoint.StaticPart staticPart;

    static {
        initStaticPart();
    }

    public static void initStaticPart() {
        Factory Factory = new Factory("YaloAuRecommendDialog.java", YaloAuRecommendDialog$3.class);
        // The local Factory shadows the class name; makeMethodSig describes the one-argument
        // onClick(View) returning void.
        staticPart = Factory.makeSJP("method-execution", Factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.ui.act.main.home.YaloAuRecommendDialog$3", "android.view.View", "v", "", "void"), 82);
    }


}
