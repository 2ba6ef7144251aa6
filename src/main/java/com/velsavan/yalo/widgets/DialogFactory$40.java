/*
 * Reacts to a click in one of two ways chosen by a constructor flag, then dismisses the
 * AlertDialog, all behind the one-second click filter. With okOnly true, only an analytics event
 * is recorded. With it false, a different event is recorded and YaloPremiumMember is started from
 * the held context. onClick builds a join point from the static part made at class load and passes
 * it to throttleClick, which runs trackAndOpenPremium or drops the click.
 */
package com.velsavan.yalo.widgets;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.velsavan.yalo.ui.act.me.meb.premium.YaloPremiumMember;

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

public final class DialogFactory$40 implements View.OnClickListener {
    public final Context context;
    public static JoinPoint.StaticPart clickJoinPoint;
    /**
     * Picks the branch in trackAndOpenPremium: true records only the OK event, false also opens
     * the premium screen.
     */
    public final boolean okOnly;
    public final AlertDialog dialog;

    static {
        initStaticPart();
    }

    public DialogFactory$40(boolean bl, Context context, AlertDialog alertDialog) {
        this.okOnly = bl;
        this.context = context;
        this.dialog = alertDialog;
    }

    public static void initStaticPart() {
        Factory factory = new Factory("DialogFactory.java", DialogFactory$40.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.widgets.DialogFactory$40", "android.view.View", "v", "", "void"), 1438);
    }

    /**
     * Only Override is present here, so when the reflected method is this onClick the annotation
     * check finds nothing and the click goes on to the time check.
     */
    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(DialogFactory$40.clickJoinPoint, this, this, view);
        DialogFactory$40.throttleClick(this, view, joinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint)joinPoint);
    }

    public static final void trackAndOpenPremium(DialogFactory$40 target, View v, JoinPoint joinPoint) {
        // Example: okOnly true logs the OK event and dismisses; false logs the activate event,
        // starts the activity with the fixed source tag, and then dismisses.
        if (target.okOnly) {
            AnalyticsManager.getInstance().onEvent("vip_dialog_click_ok");
        } else {
            AnalyticsManager.getInstance().onEvent("vip_dialog_click_to_active");
            YaloPremiumMember.startActivity(target.context, "vip_dialog");
        }
        // Dismissal comes after the activity launch in the false branch, so a throwing
        // startActivity leaves the dialog open.
        target.dialog.dismiss();
    }

    // Drops clicks that come within a second of the last one, unless the method is marked as excepted.
    public static final void throttleClick(DialogFactory$40 target, View v, JoinPoint joinPoint, SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        Method method;
        boolean shouldFastClick;
        Signature signature;
        if (!SingleClickAspect.isEnabled(aspect)) {
            DialogFactory$40.trackAndOpenPremium(target, v, proceedingJoinPoint);
            return;
        }
        boolean proceeded = false;
        try {
            signature = proceedingJoinPoint.getSignature();
            if (signature instanceof MethodSignature) {
                method = ((MethodSignature)signature).getMethod();
                boolean excepted = method != null && method.isAnnotationPresent(SingleClick.class);
                Logger.log("AOP", new Object[]{"the click method is except=" + excepted});
                if (excepted) {
                    Logger.log("AOP", new Object[]{"the click method is except, so proceed it"});
                    proceeded = true;
                    DialogFactory$40.trackAndOpenPremium(target, v, proceedingJoinPoint);
                    return;
                }
            }
            // Dropped clicks leave the stamp untouched, so taps 400 ms apart after a stamp at
            // 10000 are dropped at 10400 and 10800 until one lands at 11200.
            shouldFastClick = System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L;
            if (shouldFastClick) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                DialogFactory$40.trackAndOpenPremium(target, v, proceedingJoinPoint);
                return;
            }
            Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
            return;
        }
        catch (Throwable e) {
            e.printStackTrace();
            Logger.log("AOP", new Object[]{e.getMessage()});
            if (!proceeded) {
                DialogFactory$40.trackAndOpenPremium(target, v, proceedingJoinPoint);
            }
            return;
        }
    }

}
