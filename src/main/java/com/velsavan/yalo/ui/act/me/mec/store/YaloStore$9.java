/*
 * Handles a tap on one row of the payment-type bottom sheet built by YaloStore.showPayTypeDialog.
 * Each click is wrapped in an AspectJ join point and passed through a one-second throttle whose
 * last-click time is kept by SingleClickAspect. Clicks that get through reach handlePayTypeClick,
 * which closes the sheet and starts the purchase path chosen by the row's url_type. The store, the
 * filtered pay list, the sheet and the product are captured at construction and only read
 * afterwards.
 */
package com.velsavan.yalo.ui.act.me.mec.store;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.velsavan.yalo.model.PayInfo;
import com.velsavan.yalo.model.beanb.DiamondGPStoreListBean;

import java.lang.reflect.Method;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;
import app.util.log.Logger;

public class YaloStore$9 implements BaseQuickAdapter.OnItemClickListener {
	/**
	 * Static part describing onItemClick, built once when the class loads and reused by every
	 * click.
	 */
	public static JoinPoint.StaticPart itemClickPart;
	public final YaloStore store;
	/**
	 * The filtered list shown in the sheet, so a click position indexes it directly.
	 */
	public final List payTypes;
	public final BottomSheetDialog dialog;
	public final DiamondGPStoreListBean bean;

	static {
		initJoinPoints();
	}

	public YaloStore$9(YaloStore store, List payTypes, BottomSheetDialog dialog, DiamondGPStoreListBean bean) {
		this.store = store;
		this.payTypes = payTypes;
		this.dialog = dialog;
		this.bean = bean;
	}

	public static void initJoinPoints() {
		Factory factory = new Factory("YaloStore.java", YaloStore$9.class);
		itemClickPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.velsavan.yalo.ui.act.me.mec.store.YaloStore$9", "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int", "adapter:view:position", "", "void"), 519);
	}

	@Override
	public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		// Boxes the int position so the join point carries all three arguments.
		JoinPoint joinPoint = Factory.makeJP(itemClickPart, this, this, new Object[]{adapter, view, Conversions.intObject(position)});
		aroundItemClick(this, adapter, view, position, joinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
	}

	public static final void aroundItemClick(YaloStore$9 prdAdapter, BaseQuickAdapter adapter, View view, int position, JoinPoint joinPoint, SingleClickAspect aspectOf, ProceedingJoinPoint proceedingJoinPoint) {
		if (!SingleClickAspect.isEnabled(aspectOf)) {
			handlePayTypeClick(prdAdapter, adapter, view, position, proceedingJoinPoint);
			return;
		}
		// Records whether the handler has been entered, so the catch below runs it only if nothing
		// else did.
		boolean started = false;
		try {
			Signature signature = proceedingJoinPoint.getSignature();
			if (signature instanceof MethodSignature) {
				boolean singleClick = false;
				Method declaredMethod = ((MethodSignature) signature).getMethod();
				// A click method carrying @SingleClick is exempt from the throttle and proceeds at
				// once.
				if (declaredMethod != null && declaredMethod.isAnnotationPresent(SingleClick.class)) {
					singleClick = true;
				}
				Logger.log("AOP", new Object[]{"the click method is except=" + singleClick});
				if (singleClick) {
					Logger.log("AOP", new Object[]{"the click method is except, so proceed it"});
					started = true;
					handlePayTypeClick(prdAdapter, adapter, view, position, proceedingJoinPoint);
					return;
				}
			}
			// Drop clicks that come within a second of the previous one
			if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
				// With a last click at 10,000 ms, a tap at 10,600 ms is dropped because 600 <
				// 1000. A tap at 11,000 ms passes and becomes the new last click.
				SingleClickAspect.setLastClickTime(System.currentTimeMillis());
				started = true;
				handlePayTypeClick(prdAdapter, adapter, view, position, proceedingJoinPoint);
			} else {
				Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
			}
		} catch (Throwable th) {
			th.printStackTrace();
			Logger.log("AOP", new Object[]{th.getMessage()});
			// A failure before the handler started still lets the click through once; a failure
			// inside the handler is not retried.
			if (!started) {
				handlePayTypeClick(prdAdapter, adapter, view, position, proceedingJoinPoint);
			}
		}
	}

	public static final void handlePayTypeClick(YaloStore$9 prdAdapter, BaseQuickAdapter adapter, View view, int position, JoinPoint joinPoint) {
		// Out-of-range positions are ignored and leave the sheet open.
		if (position < prdAdapter.payTypes.size()) {
			prdAdapter.dialog.dismiss();
			// Types 0 to 4 map to Google Play, the Facebook contact, PayPal, Paytm and UPI; any
			// other type only closes the sheet.
			int type = ((PayInfo) prdAdapter.payTypes.get(position)).url_type;
			if (type == 0) {
				prdAdapter.store.presenter.purchaseGooglePlay(prdAdapter.store, prdAdapter.bean);
			} else if (type == 1) {
				// openFacebook reloads the contacts instead when they have not arrived yet.
				prdAdapter.store.openFacebook(prdAdapter.store.contact);
			} else if (type == 2) {
				prdAdapter.store.presenter.purchasePaypal(prdAdapter.bean);
			} else if (type == 3) {
				prdAdapter.store.presenter.purchasePaytm(prdAdapter.bean);
			} else if (type == 4) {
				prdAdapter.store.presenter.purchaseUpi(prdAdapter.bean);
			}
		}
	}
}
