/*
 * Toggles the follow state of a follower when a child view inside a list row is tapped, guarded by
 * the same one-second throttle as the other listeners in this package. onItemChildClick wraps the
 * adapter, view and boxed position into a join point built from the class's static part.
 * aroundItemChildClick runs handleItemChildClick only when the aspect is disabled, when the method
 * carries SingleClick, or when at least a second has passed since the shared last click.
 * handleItemChildClick reads the row from the fragment's adapter and asks the fragment's presenter
 * to follow or unfollow. The fragment's onFollowSucceeded and onUnfollowSucceeded both reload page
 * 1.
 */
package app.ui.followers;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velsavan.yalo.model.UserListResponse;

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

public class FollowersFragment$4 implements BaseQuickAdapter.OnItemChildClickListener {

        public final FollowersFragment fragment;
        public static JoinPoint.StaticPart clickPoint;

        static {
            initPointcut();
        }

        public FollowersFragment$4(FollowersFragment fragment) {
            this.fragment = fragment;
        }
        public static void initPointcut() {
            Factory factory = new Factory("FollowersFragment.java", FollowersFragment$4.class);
            clickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemChildClick", "app.ui.followers.FollowersFragment$4", "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int", "adapter:view:position", "", "void"), 72);
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // The arguments are packed in the same adapter, view, position order as the parameter
            // names given in initPointcut, with position boxed through Conversions.intObject.
            JoinPoint joinPoint = Factory.makeJP(clickPoint, this, this, new Object[]{adapter, view, Conversions.intObject(position)});
            aroundItemChildClick(this, adapter, view, position, joinPoint, SingleClickAspect.getInstance(), 
                    (ProceedingJoinPoint) joinPoint);
        }

        // Woven click throttling: lets a click through at most once per second unless the method is exempted.
        public static final void aroundItemChildClick(FollowersFragment$4 click, BaseQuickAdapter adapter, View v, int position, JoinPoint pjp, SingleClickAspect aspect, ProceedingJoinPoint joinPoint) {
          // With the aspect disabled, every tap reaches the presenter, even rapid repeats.
          if (!SingleClickAspect.isEnabled(aspect)) {
            handleItemChildClick(click, adapter, v, position, joinPoint);
            return;
          }

          boolean proceeded = false;
          try {
            Signature signature = joinPoint.getSignature();
            if (signature instanceof MethodSignature) {
              MethodSignature methodSignature = (MethodSignature) signature;
              Method method = methodSignature.getMethod();
              // Only the reflected onItemChildClick is checked for SingleClick. A null method, or
              // a signature that is not a MethodSignature, leads to the time check instead.
              boolean isExcept = method != null && method.isAnnotationPresent(SingleClick.class);
              Logger.log("AOP", "the click method is except="+isExcept);
              if (isExcept) {
                Logger.log("AOP", "the click method is except, so proceed it");
                proceeded = true;
                handleItemChildClick(click, adapter, v, position, joinPoint);
                return;
              }
            }

            // Because the time is shared, a follow tap at 30,500 ms after a row tap at 30,000 ms
            // in FollowersFragment$3 gives 500 and is dropped. The same tap at 31,000 ms passes
            // and stores the new time.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
              SingleClickAspect.setLastClickTime(System.currentTimeMillis());
              proceeded = true;
              handleItemChildClick(click, adapter, v, position, joinPoint);
            } else {
              Logger.log("AOP", "throttle the click event, view id = ");
            }
          } catch (Throwable e) {
            e.printStackTrace();
            Logger.log("AOP", e.getMessage());

            // Running the tap here only when proceeded is false avoids sending a second follow or
            // unfollow request if the presenter call itself threw.
            if (!proceeded) {
                handleItemChildClick(click, adapter, v, position, joinPoint);
            }
          }
        }

    public static final void handleItemChildClick(FollowersFragment$4 listener, BaseQuickAdapter adapter, View view, int position, JoinPoint root) {
    UserListResponse.SingleChatBean item = FollowersFragment.getAdapter(listener.fragment).getItem(position);
    // A null row sends no request at all.
    if (item == null) return;
    // An eoFollowed of exactly 1 sends unFollow; any other value, including 0, sends follow. Both
    // calls use the row's aid.
    if (item.eoFollowed == 1) {
      // The presenter comes from getPresenter, which returns whatever setPresenter last stored, so
      // it is null until setPresenter has been called.
      FollowersFragment.getPresenter(listener.fragment).unFollow(item.aid);
    } else {
      FollowersFragment.getPresenter(listener.fragment).follow(item.aid);
    }
  }

}
