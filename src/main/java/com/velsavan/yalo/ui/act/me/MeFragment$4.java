/*
 * Handles a tap that opens the wallet, passing each tap through a one-second throttle first.
 * onClick wraps the tap in an AspectJ join point and hands it to aroundClick, which decides
 * whether to call openWallet. openWallet logs an analytics event and asks LoginManager to navigate
 * from the owning fragment's activity. The last accepted tap time is read and written through
 * static SingleClickAspect methods, so the sibling listeners here share one value, and a tap on
 * one button can block a tap on another within the same second.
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
import app.analytics.AnalyticsManager;
import app.util.log.Logger;

public class MeFragment$4 implements View.OnClickListener {
	public static JoinPoint.StaticPart clickJoinPoint;
	public final MeFragment fragment;

	static {
		initJoinPoint();
	}

	public MeFragment$4(MeFragment fragment) {
		this.fragment = fragment;
	}

	public static void initJoinPoint() {
		Factory factory = new Factory("MeFragment.java", MeFragment$4.class);
		clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.ui.act.me.MeFragment$4", "android.view.View",
				"v", "", "void"), 276);
	}

	@Override
	public void onClick(View paramView)
	{
		// A new join point is made for each tap, with this listener as both this and target and
		// the view as its only argument; the same object then fills both the JoinPoint and
		// ProceedingJoinPoint parameters.
		JoinPoint localJoinPoint = Factory.makeJP(clickJoinPoint, this, this, paramView);
		aroundClick(this, paramView, localJoinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint)localJoinPoint);
	}

	// Lets at most one click through per second, unless the method carries the exempting annotation.
	public static final void aroundClick(@SuppressWarnings("unused" ) MeFragment$4 paramMeFragment13, View paramView, JoinPoint paramJoinPoint, SingleClickAspect paramSingleClickAspect, ProceedingJoinPoint paramProceedingJoinPoint)
	{
		if (!SingleClickAspect.isEnabled(paramSingleClickAspect))
		{
			openWallet(paramMeFragment13, paramView, paramProceedingJoinPoint);
			return;
		}
		// Set just before the action runs, so a Throwable thrown from inside openWallet is only
		// logged and never causes a second run in the catch block.
		boolean proceeded = false;
		try
		{
			Signature localSignature = paramProceedingJoinPoint.getSignature();
			if ((localSignature instanceof MethodSignature))
			{
				Method localMethod = ((MethodSignature)localSignature).getMethod();
				boolean bool;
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
					openWallet(paramMeFragment13, paramView, paramProceedingJoinPoint);
					return;
				}
			}
			// Example: the last accepted tap was at 10,000 ms; a tap at 10,600 gives 600 and is
			// dropped, while one at 11,000 gives exactly 1000 and passes.
			if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L)
			{
				SingleClickAspect.setLastClickTime(System.currentTimeMillis());
				proceeded = true;
				openWallet(paramMeFragment13, paramView, paramProceedingJoinPoint);
				return;
			}
			Logger.log("AOP", new Object[] { "throttle the click event, view id = " });
			return;
		}
		catch (Throwable localThrowable)
		{
			// A Throwable thrown before the action starts still ends with the action being run, unthrottled.
			localThrowable.printStackTrace();
			Logger.log("AOP", new Object[] { localThrowable.getMessage() });
			if (!proceeded) {
				openWallet(paramMeFragment13, paramView, paramProceedingJoinPoint);
			}
		}
	}

	public static final void openWallet(MeFragment$4 paramListener, View paramView, JoinPoint paramJoinPoint) {
		// The event is sent before navigating, so it is recorded even if the navigation call
		// throws.
		AnalyticsManager.getInstance().onEvent("nav_wallet_click");
		LoginManager.getInstance().toWallet(paramListener.fragment.getActivity());
	}
}
