/*
 * Opens the Find screen when a MeFragment view is clicked, passing each click through a one-second
 * throttle first. The static block builds clickJoinPoint once per class load. Each onClick wraps
 * that in a runtime join point and hands it, together with the SingleClickAspect instance, to
 * throttleClick, which decides whether openFind runs. The last-click time is read and written
 * through static SingleClickAspect calls, so every listener that throttles this way shares it.
 */
package com.velsavan.yalo.ui.act.me;

import android.view.View;

import com.velsavan.yalo.ui.act.YaloFind;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;

import app.util.log.Logger;

public class MeFragment$17 implements View.OnClickListener {
    public static JoinPoint.StaticPart clickJoinPoint;
    /**
     * Kept so that openFind can reach the fragment's context when the click arrives.
     */
    public final MeFragment fragment;

    static {
        initJoinPoint();
    }

    public MeFragment$17(MeFragment meFragment) {
        this.fragment = meFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        throttleClick(this, v, joinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("MeFragment.java", MeFragment$17.class);
        // Describes onClick on this class, with its single View parameter v and its void return.
        // throttleClick later reads this signature to look for SingleClick.
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.ui.act.me.MeFragment$17", "android.view.View", "v", "", "void"), 406);
    }

    // Lets a click through at most once per second unless the method is exempt.
    public static final void throttleClick(MeFragment$17 listener, View v, JoinPoint joinPoint, SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        if (!SingleClickAspect.isEnabled(aspect)) {
            openFind(listener, v, proceedingJoinPoint);
            return;
        }
        // Set just before each openFind call. If the action itself throws, the catch block does
        // not run it a second time. If the error happens during the annotation lookup, the action
        // still runs once.
        boolean proceeded = false;
        try {
            Signature signature = proceedingJoinPoint.getSignature();
            if (signature instanceof MethodSignature) {
                Method method = ((MethodSignature) signature).getMethod();
                boolean isContainAnno = method != null && method.isAnnotationPresent(SingleClick.class);
                Logger.log("AOP", new Object[]{"the click method is except=" + isContainAnno});
                if (isContainAnno) {
                    Logger.log("AOP", new Object[]{"the click method is except, so proceed it"});
                    proceeded = true;
                    openFind(listener, v, proceedingJoinPoint);
                    return;
                }
            }
            long lastClickTime = SingleClickAspect.getLastClickTime();
            // For example, if the last click was stamped at 10,000 ms and this one comes at
            // 10,600, the gap is 600 and the click is dropped. At 11,000 the gap is 1,000 and the
            // click passes.
            if (System.currentTimeMillis() - lastClickTime >= 1000) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                openFind(listener, v, proceedingJoinPoint);
                return;
            }
            Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.log("AOP", new Object[]{e.getMessage()});
            if (!proceeded) {
                openFind(listener, v, proceedingJoinPoint);
            }
        }
    }

    public static final void openFind(MeFragment$17 listener, View v, JoinPoint joinPoint) {
        // getContext returns null while the fragment is not attached, and in that case the click
        // does nothing.
        if (listener.fragment.getContext() != null) {
            YaloFind.Companion.start(listener.fragment.getContext());
        }
    }
}
