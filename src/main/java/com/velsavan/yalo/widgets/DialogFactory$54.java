/*
 * Dismisses an AlertDialog when a view is clicked, but only after the click passes a shared
 * time-based throttle. onClick builds an AspectJ join point from the static part prepared in the
 * static initializer and hands it, with the aspect instance, to aroundClick, which decides whether
 * dismissDialog runs. onClick here has no SingleClick annotation, so whenever the aspect is
 * enabled and no error occurs, each click is measured against the one-second window whose
 * last-click time lives in SingleClickAspect.
 */
package com.velsavan.yalo.widgets;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;
import app.util.log.Logger;

public final class DialogFactory$54 implements View.OnClickListener {
  /**
   * Built once in the static initializer, so it is set before any instance can receive a click;
   * each click reuses it to make a fresh join point.
   */
  public static JoinPoint.StaticPart clickJoinPoint;

  public final AlertDialog dialog;

  public DialogFactory$54(AlertDialog dialog) {
    this.dialog = dialog;
  }

  static {
    DialogFactory$54.initJoinPoint();
  }

  public static void initJoinPoint() {
    Factory factory = new Factory("DialogFactory.java", DialogFactory$54.class);
    clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.widgets.DialogFactory$54", "android.view.View", "v", "", "void"), 1928);
  }

  @Override
  public void onClick(View v) {
    JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
    aroundClick(this, v, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
  }

  public static final void dismissDialog(DialogFactory$54 target, View v, JoinPoint joinPoint) {
    target.dialog.dismiss();
  }

  public static final void aroundClick(DialogFactory$54 target, View v, JoinPoint clickJoinPoint, SingleClickAspect aspectOf, ProceedingJoinPoint joinPoint) {
    // With the aspect disabled, the dialog is dismissed at once, with no throttle check and no
    // timestamp update.
    if (!SingleClickAspect.isEnabled(aspectOf)) {
      dismissDialog(target, v, joinPoint);
      return;
    }
    boolean proceeded = false;
    try {
    Signature signature = joinPoint.getSignature();
    if (signature instanceof MethodSignature) {
      MethodSignature methodSignature = (MethodSignature) signature;
      Method method = methodSignature.getMethod();
      boolean isChecked = method != null && method.isAnnotationPresent(
              SingleClick.class);
      Logger.log("AOP", new Object[] {"the click method is except=" + isChecked});
      if (isChecked) {
        Logger.log("AOP", new Object[] {"the click method is except, so proceed it"});
        proceeded = true;
        dismissDialog(target, v, joinPoint);
        return;
      }
    }
    long currentTimeMillis = System.currentTimeMillis();
    // The last-click time is shared through SingleClickAspect, so an accepted click on another
    // throttled listener also counts: with the last click at 5000 ms and now at 5600 ms, 600 <
    // 1000 and the click is dropped; at 6200 ms the gap is 1200 and the dialog closes.
    if ((currentTimeMillis - SingleClickAspect.getLastClickTime()) < 1000) {
      Logger.log("AOP", new Object[] {"throttle the click event, view id = "});
      return;
    }
    SingleClickAspect.setLastClickTime(System.currentTimeMillis());
    proceeded = true;
    dismissDialog(target, v, joinPoint);
        } catch (Throwable itself) {
      itself.printStackTrace();
      Logger.log("AOP", new Object[] {itself.getMessage()});
      if (!proceeded) {
        dismissDialog(target, v, joinPoint);
      }
    }
  }
}
