/*
 * Starts another app's launch activity from a click, or opens its store page when no launch intent
 * exists, with the click routed through a throttling check first. onClick wraps the click in an
 * AspectJ join point built from the static part set up in the static initializer and passes it to
 * aroundClick. aroundClick then either runs launchAppOrOpenMarket directly, skips the throttle,
 * drops the click, or runs it after an error. Because onClick carries SingleClick, a signature
 * that resolves to that method passes the annotation check and bypasses the one-second window.
 */
package com.velsavan.yalo.widgets;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;
import app.util.core.MetaDataReader;
import app.util.log.Logger;

public final class DialogFactory$55 implements View.OnClickListener {
  public static JoinPoint.StaticPart clickJoinPoint;

  /**
   * Used both to reach the PackageManager and to start the resulting activity, so it must be
   * non-null by the time a click runs.
   */
  public final FragmentActivity activity;

  public DialogFactory$55(FragmentActivity activity) {
    this.activity = activity;
  }

  static {
    DialogFactory$55.initJoinPoint();
  }

  public static void initJoinPoint() {
    Factory factory = new Factory("DialogFactory.java", DialogFactory$55.class);
    clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.widgets.DialogFactory$55", "android.view.View", "v", "", "void"), 1574);
  }

  @SingleClick
  @Override
  public void onClick(View v) {
    JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
    aroundClick(this, v, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
  }

  public static final void launchAppOrOpenMarket(DialogFactory$55 target, View v, JoinPoint joinPoint) {
    // getLaunchIntentForPackage returns null both when the package is absent and when it declares
    // no launcher activity, and either case takes the else branch.
    Intent intent = target.activity.getPackageManager().getLaunchIntentForPackage("com.chacha.videochat");
    if (intent != null) {
      target.activity.startActivity(intent);
    } else {
      // Not installed: send the user to the store page instead
      MetaDataReader.openMarket(target.activity, "com.chacha.videochat");
    }
  }

  public static final void aroundClick(DialogFactory$55 target, View v, JoinPoint clickJoinPoint, SingleClickAspect aspectOf, ProceedingJoinPoint joinPoint) {
    if (!SingleClickAspect.isEnabled(aspectOf)) {
      launchAppOrOpenMarket(target, v, joinPoint);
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
      // Annotated methods proceed without being compared to the last-click time and without
      // updating it, so they neither get throttled nor throttle other listeners.
      if (isChecked) {
        Logger.log("AOP", new Object[] {"the click method is except, so proceed it"});
        proceeded = true;
        launchAppOrOpenMarket(target, v, joinPoint);
        return;
      }
    }
    long currentTimeMillis = System.currentTimeMillis();
    if ((currentTimeMillis - SingleClickAspect.getLastClickTime()) < 1000) {
      Logger.log("AOP", new Object[] {"throttle the click event, view id = "});
      return;
    }
    SingleClickAspect.setLastClickTime(System.currentTimeMillis());
    proceeded = true;
    launchAppOrOpenMarket(target, v, joinPoint);
        } catch (Throwable itself) {
      itself.printStackTrace();
      Logger.log("AOP", new Object[] {itself.getMessage()});
      // proceeded is still false only if the failure happened before the body started, so the
      // click is not lost; a failure thrown from inside the body is logged here and not retried.
      if (!proceeded) {
        launchAppOrOpenMarket(target, v, joinPoint);
      }
    }
  }
}
