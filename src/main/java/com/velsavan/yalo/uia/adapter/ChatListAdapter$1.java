/*
 * Click listener that opens the daily ranking screen after the click passes a shared one-second
 * throttle. onClick wraps each click in a join point built from the static part prepared at class
 * load, and aroundClick decides whether onClickBody runs. The body runs at once when
 * SingleClickAspect is disabled or the clicked method carries SingleClick. Otherwise it runs only
 * if at least 1000 ms have passed since the last click time stored in SingleClickAspect. That time
 * is also read and written by the $2, $3, $4 and $6 listeners, so a click on any of them can
 * suppress this one.
 */
package com.velsavan.yalo.uia.adapter;

import android.view.View;

import com.velsavan.yalo.ui.rank.YaloDailyRank;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import app.analytics.AnalyticsManager;
import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;
import app.util.log.Logger;

public class ChatListAdapter$1 implements View.OnClickListener {

    //aop 动态切面编程
    public static JoinPoint.StaticPart clickStaticPart;

    /**
     * Owning adapter, used only to reach its Context when the ranking screen is opened.
     */
    public final ChatListAdapter adapter;

    static {
        initStaticParts();
    }

    public ChatListAdapter$1(ChatListAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Describes the execution of this class's onClick(View v) returning void with no declared
     * exceptions; aroundClick later reads this signature to look up the Method and its
     * annotations.
     */
    public static void initStaticParts() {
        Factory factory = new Factory("ChatListAdapter.java", ChatListAdapter$1.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.uia.adapter.ChatListAdapter$1", "android.view.View", "v", "", "void"), 132);
    }

    @Override
    public void onClick(View view) {
        // A new join point per click carries this listener as both this and target, with the
        // clicked view as its argument.
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
        ChatListAdapter$1.aroundClick(this, view, joinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Example: last click recorded at 10,000 ms and now is 10,600 ms, so 600 < 1000 and the click
     * is only logged; at 11,000 ms the difference is 1000, the stored time is updated and the body
     * runs.
     */
    public static final void aroundClick(ChatListAdapter$1 listener, View view, JoinPoint joinPoint, SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        if (!SingleClickAspect.isEnabled(aspect)) {
            ChatListAdapter$1.onClickBody(listener, view, proceedingJoinPoint);
        } else {
            // Set just before the body starts, so the catch block will not run the body a second
            // time if it was the body that threw.
            boolean proceeded = false;
            try {
                Signature signature = proceedingJoinPoint.getSignature();
                if (signature instanceof MethodSignature) {
                    Method method = ((MethodSignature) signature).getMethod();
                    // An annotated method skips the throttle and leaves the stored last-click time
                    // untouched.
                    boolean annotationExist = (method != null && method.isAnnotationPresent(SingleClick.class));
                    Logger.log("AOP", new Object[]{"the click method is except=" + annotationExist});
                    if (annotationExist) {
                        Logger.log("AOP", new Object[]{"the click method is except, so proceed it"});
                        proceeded = true;
                        ChatListAdapter$1.onClickBody(listener, view, proceedingJoinPoint);
                        return;
                    }
                }
                if ((System.currentTimeMillis() - SingleClickAspect.getLastClickTime()) >= 1000) {
                    SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                    proceeded = true;
                    ChatListAdapter$1.onClickBody(listener, view, proceedingJoinPoint);
                } else {
                    Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
                }
            } catch (Throwable throwable) {
                // A failure before the body starts still falls back to running it, so an error in
                // the throttle check does not drop the click.
                throwable.printStackTrace();
                Logger.log("AOP", new Object[]{throwable.getMessage()});
                if (!proceeded) {
                    ChatListAdapter$1.onClickBody(listener, view, proceedingJoinPoint);
                }
            }
        }
    }

    //此处是注入点-source代码
    public static final void onClickBody(ChatListAdapter$1 listener, View view, JoinPoint joinPoint) {
        // The analytics event is sent before the ranking screen is opened from the adapter's
        // Context.
        AnalyticsManager.getInstance().onEvent("msg_click_to_view_ranking");
        YaloDailyRank.startActivity(ChatListAdapter.getAdapterContext(listener.adapter));
    }
}
