/*
 * Click listener for the translate button of a text or voice message that requests a translation
 * once the click passes the shared one-second throttle. It keeps the adapter, the row's view
 * holder and the message item captured at bind time, and onClickBody passes them to
 * ChatListAdapter.invokeTranslate. onClick builds a join point from the static part prepared at
 * class load, and aroundClick decides. The body runs at once when SingleClickAspect is disabled or
 * onClick carries SingleClick, otherwise only when 1000 ms or more have passed since the last
 * click stored in SingleClickAspect.
 */
package com.velsavan.yalo.uia.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velsavan.yalo.model.ChatHistoryResponse;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;
import app.util.log.Logger;

public class ChatListAdapter$6 implements View.OnClickListener {

    //aop 动态切面编程
    public static JoinPoint.StaticPart clickStaticPart;

    /**
     * Captured by convertSelfMessage on each bind of a text or voice row when actions are not
     * disabled.
     */
    public final ChatListAdapter adapter;
    public final ChatHistoryResponse.HistoryList list;
    /**
     * The holder lets requestTranslate update this row's visible views immediately.
     */
    public final BaseViewHolder holder;

    static {
        initStaticParts();
    }

    public ChatListAdapter$6(ChatListAdapter adapter, BaseViewHolder holder, ChatHistoryResponse.HistoryList list) {
        this.adapter = adapter;
        this.holder = holder;
        this.list = list;
    }

    /**
     * Runs once during class initialization, before any instance can be clicked.
     */
    public static void initStaticParts() {
        Factory factory = new Factory("ChatListAdapter.java", ChatListAdapter$6.class);
        //method-execution 方法执行
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1",
                        "onClick",
                        "com.velsavan.yalo.uia.adapter.ChatListAdapter$6",//method所在类的全称
                        "android.view.View",
                        "v",
                        "",//抛出的异常
                        "void"),//方法体的返回值
                181);//所在类中开始的行数
    }

    @Override
    public void onClick(View view) {
        // A new join point per click, with this listener as this and target and the tapped view as
        // argument.
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
        ChatListAdapter$6.aroundClick(this, view, joinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Example: stored last click 40,000 ms and now 40,800 ms gives 800 < 1000, so the tap is only
     * logged; at 41,000 ms it passes, the stored time becomes 41,000 and the translation is
     * requested.
     */
    public static final void aroundClick(ChatListAdapter$6 listener, View view, JoinPoint joinPoint, SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        if (!SingleClickAspect.isEnabled(aspect)) {
            ChatListAdapter$6.onClickBody(listener, view, proceedingJoinPoint);
        } else {
            // Recorded before the body, so a throw from requestTranslate does not cause a
            // duplicate request from the catch block.
            boolean proceeded = false;
            try {
                Signature signature = proceedingJoinPoint.getSignature();
                if (signature instanceof MethodSignature) {
                    Method method = ((MethodSignature) signature).getMethod();
                    // A SingleClick method is let through immediately and the stored last-click
                    // time is left unchanged.
                    boolean annotationExist = (method != null && method.isAnnotationPresent(SingleClick.class));
                    Logger.log("AOP", new Object[]{"the click method is except=" + annotationExist});
                    if (annotationExist) {
                        Logger.log("AOP", new Object[]{"the click method is except, so proceed it"});
                        proceeded = true;
                        ChatListAdapter$6.onClickBody(listener, view, proceedingJoinPoint);
                        return;
                    }
                }
                // Because the stored time is shared with the play, video, retry and ranking
                // listeners, any of those tapped within the second also blocks this one.
                if ((System.currentTimeMillis() - SingleClickAspect.getLastClickTime()) >= 1000) {
                    SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                    proceeded = true;
                    ChatListAdapter$6.onClickBody(listener, view, proceedingJoinPoint);
                } else {
                    Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
                }
            } catch (Throwable throwable) {
                // A failure before the body is logged and the translation is still requested.
                throwable.printStackTrace();
                Logger.log("AOP", new Object[]{throwable.getMessage()});
                if (!proceeded) {
                    ChatListAdapter$6.onClickBody(listener, view, proceedingJoinPoint);
                }
            }
        }

    }

    //此处是注入点-source代码
    public static final void onClickBody(ChatListAdapter$6 listener, View view, JoinPoint joinPoint) {
        // Same target as the retry listener; both end in requestTranslate for the captured holder
        // and item.
        ChatListAdapter.invokeTranslate(listener.adapter, listener.holder, listener.list);
    }
}
