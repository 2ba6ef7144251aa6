/*
 * Throttles taps on album grid items and opens the album browser for the tapped position.
 * onItemClick builds a join point from the static part prepared in the static initializer and
 * hands it to onItemClickAdvice, which decides whether onItemClickBody runs. The throttle reads
 * and writes a last-click time through static SingleClickAspect methods, so the one-second window
 * is measured against that single value rather than per listener. onItemClickBody needs the owning
 * activity, held in the activity field, to start the browser.
 */
package com.velsavan.yalo.ui.act.album;

import android.view.View;

import androidx.core.app.ActivityOptionsCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velsavan.yalo.ui.act.YaloAlbumBrowserActivity;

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

public class AlbumItemClickListener implements BaseQuickAdapter.OnItemClickListener {

        /**
         * Built once in the static initializer before any click, then passed to Factory.makeJP on
         * every tap, so it must be set before onItemClick is called.
         */
        public static JoinPoint.StaticPart onItemClickPart;

        public final YaloAlbumActivity activity;

        static {
            initJoinPoints();
        }

        public AlbumItemClickListener(YaloAlbumActivity activity) {
            this.activity = activity;
        }

        public static void initJoinPoints() {
            Factory factory = new Factory("YaloAlbumActivity.java", AlbumItemClickListener.class);
            // Describes onItemClick(BaseQuickAdapter, View, int). The advice reads the method from
            // this signature to check for SingleClick.
            onItemClickPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onItemClick", "com.velsavan.yalo.ui.act.album.AlbumItemClickListener",
                    "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int", "adapter:view:position", "",
                    "void"), 64);
        }

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // position is boxed with Conversions.intObject so the join point's argument array
            // holds adapter, view and position in declared order.
            JoinPoint joinPoint = Factory.makeJP(onItemClickPart, this, this,
                    new Object[]{adapter, view, Conversions.intObject(position)});
            onItemClickAdvice(this, adapter, view, position, joinPoint, SingleClickAspect.aspectOf(),
                    (ProceedingJoinPoint) joinPoint);
        }

        // lets at most one click through per second, unless the method is marked as an exception
        public static final void onItemClickAdvice(AlbumItemClickListener listener, BaseQuickAdapter adapter, View view,
                int position, JoinPoint joinPoint, SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
            if (!SingleClickAspect.isThrottleEnabled(aspect)) {
                onItemClickBody(listener, adapter, view, position, proceedingJoinPoint);
                return;
            }
            // proceeded records whether the body was entered, so the catch block runs the body
            // only when the failure came before it, and a body that throws is not run a second
            // time.
            boolean proceeded = false;
            try {
                Signature signature = proceedingJoinPoint.getSignature();
                if (signature instanceof MethodSignature) {
                    Method method = ((MethodSignature) signature).getMethod();
                    // A method carrying SingleClick skips the one-second check; a null method
                    // falls through to the throttle.
                    boolean except = method != null && method.isAnnotationPresent(SingleClick.class);
                    Logger.d("AOP", new Object[]{"the click method is except=" + except});
                    if (except) {
                        Logger.d("AOP", new Object[]{"the click method is except, so proceed it"});
                        proceeded = true;
                        onItemClickBody(listener, adapter, view, position, proceedingJoinPoint);
                        return;
                    }
                }
                // Example: last click stamped at 5000 ms, a tap at 5600 gives 600, below 1000, so
                // it is dropped; a tap at 6000 gives exactly 1000 and passes, stamping 6000 as the
                // new last click.
                if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
                    SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                    proceeded = true;
                    onItemClickBody(listener, adapter, view, position, proceedingJoinPoint);
                } else {
                    Logger.d("AOP", new Object[]{"throttle the click event, view id = "});
                }
            } catch (Throwable e) {
                e.printStackTrace();
                Logger.d("AOP", new Object[]{e.getMessage()});
                // A failure before the body, for example in getSignature, still lets the tap
                // through once instead of dropping it.
                if (!proceeded) {
                    onItemClickBody(listener, adapter, view, position, proceedingJoinPoint);
                }
            }
        }

        public static final void onItemClickBody(AlbumItemClickListener listener, BaseQuickAdapter adapter, View view,
                int position, JoinPoint joinPoint) {
            // The scale-up starts at the tapped item's centre from a 0x0 size; a 200x300 item
            // gives start point (100, 150).
            ActivityOptionsCompat option = ActivityOptionsCompat.makeScaleUpAnimation(view,view.getWidth()/2,view.getHeight()/2,0,0);
            YaloAlbumActivity activity = listener.activity;
            // userInfo stays null until the activity's showUserInfo has run, so a tap before the
            // data arrives passes null; position indexes the filtered banner list given to the
            // adapter.
            YaloAlbumBrowserActivity.start(activity,YaloAlbumActivity.getUserInfo(activity),position,option);
        }}
