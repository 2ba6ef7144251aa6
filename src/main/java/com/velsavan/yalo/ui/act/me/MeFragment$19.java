/*
 * Handles the logout click in MeFragment. After the shared one-second throttle, a guest session is
 * ended at once, and any other session gets a confirmation dialog. onClick wraps the click in a
 * join point built from clickJoinPoint and passes it to throttleClick. throttleClick runs
 * showLogoutDialog when the click is allowed. The dialog's two buttons are MeFragment$19$1
 * (dismiss only) and MeFragment$19$1_ (dismiss, then logout), and both get this listener so that
 * they can reach the fragment.
 */
package com.velsavan.yalo.ui.act.me;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.velsavan.yalo.base.core.App;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import com.velsavan.yalo.R;

import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;
import app.common.core.account.session.SessionUtil;

import app.util.log.Logger;

public class MeFragment$19 implements View.OnClickListener {
    public static JoinPoint.StaticPart clickJoinPoint;
    /**
     * Provides the activity that both the guest logout and the dialog use, and the fragment's own
     * strings for the app name.
     */
    public final MeFragment fragment;

    static {
        // Sets clickJoinPoint at class load. onClick needs it in place for makeJP.
        initJoinPoint();
    }

    public MeFragment$19(MeFragment meFragment) {
        this.fragment = meFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        throttleClick(this, v, joinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("MeFragment.java", MeFragment$19.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.ui.act.me.MeFragment$19", "android.view.View", "v", "", "void"), 170);
    }

    // Lets a click through at most once per second unless the method is exempt.
    public static final void throttleClick(MeFragment$19 listener, View v, JoinPoint joinPoint, SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        if (!SingleClickAspect.isEnabled(aspect)) {
            showLogoutDialog(listener, v, proceedingJoinPoint);
            return;
        }
        // Marks that showLogoutDialog has been entered. An exception from inside the dialog code
        // therefore does not make the catch block show it again, while an exception from the
        // annotation lookup still shows it once.
        boolean proceeded = false;
        try {
            Signature signature = proceedingJoinPoint.getSignature();
            if (signature instanceof MethodSignature) {
                Method method = ((MethodSignature) signature).getMethod();
                boolean isContainAnno = method != null && method.isAnnotationPresent(SingleClick.class);
                Logger.log("AOP", new Object[]{"the click method is except=" + isContainAnno});
                if (isContainAnno) {
                    Logger.log("AOP", new Object[]{"the click method is except, so proceed it"});
                    proceeded = true;
                    showLogoutDialog(listener, v, proceedingJoinPoint);
                    return;
                }
            }
            long lastClickTime = SingleClickAspect.getLastClickTime();
            // For example, if the shared stamp is 5,000 ms and this click comes at 5,999, the gap
            // is 999 and the click is dropped. A click at 6,000 passes and becomes the new stamp.
            if (System.currentTimeMillis() - lastClickTime >= 1000) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                showLogoutDialog(listener, v, proceedingJoinPoint);
                return;
            }
            Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.log("AOP", new Object[]{e.getMessage()});
            if (!proceeded) {
                showLogoutDialog(listener, v, proceedingJoinPoint);
            }
        }
    }

    public static final void showLogoutDialog(MeFragment$19 listener, View v, JoinPoint joinPoint) {
        // guests leave at once, others confirm first
        if (SessionUtil.isGuest()) {
            SessionUtil.logoutGuest(listener.fragment.getActivity(), "");
            return;
        }
        // The cancel listener only closes the dialog.
        final DialogInterface.OnClickListener negativeListener = new MeFragment$19$1(listener);
        // The confirm listener closes the dialog and then calls SessionUtil.logout with the
        // fragment's activity.
        final DialogInterface.OnClickListener positiveListener = new MeFragment$19$1_(listener);
        // Cancelable, so the user can close the dialog without choosing a button, and the session
        // stays. Both the title and the message fill the app name into their format strings.
        new AlertDialog.Builder(listener.fragment.getActivity()).setCancelable(true).setTitle(App.getInstance().getString(R.string.common_exit_tip, listener.fragment.getString(R.string.app_name))).setMessage(App.getInstance().getString(R.string.face_common_exit_msg, listener.fragment.getString(R.string.app_name))).setPositiveButton(R.string.anno_ok, positiveListener).setNegativeButton(R.string.anno_cancel_upper, negativeListener).show();
    }
}
