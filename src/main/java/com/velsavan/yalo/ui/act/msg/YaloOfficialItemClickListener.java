/*
 * Handles taps on the official-account list shown by YaloOfficial. A tap enters onItemClick, which
 * packs its arguments into an AspectJ join point and hands them to aroundOnItemClick. That method
 * is a click throttle that decides whether onItemClickBody runs. The body logs an analytics event
 * and, when the tapped row's bean has a non-empty url, opens YaloWeb with that title and url. The
 * throttle reads and writes a last-click time kept by SingleClickAspect's static accessors.
 */
package com.velsavan.yalo.ui.act.msg;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.analytics.AnalyticsManager;
import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;
import app.util.log.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velsavan.yalo.model.beanf.Officialbean;
import com.velsavan.yalo.ui.act.YaloWeb;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class YaloOfficialItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Static description of onItemClick (name, declaring class, parameter types and names), built
     * once in the static initializer; onItemClick needs it set before any click arrives.
     */
    public static JoinPoint.StaticPart onItemClickPointcut;

    /**
     * The owning screen, used as the Context for the Intent, as the activity that starts YaloWeb,
     * and as the key for YaloOfficial.getAdapter.
     */
    public final YaloOfficial yaloOfficial;

    public YaloOfficialItemClickListener(YaloOfficial yaloOfficial) {
        this.yaloOfficial = yaloOfficial;
    }

    static {
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("YaloOfficial.java", YaloOfficialItemClickListener.class);
        onItemClickPointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.velsavan.yalo.ui.act.msg.YaloOfficialItemClickListener", "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int", "adapter:view:position", "", "void"), 54);
    }

    /**
     * The click's real work. The analytics event is sent before the position check, so a click
     * with a negative position (no row) is still counted.
     */
    public static final void onItemClickBody(YaloOfficialItemClickListener yaloOfficialItemClickListener, BaseQuickAdapter adapter, View view, int position, JoinPoint joinPoint) {
        AnalyticsManager.getInstance().onEvent("official_list_click");
        if (position < 0){
            return;
        }

        Officialbean officialbean = YaloOfficial.getAdapter(yaloOfficialItemClickListener.yaloOfficial).getItem(position);
        // A row without a url leads nowhere: no Intent is built and nothing opens.
        if (TextUtils.isEmpty(officialbean.url)){
            return;
        }
        Intent intent = new Intent(yaloOfficialItemClickListener.yaloOfficial, YaloWeb.class);
        intent.putExtra("title",officialbean.title);
        intent.putExtra("url",officialbean.url);
        yaloOfficialItemClickListener.yaloOfficial.startActivity(intent);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Packs this, the adapter, the view and the boxed position into a join point; its
        // signature is what aroundOnItemClick inspects.
        JoinPoint joinPointMakeJP = Factory.makeJP(onItemClickPointcut, (Object) this, (Object) this, new Object[]{adapter, view, Conversions.intObject(position)});
        aroundOnItemClick(this, adapter, view, position, joinPointMakeJP, SingleClickAspect.getInstance(), (ProceedingJoinPoint) joinPointMakeJP);
    }

    // Lets at most one click per second through, unless the method is marked as excepted.
    public static final void aroundOnItemClick(YaloOfficialItemClickListener yaloOfficialItemClickListener, BaseQuickAdapter adapter, View view, int position, JoinPoint joinPoint, SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        // ran records whether the body has been started, so the catch block never runs it a second
        // time.
        boolean excepted = false;
        boolean ran = false;
        // With the aspect disabled every click goes straight through, with no time check.
        if (!SingleClickAspect.isEnabled(aspect)) {
            onItemClickBody(yaloOfficialItemClickListener, adapter, view, position, proceedingJoinPoint);
            return;
        }
        try {
            Signature signature = proceedingJoinPoint.getSignature();
            if (signature instanceof MethodSignature) {
                Method method = ((MethodSignature) signature).getMethod();
                // A method carrying the SingleClick annotation counts as excepted and skips the
                // time check.
                if (method != null && method.isAnnotationPresent(SingleClick.class)) {
                    excepted = true;
                }
                Logger.log("AOP", new Object[]{"the click method is except=" + excepted});
                if (excepted) {
                    Logger.log("AOP", new Object[]{"the click method is except, so proceed it"});
                    ran = true;
                    onItemClickBody(yaloOfficialItemClickListener, adapter, view, position, proceedingJoinPoint);
                    return;
                }
            }
            // Window check against the shared last-click time: with the last pass at 5000 ms, a
            // click at 5600 ms (600 < 1000) is dropped, while one at 6200 ms passes and moves the
            // stored time to 6200.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() < 1000) {
                Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
            } else {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                ran = true;
                onItemClickBody(yaloOfficialItemClickListener, adapter, view, position, proceedingJoinPoint);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Logger.log("AOP", new Object[]{throwable.getMessage()});
            // If something failed before the body started, the click is still delivered once; if
            // the body itself threw, ran is already true and it is not repeated.
            if (!ran) {
                onItemClickBody(yaloOfficialItemClickListener, adapter, view, position, proceedingJoinPoint);
            }
        }
    }
}
