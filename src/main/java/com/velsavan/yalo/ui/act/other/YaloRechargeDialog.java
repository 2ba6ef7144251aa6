/*
 * Runs a full-screen Google Play recharge screen that lists diamond goods, shows the user's gold
 * balance and reports purchase results, acting as the DiamondStoreView for a
 * DiamondStorePresenter. initViews binds the views, attaches the close and item-click listeners
 * and constructs the presenter. setPresenter stores the presenter and asks it to load products.
 * showGoodsList fills the adapter, showGoogleProducts replaces prices with Play billing details,
 * findProduct maps a product id to a displayed bean, and the loading, error and result callbacks
 * drive dialogs, toasts and UserManager state. The UPI, Paytm, PayPal and contacts callbacks have
 * empty bodies.
 */
package com.velsavan.yalo.ui.act.other;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.velsavan.yalo.R;
import com.velsavan.yalo.model.PaytmResponse;
import com.velsavan.yalo.model.UPIResponse;
import com.velsavan.yalo.model.beanb.DiamondGPStoreListBean;
import com.velsavan.yalo.model.beanb.DiamondGPStoreResponse;
import com.velsavan.yalo.model.beand.ContactResponse;
import com.velsavan.yalo.uia.adapter.adaptera.GPGoodsAdapter;
import com.velsavan.yalo.widgets.DialogFactory;

import java.util.List;

import app.analytics.AnalyticsManager;
import core.billing.model.SkuDetails;
import app.ui.util.ToastUtils;
import app.core.common.widget.recycler.decoration.SpaceItemDecoration;
import app.login.UserManager;
import app.util.common.PreferenceUtils;
import app.ui.util.ScreenUtils;
import app.diamond.store.contract.DiamondStorePresenter;
import app.diamond.store.contract.DiamondStoreView;
import app.diamond.store.contract.DiamondStorePresenterImpl;
import app.ui.base.BaseToolbarActivity;

public class YaloRechargeDialog extends BaseToolbarActivity implements DiamondStoreView {

    public TextView mTvBalance;
    public ImageView mIvClose;
    public RecyclerView mGoodsRv;

    /**
     * Created on the first showPurchasePending call and reused on later ones.
     */
    public DialogFragment mPayInitDialog;
    /**
     * Created on the first type-1 showLoading call, shown again on later ones, and dismissed by
     * hideLoading.
     */
    public DialogFragment mLoadingDialog;
    /**
     * Assigned only in setPresenter and released in onDestroy.
     */
    public DiamondStorePresenter mPresenter;
    public GPGoodsAdapter mAdapter;

    public static DialogFragment getPayInitDialog(YaloRechargeDialog dialog) {
        return dialog.mPayInitDialog;
    }

    /**
     * getPresenter and getGoodsAdapter are the accessors YaloRechargeDialog$4 uses to start a
     * purchase for the tapped row.
     */
    public static DiamondStorePresenter getPresenter(YaloRechargeDialog dialog) {
        return dialog.mPresenter;
    }

    public static GPGoodsAdapter getGoodsAdapter(YaloRechargeDialog dialog) {
        return dialog.mAdapter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_coin_recharge;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released only if setPresenter stored a non-null presenter.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    @Override
    public void showProgress() {
        showLoading(1);
    }

    @Override
    public void onError(String error) {
        // Hides the loading dialog before the toast so a failed request does not leave it on
        // screen. hideLoading does nothing if no loading dialog was ever created.
        hideLoading();
        ToastUtils.showToast(error);
    }

    @Override
    public void showBillingUnavailable() {
        ToastUtils.showToastResource(R.string.error_google_play);
    }

    @Override
    public void showPurchasePending() {
        AnalyticsManager.getInstance().onEvent("gp_sdk_init_failed");
        // The Play services check picks the message. Any result other than SUCCESS selects the
        // backend-failure text.
        int i = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        String message;
        if (i != ConnectionResult.SUCCESS) {
            //失败
            message = getResources().getString(R.string.msg_pay_init_failure_backend);
        } else {
            message = getResources().getString(R.string.msg_pay_init_failure);
        }

        // The dialog is built only once. Later calls show the stored instance again as it was
        // built, so a message chosen on those calls does not reach it.
        if (mPayInitDialog == null) {
            mPayInitDialog = DialogFactory.showButtonDialog(this, new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Dismisses through the stored field rather than the dialogInterface argument.
                    mPayInitDialog.dismiss();
                }
            }}, new String[]{getResources().getString(android.R.string.ok)}, getResources().getString(R.string.title_pay_init_failure), message, true, "payInitFailureDialog");
        } else {
            mPayInitDialog.show(getSupportFragmentManager(), "payInitFailureDialog");
        }

    }

    @Override
    public void showPurchaseSuccess(boolean isFirst, String orderId, String sku, int gold) {
        // The first-recharge flag is cleared no matter what isFirst says. The isFirst value is
        // only passed on to logBigPurchase.
        UserManager.getInstance().setFirstRecharge(false);
        hideLoading();
        AnalyticsManager.getInstance().onEvent("gp_success");
        AnalyticsManager.logBigPurchase(this, isFirst, orderId, sku);
        ToastUtils.showToastResource(R.string.google_pay_success);
        // The stored gold is replaced with the value passed in, not added to.
        UserManager.getInstance().setGold(gold);
        // The bind-dialog flag moves from 0, which is also the default when unset, to 1. A stored
        // 1 is left as it is.
        if (PreferenceUtils.getInt("is_show_bind_dialog", 0) == 0) {
            PreferenceUtils.putInt2("is_show_bind_dialog", 1);
        }
    }


    @Override
    public void showVerifyFailed(String orderId) {
        // Both the OK and the Cancel button only dismiss the dialog; neither retries the
        // verification.
        DialogFactory.showButtonDialog(this, new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }}, new String[]{getString(android.R.string.ok), getString(android.R.string.cancel)}, getString(R.string.title_verify_failed), getString(R.string.msg_verify_failed), true);
    }


    @Override
    public void showGoodsList(DiamondGPStoreResponse response) {
        AnalyticsManager.getInstance().onEvent("gp_goods_init_success");
        // Builds a display price from the server fields. For example, currency "INR" and
        // default_price 99 give "INR$99". showGoogleProducts may later overwrite it with the
        // Play-formatted price.
        for (DiamondGPStoreListBean bean : response.list) {
            bean.gpPrice = bean.currency + "$" + bean.default_price;
        }
        // Only the first three goods are displayed. A shorter list is displayed whole.
        mAdapter.setNewData(response.list.subList(0, Math.min(3, response.list.size())));
    }

    @Override
    public void showLoadFailed() {

    }

    @Override
    public void initViews() {
        // Stretches the window to match_parent in both directions so the screen fills the display.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


        mTvBalance = findViewById(R.id.tv_balance);
        mIvClose = findViewById(R.id.iv_close);
        mGoodsRv = findViewById(R.id.rv_recharge_goods);

        // The close listener here and the item-click listener below each keep a reference to this
        // activity and throttle taps through SingleClickAspect.
        mIvClose.setOnClickListener(new YaloRechargeDialog$2(this));
        // The adapter is created before the presenter is constructed at the end, since
        // showGoodsList, showGoogleProducts and findProduct all read or write mAdapter.
        mAdapter = new GPGoodsAdapter();
        mGoodsRv.setAdapter(mAdapter);
        mGoodsRv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mGoodsRv.addItemDecoration(new SpaceItemDecoration(getResources().getColor(R.color.transparent), 1, ScreenUtils.dpToPx(14.0F), ScreenUtils.dpToPx(14.0F)));
        mAdapter.setOnItemClickListener(new YaloRechargeDialog$4(this));
        // The balance text is set only here, from UserManager's gold at this moment.
        // showPurchaseSuccess updates UserManager but not this TextView.
        mTvBalance.setText(String.valueOf(UserManager.getInstance().getGold()));
        // The new presenter is not kept here; mPresenter is set only when setPresenter is called
        // with it.
        new DiamondStorePresenterImpl(this, this);
    }

    @Override
    public void showGoogleProducts(List<SkuDetails> skuDetailList) {
        // For each SKU, the first bean with the same googlePlayPid takes the Play price text, the
        // currency code and a decimal price made from micros. For example, 990000 micros divided
        // by 1000000 gives "0.99". SKUs that match no bean in the adapter's current data are
        // skipped.
        for (SkuDetails skuDetail : skuDetailList) {
            for (DiamondGPStoreListBean bean : mAdapter.getData()) {
                if (TextUtils.equals(skuDetail.getProductId(), bean.googlePlayPid)) {
                    bean.gpPrice = skuDetail.getPrice();
                    bean.currency = skuDetail.getCurrencyCode();
                    bean.price = String.valueOf(skuDetail.getPriceAmountMicros() / 1000000d);
                    break;
                }
            }
        }
        // One full refresh after all matches have been applied, rather than one per item.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public DiamondGPStoreListBean findProduct(String productId) {
        // Linear search by googlePlayPid over the adapter's current data. It returns the first
        // match, or null when nothing matches.
        for (DiamondGPStoreListBean bean : mAdapter.getData()) {
            if (TextUtils.equals(bean.googlePlayPid, productId)) {
                return bean;
            }
        }
        return null;
    }

    @Override
    public void showLoading(int type) {
        // Only type 1 shows anything; other types are ignored. The first call creates the dialog
        // through DialogFactory, and later calls show the same fragment again, tagged with the
        // activity's local class name.
        if (type == 1) {
            if (mLoadingDialog==null){
                mLoadingDialog = DialogFactory.showProgress(this, false);
            }else {
                mLoadingDialog.show(this.getSupportFragmentManager(),this.getLocalClassName());
            }
        }

    }

    @Override
    public void hideLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void setPresenter(DiamondStorePresenter diamondPresenter) {
        // Stores the presenter and at once asks it to load products, so loading the goods starts
        // here. A null presenter is stored but triggers no load.
        mPresenter = diamondPresenter;
        if (mPresenter != null) {
            mPresenter.loadProducts();
        }

    }

    @Override
    public void showUpiOrder(UPIResponse upiResponse) {

    }

    @Override
    public void showPaytmOrder(PaytmResponse paytmResponse) {

    }

    @Override
    public void openPaypalUrl(String url) {

    }

    @Override
    public void showContacts(ContactResponse contactResponse) {

    }
}
