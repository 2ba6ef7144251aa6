/*
 * Click listener for a video message that opens the simple player for that message once the click
 * passes the shared one-second throttle. It keeps the adapter and the message item captured when
 * bindContent set it on the video area. onClick builds a join point from the static part prepared
 * at class load, and aroundClick runs onClickBody at once when SingleClickAspect is disabled or
 * onClick carries SingleClick. Otherwise the body runs only when 1000 ms or more have passed since
 * the last click stored in SingleClickAspect. The body acts only when the item's msgstatus is 0.
 */
package com.velsavan.yalo.uia.adapter;

import android.view.View;

import com.velsavan.yalo.model.ChatHistoryResponse;
import com.velsavan.yalo.ui.act.YaloSimplePlayer;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;
import app.util.log.Logger;

public class ChatListAdapter$4 implements View.OnClickListener {

    //aop 动态切面编程
    public static JoinPoint.StaticPart clickStaticPart;

    /**
     * Adapter used only for its Context when the player is started.
     */
    public final ChatListAdapter adapter;
    /**
     * Message whose msg is passed to the player as its source and whose msgstatus gates the click.
     */
    public final ChatHistoryResponse.HistoryList list;

    static {
        initStaticParts();
    }

    public ChatListAdapter$4(ChatListAdapter chatListAdapter, ChatHistoryResponse.HistoryList item) {
        this.adapter = chatListAdapter;
        this.list = item;
    }

    /**
     * Runs once during class initialization, so the static part exists before any click.
     */
    public static void initStaticParts() {
        Factory factory = new Factory("ChatListAdapter.java", ChatListAdapter$4.class);
        //method-execution 方法执行
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1",
                        "onClick",
                        "com.velsavan.yalo.uia.adapter.ChatListAdapter$4",//method所在类的全称
                        "android.view.View",
                        "v",
                        "",//抛出的异常
                        "void"),//方法体的返回值
                379);//所在类中开始的行数
    }

    @Override
    public void onClick(View view) {
        // Each click gets a new join point holding this listener and the clicked view.
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
        ChatListAdapter$4.aroundClick(this, view, joinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Example: stored last click 30,000 ms and now 30,300 ms gives 300 < 1000, so the tap is
     * logged and ignored; at 31,500 ms it passes, the stored time becomes 31,500 and the body
     * runs.
     */
    public static final void aroundClick(ChatListAdapter$4 listener, View view, JoinPoint joinPoint, SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        if (!SingleClickAspect.isEnabled(aspect)) {
            ChatListAdapter$4.onClickBody(listener, view, proceedingJoinPoint);
        } else {
            // Set right before the body, so an exception from the body is not followed by a second
            // start from the catch block.
            boolean proceeded = false;
            try {
                Signature signature = proceedingJoinPoint.getSignature();
                if (signature instanceof MethodSignature) {
                    Method method = ((MethodSignature) signature).getMethod();
                    // When SingleClick is present the throttle is bypassed and the stored
                    // last-click time stays as it was.
                    boolean annotationExist = (method != null && method.isAnnotationPresent(SingleClick.class));
                    Logger.log("AOP", new Object[]{"the click method is except=" + annotationExist});
                    if (annotationExist) {
                        Logger.log("AOP", new Object[]{"the click method is except, so proceed it"});
                        proceeded = true;
                        ChatListAdapter$4.onClickBody(listener, view, proceedingJoinPoint);
                        return;
                    }
                }
                // The stored time is shared with the adapter's other listeners, so a tap soon
                // after a voice or translate tap is held back too.
                if ((System.currentTimeMillis() - SingleClickAspect.getLastClickTime()) >= 1000) {
                    SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                    proceeded = true;
                    ChatListAdapter$4.onClickBody(listener, view, proceedingJoinPoint);
                } else {
                    Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
                }
            } catch (Throwable throwable) {
                // Errors before the body are logged and the body still runs, so the tap is not
                // lost.
                throwable.printStackTrace();
                Logger.log("AOP", new Object[]{throwable.getMessage()});
                if (!proceeded) {
                    ChatListAdapter$4.onClickBody(listener, view, proceedingJoinPoint);
                }
            }
        }

    }

    //此处是注入点-source代码
    public static final void onClickBody(ChatListAdapter$4 listener, View view, JoinPoint joinPoint) {
        // Only items with msgstatus 0 open the player; any other status makes the click do
        // nothing.
        if (listener.list.msgstatus == 0) {
            YaloSimplePlayer.start(ChatListAdapter.getHostContext(listener.adapter), listener.list.msg, null);
        }
    }
}
