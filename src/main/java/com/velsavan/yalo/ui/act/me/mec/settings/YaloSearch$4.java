/*
 * Handles taps on a row of the search results by opening that user's home page, keyed by the row's
 * aid, and logging an analytics event. onItemClick packs the adapter, view and boxed position into
 * an AspectJ join point built from the static part that initPointcuts makes at class load.
 * throttleItemClick then applies the same one-second rule as the screen's other click listeners
 * before calling handleItemClick.
 */
package com.velsavan.yalo.ui.act.me.mec.settings;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velsavan.yalo.login.LoginManager;
import com.velsavan.yalo.model.UserListResponse;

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

public class YaloSearch$4 implements BaseQuickAdapter.OnItemClickListener {
    public static JoinPoint.StaticPart pointcut;
    /**
     * The search activity whose adapter supplies the tapped item; it is also passed as the context
     * for opening the home page.
     */
    public final YaloSearch search;

    static {
        initPointcuts();
    }

    public YaloSearch$4(YaloSearch search) {
        this.search = search;
    }

    public static void initPointcuts() {
        Factory factory = new Factory("YaloSearch.java", YaloSearch$4.class);
        pointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.velsavan.yalo.ui.act.me.mec.settings.YaloSearch$4", "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int", "adapter:view:position", "", "void"), 143);
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // Conversions.intObject boxes the position so it can sit in the join point's Object
        // argument array.
        JoinPoint joinPoint = Factory.makeJP(pointcut, this, this, new Object[]{baseQuickAdapter, view, Conversions.intObject(i)});
        throttleItemClick(this, baseQuickAdapter, view, i, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    public static final void handleItemClick(YaloSearch$4 listener, BaseQuickAdapter baseQuickAdapter, View view, int i, JoinPoint joinPoint) {
        // A negative position is ignored. Otherwise the item is looked up in the activity's
        // adapter, so the position must index its current data.
        if (i >= 0) {
            String str = YaloSearch.getAdapter(listener.search).getItem(i).aid;
            LoginManager.getInstance().toHomePageWithAid(listener.search, str);
            AnalyticsManager.getInstance().onEvent("user_list_item_click");
        }
    }

    // Runs the click unless it follows the previous one within a second; exempt methods always run
    public static final void throttleItemClick(YaloSearch$4 listener, BaseQuickAdapter baseQuickAdapter, View view, int i, JoinPoint joinPoint, SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        if (!SingleClickAspect.isEnabled(aspect)) {
            handleItemClick(listener, baseQuickAdapter, view, i, proceedingJoinPoint);
        } else {
            // Set before the handler runs so that a failure inside it, caught below, does not open
            // the home page a second time.
            boolean handled = false;
            try {
                Signature signature = proceedingJoinPoint.getSignature();
                if (signature instanceof MethodSignature) {
                    Method method = ((MethodSignature) signature).getMethod();
                    boolean isExcept = method != null && method.isAnnotationPresent(SingleClick.class);
                    Logger.log("AOP", new Object[]{"the click method is except=" + isExcept});
                    if (isExcept) {
                        Logger.log("AOP", new Object[]{"the click method is except, so proceed it"});
                        handled = true;
                        handleItemClick(listener, baseQuickAdapter, view, i, proceedingJoinPoint);
                        return;
                    }
                }
                long currentTimeMillis = System.currentTimeMillis() - SingleClickAspect.getLastClickTime();
                // At exactly 1000 ms since the last accepted click the tap runs; at 999 it is
                // dropped and logged. The time is read again for storing, so the saved value can
                // be a few milliseconds later than the one compared.
                if (currentTimeMillis >= 1000) {
                    SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                    handled = true;
                    handleItemClick(listener, baseQuickAdapter, view, i, proceedingJoinPoint);
                    return;
                }
                Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
            } catch (Throwable th) {
                th.printStackTrace();
                Logger.log("AOP", new Object[]{th.getMessage()});
                if (!handled) {
                    handleItemClick(listener, baseQuickAdapter, view, i, proceedingJoinPoint);
                }
            }
        }
    }
}
