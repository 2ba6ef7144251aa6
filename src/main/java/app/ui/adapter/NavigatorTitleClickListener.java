/*
 * Handles a click on one navigator tab by passing it through SingleClickAspect's throttle and
 * then, if it is let through, to the adapter's OnItemClickListener with the tab's position. The
 * class builds one AspectJ static join point describing onClick when it loads. Each click wraps
 * itself and the view in a join point made from it and calls onClickAroundAdvice, which decides
 * whether onClickBody runs.
 */
package app.ui.adapter;

import android.view.View;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;

public class NavigatorTitleClickListener implements View.OnClickListener {
    /**
     * Shared by every instance and built once in the static block. Each click's join point is made
     * from it.
     */
    public static JoinPoint.StaticPart staticPart;
    public final AreaCommonNavigatorAdapter adapter;
    /**
     * Fixed at construction, so a click always reports the tab this listener was created for.
     */
    public final int position;

    static {
        initStaticPart();
    }

    public NavigatorTitleClickListener(AreaCommonNavigatorAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public static void initStaticPart() {
        Factory factory;
        staticPart = (factory = new Factory("AreaCommonNavigatorAdapter.java", NavigatorTitleClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "app.ui.adapter.NavigatorTitleClickListener",
                "android.view.View", "view", "", "void"), 87);
    }

    @Override
    public void onClick(View view) {
        // This object is both the join point's this and its target, and the view is its one
        // argument. The same join point is passed twice, the second time typed as
        // ProceedingJoinPoint for the signature lookup.
        JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
        onClickAroundAdvice(this, view, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Drops a click that follows the previous one within a second, unless the method carries SingleClick.
     */
    public static final void onClickAroundAdvice(NavigatorTitleClickListener listener, View view, JoinPoint joinPoint,
                                                 SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        // With throttling off, the click runs at once and the stored last click time is left
        // untouched.
        if (!SingleClickAspect.isThrottleEnabled(aspect)) {
            onClickBody(listener, view, proceedingJoinPoint);
            return;
        }
        // Records whether onClickBody has already run, so the catch block runs it only when an
        // error struck first. A failed throttle check therefore still lets the click through,
        // while an exception from the body itself is only logged.
        boolean proceeded = false;
        try {
            Signature signature = proceedingJoinPoint.getSignature();
            // If the signature is not a MethodSignature, the annotation check is skipped and the
            // click goes to the time check.
            if (signature instanceof MethodSignature) {
                Method method = ((MethodSignature) signature).getMethod();
                boolean excepted;
                if (method != null && method.isAnnotationPresent(SingleClick.class)) {
                    excepted = true;
                } else {
                    excepted = false;
                }
                app.util.log.Logger.d("AOP", new Object[]{"the click method is except=" + excepted});
                if (excepted) {
                    app.util.log.Logger.d("AOP", new Object[]{"the click method is except, so proceed it"});
                    proceeded = true;
                    onClickBody(listener, view, proceedingJoinPoint);
                    return;
                }
            }
            // The last click time comes from static SingleClickAspect methods, so every caller
            // shares one window. For example, after a click passes at 10000 ms, one at 10600 is
            // dropped (600 < 1000) and one at 11000 passes (1000 >= 1000).
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
                // Updated only when a click passes, so dropped clicks never extend the window.
                // With passes at 10000 and drops at 10500, a click at 11000 still passes because
                // it is measured from 10000.
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                onClickBody(listener, view, proceedingJoinPoint);
            } else {
                app.util.log.Logger.d("AOP", new Object[]{"throttle the click event, view id = "});
            }
        } catch (Throwable e) {
            e.printStackTrace();
            app.util.log.Logger.d("AOP", new Object[]{e.getMessage()});
            if (!proceeded) {
                onClickBody(listener, view, proceedingJoinPoint);
            }
        }
    }

    /**
     * Does nothing when the adapter has no listener. Otherwise it forwards the clicked view and
     * the captured position.
     */
    public static final void onClickBody(NavigatorTitleClickListener listener, View view, JoinPoint joinPoint) {
        if (listener.adapter.listener != null) {
            listener.adapter.listener.onItemClick(view, listener.position);
        }
    }
}
