/*
 * Opens profile info editing from a MeFragment click after the shared one-second throttle. The
 * class loads clickJoinPoint once. onClick makes a runtime join point from it and sends it to
 * throttleClick with the SingleClickAspect instance. throttleClick calls openInfoEdit when the
 * aspect is disabled, when onClick has SingleClick, or when the shared last-click stamp is at
 * least 1,000 ms old. Because the stamp is shared, this button and the other throttled listeners
 * limit each other.
 */
package com.velsavan.yalo.ui.act.me;

import android.view.View;

import com.velsavan.yalo.login.LoginManager;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;

import app.util.log.Logger;

public class MeFragment$3 implements View.OnClickListener {
    public static JoinPoint.StaticPart clickJoinPoint;
    /**
     * Gives openInfoEdit the fragment whose context goInfoEdit receives.
     */
    public final MeFragment fragment;

    static {
        initJoinPoint();
    }

    public MeFragment$3(MeFragment meFragment) {
        this.fragment = meFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        throttleClick(this, v, joinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("MeFragment.java", MeFragment$3.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.ui.act.me.MeFragment$3", "android.view.View", "v", "", "void"), 253);
    }

    // Lets a click through at most once per second unless the method is exempt.
    public static final void throttleClick(MeFragment$3 listener, View v, JoinPoint joinPoint, SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        if (!SingleClickAspect.isEnabled(aspect)) {
            openInfoEdit(listener, v, proceedingJoinPoint);
            return;
        }
        // Set before each openInfoEdit call. The catch block uses it to avoid running the action a
        // second time when the throw came from inside the action.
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
                    openInfoEdit(listener, v, proceedingJoinPoint);
                    return;
                }
            }
            long lastClickTime = SingleClickAspect.getLastClickTime();
            // For example, with the stamp at 7,200 ms, a click at 8,100 is 900 ms later and is
            // dropped. A click at 8,200 is 1,000 ms later, passes, and becomes the new stamp.
            if (System.currentTimeMillis() - lastClickTime >= 1000) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                openInfoEdit(listener, v, proceedingJoinPoint);
                return;
            }
            // A dropped click leaves the stamp unchanged, so repeated fast taps cannot push the
            // window forward.
            Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.log("AOP", new Object[]{e.getMessage()});
            if (!proceeded) {
                openInfoEdit(listener, v, proceedingJoinPoint);
            }
        }
    }

    public static final void openInfoEdit(MeFragment$3 listener, View v, JoinPoint joinPoint) {
        // Hands the fragment's current context to LoginManager, which opens the editor.
        LoginManager.getInstance().goInfoEdit(listener.fragment.getContext());
    }
}
