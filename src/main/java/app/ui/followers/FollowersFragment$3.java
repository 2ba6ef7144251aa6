/*
 * Opens the home page of the follower whose row was tapped and records an analytics event, with
 * the same one-second throttle as the other listeners in this package. onItemClick packs the
 * adapter, view and boxed position into a join point built from the class's static part.
 * aroundItemClick checks, in order, whether the aspect is enabled, whether the method carries
 * SingleClick, and how long ago the shared last click was. If the click is accepted,
 * handleItemClick looks up the row in the fragment's adapter and starts navigation. The last-click
 * time is shared through static SingleClickAspect calls, so a recent follow-button tap in
 * FollowersFragment$4 can swallow a row tap.
 */
package app.ui.followers;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velsavan.yalo.login.LoginManager;
import com.velsavan.yalo.model.UserListResponse;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import app.analytics.EventTracker;
import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;

import app.util.log.Logger;

public class FollowersFragment$3 implements BaseQuickAdapter.OnItemClickListener {

        public final FollowersFragment fragment;
        public static JoinPoint.StaticPart clickPoint;

        static {
            initPointcut();
        }

        public FollowersFragment$3(FollowersFragment fragment) {
            this.fragment = fragment;
        }
        public static void initPointcut() {
            Factory factory = new Factory("FollowersFragment.java", FollowersFragment$3.class);
            clickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "app.ui.followers.FollowersFragment$3", "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int", "adapter:v:position", "", "void"), 84);
        }

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View v, int position) {
            // The int position is boxed with Conversions.intObject so that all three arguments fit
            // the Object array, in the same order as the parameter list in initPointcut.
            JoinPoint joinPoint = Factory.makeJP(clickPoint, this, this, new Object[]{adapter, v, Conversions.intObject(position)});
            aroundItemClick(this, adapter, v, position, joinPoint, SingleClickAspect.getInstance(), 
                    (ProceedingJoinPoint) joinPoint);
        }

        // Woven click throttling: lets a click through at most once per second unless the method is exempted.
        public static final void aroundItemClick(FollowersFragment$3 click, BaseQuickAdapter adapter, View v, int position, JoinPoint pjp, SingleClickAspect aspect, ProceedingJoinPoint joinPoint) {
          // A disabled aspect sends the tap straight to handleItemClick and leaves the shared
          // last-click time unchanged.
          if (!SingleClickAspect.isEnabled(aspect)) {
            handleItemClick(click, adapter, v, position, joinPoint);
            return;
          }

          boolean proceeded = false;
          try {
            Signature signature = joinPoint.getSignature();
            if (signature instanceof MethodSignature) {
              MethodSignature methodSignature = (MethodSignature) signature;
              Method method = methodSignature.getMethod();
              // The annotation is looked up on the reflected onItemClick; an annotated method
              // bypasses the time window.
              boolean isExcept = method != null && method.isAnnotationPresent(SingleClick.class);
              Logger.log("AOP", "the click method is except="+isExcept);
              if (isExcept) {
                Logger.log("AOP", "the click method is except, so proceed it");
                proceeded = true;
                handleItemClick(click, adapter, v, position, joinPoint);
                return;
              }
            }

            // Worked example: a tap at 20,400 ms after an accepted one at 20,000 gives 400 and is
            // only logged; a tap at 21,200 gives 1,200, stores a new time and opens the page.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
              SingleClickAspect.setLastClickTime(System.currentTimeMillis());
              proceeded = true;
              handleItemClick(click, adapter, v, position, joinPoint);
            } else {
              Logger.log("AOP", "throttle the click event, view id = ");
            }
          } catch (Throwable e) {
            e.printStackTrace();
            Logger.log("AOP", e.getMessage());

            // The fallback runs only when the tap has not been handled yet, so an exception thrown
            // by the navigation itself is logged and not repeated.
            if (!proceeded) {
                handleItemClick(click, adapter, v, position, joinPoint);
            }
          }
        }

    public static final void handleItemClick(FollowersFragment$3 listener, BaseQuickAdapter adapter, View view, int position, JoinPoint root) {
    // Negative positions return before the adapter is touched, so no lookup, navigation or event
    // happens for them.
    if (position < 0) return;
    // The row is read from the fragment's adapter, which setupContent creates, so this listener
    // relies on setupContent having run.
    UserListResponse.SingleChatBean item = FollowersFragment.getAdapter(listener.fragment).getItem(position);
    if (item == null) return;
    // The fragment's current activity and the row's aid are passed to LoginManager, which performs
    // the navigation.
    LoginManager.getInstance().toHomePageWithAid(listener.fragment.getActivity(), item.aid);
    // The event is recorded only after the navigation call returns, and never for a negative
    // position or a null item.
    EventTracker.getInstance().onEvent("follower_list_item_click");
  }

}
