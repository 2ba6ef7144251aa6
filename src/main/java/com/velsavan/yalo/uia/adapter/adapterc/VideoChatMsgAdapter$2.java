/*
 * Click listener on the translation-failure row of a received chat message; a click retries the
 * translation for the item and holder captured when the row was bound. Each click is wrapped in a
 * join point and passed to aroundClick, which applies the SingleClickAspect rules. Only when those
 * rules let the click through does requestTranslation run, handing off to
 * VideoChatMsgAdapter.requestTranslation.
 */
package com.velsavan.yalo.uia.adapter.adapterc;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velsavan.yalo.model.beane.RoomMsgItem;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;
import app.util.log.Logger;

public class VideoChatMsgAdapter$2 implements View.OnClickListener {
    public static JoinPoint.StaticPart onClickStaticPart;
    public final VideoChatMsgAdapter adapter;
    public final BaseViewHolder holder;
    public final RoomMsgItem item;

    static {
        // Built once when the class loads, so onClickStaticPart is ready before the first click.
        initStaticPart();
    }

    public VideoChatMsgAdapter$2(VideoChatMsgAdapter videoChatMsgAdapter, BaseViewHolder baseViewHolder, RoomMsgItem roomMsgItem) {
        this.adapter = videoChatMsgAdapter;
        this.holder = baseViewHolder;
        this.item = roomMsgItem;
    }

    public static void initStaticPart() {
        Factory factory = new Factory("VideoChatMsgAdapter.java", VideoChatMsgAdapter$2.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.uia.adapter.adapterc.VideoChatMsgAdapter$2", "android.view.View", "v", "", "void"), 151);
    }

    // Routes the click through the single-click throttling aspect.
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        aroundClick(this, v, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    public static final void aroundClick(VideoChatMsgAdapter$2 this_, View view, JoinPoint thisJoinPoint, SingleClickAspect aspectOf, ProceedingJoinPoint joinPoint) {
        // When the aspect is disabled, the click skips every check and goes straight to the call
        // at the end.
        if (SingleClickAspect.isEnabled(aspectOf)) {
            boolean proceeded = false;
            try {
                Signature signature = joinPoint.getSignature();
                if (signature instanceof MethodSignature) {
                    Method method = ((MethodSignature) signature).getMethod();
                    boolean isExcepted;
                    // A method carrying @SingleClick counts as excepted and runs at once, outside
                    // the time window.
                    if (method == null || !method.isAnnotationPresent(SingleClick.class)) {
                        isExcepted = false;
                    } else {
                        isExcepted = true;
                    }
                    Logger.log("AOP", new Object[]{"the click method is except=" + isExcepted});
                    if (isExcepted) {
                        Logger.log("AOP", new Object[]{"the click method is except, so proceed it"});
                        proceeded = true;
                        requestTranslation(this_, view, joinPoint);
                        return;
                    }
                }
                // One last-click time, read through a static call with no arguments, serves every
                // listener on this path. If the last accepted click was at 10,000 ms, a click at
                // 10,600 ms (600 < 1000) is dropped, and one at 11,200 ms runs and becomes the new
                // last time.
                if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() < 1000) {
                    Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
                    return;
                }
                // The time is stored before the action runs, so a second click that arrives during
                // the action is still measured from this one.
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                requestTranslation(this_, view, joinPoint);
                return;
            } catch (Throwable th) {
                th.printStackTrace();
                Logger.log("AOP", new Object[]{th.getMessage()});
                // The proceeded flag makes the action run at most once per click. A throw from
                // requestTranslation itself is not retried, but a throw during the checks still
                // lets the click through.
                if (!proceeded) {
                    requestTranslation(this_, view, joinPoint);
                }
                return;
            }
        }
        requestTranslation(this_, view, joinPoint);
    }

    public static final void requestTranslation(VideoChatMsgAdapter$2 listener, View v, JoinPoint joinPoint) {
        // Uses the adapter, holder and item captured at construction, so each listener acts on the
        // binding that created it.
        VideoChatMsgAdapter.requestTranslation(listener.adapter, listener.holder, listener.item);
    }
}
