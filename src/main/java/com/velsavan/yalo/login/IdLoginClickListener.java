/*
 * Handles clicks on the ID-login button of YaloIdLogin. onClick wraps each click in an AspectJ
 * join point built from the static part prepared when the class loads, then passes it to
 * aroundClick, which applies the single-click throttle before it calls onClickBody. onClickBody
 * reads the activity's ID and password fields through YaloIdLogin's static accessors and, if both
 * hold text, sends an encrypted login request to the activity's presenter. The last-click
 * timestamp lives in SingleClickAspect statics, so this listener and YaloIdLogin's own onClick
 * share one throttle window.
 */
package com.velsavan.yalo.login;

import android.text.TextUtils;
import android.view.View;

import com.quarario.library.SC;
import com.velsavan.yalo.R;
import com.velsavan.yalo.model.LoginInfo;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;
import app.misc.ui.DesCrypto;
import app.util.log.Logger;

public class IdLoginClickListener implements View.OnClickListener {
    /**
     * Assigned once by the static initializer; onClick needs it to be set before the first click.
     */
    public static JoinPoint.StaticPart clickJoinPoint;
    public final YaloIdLogin activity;

    public IdLoginClickListener(YaloIdLogin activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This listener is passed as both the executing object and the target, with the clicked
        // view as the only argument.
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        IdLoginClickListener.aroundClick(this, v, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    static {
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("YaloIdLogin.java", IdLoginClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.login.IdLoginClickListener", "android.view.View", "v", "", "void"), 120);
    }

    public static final void onClickBody(IdLoginClickListener listener, View v, JoinPoint joinPoint) {
        // If either field is empty, the click does nothing and shows nothing.
        if (!TextUtils.isEmpty(YaloIdLogin.getIdEdit(listener.activity).getText().toString()) && !TextUtils.isEmpty(YaloIdLogin.getPasswordEdit(listener.activity).getText().toString())) {
            LoginInfo loginInfo = new LoginInfo();
            loginInfo.type = 6;
            // The ID and password are joined with an underscore, so ID "abc" and password "xyz"
            // become "abc_xyz". That string is encrypted with a key read from a string resource
            // through SC.ᘖ.
            loginInfo.ridLogin = DesCrypto.encryptAndEncode(new StringBuilder().append(YaloIdLogin.getIdEdit(listener.activity).getText()).append("_").append(YaloIdLogin.getPasswordEdit(listener.activity).getText()).toString(), SC.ᘖ(R.string.deivce_id_key));
            // With no presenter set, no loading dialog appears and nothing is sent.
            if (YaloIdLogin.getPresenter(listener.activity) != null) {
                listener.activity.showLoading();
                YaloIdLogin.getPresenter(listener.activity).postLoginInfo(loginInfo);
            }
        }
    }

    // Lets a click through at most once per second, unless the clicked method is marked as exempt.
    public static final void aroundClick(IdLoginClickListener listener, View v, JoinPoint joinPoint, SingleClickAspect singleClickAspect, ProceedingJoinPoint joinPoint1) {
        // When the aspect is disabled, every click runs the body with no throttling.
        if (!SingleClickAspect.isEnabled(singleClickAspect)) {
            onClickBody(listener, v, (JoinPoint) joinPoint1);
        } else {
            boolean proceeded = false;
            try {
                Signature signature = joinPoint1.getSignature();
                boolean isExcept = false;
                if (signature instanceof MethodSignature) {
                    Method method = ((MethodSignature) signature).getMethod();
                    // A null method, or one without @SingleClick, falls through to the time check
                    // below.
                    if (method != null && method.isAnnotationPresent(SingleClick.class)) {
                        isExcept = true;
                    }
                    Logger.log("AOP", new Object[]{"the click method is except=" + isExcept});
                    if (isExcept) {
                        Logger.log("AOP", new Object[]{"the click method is except, so proceed it"});
                        proceeded = true;
                        onClickBody(listener, v, (JoinPoint) joinPoint1);
                        return;
                    }
                }
                // Example: with the last accepted click at 10000 ms, a click at 10600 ms is
                // dropped (600 < 1000). A click at 11000 ms runs and sets the stored time to
                // 11000.
                if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000) {
                    SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                    proceeded = true;
                    onClickBody(listener, v, (JoinPoint) joinPoint1);
                    return;
                }
                Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
            } catch (Throwable th) {
                th.printStackTrace();
                Logger.log("AOP", new Object[]{th.getMessage()});
                // The flag stops a second run of the body when the exception came from the body
                // itself.
                if (!proceeded) {
                    onClickBody(listener, v, (JoinPoint) joinPoint1);
                }
            }
        }
    }
}
