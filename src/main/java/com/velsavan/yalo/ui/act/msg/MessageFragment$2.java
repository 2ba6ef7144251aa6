/*
 * Handles taps on message-list rows by opening a chat screen for the tapped entry. onItemClick
 * wraps its arguments in an AspectJ join point and hands everything to aspectClickThrottle. That
 * method either drops the tap or forwards it to openChat, which marks a pending load on the
 * fragment and starts YaloChat. The static join-point description must be built by the static
 * initializer before any click. The last-click time is kept in SingleClickAspect statics, so all
 * listeners that use it share one throttle window.
 */
package com.velsavan.yalo.ui.act.msg;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velsavan.yalo.model.beanc.MessageListBean;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import app.util.log.Logger;
import app.analytics.AnalyticsManager;
import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;

public class MessageFragment$2 implements BaseQuickAdapter.OnItemClickListener {
    public static JoinPoint.StaticPart onItemClickPoint;
    public final MessageFragment fragment;

    public MessageFragment$2(MessageFragment messageFragment) {
        this.fragment = messageFragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The join point boxes position and is passed on for the throttle to inspect the method's
        // signature and annotation.
        JoinPoint joinPoint = Factory.makeJP(onItemClickPoint, this,
                this, new Object[]{adapter, view, Conversions.intObject(position)});
        MessageFragment$2.aspectClickThrottle(this, adapter, view, position, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    public static final void openChat(MessageFragment$2 listener, BaseQuickAdapter adapter, View view, int position, JoinPoint joinPoint) {
        // A negative position returns before the analytics event, so such taps are never counted.
        if (position < 0) {
            return;
        }
        AnalyticsManager.getInstance().onEvent("msg_list_click");
        MessageListBean bean = (MessageListBean) adapter.getItem(position);
        if (bean == null) {
            return;
        }
        // Records through the fragment's static setters that a load is pending for this aid,
        // before the chat screen starts.
        MessageFragment.setPendingLoad(listener.fragment, true);
        MessageFragment.setPendingAid(listener.fragment, bean.aid);
        Intent intent = new Intent(listener.fragment.getContext(), YaloChat.class);
        // All four extras come from the same bean, so the chat screen receives the aid just stored
        // on the fragment.
        intent.putExtra("aid", bean.aid);
        intent.putExtra("gender", bean.gender);
        intent.putExtra("name", bean.name);
        intent.putExtra("head", bean.head);
        listener.fragment.startActivity(intent);
    }

    static {
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("MessageFragment.java", MessageFragment$2.class);
        onItemClickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.velsavan.yalo.ui.act.msg.MessageFragment$2", "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int", "adapter:view:position", "", "void"), 175);
    }

    // lets item clicks through at most once per second unless the method is marked with SingleClick
    public static final void aspectClickThrottle(MessageFragment$2 listener, BaseQuickAdapter adapter, View view, int position, JoinPoint joinPoint, SingleClickAspect aspect, ProceedingJoinPoint joinPoint2) {
        // With the aspect disabled, taps skip the annotation check, time check and logging.
        if (!SingleClickAspect.isEnabled(aspect)) {
            openChat(listener, adapter, view, position, joinPoint2);
            return;
        }
        boolean proceeded = false;
        try {
            Signature sig = joinPoint2.getSignature();
            if (sig instanceof MethodSignature) {
                Method method = ((MethodSignature) sig).getMethod();
                boolean except;
                // Only an annotated method bypasses the time gate; a null method is treated as not
                // annotated.
                if (method != null && method.isAnnotationPresent(SingleClick.class)) {
                    except = true;
                } else {
                    except = false;
                }
                Logger.log("AOP", new Object[]{"the click method is except=" + except});
                if (except) {
                    Logger.log("AOP", new Object[]{"the click method is except, so proceed it"});
                    proceeded = true;
                    openChat(listener, adapter, view, position, joinPoint2);
                    return;
                }
            }
            // Example: last click at 5000 ms and now 5800 gives 800, under 1000, so the tap is
            // dropped; at 6000 it passes and 6000 becomes the new last time.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                openChat(listener, adapter, view, position, joinPoint2);
            } else {
                Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.log("AOP", new Object[]{e.getMessage()});
            // The proceeded flag stops a second openChat when the exception came from openChat
            // itself; a failure before that still lets the tap through.
            if (!proceeded) {
                openChat(listener, adapter, view, position, joinPoint2);
            }
        }
    }
}
