/*
 * Dismisses an AlertDialog on click after checking a shared one-second click throttle. onClick
 * builds an AspectJ join point from the static part made in the static initializer and passes it,
 * with the aspect instance, to aroundClick, which decides whether dismissDialog runs. onClick has
 * no SingleClick annotation here, so when the aspect is enabled the click is always compared with
 * the last accepted click time stored in SingleClickAspect. That stored time is updated only for
 * clicks that pass.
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

public final class DialogFactory$6 implements View.OnClickListener {
  public static JoinPoint.StaticPart clickJoinPoint;

  /**
   * Dereferenced without a null check when the body runs, so it must be non-null.
   */
  public final AlertDialog dialog;

  public DialogFactory$6(AlertDialog dialog) {
    this.dialog = dialog;
  }

  static {
    DialogFactory$6.initJoinPoint();
  }

  public static void initJoinPoint() {
    Factory factory = new Factory("DialogFactory.java", DialogFactory$6.class);
    clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.widgets.DialogFactory$6", "android.view.View", "v", "", "void"), 2209);
  }

  @Override
  public void onClick(View v) {
    JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
    aroundClick(this, v, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
  }

  public static final void dismissDialog(DialogFactory$6 target, View v, JoinPoint joinPoint) {
    target.dialog.dismiss();
  }

  public static final void aroundClick(DialogFactory$6 target, View v, JoinPoint clickJoinPoint, SingleClickAspect aspectOf, ProceedingJoinPoint joinPoint) {
    // The aspect's enabled flag is read on every click, so turning it off stops the throttling
    // immediately.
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
    // With the last accepted click at 10000 ms, a click at 10400 ms gives 400 < 1000 and leaves
    // the dialog open, while one at 11000 ms gives 1000 and dismisses it.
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
      // Runs the dismissal only if an error occurred before it started, so a failed check never
      // leaves the dialog stuck open.
      if (!proceeded) {
        dismissDialog(target, v, joinPoint);
      }
    }
  }
}
