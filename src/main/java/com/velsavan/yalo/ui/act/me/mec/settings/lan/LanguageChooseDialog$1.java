/*
 * Handles clicks on the language dialog's submit button by passing each click through a one-second
 * throttle before the chosen language is saved and the dialog closed. onClick builds an AspectJ
 * join point from a static part that is prepared once when the class loads. throttleClick then
 * decides whether submitLanguage runs, using SingleClickAspect's enabled flag, the SingleClick
 * annotation on the resolved method and a last-click time held in SingleClickAspect.
 * submitLanguage reads the dialog's presenter and current selection through static getters on
 * LanguageChooseDialog.
 */
package com.velsavan.yalo.ui.act.me.mec.settings.lan;

import android.text.TextUtils;
import android.view.View;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import app.aspect.SingleClickAspect;
import app.aspect.SingleClick;
import app.analytics.EventTracker;
import app.login.UserManager;
import app.util.log.Logger;

public class LanguageChooseDialog$1 implements View.OnClickListener {
    /**
     * Describes the execution of onClick. The static initializer fills it through initJoinPoints,
     * so it is set before any click can arrive.
     */
    public static JoinPoint.StaticPart clickJoinPoint;
    /**
     * The dialog whose selection is submitted; it is dismissed after every submit that runs.
     */
    public final LanguageChooseDialog dialog;

    public LanguageChooseDialog$1(LanguageChooseDialog dialog) {
        this.dialog = dialog;
    }

    // 提交按钮点击事件
    @Override
    public void onClick(View v) {
        // The listener is passed as both this and target, with the clicked view as the only
        // argument; the same join point object is handed on in both parameter roles.
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        throttleClick(this, v, joinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint)
                joinPoint);
    }

    static {
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("LanguageChooseDialog.java", LanguageChooseDialog$1.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.ui.act.me.mec.settings.lan.LanguageChooseDialog$1", "android.view.View", "v", "", "void"), 53);
    }

    /**
     * Runs submitLanguage at most once per click. It runs once when the aspect is off, when the
     * method is exempt, when the window has passed, or from the catch block; a throttled click
     * without an error runs it zero times.
     */
    public static final void throttleClick(LanguageChooseDialog$1 listener, View v, JoinPoint jp, SingleClickAspect aspect, ProceedingJoinPoint joinPoint) {
        // With the aspect disabled, every click submits and the shared click time is left
        // unchanged.
        if (!SingleClickAspect.isEnabled(aspect)) {
            submitLanguage(listener, v, joinPoint);
            return;
        }
        boolean proceeded = false;
        try {
            Signature signature = joinPoint.getSignature();
            boolean exempt = false;
            if (signature instanceof MethodSignature) {
                Method method = ((MethodSignature) signature).getMethod();
                // An onClick annotated with SingleClick skips the one-second window.
                if (method != null && method.isAnnotationPresent(SingleClick.class)) {
                    exempt = true;
                }
                Logger.log("AOP", "the click method is except=" + exempt);
                if (exempt) {
                    Logger.log("AOP", "the click method is except, so proceed it");
                    proceeded = true;
                    submitLanguage(listener, v, joinPoint);
                    return;
                }
            }
            // The last click time is shared through SingleClickAspect, so any throttled click
            // counts. For example, if the last click was at 5000 ms, a click at 5800 is dropped
            // and one at 6000 passes.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000) {
                // Only a click that passes records a new time, so dropped clicks never extend the
                // window.
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                submitLanguage(listener, v, joinPoint);
            } else {
                Logger.log("AOP", "throttle the click event, view id = ");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.log("AOP", e.getMessage());
            // An error in the throttle logic falls back to submitting, but an error thrown by
            // submitLanguage itself is not retried, because proceeded is already true by then.
            if (!proceeded) {
                submitLanguage(listener, v, joinPoint);
            }
        }
    }

    public static final void submitLanguage(LanguageChooseDialog$1 listener, View v, JoinPoint joinPoint) {
        // The event is logged on every submit, even when nothing ends up being saved.
        EventTracker.getInstance().onEvent("language_choose_submit");
        // Settings are saved only with a presenter and a non-empty code. The dialog is dismissed
        // either way.
        if (LanguageChooseDialog.getPresenter(listener.dialog) != null && !TextUtils.isEmpty(LanguageChooseDialog.getSelectedLanguageCode(listener.dialog))) {
            // Code and name are stored on UserManager before the presenter is asked to apply the
            // new code.
            UserManager.getInstance().setLanguageCode(LanguageChooseDialog.getSelectedLanguageCode(listener.dialog));
            UserManager.getInstance().setLanguage(LanguageChooseDialog.getSelectedLanguageName(listener.dialog));
            LanguageChooseDialog.getPresenter(listener.dialog).changeLanguage(LanguageChooseDialog.getSelectedLanguageCode(listener.dialog));
        }
        listener.dialog.dismiss();
    }
}
