/*
 * Handles taps on rows of the recharge goods list. onItemClick boxes the position and builds a
 * join point carrying the adapter, view and position. It then hands off to aroundItemClick, which
 * applies the same one-second throttle as the close-button listener before onGoodsSelected starts
 * a Google Play purchase. The last accepted click time is shared through SingleClickAspect's
 * static methods, so a close tap and a goods tap less than a second apart count against each
 * other. The purchase depends on the presenter and goods adapter held by YaloRechargeDialog.
 */
package com.velsavan.yalo.ui.act.other;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velsavan.yalo.model.beanb.DiamondGPStoreListBean;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;
import app.util.log.Logger;

public class YaloRechargeDialog$4 implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Describes the execution of onItemClick with its three parameters. initJoinPoints fills it
     * from the static initializer before any click can arrive.
     */
    public static JoinPoint.StaticPart onItemClickStaticPart;
    public final YaloRechargeDialog dialog;

    public YaloRechargeDialog$4(YaloRechargeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // Conversions.intObject boxes the int position so it can sit in the join point's argument
        // array next to the adapter and view.
        JoinPoint joinPoint = Factory.makeJP(onItemClickStaticPart, this, this, new Object[]{baseQuickAdapter, view, Conversions.intObject(position)});
        aroundItemClick(this, baseQuickAdapter, view, position, joinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
    }

    static {
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("YaloRechargeDialog.java", YaloRechargeDialog$4.class);
        onItemClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.velsavan.yalo.ui.act.other.YaloRechargeDialog$4", "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int", "adapter:view:position", "", "void"), 292);
    }

    public static final void aroundItemClick(YaloRechargeDialog$4 listener, BaseQuickAdapter baseQuickAdapter, View view, int position, JoinPoint joinPoint, SingleClickAspect singleClickAspect, ProceedingJoinPoint proceedingJoinPoint) {
        if (!SingleClickAspect.isEnabled(singleClickAspect)) {
            onGoodsSelected(listener, baseQuickAdapter, view, position, proceedingJoinPoint);
            return;
        }
        // Tells the catch block whether onGoodsSelected has already been entered. If it has not,
        // the purchase is still attempted after a failure in the checks. If it has, an exception
        // from the purchase itself is only logged and the purchase is not repeated.
        boolean proceeded = false;
        try {
            boolean excepted = false;
            Signature signature = proceedingJoinPoint.getSignature();
            if (signature instanceof MethodSignature) {
                Method method = ((MethodSignature) signature).getMethod();
                if (method != null && method.isAnnotationPresent(SingleClick.class)) {
                    excepted = true;
                }
                Logger.log("AOP", "the click method is except=" + excepted);
                if (excepted) {
                    Logger.log("AOP", "the click method is except, so proceed it");
                    proceeded = true;
                    onGoodsSelected(listener, baseQuickAdapter, view, position, proceedingJoinPoint);
                    return;
                }
            }
            // Drop clicks that come within a second of the previous one
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                onGoodsSelected(listener, baseQuickAdapter, view, position, proceedingJoinPoint);
                return;
            }
            Logger.log("AOP", "throttle the click event, view id = ");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Logger.log("AOP", throwable.getMessage());
            if (!proceeded) {
                onGoodsSelected(listener, baseQuickAdapter, view, position, proceedingJoinPoint);
            }
        }
    }

    /**
     * Takes the bean at this position from the adapter's current data, which after showGoodsList
     * holds at most three goods. It passes that bean and the activity to purchaseGooglePlay. It
     * requires setPresenter to have run, because that is the only place mPresenter is assigned.
     */
    public static final void onGoodsSelected(YaloRechargeDialog$4 listener, BaseQuickAdapter baseQuickAdapter, View view, int position, JoinPoint joinPoint) {
        YaloRechargeDialog.getPresenter(listener.dialog).purchaseGooglePlay(listener.dialog, (DiamondGPStoreListBean) YaloRechargeDialog.getGoodsAdapter(listener.dialog).getData().get(position));
    }
}
