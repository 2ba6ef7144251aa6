/*
 * Handles the close icon of YaloAnRecommendDialog through the one-second click throttle, then logs
 * a close event and finishes the dialog. onClick builds a join point from the static part created
 * once at class load. onClickAround then runs onCloseClick in one of three ways: at once, after
 * the timing check, or from the catch block when the check itself failed.
 */
package com.velsavan.yalo.ui.act.main.home;

import android.view.View;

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

public class YaloAnRecommendDialog$3 implements View.OnClickListener {
   public static JoinPoint.StaticPart onClickJoinPoint;
   /**
    * The dialog this icon belongs to; onCloseClick finishes it.
    */
   public final YaloAnRecommendDialog dialog;

   static {
      initJoinPoints();
   }

   public YaloAnRecommendDialog$3(YaloAnRecommendDialog dialog) {
      this.dialog = dialog;
   }

   public static void initJoinPoints() {
      Factory factory;
      onClickJoinPoint = (factory = new Factory("YaloAnRecommendDialog.java", YaloAnRecommendDialog$3.class)).makeSJP(
              "method-execution",
              factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.ui.act.main.home.YaloAnRecommendDialog$3",
                      "android.view.View",
                      "v",
                      "",
                      "void"
              ),
              70
      );
   }

   @Override
   public void onClick(View view) {
      JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
      onClickAround(this, view, joinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
   }

   // Runs the click unless another click happened less than a second ago
   public static final void onClickAround(YaloAnRecommendDialog$3 listener, View view, JoinPoint joinPoint,
                                          SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
      // With the aspect disabled, the close always runs and no click time is recorded.
      if (!SingleClickAspect.isEnabled(aspect)) {
         onCloseClick(listener, view, proceedingJoinPoint);
         return;
      }
      boolean proceeded = false;
      try {
         Signature signature = proceedingJoinPoint.getSignature();
         if (signature instanceof MethodSignature) {
            Method method = ((MethodSignature) signature).getMethod();
            // An exempting annotation on the resolved method skips the timing check entirely.
            boolean except = method != null && method.isAnnotationPresent(SingleClick.class);
            Logger.d("AOP", new Object[]{"the click method is except=" + except});
            if (except) {
               Logger.d("AOP", new Object[]{"the click method is except, so proceed it"});
               proceeded = true;
               onCloseClick(listener, view, proceedingJoinPoint);
               return;
            }
         }
         // Example: if the chat button was accepted at 5,000 ms, a close tap at 5,400 ms is
         // dropped, because the last-click time is shared.
         if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
            SingleClickAspect.setLastClickTime(System.currentTimeMillis());
            proceeded = true;
            onCloseClick(listener, view, proceedingJoinPoint);
         } else {
            Logger.d("AOP", new Object[]{"throttle the click event, view id = "});
         }
      } catch (Throwable e) {
         e.printStackTrace();
         Logger.d("AOP", new Object[]{e.getMessage()});
         // Reached only when the failure came before onCloseClick ran, so closing is still
         // attempted when the throttle logic fails.
         if (!proceeded) {
            onCloseClick(listener, view, proceedingJoinPoint);
         }
      }
   }

   public static final void onCloseClick(com.velsavan.yalo.ui.act.main.home.YaloAnRecommendDialog$3 listener, View view, JoinPoint joinPoint) {
      AnalyticsManager.getInstance().onEvent("match_host_recommend_dialog_close");
      // chatStarted stays false on this path, so onDestroy reports the scene when exactly one user
      // was shown.
      listener.dialog.finish();
   }
}
