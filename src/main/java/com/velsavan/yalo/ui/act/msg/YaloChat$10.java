/*
 * Handles child-view clicks in the chat message list. Each click is wrapped as an AspectJ join
 * point and passed through a one-second throttle whose last-click time is kept by
 * SingleClickAspect and shared with other throttled listeners. An accepted click looks up the
 * message at that position and hands it to the chat. The static initializer builds the join-point
 * description once, before onItemChildClick uses it for any click.
 */
package com.velsavan.yalo.ui.act.msg;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velsavan.yalo.model.ChatHistoryResponse;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import app.util.log.Logger;
import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;

public class YaloChat$10 implements BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Set in the static initializer and read on every child click.
     */
    public static JoinPoint.StaticPart onItemChildClickJoinPoint;
    /**
     * Chat activity that owns the message list and receives the accepted clicks.
     */
    public final YaloChat chat;

    static {
        initJoinPoints();
    }

    public YaloChat$10(YaloChat chat) {

        this.chat = chat;
    }

    public static void initJoinPoints() {
        Factory factory;
        onItemChildClickJoinPoint = (factory = new Factory("YaloChat.java", YaloChat$10.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemChildClick", "com.velsavan.yalo.ui.act.msg.YaloChat$10",
                "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int", "adapter:view:position", "",
                "void"), 710);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        JoinPoint point = Factory.makeJP(onItemChildClickJoinPoint, this, this,
                new Object[]{adapter, view, Conversions.intObject(position)});
        onItemChildClickAroundThrottle(this, adapter, view, position, point, SingleClickAspect.aspectOf(),
                (ProceedingJoinPoint) point);
    }

    // Drops clicks that follow the previous one within a second, unless the method is exempt
    public static final void onItemChildClickAroundThrottle(YaloChat$10 listener, BaseQuickAdapter adapter, View view,
            int position, JoinPoint point, SingleClickAspect aspect, ProceedingJoinPoint proceedingPoint) {
        // While the aspect is disabled, every click proceeds and no click time is recorded.
        if (!SingleClickAspect.isEnabled(aspect)) {
            onItemChildClickBody(listener, adapter, view, position, proceedingPoint);
            return;
        }
        // Records whether the body has started, so the catch block runs it only if a failure
        // happened before that point.
        boolean proceeded = false;
        try {
            Signature signature = proceedingPoint.getSignature();
            if (signature instanceof MethodSignature) {
                Method method = ((MethodSignature) signature).getMethod();
                boolean exempt;
                // A method marked SingleClick bypasses the throttle and leaves the last-click time
                // unchanged.
                if (method != null && method.isAnnotationPresent(SingleClick.class)) {
                    exempt = true;
                } else {
                    exempt = false;
                }
                Logger.log("AOP", new Object[]{"the click method is except=" + exempt});
                if (exempt) {
                    Logger.log("AOP", new Object[]{"the click method is except, so proceed it"});
                    proceeded = true;
                    onItemChildClickBody(listener, adapter, view, position, proceedingPoint);
                    return;
                }
            }
            // Example: after a click at 5,000 ms, a click at 5,999 ms gives 999 and is dropped. A
            // click at 6,000 ms gives 1000, proceeds, and becomes the new last-click time.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                onItemChildClickBody(listener, adapter, view, position, proceedingPoint);
            } else {
                Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.log("AOP", new Object[]{e.getMessage()});
            if (!proceeded) {
                onItemChildClickBody(listener, adapter, view, position, proceedingPoint);
            }
        }
    }

    public static final void onItemChildClickBody(YaloChat$10 listener, BaseQuickAdapter adapter, View view,
            int position, JoinPoint point) {
        YaloChat chat = listener.chat;
        // Position indexes the chat's message list directly, and the lookup result is passed on
        // with the clicked child view.
        ChatHistoryResponse.HistoryList item =
                YaloChat.getMessageList(chat).get(position);
        chat.handleItemChildClick(item, view);
    }

}
