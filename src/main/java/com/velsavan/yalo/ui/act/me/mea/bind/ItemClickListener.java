/*
 * Handles taps on rows of the country list by returning the chosen country to the activity that
 * launched the picker. Each tap is throttled in the same way as the back button. onItemClick
 * builds a join point and passes it to onItemClickAdvice. The advice reads the annotation and
 * checks the shared last-click time in SingleClickAspect. Only if the tap passes does
 * onItemClickBody look up the row's bean, put it in the result intent and finish the activity.
 */
package com.velsavan.yalo.ui.act.me.mea.bind;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velsavan.yalo.model.CountryChooseBean;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;
import app.ui.util.ToastUtils;
import app.util.log.Logger;

public class ItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    public static JoinPoint.StaticPart itemClickJoinPoint;

    public final YaloCountryChoose countryChoose;

    static {
        initJoinPoint();
    }

    public ItemClickListener(YaloCountryChoose countryChoose) {
        this.countryChoose = countryChoose;
    }

    public static void initJoinPoint() {
        Factory factory;
        itemClickJoinPoint = (factory = new Factory("YaloCountryChoose.java", ItemClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick", "com.velsavan.yalo.ui.act.me.mea.bind.ItemClickListener",
                "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int", "adapter:view:position", "",
                "void"), 82);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        JoinPoint joinPoint = Factory.makeJP(itemClickJoinPoint, this, this,
                new Object[]{adapter, view, Conversions.intObject(position)});
        onItemClickAdvice(this, adapter, view, position, joinPoint, SingleClickAspect.aspectOf(),
                (ProceedingJoinPoint) joinPoint);
    }

    // Drops a click that follows the previous one within a second, unless the method is excepted
    public static final void onItemClickAdvice(ItemClickListener listener, BaseQuickAdapter adapter, View view,
            int position, JoinPoint joinPoint, SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        // With the aspect disabled, the tap runs the body directly and skips both the annotation
        // check and the one-second window.
        if (!SingleClickAspect.isEnabled(aspect)) {
            onItemClickBody(listener, adapter, view, position, proceedingJoinPoint);
            return;
        }
        boolean proceeded = false;
        try {
            Signature signature = proceedingJoinPoint.getSignature();
            if (signature instanceof MethodSignature) {
                Method method = ((MethodSignature) signature).getMethod();
                boolean except;
                // Only a resolved method carrying SingleClick is exempt from throttling. A null
                // method, or a signature that is not a MethodSignature, falls through to the time
                // check.
                if (method != null && method.isAnnotationPresent(SingleClick.class)) {
                    except = true;
                } else {
                    except = false;
                }
                Logger.debug("AOP", new Object[]{"the click method is except=" + except});
                if (except) {
                    Logger.debug("AOP", new Object[]{"the click method is except, so proceed it"});
                    proceeded = true;
                    onItemClickBody(listener, adapter, view, position, proceedingJoinPoint);
                    return;
                }
            }
            // This window is one second, measured against the same static last-click time the back
            // listener updates. So a back tap within a second of a row tap also gets dropped.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                onItemClickBody(listener, adapter, view, position, proceedingJoinPoint);
            } else {
                Logger.debug("AOP", new Object[]{"throttle the click event, view id = "});
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.debug("AOP", new Object[]{e.getMessage()});
            if (!proceeded) {
                onItemClickBody(listener, adapter, view, position, proceedingJoinPoint);
            }
        }
    }

    public static final void onItemClickBody(ItemClickListener listener, BaseQuickAdapter adapter, View view,
            int position, JoinPoint joinPoint) {

        // A negative position, or an adapter that has not been created yet, makes the tap do
        // nothing.
        if (listener.countryChoose.adapter != null && position >= 0) {

            CountryChooseBean countryChooseBean = listener.countryChoose.adapter.getData().get(position);

            // The toast text is the country name and dialling code joined by "---", for example
            // "France---33".
            ToastUtils.ignoreToast(countryChooseBean.countryName + "---" + countryChooseBean.countryPhoneCode);

            Intent intent = new Intent();
            intent.putExtra("country_bean", countryChooseBean);
            // The caller receives result code 2080, with the bean under the extra key
            // "country_bean", and the picker then closes.
            listener.countryChoose.setResult(2080, intent);
            listener.countryChoose.finish();
        }
    }

}
