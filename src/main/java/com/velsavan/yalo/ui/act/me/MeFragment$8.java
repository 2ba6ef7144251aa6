/*
 * Handles a tap on the premium service entry, gated by the shared one-second click throttle. The
 * listener is built with the owning fragment and a CustomIdResponse. onClick turns each tap into a
 * join point for aroundClick, which calls openPremiumService when the tap is accepted.
 * openPremiumService logs an analytics event. If MeFragment.isPremium holds for the fragment, it
 * opens a text chat using the response's uid, name and head; otherwise it shows a not-premium
 * dialog, but only if the fragment still has an activity.
 */
package com.velsavan.yalo.ui.act.me;

import com.velsavan.yalo.R;

import android.view.View;

import com.velsavan.yalo.login.LoginManager;
import com.velsavan.yalo.model.beanb.CustomIdResponse;
import com.velsavan.yalo.widgets.DialogFactory;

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

public class MeFragment$8 implements View.OnClickListener {
	public static JoinPoint.StaticPart clickJoinPoint;
	public final MeFragment fragment;
	/**
	 * Captured once at construction; its uid, name and head are read only when an accepted tap
	 * reaches openPremiumService.
	 */
	public final CustomIdResponse response;

	static {
		initJoinPoint();
	}

	public MeFragment$8(MeFragment fragment, CustomIdResponse response) {
		this.fragment = fragment;
		this.response = response;
	}

	public static void initJoinPoint() {
		Factory factory = new Factory("MeFragment.java", MeFragment$8.class);
		clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.ui.act.me.MeFragment$8", "android.view.View",
				"v", "", "void"), 618);
	}

	@Override
	public void onClick(View paramView)
	{
		JoinPoint localJoinPoint = Factory.makeJP(clickJoinPoint, this, this, paramView);
		aroundClick(this, paramView, localJoinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint)localJoinPoint);
	}

	// Lets at most one click through per second, unless the method carries the exempting annotation.
	public static final void aroundClick(@SuppressWarnings("unused" ) MeFragment$8 paramMeFragment23, View paramView, JoinPoint paramJoinPoint, SingleClickAspect paramSingleClickAspect, ProceedingJoinPoint paramProceedingJoinPoint)
	{
		// A disabled aspect skips the throttle entirely, so every tap goes straight to
		// openPremiumService.
		if (!SingleClickAspect.isEnabled(paramSingleClickAspect))
		{
			openPremiumService(paramMeFragment23, paramView, paramProceedingJoinPoint);
			return;
		}
		// Flipped to true just before each call to openPremiumService; the catch block runs the
		// action only while it is still false.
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
					openPremiumService(paramMeFragment23, paramView, paramProceedingJoinPoint);
					return;
				}
			}
			// Example: a tap 1,500 ms after the last accepted one passes and resets the stored
			// time, while a tap 300 ms after it is logged and dropped.
			if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L)
			{
				SingleClickAspect.setLastClickTime(System.currentTimeMillis());
				proceeded = true;
				openPremiumService(paramMeFragment23, paramView, paramProceedingJoinPoint);
				return;
			}
			Logger.log("AOP", new Object[] { "throttle the click event, view id = " });
			return;
		}
		catch (Throwable localThrowable)
		{
			localThrowable.printStackTrace();
			Logger.log("AOP", new Object[] { localThrowable.getMessage() });
			// A Throwable before the action still ends with the action running, unthrottled.
			if (!proceeded) {
				openPremiumService(paramMeFragment23, paramView, paramProceedingJoinPoint);
			}
		}
	}

	public static final void openPremiumService(MeFragment$8 paramListener, View paramView, JoinPoint paramJoinPoint) {
		AnalyticsManager.getInstance().onEvent("nav_premium_service_click");
		// Premium status is checked at tap time, not when the listener was built.
		if (MeFragment.isPremium(paramListener.fragment))
		{
			CustomIdResponse response = paramListener.response;
			LoginManager.getInstance().textChat(paramListener.fragment.getContext(), true, response.uid, response.name, response.head, 2);
		}
		else if (paramListener.fragment.getActivity() != null)
		{
			DialogFactory.showNotPremiumDialog(paramListener.fragment.getActivity(), R.string.me_fragment_get_activity_2, R.string.me_fragment_get_activity);
		}
	}
}
