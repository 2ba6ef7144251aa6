/*
 * Reloads the follower list when the warning view's action is clicked, through the same throttle
 * used by the other listeners in this package. setupContent installs this listener on the warning
 * view after FollowersFragment$1. The static part is created once when the class loads. onClick
 * turns each click into a join point, and aroundClick decides from three checks in turn: whether
 * the aspect is enabled, whether onClick carries SingleClick, and how long ago the shared last
 * click was. An accepted click ends in performClick, which calls the fragment's loadData.
 */
package app.ui.followers;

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

public class FollowersFragment$2 implements View.OnClickListener{

        public final FollowersFragment fragment;
        public static JoinPoint.StaticPart clickPoint;

        static {
            initPointcut();
        }

        public FollowersFragment$2(FollowersFragment fragment) {
            this.fragment = fragment;
        }
        public static void initPointcut() {
            Factory factory = new Factory("FollowersFragment.java", FollowersFragment$2.class);
            clickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "app.ui.followers.FollowersFragment$2", "android.view.View", "v", "", "void"), 102);
        }

        @Override
        public void onClick(View v) {
            // The view is packed as the single join-point argument, matching the signature in
            // initPointcut, with this listener as both this and target.
            JoinPoint joinPoint = Factory.makeJP(clickPoint, this, this, v);
            aroundClick(this, v, joinPoint, SingleClickAspect.getInstance(), 
                    (ProceedingJoinPoint) joinPoint);
        }

        // Woven click throttling: lets a click through at most once per second unless the method is exempted.
        public static final void aroundClick(FollowersFragment$2 click, View v, JoinPoint pjp, SingleClickAspect aspect, ProceedingJoinPoint joinPoint) {
          // With the aspect disabled, no annotation or time check happens and the shared timestamp
          // is not updated.
          if (!SingleClickAspect.isEnabled(aspect)) {
            performClick(click, v, joinPoint);
            return;
          }

          boolean proceeded = false;
          try {
            Signature signature = joinPoint.getSignature();
            if (signature instanceof MethodSignature) {
              MethodSignature methodSignature = (MethodSignature) signature;
              Method method = methodSignature.getMethod();
              // An onClick annotated with SingleClick skips the time window entirely and also
              // leaves the last-click time untouched.
              boolean isExcept = method != null && method.isAnnotationPresent(SingleClick.class);
              Logger.log("AOP", "the click method is except="+isExcept);
              if (isExcept) {
                Logger.log("AOP", "the click method is except, so proceed it");
                proceeded = true;
                performClick(click, v, joinPoint);
                return;
              }
            }

            // A difference of 1000 ms or more lets the click through. For example, a last click at
            // 5,000 ms blocks clicks until 6,000 ms; a click at 5,999 is only logged.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
              SingleClickAspect.setLastClickTime(System.currentTimeMillis());
              proceeded = true;
              performClick(click, v, joinPoint);
            } else {
              Logger.log("AOP", "throttle the click event, view id = ");
            }
          } catch (Throwable e) {
            e.printStackTrace();
            Logger.log("AOP", e.getMessage());

            // Only a failure that happened before the click ran, such as in the signature lookup,
            // falls back to running it here, so a click is never run twice.
            if (!proceeded) {
                performClick(click, v, joinPoint);
            }
          }
        }

    public static final void performClick(FollowersFragment$2 click, View v, JoinPoint joinPoint) {
    click.fragment.loadData();
  }

}
