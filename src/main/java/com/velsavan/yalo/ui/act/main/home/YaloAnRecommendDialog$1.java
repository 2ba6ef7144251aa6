/*
 * Throttles item taps on the recommendation grid of YaloAnRecommendDialog, whose initViews
 * registers this listener on the adapter. onItemClick builds an AspectJ join point from the static
 * part prepared once in the class initializer. It hands that join point, with the shared
 * SingleClickAspect instance, to onItemClickAround, which decides whether the tap goes through. A
 * tap that passes calls onRecommendItemClick, which does nothing, so item taps have no further
 * effect here.
 */
package com.velsavan.yalo.ui.act.main.home;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;
import app.util.log.Logger;

class YaloAnRecommendDialog$1 implements BaseQuickAdapter.OnItemClickListener {
   /**
    * Built once by initJoinPoints from the static block and reused for every tap; it describes
    * onItemClick's signature so the aspect code can resolve the Method object.
    */
   public static JoinPoint.StaticPart onItemClickJoinPoint;

   static {
      initJoinPoints();
   }

   public static void initJoinPoints() {
      Factory factory;
      onItemClickJoinPoint = (factory = new Factory("YaloAnRecommendDialog.java", YaloAnRecommendDialog$1.class)).makeSJP(
              "method-execution",
              factory.makeMethodSig("1", "onItemClick", "com.velsavan.yalo.ui.act.main.home.YaloAnRecommendDialog$1",
                      "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int",
                      "adapter:view:position",
                      "",
                      "void"
              ),
              57
      );
   }

   @Override
   public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
      // The int position is boxed so the join point's argument array can hold it next to the
      // adapter and view.
      JoinPoint joinPoint = Factory.makeJP(onItemClickJoinPoint, this, this, new Object[]{adapter, view, Conversions.intObject(position)});
      onItemClickAround(this, adapter, view, position, joinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
   }

   // Runs the click unless another click happened less than a second ago
   public static final void onItemClickAround(YaloAnRecommendDialog$1 listener, BaseQuickAdapter adapter, View view, int position,
                                              JoinPoint joinPoint, SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
      // When the aspect reports it is disabled, the tap runs at once with no timing check, and the
      // shared last-click time is left untouched.
      if (!SingleClickAspect.isEnabled(aspect)) {
         onRecommendItemClick(listener, adapter, view, position, proceedingJoinPoint);
         return;
      }
      // Records whether the handler was already called, so the catch block calls it only when the
      // failure came before that point and never runs one tap twice.
      boolean proceeded = false;
      try {
         Signature signature = proceedingJoinPoint.getSignature();
         if (signature instanceof MethodSignature) {
            Method method = ((MethodSignature) signature).getMethod();
            // A @SingleClick annotation on the resolved method exempts it from throttling; a null
            // method, or a signature that is not a MethodSignature, falls through to the timing
            // check.
            boolean except = method != null && method.isAnnotationPresent(SingleClick.class);
            Logger.d("AOP", new Object[]{"the click method is except=" + except});
            if (except) {
               Logger.d("AOP", new Object[]{"the click method is except, so proceed it"});
               proceeded = true;
               onRecommendItemClick(listener, adapter, view, position, proceedingJoinPoint);
               return;
            }
         }
         // The last-click time is static on SingleClickAspect, so every listener that goes through
         // it shares one window. Example: with the last accepted tap at 10,000 ms, a tap at 10,600
         // gives 600 and is dropped, while a tap at 11,000 gives 1000, runs and stores the new
         // time.
         if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
            SingleClickAspect.setLastClickTime(System.currentTimeMillis());
            proceeded = true;
            onRecommendItemClick(listener, adapter, view, position, proceedingJoinPoint);
         } else {
            Logger.d("AOP", new Object[]{"throttle the click event, view id = "});
         }
      } catch (Throwable e) {
         e.printStackTrace();
         Logger.d("AOP", new Object[]{e.getMessage()});
         if (!proceeded) {
            onRecommendItemClick(listener, adapter, view, position, proceedingJoinPoint);
         }
      }
   }

   // No action beyond the click throttle
   public static final void onRecommendItemClick(YaloAnRecommendDialog$1 listener, BaseQuickAdapter adapter, View view, int position, JoinPoint joinPoint) {
   }
}
