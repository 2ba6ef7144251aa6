/*
 * Handles a tap that opens the store, gated by the shared one-second click throttle. onClick wraps
 * the tap in a join point and passes it to aroundClick. That method either runs openStore at once,
 * runs it after a passing time check, or drops the tap with a log line. openStore calls
 * LoginManager with the fragment's activity and a false flag.
 */
package com.velsavan.yalo.ui.act.me;

import android.view.View;

import com.velsavan.yalo.login.LoginManager;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;
import app.util.log.Logger;

public class MeFragment$6 implements View.OnClickListener {
	public static JoinPoint.StaticPart clickJoinPoint;
	public final MeFragment fragment;

	static {
		// Fills clickJoinPoint once per class, ahead of any onClick.
		initJoinPoint();
	}

	public MeFragment$6(MeFragment fragment) {
		this.fragment = fragment;
	}

	public static void initJoinPoint() {
		Factory factory = new Factory("MeFragment.java", MeFragment$6.class);
		clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.ui.act.me.MeFragment$6", "android.view.View",
				"v", "", "void"), 239);
	}

	@Override
	public void onClick(View paramView)
	{
		// makeJP reuses the static part prepared in initJoinPoint, so each tap creates one new
		// join point object but builds no new signature.
		JoinPoint localJoinPoint = Factory.makeJP(clickJoinPoint, this, this, paramView);
		aroundClick(this, paramView, localJoinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint)localJoinPoint);
	}

	// Lets at most one click through per second, unless the method carries the exempting annotation.
	public static final void aroundClick(@SuppressWarnings("unused" ) MeFragment$6 paramMeFragment8, View paramView, JoinPoint paramJoinPoint, SingleClickAspect paramSingleClickAspect, ProceedingJoinPoint paramProceedingJoinPoint)
	{
		if (!SingleClickAspect.isEnabled(paramSingleClickAspect))
		{
			openStore(paramMeFragment8, paramView, paramProceedingJoinPoint);
			return;
		}
		// Guards the catch block: it becomes true once openStore has been entered, so an exception
		// from the store call is logged rather than retried.
		boolean proceeded = false;
		try
		{
			Signature localSignature = paramProceedingJoinPoint.getSignature();
			if ((localSignature instanceof MethodSignature))
			{
				Method localMethod = ((MethodSignature)localSignature).getMethod();
				boolean bool;
				// A null Method is treated the same as a missing annotation and leaves the tap
				// subject to the time check.
				if (localMethod != null && localMethod.isAnnotationPresent(SingleClick.class)) {
					bool = true;
				} else {
					bool = false;
				}
				Logger.log("AOP", new Object[] { "the click method is except=" + bool });
				if (bool)
				{
					Logger.log("AOP", new Object[] { "the click method is except, so proceed it" });
					proceeded = true;
					openStore(paramMeFragment8, paramView, paramProceedingJoinPoint);
					return;
				}
			}
			// Example: with a stored time of 5,000 ms, a tap at 5,999 (a gap of 999) is dropped,
			// and the first tap at 6,000 or later is let through and becomes the new stored time.
			if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L)
			{
				SingleClickAspect.setLastClickTime(System.currentTimeMillis());
				proceeded = true;
				openStore(paramMeFragment8, paramView, paramProceedingJoinPoint);
				return;
			}
			// A dropped tap leaves the stored time unchanged, so the one-second window is measured
			// from the last accepted tap, not from the latest one.
			Logger.log("AOP", new Object[] { "throttle the click event, view id = " });
			return;
		}
		catch (Throwable localThrowable)
		{
			localThrowable.printStackTrace();
			Logger.log("AOP", new Object[] { localThrowable.getMessage() });
			// Errors raised before the store is opened fall back to opening it without throttling or updating the time.
			if (!proceeded)
			{
				openStore(paramMeFragment8, paramView, paramProceedingJoinPoint);
			}
		}
	}

	public static final void openStore(MeFragment$6 paramListener, View paramView, JoinPoint paramJoinPoint) {
		LoginManager.getInstance().toStore(paramListener.fragment.getActivity(), false);
	}
}
