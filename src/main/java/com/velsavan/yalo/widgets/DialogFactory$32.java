/*
 * Reports which item a user picked in a dialog list and then closes the dialog, with the click
 * passed through a one-per-second filter. The constructor fixes the listener, the item's TextView
 * and the dialog, and onClick routes through onClickAdvice to onClickBody. The item index is read
 * from the stored TextView's tag, so each row needs its own instance with its tag set as an
 * Integer.
 */
package com.velsavan.yalo.widgets;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;
import app.util.log.Logger;

public final class DialogFactory$32 implements View.OnClickListener {
    public static JoinPoint.StaticPart clickPoint;
    /**
     * May be null; the body then skips the callback but still closes the dialog.
     */
    public final DialogFactory.ItemSelectListener listener;
    /**
     * The row whose tag is read, which may differ from the view passed to onClick.
     */
    public final TextView view;
    public final AlertDialog dialog;

    static {
        initClickPoint();
    }

    public DialogFactory$32(DialogFactory.ItemSelectListener listener, TextView view, AlertDialog dialog) {
        this.listener = listener;
        this.view = view;
        this.dialog = dialog;
    }

    public static void initClickPoint() {
        Factory factory;
        clickPoint = (factory = new Factory("DialogFactory.java", DialogFactory$32.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.widgets.DialogFactory$32",
                "android.view.View", "v", "", "void"), 1032);
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        JoinPoint point = Factory.makeJP(clickPoint, this, this, view);
        onClickAdvice(this, view, point, SingleClickAspect.getInstance(), (ProceedingJoinPoint) point);
    }

    // Lets a click through at most once per second unless the aspect is off or the method is exempt.
    public static final void onClickAdvice(DialogFactory$32 target, View view, JoinPoint point, SingleClickAspect aspect,
            ProceedingJoinPoint proceedingPoint) {
        if (!SingleClickAspect.isEnabled(aspect)) {
            onClickBody(target, view, proceedingPoint);
            return;
        }
        boolean proceeded = false;
        try {
            Signature signature = proceedingPoint.getSignature();
            // A signature that is not a MethodSignature skips the exemption test and falls through
            // to the time check.
            if (signature instanceof MethodSignature) {
                Method method = ((MethodSignature) signature).getMethod();
                boolean contains;
                if (method != null && method.isAnnotationPresent(SingleClick.class)) {
                    contains = true;
                } else {
                    contains = false;
                }
                Logger.log("AOP", new Object[]{"the click method is except=" + contains});
                if (contains) {
                    Logger.log("AOP", new Object[]{"the click method is except, so proceed it"});
                    proceeded = true;
                    onClickBody(target, view, proceedingPoint);
                    return;
                }
            }
            // Two clicks 999 ms apart drop the second; at 1000 ms apart both pass, and the stored
            // time is replaced by a new clock reading.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                onClickBody(target, view, proceedingPoint);
            } else {
                Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.log("AOP", new Object[]{e.getMessage()});
            // proceeded is already true once the body starts, so a ClassCastException from the tag
            // cast is logged and the dialog is left open rather than the body running again.
            if (!proceeded) {
                onClickBody(target, view, proceedingPoint);
            }
        }
    }

    public static final void onClickBody(DialogFactory$32 target, View view, JoinPoint point) {
        DialogFactory.ItemSelectListener listener = target.listener;
        if (listener != null) {
            // A tag that is not an Integer throws here, before dismiss is reached.
            listener.onItemSelect((Integer) target.view.getTag());
        }
        target.dialog.dismiss();
    }
}
