/*
 * Handles taps on the ranking list rows of a RankingChildFragment. Each onItemClick wraps its
 * arguments in a join point and passes them to aroundItemClick. aroundItemClick applies the same
 * one-second throttle as the header cells and shares their last-click time through
 * SingleClickAspect. An accepted tap reaches handleItemClick, which logs the position and opens
 * the home page for the aid at that position in the fragment's current rankList.
 */
package app.rank.ui;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velsavan.yalo.login.LoginManager;
import com.velsavan.yalo.model.RankResponse;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import app.util.log.Logger;
import app.analytics.AnalyticsManager;
import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;

public class RankingItemClickListener implements com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener {
        public static JoinPoint.StaticPart onItemClickStaticPart;
        /**
         * Read at every click, so the listener sees whatever rankList the latest response left
         * behind.
         */
        public final RankingChildFragment fragment;

        public RankingItemClickListener(RankingChildFragment fragment) {
            this.fragment = fragment;
        }

        static {
            RankingItemClickListener.initJoinPoints();
        }
        public static void initJoinPoints() {
            Factory factory = new Factory("RankingChildFragment.java", RankingItemClickListener.class);
            onItemClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "app.rank.ui.RankingItemClickListener", "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int", "adapter:view:position", "", "void"), 120);
        }
        public static final void handleItemClick(RankingItemClickListener listener, BaseQuickAdapter adapter, View view, int position, JoinPoint joinPoint) {
            // Positions past the end of the list are ignored. With seven entries, for example,
            // position 7 does nothing and position 6 opens the last entry.
            if (position < RankingChildFragment.getRankList(listener.fragment).size()){
                AnalyticsManager.getInstance().onEvent("rank_item_click_pos_" + position);
                LoginManager.getInstance().toHomePageWithAid(listener.fragment.getContext(), ((RankResponse.RankBean) RankingChildFragment.getRankList(listener.fragment).get(position)).aid);
            }
        }

        //点击节流：1秒内的重复点击被忽略，带 SingleClick 注解的方法直接执行
        public static final void aroundItemClick(RankingItemClickListener listener, BaseQuickAdapter adapter, View view, int position, JoinPoint joinPoint, SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
            if (!SingleClickAspect.isEnabled(aspect)) {
                handleItemClick(listener, adapter, view, position, proceedingJoinPoint);
                return;
            }
            boolean handled = false;
            try {
                Signature signature = proceedingJoinPoint.getSignature();
                if (signature instanceof MethodSignature) {
                    Method method = ((MethodSignature) signature).getMethod();
                    // A SingleClick annotation on onItemClick would make it skip the time check.
                    boolean except = method != null && method.isAnnotationPresent(SingleClick.class);
                    Logger.log("AOP", new Object[]{"the click method is except=" + except});
                    if (except) {
                        Logger.log("AOP", new Object[]{"the click method is except, so proceed it"});
                        handled = true;
                        handleItemClick(listener, adapter, view, position, proceedingJoinPoint);
                        return;
                    }
                }
                // Uses the same shared last-click time as header taps, so a header tap and a row
                // tap within one second throttle each other.
                if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
                    SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                    handled = true;
                    handleItemClick(listener, adapter, view, position, proceedingJoinPoint);
                } else {
                    Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
                }
            } catch (Throwable e) {
                e.printStackTrace();
                Logger.log("AOP", new Object[]{e.getMessage()});
                // After a failure before the handler was reached, the item click still runs.
                if (!handled) {
                    handleItemClick(listener, adapter, view, position, proceedingJoinPoint);
                }
            }
        }


 @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The int position is boxed so it can travel in the join point's argument array.
            JoinPoint joinPoint = Factory.makeJP(onItemClickStaticPart, this, this, new Object[]{adapter, view, Conversions.intObject(position)});
            aroundItemClick(this, adapter, view, position, joinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
        }
}
