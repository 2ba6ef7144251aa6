/*
 * Handles a tap that opens the followers screen, using the same shared one-second click throttle
 * as the sibling listeners. onClick builds a join point for the tap and calls aroundClick, which
 * takes one of three paths: aspect disabled, annotated method, or a timestamp check. Each accepted
 * path ends in openFollowers, which passes the fragment's context to LoginManager and sends no
 * analytics event.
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

public class MeFragment$5 implements View.OnClickListener {
	public static JoinPoint.StaticPart clickJoinPoint;
	/**
	 * The owning fragment is captured at construction and read only when a tap is let through, so
	 * its context is taken at tap time.
	 */
	public final MeFragment fragment;

	static {
		// Must run before any click, since onClick reads clickJoinPoint.
		initJoinPoint();
	}

	public MeFragment$5(MeFragment fragment) {
		this.fragment = fragment;
	}

	public static void initJoinPoint() {
		Factory factory = new Factory("MeFragment.java", MeFragment$5.class);
		clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.ui.act.me.MeFragment$5", "android.view.View",
				"v", "", "void"), 232);
	}

	@Override
	public void onClick(View paramView)
	{
		JoinPoint localJoinPoint = Factory.makeJP(clickJoinPoint, this, this, paramView);
		aroundClick(this, paramView, localJoinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint)localJoinPoint);
	}

	// Lets at most one click through per second, unless the method carries the exempting annotation.
	public static final void aroundClick(@SuppressWarnings("unused" ) MeFragment$5 paramMeFragment7, View paramView, JoinPoint paramJoinPoint, SingleClickAspect paramSingleClickAspect, ProceedingJoinPoint paramProceedingJoinPoint)
	{
		// When the aspect is disabled, every tap opens the followers screen and the shared click
		// time is left untouched.
		if (!SingleClickAspect.isEnabled(paramSingleClickAspect))
		{
			openFollowers(paramMeFragment7, paramView, paramProceedingJoinPoint);
			return;
		}
		boolean actionStarted = false;
		try
		{
			Signature localSignature = paramProceedingJoinPoint.getSignature();
			// Only a MethodSignature can supply a Method to check for the annotation; any other
			// signature falls through to the time check.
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
					actionStarted = true;
					openFollowers(paramMeFragment7, paramView, paramProceedingJoinPoint);
					return;
				}
			}
			if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L)
			{
				// The time is stored before navigating, so a failure inside openFollowers still
				// counts as an accepted tap for the next second.
				SingleClickAspect.setLastClickTime(System.currentTimeMillis());
				actionStarted = true;
				openFollowers(paramMeFragment7, paramView, paramProceedingJoinPoint);
				return;
			}
			Logger.log("AOP", new Object[] { "throttle the click event, view id = " });
			return;
		}
		catch (Throwable localThrowable)
		{
			localThrowable.printStackTrace();
			Logger.log("AOP", new Object[] { localThrowable.getMessage() });
			// actionStarted is true once openFollowers has been called, which keeps the catch
			// block from opening the screen a second time.
			if (!actionStarted)
			{
				openFollowers(paramMeFragment7, paramView, paramProceedingJoinPoint);
			}
		}
	}

	public static final void openFollowers(MeFragment$5 paramListener, View paramView, JoinPoint paramJoinPoint) {
		LoginManager.getInstance().goFollowers(paramListener.fragment.getContext());
	}
}
