/*
 * Handles the negative action of a match dialog: it closes the dialog, resets its wave animation
 * view and reports false to the listener. onClick builds an AspectJ join point from the static
 * part created in the static initializer and passes it to aroundClick, which decides whether
 * dismissAndNotify runs. Because onClick carries SingleClick, a resolved method bypasses the
 * shared one-second throttle in SingleClickAspect. Apart from the value sent to the listener, the
 * flow matches DialogFactory$58.
 */
package com.velsavan.yalo.widgets;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.velsavan.yalo.widgets.viewc.WaveView;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;
import app.util.log.Logger;

public final class DialogFactory$59 implements View.OnClickListener {
  public static JoinPoint.StaticPart clickJoinPoint;

  public final AlertDialog dialog;

  /**
   * May be null, in which case the dialog still closes and the view is reset, but no result is
   * delivered.
   */
  public final DialogFactory.MatchActionListener listener;

  public final WaveView waveView;

  public DialogFactory$59(AlertDialog dialog, WaveView waveView, DialogFactory.MatchActionListener listener) {
    this.dialog = dialog;
    this.waveView = waveView;
    this.listener = listener;
  }

  static {
    DialogFactory$59.initJoinPoint();
  }

  public static void initJoinPoint() {
    Factory factory = new Factory("DialogFactory.java", DialogFactory$59.class);
    clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.widgets.DialogFactory$59", "android.view.View", "v", "", "void"), 1774);
  }

  @SingleClick
  @Override
  public void onClick(View v) {
    JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
    aroundClick(this, v, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
  }

  public static final void dismissAndNotify(DialogFactory$59 target, View v, JoinPoint joinPoint) {
    target.dialog.dismiss();
    // Runs only after dismiss returns; waveView has no null check, so a null view throws here and
    // the listener is not called.
    target.waveView.reset();

    if (target.listener != null) {
      target.listener.onAction(false);
    }
  }

  public static final void aroundClick(DialogFactory$59 target, View v, JoinPoint clickJoinPoint, SingleClickAspect aspectOf, ProceedingJoinPoint joinPoint) {
    if (!SingleClickAspect.isEnabled(aspectOf)) {
      dismissAndNotify(target, v, joinPoint);
      return;
    }
    boolean proceeded = false;
    try {
    Signature signature = joinPoint.getSignature();
    if (signature instanceof MethodSignature) {
      // A signature that is not a MethodSignature, or a method that cannot be resolved, sends the
      // click to the throttle.
      MethodSignature methodSignature = (MethodSignature) signature;
      Method method = methodSignature.getMethod();
      boolean isChecked = method != null && method.isAnnotationPresent(
              SingleClick.class);
      Logger.log("AOP", new Object[] {"the click method is except=" + isChecked});
      if (isChecked) {
        Logger.log("AOP", new Object[] {"the click method is except, so proceed it"});
        proceeded = true;
        dismissAndNotify(target, v, joinPoint);
        return;
      }
    }
    long currentTimeMillis = System.currentTimeMillis();
    // The window is shared with the other throttled listeners, so an accepted click elsewhere
    // within the last second drops this one.
    if ((currentTimeMillis - SingleClickAspect.getLastClickTime()) < 1000) {
      Logger.log("AOP", new Object[] {"throttle the click event, view id = "});
      return;
    }
    SingleClickAspect.setLastClickTime(System.currentTimeMillis());
    proceeded = true;
    dismissAndNotify(target, v, joinPoint);
        } catch (Throwable itself) {
      itself.printStackTrace();
      Logger.log("AOP", new Object[] {itself.getMessage()});
      // Any Throwable from the checks before the body still leads to the body running once; a
      // Throwable from the body itself is only logged.
      if (!proceeded) {
        dismissAndNotify(target, v, joinPoint);
      }
    }
  }
}
