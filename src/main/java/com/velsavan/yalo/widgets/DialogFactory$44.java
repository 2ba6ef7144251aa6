/*
 * Records an analytics event, starts the auto-reply screen through its Launcher with the stored
 * context, and dismisses the AlertDialog once the click clears the one-second filter. onClick
 * creates a join point from the static part built when the class loads. It passes that join point,
 * with the SingleClickAspect instance, to throttleClick. Context and dialog are final, fixed at
 * construction, and used without null checks.
 */
package com.velsavan.yalo.widgets;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.velsavan.yalo.ui.act.me.meb.reply.YaloAutoReply;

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

public final class DialogFactory$44
implements View.OnClickListener {
    /**
     * Created by the static initializer before any instance exists, so it is set before any
     * onClick can run.
     */
    public static JoinPoint.StaticPart clickJoinPoint;
    public final Context context;
    public final AlertDialog dialog;

    static {
        initStaticPart();
    }

    public DialogFactory$44(Context context, AlertDialog alertDialog) {
        this.context = context;
        this.dialog = alertDialog;
    }

    public static void initStaticPart() {
        Factory factory = new Factory("DialogFactory.java", DialogFactory$44.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.widgets.DialogFactory$44", "android.view.View", "v", "", "void"), 1342);
    }

    /**
     * The SingleClick annotation is the marker throttleClick looks for; if the reflected method
     * carries it, the click skips the time comparison.
     */
    @Override
    @SingleClick
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        DialogFactory$44.throttleClick(this, view, joinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint)joinPoint);
    }

    /**
     * The launch happens before dismiss, so if start throws the dialog stays open; on the filtered
     * path that throwable is logged and swallowed.
     */
    public static final void trackAutoReplyAndDismiss(DialogFactory$44 target, View v, JoinPoint joinPoint) {
        AnalyticsManager.getInstance().onEvent("dialog_click_goto_auto_reply");
        YaloAutoReply.Launcher.start(target.context);
        target.dialog.dismiss();
    }

    // Drops clicks that come within a second of the last one, unless the method is marked as excepted.
    public static final void throttleClick(DialogFactory$44 target, View v, JoinPoint joinPoint, SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        Method method;
        boolean shouldFastClick;
        Signature signature;
        if (!SingleClickAspect.isEnabled(aspect)) {
            DialogFactory$44.trackAutoReplyAndDismiss(target, v, proceedingJoinPoint);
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
                    DialogFactory$44.trackAutoReplyAndDismiss(target, v, proceedingJoinPoint);
                    return;
                }
            }
            // Example: stamp 12000 ms, click at 12500 gives 500 and is dropped without moving the
            // stamp; click at 13000 gives 1000 and proceeds.
            shouldFastClick = System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L;
            if (shouldFastClick) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                DialogFactory$44.trackAutoReplyAndDismiss(target, v, proceedingJoinPoint);
                return;
            }
            // The dropped click only leaves a log line, and the dialog stays open.
            Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
            return;
        }
        catch (Throwable e) {
            e.printStackTrace();
            Logger.log("AOP", new Object[]{e.getMessage()});
            if (!proceeded) {
                DialogFactory$44.trackAutoReplyAndDismiss(target, v, proceedingJoinPoint);
            }
            return;
        }
    }

}
