/*
 * Click listener on the start-translation button of a received chat message; a click asks the
 * adapter to translate the item captured at bind time. The click is wrapped in a join point and
 * sent through aroundClick, which applies the SingleClickAspect checks. A click that passes them
 * reaches requestTranslation, which forwards the captured adapter, holder and item to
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

public class VideoChatMsgAdapter$3 implements View.OnClickListener {
    public static JoinPoint.StaticPart onClickStaticPart;
    public final VideoChatMsgAdapter adapter;
    public final BaseViewHolder holder;
    public final RoomMsgItem item;

    static {
        // Runs once at class load, so the static join-point part exists before any click is
        // handled.
        initStaticPart();
    }

    public VideoChatMsgAdapter$3(VideoChatMsgAdapter videoChatMsgAdapter, BaseViewHolder baseViewHolder, RoomMsgItem roomMsgItem) {
        this.adapter = videoChatMsgAdapter;
        this.holder = baseViewHolder;
        this.item = roomMsgItem;
    }

    public static void initStaticPart() {
        Factory factory = new Factory("VideoChatMsgAdapter.java", VideoChatMsgAdapter$3.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.uia.adapter.adapterc.VideoChatMsgAdapter$3", "android.view.View", "v", "", "void"), 144);
    }

    // Routes the click through the single-click throttling aspect.
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        aroundClick(this, v, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    public static final void aroundClick(VideoChatMsgAdapter$3 this_, View view, JoinPoint thisJoinPoint, SingleClickAspect aspectOf, ProceedingJoinPoint joinPoint) {
        // With the aspect disabled, none of the checks below apply and the action runs directly.
        if (SingleClickAspect.isEnabled(aspectOf)) {
            boolean proceeded = false;
            try {
                Signature signature = joinPoint.getSignature();
                if (signature instanceof MethodSignature) {
                    Method method = ((MethodSignature) signature).getMethod();
                    boolean isExcepted;
                    // A method annotated with @SingleClick is excepted and proceeds immediately,
                    // bypassing the throttle.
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
                // The last-click time is a single shared value, so a recent click handled by
                // another listener on this path also counts. For example, a last click at 5,000 ms
                // blocks a click at 5,900 ms (900 < 1000) but lets one at 6,000 ms through.
                if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() < 1000) {
                    Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
                    return;
                }
                // The new time is recorded before proceeding, so clicks during the action are
                // throttled against this click.
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                requestTranslation(this_, view, joinPoint);
                return;
            } catch (Throwable th) {
                th.printStackTrace();
                Logger.log("AOP", new Object[]{th.getMessage()});
                // Proceeds only if nothing has run yet, so an exception raised by the action
                // itself does not cause a second request.
                if (!proceeded) {
                    requestTranslation(this_, view, joinPoint);
                }
                return;
            }
        }
        requestTranslation(this_, view, joinPoint);
    }

    public static final void requestTranslation(VideoChatMsgAdapter$3 listener, View v, JoinPoint joinPoint) {
        // The holder and item are the ones captured when the row was bound.
        VideoChatMsgAdapter.requestTranslation(listener.adapter, listener.holder, listener.item);
    }
}
