/*
 * Records an analytics event for a chat choice in a bottom-sheet dialog and closes the sheet when
 * the supplied call-type listener reports that it is available. onClick builds an AspectJ join
 * point from the static part created in the static initializer and passes it to aroundClick, which
 * chooses whether trackChatAndDismiss runs. onClick is annotated with SingleClick, so when the
 * resolved method is found the click skips the shared one-second throttle kept in
 * SingleClickAspect. Otherwise the click is compared with that shared last-click time before it
 * may proceed.
 */
package com.velsavan.yalo.widgets;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import app.analytics.AnalyticsManager;
import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;
import app.util.log.Logger;

public final class DialogFactory$56 implements View.OnClickListener {
  public static JoinPoint.StaticPart clickJoinPoint;

  /**
   * May be null; the body checks for null before use, and a null listener simply leaves the dialog
   * open.
   */
  public final DialogFactory.CallTypeListener callTypeListener;

  public final BottomSheetDialog dialog;

  public DialogFactory$56(DialogFactory.CallTypeListener callTypeListener, BottomSheetDialog dialog) {
    this.callTypeListener = callTypeListener;
    this.dialog = dialog;
  }

  static {
    DialogFactory$56.initJoinPoint();
  }

  public static void initJoinPoint() {
    Factory factory = new Factory("DialogFactory.java", DialogFactory$56.class);
    clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.widgets.DialogFactory$56", "android.view.View", "v", "", "void"), 1624);
  }

  @SingleClick
  @Override
  public void onClick(View v) {
    JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
    aroundClick(this, v, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
  }

  public static final void trackChatAndDismiss(DialogFactory$56 target, View v, JoinPoint joinPoint) {
    AnalyticsManager.getInstance().onEvent("call_type_dialog_click_chat");
    // The analytics event above is sent on every run of the body, but the sheet closes only when a
    // listener was supplied and its isAvailable() returns true.
    if (target.callTypeListener != null && target.callTypeListener.isAvailable()) {
      target.dialog.dismiss();
    }
  }

  public static final void aroundClick(DialogFactory$56 target, View v, JoinPoint clickJoinPoint, SingleClickAspect aspectOf, ProceedingJoinPoint joinPoint) {
    if (!SingleClickAspect.isEnabled(aspectOf)) {
      trackChatAndDismiss(target, v, joinPoint);
      return;
    }
    boolean proceeded = false;
    try {
    Signature signature = joinPoint.getSignature();
    // If the signature is not a MethodSignature, the annotation check is skipped and the click
    // falls through to the throttle.
    if (signature instanceof MethodSignature) {
      MethodSignature methodSignature = (MethodSignature) signature;
      Method method = methodSignature.getMethod();
      boolean isChecked = method != null && method.isAnnotationPresent(
              SingleClick.class);
      Logger.log("AOP", new Object[] {"the click method is except=" + isChecked});
      if (isChecked) {
        Logger.log("AOP", new Object[] {"the click method is except, so proceed it"});
        proceeded = true;
        trackChatAndDismiss(target, v, joinPoint);
        return;
      }
    }
    long currentTimeMillis = System.currentTimeMillis();
    if ((currentTimeMillis - SingleClickAspect.getLastClickTime()) < 1000) {
      Logger.log("AOP", new Object[] {"throttle the click event, view id = "});
      return;
    }
    // The stamp is set only for accepted clicks, so rapid taps are measured against the last
    // accepted one: accepted at 1000 ms, taps at 1500 and 1900 ms are both dropped, and a tap at
    // 2100 ms passes.
    SingleClickAspect.setLastClickTime(System.currentTimeMillis());
    proceeded = true;
    trackChatAndDismiss(target, v, joinPoint);
        } catch (Throwable itself) {
      itself.printStackTrace();
      Logger.log("AOP", new Object[] {itself.getMessage()});
      // Any Throwable raised in the try, including one from the body, leads here, and the body is
      // run only if it has not already been started.
      if (!proceeded) {
        trackChatAndDismiss(target, v, joinPoint);
      }
    }
  }
}
