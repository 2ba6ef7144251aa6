/*
 * Handles the chat button of YaloAnRecommendDialog: a tap passes the same one-second click
 * throttle as the grid listener, then starts an outgoing call to the selected recommended user.
 * onClick wraps the view in a join point, and onClickAround decides whether to call onChatClick.
 * onChatClick reads the adapter through the dialog's static getAdapter. It marks the dialog with
 * setChatStarted before closing it, and onDestroy checks that flag.
 */
package com.velsavan.yalo.ui.act.main.home;

import android.view.View;

import com.velsavan.yalo.model.UserListResponse;
import com.velsavan.yalo.model.VChatMsg;
import com.velsavan.yalo.ui.video.activity.YaloCallingWait;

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

public class YaloAnRecommendDialog$2 implements View.OnClickListener {
   public static JoinPoint.StaticPart onClickJoinPoint;
   /**
    * The owning dialog, kept so the handler can read its adapter, launch the call screen from it
    * and finish it.
    */
   public final YaloAnRecommendDialog dialog;

   static {
      initJoinPoints();
   }

   public YaloAnRecommendDialog$2(YaloAnRecommendDialog dialog) {
      this.dialog = dialog;
   }

   public static final void onChatClick(com.velsavan.yalo.ui.act.main.home.YaloAnRecommendDialog$2 listener, View view, JoinPoint joinPoint) {
      // Set before finish so that the dialog's onDestroy sees a chat in progress and skips sending
      // the scene for a lone shown user.
      YaloAnRecommendDialog.setChatStarted(listener.dialog, true);
      AnalyticsManager.getInstance().onEvent("match_host_recommend_dialog_click_to_chat");
      // Uses the adapter's selected position, which initViews sets to 0. If no users were loaded,
      // this lookup throws, and onClickAround catches it after proceeded is set, so the handler is
      // not run again.
      UserListResponse.SingleChatBean chatBean = YaloAnRecommendDialog.getAdapter(listener.dialog).getData().get(YaloAnRecommendDialog.getAdapter(listener.dialog).getSelectedPosition());
      // The call request copies the call type, name and aid from the chosen entry and marks this
      // user as the caller coming from the recommendation flow.
      VChatMsg vChatMsg = new VChatMsg();
      vChatMsg.type = chatBean.callType;
      vChatMsg.name = chatBean.name;
      vChatMsg.aid = chatBean.aid;
      vChatMsg.isSelfCaller = true;
      vChatMsg.gender = 2;
      vChatMsg.fromRecommend = true;
      YaloCallingWait.launch(listener.dialog, vChatMsg, false);
      // Finishing after the launch runs the dialog's onDestroy with chatStarted already true.
      listener.dialog.finish();
   }

   public static void initJoinPoints() {
      Factory factory;
      onClickJoinPoint = (factory = new Factory("YaloAnRecommendDialog.java", YaloAnRecommendDialog$2.class)).makeSJP(
              "method-execution",
              factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.ui.act.main.home.YaloAnRecommendDialog$2",
                      "android.view.View",
                      "v",
                      "",
                      "void"
              ),
              78
      );
   }

   @Override
   public void onClick(View view) {
      JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
      onClickAround(this, view, joinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
   }

   // Runs the click unless another click happened less than a second ago
   public static final void onClickAround(YaloAnRecommendDialog$2 listener, View view, JoinPoint joinPoint,
                                          SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
      if (!SingleClickAspect.isEnabled(aspect)) {
         onChatClick(listener, view, proceedingJoinPoint);
         return;
      }
      // Once this is set, a throw from onChatClick is only logged, so a failed chat start is never
      // repeated.
      boolean proceeded = false;
      try {
         Signature signature = proceedingJoinPoint.getSignature();
         if (signature instanceof MethodSignature) {
            Method method = ((MethodSignature) signature).getMethod();
            boolean except = method != null && method.isAnnotationPresent(SingleClick.class);
            Logger.d("AOP", new Object[]{"the click method is except=" + except});
            if (except) {
               Logger.d("AOP", new Object[]{"the click method is except, so proceed it"});
               proceeded = true;
               onChatClick(listener, view, proceedingJoinPoint);
               return;
            }
         }
         // Shares the static last-click time with the grid and close listeners, so a chat tap
         // within 1000 ms of any accepted click through the aspect is dropped.
         if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
            SingleClickAspect.setLastClickTime(System.currentTimeMillis());
            proceeded = true;
            onChatClick(listener, view, proceedingJoinPoint);
         } else {
            Logger.d("AOP", new Object[]{"throttle the click event, view id = "});
         }
      } catch (Throwable e) {
         e.printStackTrace();
         Logger.d("AOP", new Object[]{e.getMessage()});
         if (!proceeded) {
            onChatClick(listener, view, proceedingJoinPoint);
         }
      }
   }
}
