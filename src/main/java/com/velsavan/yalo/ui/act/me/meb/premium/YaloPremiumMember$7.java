/*
 * Handles the buy button of the bottom purchase sheet. An accepted click closes the sheet, sends
 * an analytics event and asks the activity's ProfilePresenter to change to the selected price item
 * by its pid. The selection comes from YaloPremiumMember's selectedIndex and priceItems, which the
 * item listener in the same sheet updates. onClick wraps the click in an AspectJ join point, and
 * aroundClick applies SingleClickAspect's one-second throttle before it reaches
 * dismissAndRequestChange.
 */
package com.velsavan.yalo.ui.act.me.meb.premium;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.velsavan.yalo.model.PremiumItem;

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

public class YaloPremiumMember$7 implements View.OnClickListener {
    public static JoinPoint.StaticPart clickJoinPoint;
    public final YaloPremiumMember member;
    /**
     * The sheet that holds this button; it is closed before the request is made.
     */
    public final BottomSheetDialog dialog;

    static {
        initJoinPoint();
    }

    public YaloPremiumMember$7(YaloPremiumMember member, BottomSheetDialog bottomSheetDialog) {
        this.member = member;
        this.dialog = bottomSheetDialog;
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("YaloPremiumMember.java", YaloPremiumMember$7.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.ui.act.me.meb.premium.YaloPremiumMember$7", "android.view.View", "v", "", "void"), 219);
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        aroundClick(this, v, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    // Throttles clicks to one per second unless the method carries the exception annotation.
    public static final void aroundClick(YaloPremiumMember$7 listener, View v, JoinPoint thisJoinPoint, SingleClickAspect aspectOf, ProceedingJoinPoint joinPoint) {
        // A disabled aspect sends the request on every click, with no time check.
        if (!SingleClickAspect.isEnabled(aspectOf)) {
            dismissAndRequestChange(listener, v, joinPoint);
            return;
        }
        boolean proceeded = false;
        try {
            Signature signature = joinPoint.getSignature();
            if (signature instanceof MethodSignature) {
                Method method = ((MethodSignature) signature).getMethod();
                // An annotated onClick is exempt from the time window and proceeds at once.
                boolean is = method != null && method.isAnnotationPresent(SingleClick.class);
                Logger.log("AOP", new Object[]{"the click method is except=" + is});
                if (is) {
                    Logger.log("AOP", new Object[]{"the click method is except, so proceed it"});
                    proceeded = true;
                    dismissAndRequestChange(listener, v, joinPoint);
                    return;
                }
            }
            // An accepted click stores the current time first, so a second tap within 1000 ms
            // cannot send a second requestChange.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                dismissAndRequestChange(listener, v, joinPoint);
            } else {
                Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.log("AOP", new Object[]{e.getMessage()});
            // An error before the action still leads to one request. An error thrown by the action
            // itself does not repeat it.
            if (!proceeded) {
                dismissAndRequestChange(listener, v, joinPoint);
            }
        }
    }

    public static final void dismissAndRequestChange(YaloPremiumMember$7 listener, View v, JoinPoint joinPoint) {
        // The sheet closes and the event is sent whether or not a request follows.
        listener.dialog.dismiss();
        AnalyticsManager.getInstance().onEvent("premium_bottom_dialog_buy_click");
        // With an empty priceItems, for example before showPremiumItems has delivered anything,
        // index 0 fails this check and nothing is requested. With two items and selectedIndex 1,
        // the pid of the second item is sent.
        if (YaloPremiumMember.getSelectedIndex(listener.member) < YaloPremiumMember.getPriceItems(listener.member).size()) {
            YaloPremiumMember.getPresenter(listener.member)
                    .requestChange(((PremiumItem) YaloPremiumMember.getPriceItems(listener.member).get(YaloPremiumMember.getSelectedIndex(listener.member))).pid);
        }
    }
}
