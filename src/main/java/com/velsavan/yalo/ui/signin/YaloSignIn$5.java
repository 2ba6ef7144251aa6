/*
 * Handles clicks on the sign-in screen's about button by opening the about dialog for that
 * activity. It uses the same SingleClickAspect rules as the back button: a click goes through at
 * once when the aspect is off or the method carries SingleClick. Otherwise at most one click per
 * second is accepted, counted against the last-click time shared through the aspect. onClick wraps
 * each click in a join point built from the static pointcut, and aroundClick decides whether
 * showAboutDialog runs.
 */
package com.velsavan.yalo.ui.signin;

import android.view.View;

import com.velsavan.yalo.widgets.DialogFactory;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;
import app.util.log.Logger;

public class YaloSignIn$5 implements View.OnClickListener {

    public final YaloSignIn signIn;

    public YaloSignIn$5(YaloSignIn signIn) {
        this.signIn = signIn;
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint_la = Factory.makeJP(pointcut, this, this, v);
        // The static part built in initJoinPoint describes this click for SingleClickAspect.
        aroundClick(this, v, joinPoint_la, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint_la);
    }

    public static final void aroundClick(YaloSignIn$5 listener, View v, JoinPoint joinPoint_la, SingleClickAspect aspect, ProceedingJoinPoint joinPoint) {
        if (!SingleClickAspect.isEnabled(aspect)) {
            // With the aspect disabled, the dialog opens on every click.
            showAboutDialog(listener, v, joinPoint);
        } else {
            boolean proceeded = false;
            try {
                Signature signature = joinPoint.getSignature();
                // isExcept stays false when the signature is not a MethodSignature, so such clicks
                // fall through to the time check.
                boolean isExcept = false;
                if (signature instanceof MethodSignature) {
                    Method method = ((MethodSignature) signature).getMethod();
                    if (method != null && method.isAnnotationPresent(SingleClick.class)) {
                        isExcept = true;
                    }
                    Logger.log("AOP", new Object[] {
                            "the click method is except=" + isExcept
                    });
                }
                if (isExcept) {
                    Logger.log("AOP", new Object[] {
                            "the click method is except, so proceed it"
                    });
                    proceeded = true;
                    showAboutDialog(listener, v, joinPoint);
                } else {
                    // drop clicks that come within a second of the last accepted one
                    if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() < 1000L) {
                        Logger.log("AOP", new Object[] {
                                "throttle the click event, view id = "
                        });
                        // A dropped click leaves the stored time unchanged, so the window keeps
                        // counting from the last accepted click.
                        return;
                    }
                    // The time is stored before the dialog opens, so a second tap that arrives
                    // while the dialog is being built is throttled.
                    SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                    proceeded = true;
                    showAboutDialog(listener, v, joinPoint);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                Logger.log("AOP", new Object[] {
                        e.getMessage()
                });
                // If the failure came after showAboutDialog was reached, proceeded is true and the
                // dialog is not opened a second time.
                if (!proceeded) {
                    showAboutDialog(listener, v, joinPoint);
                }
            }
        }
    }

    public static final void showAboutDialog(YaloSignIn$5 listener, View v,
                                            JoinPoint joinPoint_la) {
        // Only the captured activity is used; the view and join point are ignored.
        DialogFactory.showAboutDialog(listener.signIn);
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("YaloSignIn.java", YaloSignIn$5.class);
        // Fills the static pointcut field; the static block below runs this once at class load,
        // before any click can arrive.
        pointcut = factory
                .makeSJP(
                        "method-execution",
                        factory.makeMethodSig(
                                "1",
                                "onClick",
                                "com.velsavan.yalo.ui.signin.YaloSignIn$5",
                                "android.view.View", "v", "", "void"), 97);
    }

    public static JoinPoint.StaticPart pointcut;

    static {
        initJoinPoint();
    }

}
