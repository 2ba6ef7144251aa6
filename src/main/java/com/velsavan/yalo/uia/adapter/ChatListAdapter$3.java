/*
 * Click listener for the translate retry control that asks for a new translation of a message,
 * gated by the same one-second throttle as the adapter's other listeners. It keeps the adapter,
 * the row's view holder and the message item captured at bind time, and onClickBody passes them to
 * ChatListAdapter.invokeTranslate. onClick builds a join point from the static part prepared at
 * class load and hands it to aroundClick. There the body runs at once when SingleClickAspect is
 * disabled or onClick carries SingleClick, otherwise only when 1000 ms or more have passed since
 * the last click stored in SingleClickAspect.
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

public class ChatListAdapter$3 implements View.OnClickListener {

    //aop 动态切面编程
    public static JoinPoint.StaticPart clickStaticPart;

    /**
     * Captured when convertSelfMessage binds a text or voice row; a fresh listener is attached on
     * each bind, so they match the row's current message.
     */
    public final ChatListAdapter adapter;
    public final ChatHistoryResponse.HistoryList list;
    /**
     * The holder lets requestTranslate switch this row's views to the translating state at once,
     * without waiting for a rebind.
     */
    public final BaseViewHolder holder;

    static {
        initStaticParts();
    }

    public ChatListAdapter$3(ChatListAdapter adapter, BaseViewHolder holder, ChatHistoryResponse.HistoryList list) {
        this.adapter = adapter;
        this.holder = holder;
        this.list = list;
    }

    /**
     * Runs once during class initialization, so clickStaticPart is ready before the first click.
     */
    public static void initStaticParts() {
        Factory factory = new Factory("ChatListAdapter.java", ChatListAdapter$3.class);
        //method-execution 方法执行
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1",
                        "onClick",
                        "com.velsavan.yalo.uia.adapter.ChatListAdapter$3",//method所在类的全称
                        "android.view.View",
                        "v",
                        "",//抛出的异常
                        "void"),//方法体的返回值
                188);//所在类中开始的行数
    }

    @Override
    public void onClick(View view) {
        // A fresh join point per click, with this listener as this and target and the tapped view
        // as argument.
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
        ChatListAdapter$3.aroundClick(this, view, joinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Example: stored last click 20,000 ms and now 20,400 ms gives 400 < 1000, so the retry is
     * only logged; at 21,000 ms it passes, the stored time becomes 21,000 and translation is
     * requested again.
     */
    public static final void aroundClick(ChatListAdapter$3 listener, View view, JoinPoint joinPoint, SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        if (!SingleClickAspect.isEnabled(aspect)) {
            ChatListAdapter$3.onClickBody(listener, view, proceedingJoinPoint);
        } else {
            // Tracks whether the body has started, so a throw from inside the body is not followed
            // by a second request from the catch block.
            boolean proceeded = false;
            try {
                Signature signature = proceedingJoinPoint.getSignature();
                if (signature instanceof MethodSignature) {
                    Method method = ((MethodSignature) signature).getMethod();
                    // A SingleClick method runs straight away and does not move the stored
                    // last-click time.
                    boolean annotationExist = (method != null && method.isAnnotationPresent(SingleClick.class));
                    Logger.log("AOP", new Object[]{"the click method is except=" + annotationExist});
                    if (annotationExist) {
                        Logger.log("AOP", new Object[]{"the click method is except, so proceed it"});
                        proceeded = true;
                        ChatListAdapter$3.onClickBody(listener, view, proceedingJoinPoint);
                        return;
                    }
                }
                // The stored time is shared with the play, video, translate and ranking listeners,
                // so tapping retry right after any of them within the second is dropped.
                if ((System.currentTimeMillis() - SingleClickAspect.getLastClickTime()) >= 1000) {
                    SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                    proceeded = true;
                    ChatListAdapter$3.onClickBody(listener, view, proceedingJoinPoint);
                } else {
                    Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
                }
            } catch (Throwable throwable) {
                // A failure in the throttle logic before the body is logged and the request still
                // goes out.
                throwable.printStackTrace();
                Logger.log("AOP", new Object[]{throwable.getMessage()});
                if (!proceeded) {
                    ChatListAdapter$3.onClickBody(listener, view, proceedingJoinPoint);
                }
            }
        }

    }

    //此处是注入点-source代码
    public static final void onClickBody(ChatListAdapter$3 listener, View view, JoinPoint joinPoint) {
        // Same target as the translate button's listener; requestTranslate resets the row to the
        // translating state before notifying the listener.
        ChatListAdapter.invokeTranslate(listener.adapter, listener.holder, listener.list);
    }
}
