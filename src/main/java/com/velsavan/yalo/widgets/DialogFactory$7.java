/*
 * Collects the reasons ticked in a six-checkbox report dialog and hands them to a report listener,
 * with each click first passing a one-second click throttle. onClick wraps the click in a join
 * point built from the static part prepared at class load and calls throttleClick, which either
 * drops the click or runs submitSelectedItems. That method reads the boxes and shows a toast when
 * nothing usable is chosen; otherwise it dismisses the dialog and then calls the listener. The
 * boxes, activity, dialog and listener are fixed at construction and read on every accepted click.
 */
package com.velsavan.yalo.widgets;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import com.velsavan.yalo.R;

import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;
import app.ui.util.ToastUtils;
import app.util.log.Logger;

public final class DialogFactory$7 implements View.OnClickListener {
    public final FragmentActivity activity;
    public final CheckBox checkBox1;
    public final CheckBox checkBox2;
    public final CheckBox checkBox3;
    public final CheckBox checkBox4;
    public final CheckBox checkBox5;
    public final CheckBox checkBox6;
    public final AlertDialog dialog;
    public final DialogFactory.ReportListener reportListener;
    /**
     * Static description of onClick's execution, filled in by the static initializer so it exists
     * before the first click builds a join point from it.
     */
    public static JoinPoint.StaticPart clickJoinPoint;

    public DialogFactory$7(CheckBox checkBox, CheckBox checkBox2, CheckBox checkBox3, CheckBox checkBox4, CheckBox checkBox5, CheckBox checkBox6, FragmentActivity fragmentActivity, AlertDialog alertDialog, DialogFactory.ReportListener reportListener) {
        this.checkBox1 = checkBox;
        this.checkBox2 = checkBox2;
        this.checkBox3 = checkBox3;
        this.checkBox4 = checkBox4;
        this.checkBox5 = checkBox5;
        this.checkBox6 = checkBox6;
        this.activity = fragmentActivity;
        this.dialog = alertDialog;
        this.reportListener = reportListener;
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("DialogFactory.java", DialogFactory$7.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.widgets.DialogFactory$7", "android.view.View", "v", "", "void"), 2005);
    }

    static {
        initJoinPoints();
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        throttleClick(this, view, joinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Builds the report text by appending the label of each checked box in order from box 1 to box
     * 6, with no separator. Example: if boxes 2 and 5 are checked with labels "Spam" and "Fraud",
     * the listener receives "SpamFraud".
     */
    public static final void submitSelectedItems(DialogFactory$7 target, View view, JoinPoint joinPoint) {
        StringBuilder sb = new StringBuilder();
        if (target.checkBox1.isChecked()) {
            sb.append((Object) target.checkBox1.getText());
        }
        if (target.checkBox2.isChecked()) {
            sb.append((Object) target.checkBox2.getText());
        }
        if (target.checkBox3.isChecked()) {
            sb.append((Object) target.checkBox3.getText());
        }
        if (target.checkBox4.isChecked()) {
            sb.append((Object) target.checkBox4.getText());
        }
        if (target.checkBox5.isChecked()) {
            sb.append((Object) target.checkBox5.getText());
        }
        if (target.checkBox6.isChecked()) {
            sb.append((Object) target.checkBox6.getText());
        }
        // The test is on the built text, not on the checked state, so checked boxes whose labels
        // are empty count as no choice. The dialog then stays open, and because the throttle has
        // already stored this click's time, a retry within one second is dropped.
        if (TextUtils.isEmpty(sb.toString())) {
            ToastUtils.showToast(target.activity.getString(R.string.you_should_choice));
            return;
        }
        // Dismissal comes before the callback, so the listener always runs with the dialog already
        // closed.
        target.dialog.dismiss();
        target.reportListener.onReport(sb.toString());
    }

    // Lets the click through only if it comes at least one second after the last accepted one,
    // unless throttling is off or the method carries the exempt annotation.
    public static final void throttleClick(DialogFactory$7 target, View view, JoinPoint joinPoint, SingleClickAspect singleClickAspect, ProceedingJoinPoint joinPoint2) {
        if (!SingleClickAspect.isEnabled(singleClickAspect)) {
            submitSelectedItems(target, view, joinPoint2);
            return;
        }
        boolean accepted = false;
        try {
            Signature signature = joinPoint2.getSignature();
            if (signature instanceof MethodSignature) {
                Method method = ((MethodSignature) signature).getMethod();
                boolean z = method != null && method.isAnnotationPresent(SingleClick.class);
                Logger.log("AOP", new Object[]{"the click method is except=" + z});
                if (z) {
                    Logger.log("AOP", new Object[]{"the click method is except, so proceed it"});
                    accepted = true;
                    submitSelectedItems(target, view, joinPoint2);
                    return;
                }
            }
            // The window is measured against a time kept through static accessors rather than per
            // instance. A click 999 ms after the last accepted one is dropped; a click at 1000 ms
            // passes and becomes the new reference.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                accepted = true;
                submitSelectedItems(target, view, joinPoint2);
                return;
            }
            Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
        } catch (Throwable th) {
            th.printStackTrace();
            Logger.log("AOP", new Object[]{th.getMessage()});
            // Failures in the throttle check fall back to running the submit, so the user's choice
            // is not lost. The flag prevents a second submit when the exception came from
            // submitSelectedItems itself.
            if (!accepted) {
                submitSelectedItems(target, view, joinPoint2);
            }
        }
    }
}
