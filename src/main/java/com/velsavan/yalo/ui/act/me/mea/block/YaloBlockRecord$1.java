/*
 * Handles taps on rows of the block list. Each tap becomes an AspectJ join point and passes
 * through a one-second click throttle driven by SingleClickAspect; only then does the body run and
 * open the tapped user's home page. onItemClick builds the join point from the static part
 * prepared once at class load, onItemClickAround decides whether to proceed, and onItemClickBody
 * reads the row from the owning activity's adapter. The last accepted click time is read and
 * written through SingleClickAspect's static accessors, so it is not kept per listener.
 */
package com.velsavan.yalo.ui.act.me.mea.block;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velsavan.yalo.ui.act.main.home.homepage.YaloHomePage;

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

public class YaloBlockRecord$1 implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Join point description for onItemClick, built once by initStaticParts in the static
     * initializer and reused for every click.
     */
    public static JoinPoint.StaticPart itemClickPart;
    /**
     * Owning activity, used to reach its adapter and as the Context that starts the next screen.
     */
    public final YaloBlockRecord record;

    static {
        initStaticParts();
    }

    public YaloBlockRecord$1(YaloBlockRecord record) {
        this.record = record;
    }

    public static void initStaticParts() {
        Factory factory;
        itemClickPart = (factory = new Factory("YaloBlockRecord.java", YaloBlockRecord$1.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick", "com.velsavan.yalo.ui.act.me.mea.block.YaloBlockRecord$1",
                "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int", "adapter:view:position", "",
                "void"), 72);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Position is boxed so it can sit in the join point's argument array next to adapter and
        // view.
        JoinPoint point = Factory.makeJP(itemClickPart, this, this,
                new Object[]{adapter, view, Conversions.intObject(position)});
        onItemClickAround(this, adapter, view, position, point, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) point);
    }

    // Drops clicks that follow the previous one within a second, unless the method is marked as exempt
    public static final void onItemClickAround(YaloBlockRecord$1 listener, BaseQuickAdapter adapter, View view,
            int position, JoinPoint point, SingleClickAspect aspect, ProceedingJoinPoint proceedingPoint) {
        // When the aspect is switched off, the body runs with no throttling and no exemption
        // check.
        if (!SingleClickAspect.isEnabled(aspect)) {
            onItemClickBody(listener, adapter, view, position, proceedingPoint);
            return;
        }
        // Set before each call to the body so that the catch block does not run the body a second
        // time when the body itself throws.
        boolean proceeded = false;
        try {
            Signature signature = proceedingPoint.getSignature();
            if (signature instanceof MethodSignature) {
                Method method = ((MethodSignature) signature).getMethod();
                boolean isExcept;
                if (method != null && method.isAnnotationPresent(SingleClick.class)) {
                    isExcept = true;
                } else {
                    isExcept = false;
                }
                Logger.d("AOP", new Object[]{"the click method is except=" + isExcept});
                if (isExcept) {
                    Logger.d("AOP", new Object[]{"the click method is except, so proceed it"});
                    proceeded = true;
                    onItemClickBody(listener, adapter, view, position, proceedingPoint);
                    return;
                }
            }
            // Example: with the last accepted click at 5000 ms, a tap at 5600 gives 600 < 1000 and
            // is dropped, while a tap at 6000 gives exactly 1000, proceeds and stores a fresh
            // timestamp.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                onItemClickBody(listener, adapter, view, position, proceedingPoint);
            } else {
                Logger.d("AOP", new Object[]{"throttle the click event, view id = "});
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.d("AOP", new Object[]{e.getMessage()});
            if (!proceeded) {
                onItemClickBody(listener, adapter, view, position, proceedingPoint);
            }
        }
    }

    public static final void onItemClickBody(YaloBlockRecord$1 listener, BaseQuickAdapter adapter, View view,
            int position, JoinPoint point) {
        // Only a position below the current data size is used; a tap at any other index does
        // nothing.
        if (position < YaloBlockRecord.getAdapter(listener.record).getData().size()) {
            AnalyticsManager.getInstance().onEvent("block_go_homepage");
            Intent intent = new Intent(listener.record, YaloHomePage.class);
            // The tapped row's uid is passed to YaloHomePage under the extra key "aid".
            intent.putExtra("aid", YaloBlockRecord.getAdapter(listener.record)
                    .getData().get(position).uid);
            listener.record.startActivity(intent);
        }
    }
}
