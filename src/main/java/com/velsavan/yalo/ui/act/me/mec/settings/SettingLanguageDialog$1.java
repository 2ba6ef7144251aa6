/*
 * Handles the done button of the language dialog. Each click builds an AspectJ join point and
 * passes through the single-click advice, which may drop it. Only after that does the body run,
 * and it saves the chosen language and restarts the app. The chosen code comes from the dialog's
 * selectedCode field. The saved code lives in preferences under setting_language_code, the same
 * key the dialog reads to preselect a row.
 */
package com.velsavan.yalo.ui.act.me.mec.settings;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.velsavan.yalo.ui.act.YaloSplash;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;
import app.analytics.AnalyticsManager;
import app.util.common.PreferenceUtils;
import app.util.log.Logger;

public class SettingLanguageDialog$1 implements android.view.View.OnClickListener {
    public static JoinPoint.StaticPart clickJoinPoint;
    /**
     * The dialog that owns the button; the body reads its selectedCode and context and dismisses
     * it.
     */
    public final SettingLanguageDialog dialog;

    public SettingLanguageDialog$1(SettingLanguageDialog settingLanguageDialog) {
        this.dialog = settingLanguageDialog;
    }

    /**
     * This runs from the static initializer, so clickJoinPoint is set before any onClick builds a join
     * point from it.
     */
    public static void initJoinPoint() {
        Factory factory = new Factory("SettingLanguageDialog.java", SettingLanguageDialog$1.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.ui.act.me.mec.settings.SettingLanguageDialog$1", "android.view.View", "v", "", "void"), 48);
    }

    static {
        initJoinPoint();
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        onClickAdvice(this, view, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    public static final void onClickBody(SettingLanguageDialog$1 listener, View view, JoinPoint joinPoint) {
        String selectLanguage = PreferenceUtils.getString2("setting_language_code", null);
        // Equality means the user confirmed the language already in use, so the dialog just closes
        // with no event, no preference write and no restart; TextUtils.equals also treats two
        // nulls as equal.
        if (TextUtils.equals(listener.dialog.selectedCode, selectLanguage)) {
            listener.dialog.dismiss();
            return;
        }
        // The event name carries the code, so selectedCode "fr" gives "click_switch_fr"; if no
        // onLanguageSelected call has set selectedCode, it is null and the name becomes
        // "click_switch_null".
        AnalyticsManager.getInstance().onEvent("click_switch_" + listener.dialog.selectedCode);
        // is_ar is true only for the exact code "ar" and false for every other code, including
        // null.
        PreferenceUtils.putBoolean("is_ar", TextUtils.equals("ar", listener.dialog.selectedCode));
        // Both preferences are written before the restart below ends this process, so the next
        // launch reads the new values.
        PreferenceUtils.putString2("setting_language_code", listener.dialog.selectedCode);
        // Restart the app so the new language is applied everywhere
        Intent intent = new Intent(listener.dialog.getContext(), YaloSplash.class);
        // CLEAR_TASK takes effect only together with NEW_TASK and drops the existing screens, so
        // the splash becomes the root of a fresh task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        listener.dialog.getContext().startActivity(intent);
        // The process is killed right after the start request, so no screen built with the old
        // language survives into the restarted app.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
        listener.dialog.dismiss();
    }

    // Drops clicks that come within a second of the previous one, unless the method is marked SingleClick
    public static final void onClickAdvice(SettingLanguageDialog$1 listener, View view, JoinPoint joinPoint,
            SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        if (!SingleClickAspect.isEnabled(aspect)) {
            onClickBody(listener, view, proceedingJoinPoint);
            return;
        }
        boolean proceeded = false;
        try {
            Signature signature = proceedingJoinPoint.getSignature();
            if (signature instanceof MethodSignature) {
                Method method = ((MethodSignature) signature).getMethod();
                boolean except;
                if (method != null && method.isAnnotationPresent(SingleClick.class)) {
                    except = true;
                } else {
                    except = false;
                }
                Logger.d("AOP", new Object[]{"the click method is except=" + except});
                if (except) {
                    Logger.d("AOP", new Object[]{"the click method is except, so proceed it"});
                    proceeded = true;
                    onClickBody(listener, view, proceedingJoinPoint);
                    return;
                }
            }
            // A click runs only after at least 1000 ms: with the last click stored at 10,000, a
            // click at 10,600 gives 600 and is dropped, while one at 11,000 gives 1,000, runs and
            // stores 11,000. The time is read and written through SingleClickAspect's static
            // methods, not kept on this listener.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                onClickBody(listener, view, proceedingJoinPoint);
            } else {
                Logger.d("AOP", new Object[]{"throttle the click event, view id = "});
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.d("AOP", new Object[]{e.getMessage()});
            // An exception before the body ran still lets the click through. One thrown from the
            // body itself, after proceeded was set, is only logged, so the body never runs twice.
            if (!proceeded) {
                onClickBody(listener, view, proceedingJoinPoint);
            }
        }
    }
}
