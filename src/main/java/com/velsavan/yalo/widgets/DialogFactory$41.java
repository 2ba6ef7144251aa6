/*
 * Records an analytics event, opens the premium member screen from the stored context with a fixed
 * source tag, and dismisses the AlertDialog, in that order, once a click passes the one-second
 * filter. onClick builds a join point from the static part prepared when the class loads. It hands
 * that join point to throttleClick together with the SingleClickAspect instance. The
 * accept-or-drop decision uses a last-click time held behind static SingleClickAspect methods and
 * shared with the other listeners that use them.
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

public final class DialogFactory$41 implements View.OnClickListener {
    public static JoinPoint.StaticPart clickJoinPoint;
    public final Context context;
    public final AlertDialog dialog;

    static {
        initStaticPart();
    }

    public DialogFactory$41(Context context, AlertDialog alertDialog) {
        this.context = context;
        this.dialog = alertDialog;
    }

    public static void initStaticPart() {
        Factory factory = new Factory("DialogFactory.java", DialogFactory$41.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.widgets.DialogFactory$41", "android.view.View", "v", "", "void"), 1264);
    }

    /**
     * The SingleClick annotation here is what throttleClick tests for on the reflected method;
     * finding it sends the click straight to the body without consulting the time.
     */
    @Override
    @SingleClick
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(DialogFactory$41.clickJoinPoint, this, this, view);
        DialogFactory$41.throttleClick(this, view, joinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint)joinPoint);
    }

    public static final void trackOpenPremiumAndDismiss(DialogFactory$41 target, View v, JoinPoint joinPoint) {
        AnalyticsManager.getInstance().onEvent("dialog_click_goto_premium_member");
        YaloPremiumMember.startActivity(target.context, "follow");
        target.dialog.dismiss();
    }

    // Drops clicks that come within a second of the last one, unless the method is marked as excepted.
    public static final void throttleClick(DialogFactory$41 target, View v, JoinPoint joinPoint, SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        Method method;
        boolean shouldFastClick;
        Signature signature;
        if (!SingleClickAspect.isEnabled(aspect)) {
            DialogFactory$41.trackOpenPremiumAndDismiss(target, v, proceedingJoinPoint);
            return;
        }
        boolean proceeded = false;
        try {
            signature = proceedingJoinPoint.getSignature();
            if (signature instanceof MethodSignature) {
                // A null Method yields excepted false; should the lookup throw instead, the catch
                // below still runs the body because proceeded is false.
                method = ((MethodSignature)signature).getMethod();
                boolean excepted = method != null && method.isAnnotationPresent(SingleClick.class);
                Logger.log("AOP", new Object[]{"the click method is except=" + excepted});
                if (excepted) {
                    Logger.log("AOP", new Object[]{"the click method is except, so proceed it"});
                    proceeded = true;
                    DialogFactory$41.trackOpenPremiumAndDismiss(target, v, proceedingJoinPoint);
                    return;
                }
            }
            // Example: stamp 3000 ms, click at 3999 ms gives 999, below 1000, so it is logged and
            // ignored; a click at 4000 opens the screen.
            shouldFastClick = System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L;
            if (shouldFastClick) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                // proceeded is set before the body so that an exception from startActivity or
                // dismiss is not mistaken for a failure of the filter and replayed.
                proceeded = true;
                DialogFactory$41.trackOpenPremiumAndDismiss(target, v, proceedingJoinPoint);
                return;
            }
            Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
            return;
        }
        catch (Throwable e) {
            e.printStackTrace();
            Logger.log("AOP", new Object[]{e.getMessage()});
            if (!proceeded) {
                DialogFactory$41.trackOpenPremiumAndDismiss(target, v, proceedingJoinPoint);
            }
            return;
        }
    }

}
