/*
 * Handles taps on the camera area of the profile edit screen. onClick wraps each tap in an AspectJ
 * join point and passes it to onClickAround, which applies a one-second throttle before running
 * onClickBody. The body logs an analytics event tagged with the screen's edit type, sets
 * cameraTaken so the next photo added on the screen becomes its head photo, and opens the avatar
 * chooser. The throttle timestamp is read and written through static SingleClickAspect methods, so
 * it is shared with the other click handlers in this package that call them.
 */
package com.velsavan.yalo.ui.act.me.info;

import android.view.View;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;
import app.util.log.Logger;
import app.analytics.AnalyticsManager;

public class CameraClickListener implements View.OnClickListener {
   /**
    * Built once by the static initializer when the class loads, so it is always set before any tap
    * can reach onClick.
    */
   public static JoinPoint.StaticPart clickJoinPoint;
   /**
    * Screen whose state and methods the click body works on; fixed for the life of the listener.
    */
   public final YaloInfoEdit edit;

   static {
      initJoinPoint();
   }

   public CameraClickListener(YaloInfoEdit edit) {
      this.edit = edit;
   }

   public static void initJoinPoint() {
      Factory factory = new Factory("YaloInfoEdit.java", CameraClickListener.class);
      clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.ui.act.me.info.CameraClickListener", "android.view.View", "v", "", "void"), 179);
   }

   @Override
   public void onClick(View view) {
      // A new join point is made per tap, with this listener as both this and target and the
      // tapped view as its argument; onClickAround only reads its signature.
      JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
      onClickAround(this, view, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
   }

   /**
    * Runs the click body, dropping clicks that come within a second of the previous one
    * unless the click method carries {@link SingleClick}.
    */
   public static final void onClickAround(CameraClickListener listener, View view, JoinPoint joinPoint,
         SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
      // With the aspect switched off, every tap runs straight through and the shared timestamp is
      // not moved.
      if (!SingleClickAspect.isEnabled(aspect)) {
         onClickBody(listener, view, proceedingJoinPoint);
         return;
      }
      // Records whether the body has already run, so the catch block below never runs it a second
      // time.
      boolean proceeded = false;
      try {
         Signature signature = proceedingJoinPoint.getSignature();
         if (signature instanceof MethodSignature) {
            Method method = ((MethodSignature) signature).getMethod();
            // A click method marked SingleClick skips the throttle and leaves the shared timestamp
            // unchanged.
            boolean exempt = method != null && method.isAnnotationPresent(SingleClick.class);
            Logger.logTag("AOP", new Object[]{"the click method is except=" + exempt});
            if (exempt) {
               Logger.logTag("AOP", new Object[]{"the click method is except, so proceed it"});
               proceeded = true;
               onClickBody(listener, view, proceedingJoinPoint);
               return;
            }
         }
         // Worked example: last accepted tap at 10,000 ms and a new one at 10,600 ms gives 600,
         // below 1000, so it is dropped; at 11,000 ms the gap is exactly 1000 and the tap runs.
         if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
            // The timestamp moves before the body runs, so a body that throws still counts as an
            // accepted tap.
            SingleClickAspect.setLastClickTime(System.currentTimeMillis());
            proceeded = true;
            onClickBody(listener, view, proceedingJoinPoint);
         } else {
            Logger.logTag("AOP", new Object[]{"throttle the click event, view id = "});
         }
      } catch (Throwable e) {
         e.printStackTrace();
         Logger.logTag("AOP", new Object[]{e.getMessage()});
         // A failure before the body ran, such as in the signature lookup, falls back to running
         // it once so the tap is not lost.
         if (!proceeded) {
            onClickBody(listener, view, proceedingJoinPoint);
         }
      }
   }

   public static final void onClickBody(CameraClickListener listener, View view, JoinPoint joinPoint) {
      AnalyticsManager.getInstance().onEvent("infoedit_camera_click_" + YaloInfoEdit.getEditType(listener.edit));
      YaloInfoEdit.setCameraTaken(listener.edit, true);
      YaloInfoEdit.showAvatarChooserFor(listener.edit);
   }
}
