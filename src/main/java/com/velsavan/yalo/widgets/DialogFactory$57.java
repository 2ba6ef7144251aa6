/*
 * Opens the premium membership screen from a click, passing the fixed source string "homepage".
 * onClick builds an AspectJ join point from the static part created in the static initializer and
 * passes it, with the aspect instance, to aroundClick, which decides whether openPremiumMember
 * runs. Because onClick is annotated with SingleClick, a resolved method skips the shared
 * one-second throttle. The throttle is used only when the method cannot be resolved, and the body
 * still runs if the aspect is disabled or an error occurs before it starts.
 */
package com.velsavan.yalo.widgets;

import android.content.Context;
import android.view.View;

import com.velsavan.yalo.ui.act.me.meb.premium.YaloPremiumMember;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;
import app.util.log.Logger;

public final class DialogFactory$57 implements View.OnClickListener {
  public static JoinPoint.StaticPart clickJoinPoint;

  /**
   * Passed straight to YaloPremiumMember.startActivity, so it must be able to start an activity
   * when the click arrives.
   */
  public final Context context;

  public DialogFactory$57(Context context) {
    this.context = context;
  }

  static {
    DialogFactory$57.initJoinPoint();
  }

  public static void initJoinPoint() {
    Factory factory = new Factory("DialogFactory.java", DialogFactory$57.class);
    clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.widgets.DialogFactory$57", "android.view.View", "v", "", "void"), 1714);
  }

  @SingleClick
  @Override
  public void onClick(View v) {
    JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
    aroundClick(this, v, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
  }

  public static final void openPremiumMember(DialogFactory$57 target, View v, JoinPoint joinPoint) {
    YaloPremiumMember.startActivity(target.context, "homepage");
  }

  public static final void aroundClick(DialogFactory$57 target, View v, JoinPoint clickJoinPoint, SingleClickAspect aspectOf, ProceedingJoinPoint joinPoint) {
    if (!SingleClickAspect.isEnabled(aspectOf)) {
      openPremiumMember(target, v, joinPoint);
      return;
    }
    boolean proceeded = false;
    try {
    Signature signature = joinPoint.getSignature();
    if (signature instanceof MethodSignature) {
      MethodSignature methodSignature = (MethodSignature) signature;
      // getMethod can return null, and then isChecked is false and the click is treated as
      // unannotated and throttled.
      Method method = methodSignature.getMethod();
      boolean isChecked = method != null && method.isAnnotationPresent(
              SingleClick.class);
      Logger.log("AOP", new Object[] {"the click method is except=" + isChecked});
      if (isChecked) {
        Logger.log("AOP", new Object[] {"the click method is except, so proceed it"});
        proceeded = true;
        openPremiumMember(target, v, joinPoint);
        return;
      }
    }
    long currentTimeMillis = System.currentTimeMillis();
    // For example, with the last click at 3000 ms, a click at 3999 ms gives 999 < 1000 and is
    // dropped, while one at 4000 ms gives exactly 1000 and goes through.
    if ((currentTimeMillis - SingleClickAspect.getLastClickTime()) < 1000) {
      Logger.log("AOP", new Object[] {"throttle the click event, view id = "});
      return;
    }
    SingleClickAspect.setLastClickTime(System.currentTimeMillis());
    proceeded = true;
    openPremiumMember(target, v, joinPoint);
        } catch (Throwable itself) {
      itself.printStackTrace();
      Logger.log("AOP", new Object[] {itself.getMessage()});
      // Runs the body only when the error came from the checks before it, so a failed lookup never
      // swallows the click.
      if (!proceeded) {
        openPremiumMember(target, v, joinPoint);
      }
    }
  }
}
