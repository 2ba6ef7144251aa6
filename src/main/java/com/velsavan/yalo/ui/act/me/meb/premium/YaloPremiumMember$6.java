/*
 * Handles taps on the price items in the bottom purchase sheet. An accepted tap moves the checked
 * mark to the tapped PremiumItem, stores the new selectedIndex in the activity, sends an analytics
 * event and refreshes the price adapter. onItemClick boxes the position into the AspectJ join
 * point arguments and passes everything to aroundItemClick, which applies SingleClickAspect's
 * one-second throttle. The selection lives in YaloPremiumMember and is reached through its static
 * accessors. The buy listener later reads it to choose which item to request.
 */
package com.velsavan.yalo.ui.act.me.meb.premium;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velsavan.yalo.model.PremiumItem;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import app.analytics.AnalyticsManager;
import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;
import app.util.log.Logger;

public class YaloPremiumMember$6 implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Filled by the static initializer, and each onItemClick builds its join point from it.
     */
    public static JoinPoint.StaticPart itemClickJoinPoint;
    public final YaloPremiumMember member;

    static {
        initJoinPoint();
    }

    public YaloPremiumMember$6(YaloPremiumMember member) {
        this.member = member;
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("YaloPremiumMember.java", YaloPremiumMember$6.class);
        itemClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.velsavan.yalo.ui.act.me.meb.premium.YaloPremiumMember$6", "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int", "adapter:view:position", "", "void"), 207);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The int position is boxed so the join point carries the same three arguments as the
        // intercepted method.
        JoinPoint joinPoint = Factory.makeJP(itemClickJoinPoint, this, this, new Object[]{adapter, view, Conversions.intObject(position)});
        aroundItemClick(this, adapter, view, position, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    // Throttles clicks to one per second unless the method carries the exception annotation.
    public static final void aroundItemClick(YaloPremiumMember$6 listener, BaseQuickAdapter adapter, View view, int position, JoinPoint thisJoinPoint, SingleClickAspect aspectOf, ProceedingJoinPoint joinPoint) {
        // When the aspect is disabled, the selection changes on every tap, with no time check.
        if (!SingleClickAspect.isEnabled(aspectOf)) {
            selectPrice(listener, adapter, view, position, joinPoint);
            return;
        }
        boolean proceeded = false;
        try {
            Signature signature = joinPoint.getSignature();
            if (signature instanceof MethodSignature) {
                Method method = ((MethodSignature) signature).getMethod();
                boolean is = method != null && method.isAnnotationPresent(SingleClick.class);
                Logger.log("AOP", new Object[]{"the click method is except=" + is});
                if (is) {
                    Logger.log("AOP", new Object[]{"the click method is except, so proceed it"});
                    proceeded = true;
                    selectPrice(listener, adapter, view, position, joinPoint);
                    return;
                }
            }
            // The window is shared with the footer buy button, so a price tap less than a second
            // after the tap that opened the sheet can be dropped.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                selectPrice(listener, adapter, view, position, joinPoint);
            } else {
                Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.log("AOP", new Object[]{e.getMessage()});
            // If an error came before selectPrice ran, the tap is still applied once.
            if (!proceeded) {
                selectPrice(listener, adapter, view, position, joinPoint);
            }
        }
    }

    public static final void selectPrice(YaloPremiumMember$6 listener, BaseQuickAdapter adapter, View view, int position, JoinPoint joinPoint) {
        // The selection switches only when the tapped position differs from the current one and
        // lies inside priceItems. Example: with selectedIndex 0 and three items, a tap at 2
        // unchecks item 0, checks item 2 and sets selectedIndex to 2. A tap at 2 again, or at 5,
        // leaves the items as they are. The current index is read without its own bound check, so
        // it has to be a valid index of priceItems.
        if (YaloPremiumMember.getSelectedIndex(listener.member) != position && position < YaloPremiumMember.getPriceItems(listener.member).size()) {
            ((PremiumItem) YaloPremiumMember.getPriceItems(listener.member).get(YaloPremiumMember.getSelectedIndex(listener.member))).isChecked = false;
            ((PremiumItem) YaloPremiumMember.getPriceItems(listener.member).get(position)).isChecked = true;
            YaloPremiumMember.setSelectedIndex(listener.member, position);
        }
        // The event, for example premium_bottom_dialog_item_click_2, and the refresh happen on
        // every accepted tap, including a tap on the item already selected.
        AnalyticsManager.getInstance().onEvent("premium_bottom_dialog_item_click_" + position);
        YaloPremiumMember.getPriceAdapter(listener.member).notifyDataSetChanged();
    }
}
