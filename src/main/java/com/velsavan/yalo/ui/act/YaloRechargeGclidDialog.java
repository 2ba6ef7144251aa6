/*
 * Runs a full-screen store where the user picks a diamond package and then a pay method, and
 * passes the purchase to a DiamondStorePresenter. The presenter calls back through the
 * DiamondStoreView methods. showGoodsList fills the goods adapter and the shared payInfos list,
 * showGoogleProducts overwrites prices with store details, and showPayTypeDialog later filters
 * payInfos for the chosen package. Web checkouts open in a browser custom tab. A UPI payment goes
 * through a system chooser, whose result onActivityResult parses and sends to verifyUpiOrder.
 * Loading and error feedback share the lazily created loadingDialog and payInitFailureDialog.
 */
package com.velsavan.yalo.ui.act;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.velsavan.yalo.R;
import com.velsavan.yalo.model.PayInfo;
import com.velsavan.yalo.model.PaytmResponse;
import com.velsavan.yalo.model.UPIResponse;
import com.velsavan.yalo.model.beanb.DiamondGPStoreListBean;
import com.velsavan.yalo.model.beanb.DiamondGPStoreResponse;
import com.velsavan.yalo.model.beand.ContactResponse;
import com.velsavan.yalo.ui.act.me.med.wallet.PayInfoAdapter;
import com.velsavan.yalo.uia.adapter.adaptera.GPGoodsAdapter;
import com.velsavan.yalo.widgets.DialogFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import core.billing.model.SkuDetails;
import app.util.log.Logger;
import app.diamond.store.contract.DiamondStorePresenter;
import app.diamond.store.contract.DiamondStorePresenterImpl;
import app.diamond.store.contract.DiamondStoreView;
import app.analytics.AnalyticsManager;
import app.ui.base.BaseToolbarActivity;
import app.login.UserManager;
import app.video.core.util.BrowserUtils;
import app.misc.ui.FileUtils2;
import app.util.common.PreferenceUtils;
import app.ui.util.ScreenUtils;
import app.ui.util.ToastUtils;
import app.core.common.widget.recycler.decoration.SpaceItemDecoration;

/**
 * Serves as the DiamondStoreView, so the presenter drives this screen only through the overridden
 * callbacks below.
 */
public class YaloRechargeGclidDialog extends BaseToolbarActivity implements DiamondStoreView {

    public RecyclerView goodsRecyclerView;
    public GPGoodsAdapter goodsAdapter;
    public ImageView closeButton;
    public RecyclerView payTypeRecyclerView;
    public PayInfoAdapter payInfoAdapter;
    /**
     * Built on the first showPurchasePending call and reshown on later calls instead of being
     * rebuilt.
     */
    public DialogFragment payInitFailureDialog;
    public DiamondStorePresenter presenter;
    /**
     * Created lazily by showLoading and dismissed by hideLoading; it stays null until the first
     * type-1 load.
     */
    public DialogFragment loadingDialog;
    /**
     * Pay methods from the latest showGoodsList, capped at three entries; showPayTypeDialog reads
     * it each time a package is tapped.
     */
    public List<PayInfo> payInfos = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge_gclid_dialog;
    }

    @Override
    public void initViews() {
        // Makes the window match its parent in both width and height.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        findViewById(R.id.gold_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the user's current gold from UserManager to the recharge progress dialog.
                DialogFactory.showRechargeProgressDialog(YaloRechargeGclidDialog.this, UserManager.getInstance().getGold());
            }
        });
        closeButton = findViewById(R.id.close_button);
        goodsRecyclerView = findViewById(R.id.goods_recycler_view);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        goodsAdapter = new GPGoodsAdapter();
        goodsRecyclerView.setAdapter(goodsAdapter);
        goodsRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The same 14dp value goes to both size arguments of the goods divider.
        SpaceItemDecoration spaceItemDecorationGoods = new SpaceItemDecoration(getResources().getColor(R.color.goods_divider), LinearLayoutManager.VERTICAL
                , ScreenUtils.dpToPx(14.0F), ScreenUtils.dpToPx(14.0F));
        goodsRecyclerView.addItemDecoration(spaceItemDecorationGoods);
        goodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Casts the tapped row's data to a package bean and opens the pay-method sheet for
                // it.
                showPayTypeDialog((DiamondGPStoreListBean) goodsAdapter.getData().get(position));

            }
        });
        // INVISIBLE, unlike GONE, keeps the tip's space in the layout, so other views do not shift
        // when the tip is hidden.
        findViewById(R.id.first_recharge_tip).setVisibility(UserManager.getInstance().isFirstRecharge() ? View.VISIBLE : View.INVISIBLE);
        // The new presenter is not stored here; the presenter field is set only through
        // setPresenter.
        new DiamondStorePresenterImpl(this, this);
    }


    /**
     * Builds a new bottom sheet on each call, listing only the pay methods whose limit list
     * contains this package's pid. A null or empty limit list excludes a method. For url_type 3
     * and 2 the bound label is gold plus the summed rewards. For example, gold 100, reward_gold
     * 10, paytm_reward_gold 5 and bind_reward 0 give "100+15". url_type 0 is dropped when the
     * in-app billing service is unavailable. Other types pass through with no label change.
     */
    public final void showPayTypeDialog(final DiamondGPStoreListBean info) {

        AnalyticsManager.getInstance().onEvent("recharge_show_paytype_dialog");
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_pay_type, null);
        payTypeRecyclerView = v.findViewById(R.id.pay_type_recycler_view);
        // url_type: 0 Google Play, 2 PayPal, 3 Paytm
        final List<PayInfo> payInfos1 = new ArrayList<>();
        for (PayInfo payInfo : payInfos) {
            if (payInfo.limit != null && payInfo.limit.size() > 0 && payInfo.limit.contains(info.pid)) {
                if (payInfo.url_type == 3) {
                    payInfo.bound = info.gold + "+" + (info.reward_gold + info.paytm_reward_gold + info.bind_reward);
                } else if (payInfo.url_type == 2) {
                    payInfo.bound = info.gold + "+" + (info.reward_gold + info.paypal_reward_gold + info.bind_reward);
                } else if (payInfo.url_type == 0) {
                    if (!BillingProcessor.isIabServiceAvailable(getApplication())) {
                        continue;
                    }
                }
                payInfos1.add(payInfo);
            }
        }
        payInfoAdapter = new PayInfoAdapter(payInfos1);
        payTypeRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The first and last lines are hidden, so the 16dp lines are drawn only between pay-method
        // rows.
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(Color.parseColor("#362E45"), LinearLayoutManager.VERTICAL
                , ScreenUtils.dpToPx(this, 16.0), ScreenUtils.dpToPx(this, 16.0));
        spaceItemDecoration.setFirstLineVisible(false);
        spaceItemDecoration.setLastLineVisible(false);
        payTypeRecyclerView.addItemDecoration(spaceItemDecoration);
        payTypeRecyclerView.setAdapter(payInfoAdapter);
        // The sheet is dismissed before the purchase starts. The position is checked against the
        // filtered list, not against payInfos. A url_type other than 0, 2 or 3 only closes the
        // sheet.
        payInfoAdapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            if (position < payInfos1.size()) {
                dialog.dismiss();
                int type = payInfos1.get(position).url_type;
                if (type == 0) {
                    presenter.purchaseGooglePlay(this, info);
                } else if (type == 2) {
                    presenter.purchasePaypal(info);
                } else if (type == 3) {
                    presenter.purchasePaytm(info);
                }
            }
        });
        dialog.setContentView(v);
        dialog.show();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void showPurchaseSuccess(boolean isSubscription, String packageName, String orderId, int gold) {
        UserManager.getInstance().setFirstRecharge(false);

        hideLoading();
        AnalyticsManager.getInstance().onEvent("gp_success");
        AnalyticsManager.logAllPay(this, isSubscription, packageName, orderId);
        ToastUtils.showToastResource(R.string.recharge_success);

        UserManager.getInstance().setGold(gold);

        // Flips the preference from 0 to 1 only once; any other stored value is left as it is.
        if (PreferenceUtils.getInt("is_show_bind_dialog", 0) == 0) {
            PreferenceUtils.putInt2("is_show_bind_dialog", 1);
        }
    }

    @Override
    public void showProgress() {
        // Maps the generic progress request onto loading type 1.
        showLoading(1);
    }

    @Override
    public void showLoading(int type) {
        // Only type 1 shows anything. The first call creates the dialog through DialogFactory, and
        // later calls reshow the same fragment under this activity's local class name as the tag.
        if (type == 1) {
            if (loadingDialog == null) {
                loadingDialog = DialogFactory.showProgress(this, false);
            } else {
                loadingDialog.show(getSupportFragmentManager(), getLocalClassName());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 12345: UPI payment chooser
            if (requestCode == 12345) {
                if (data != null) {
                    String txnRef = data.getStringExtra("response");
                    if (TextUtils.isEmpty(txnRef)) {
                        ToastUtils.showToastResource(R.string.recharge_failed);
                    } else {
                        Logger.log("UPI Response:" + txnRef);
                        // The response is parsed as &-separated key=value pairs. For example,
                        // "txnId=a1&txnRef=T9&Status=SUCCESS" maps txnRef to "T9", and
                        // verifyUpiOrder("T9") is called. A pair with no '=' or an empty value
                        // splits into one part and is dropped. For "k=b=c" only "b" is kept, and a
                        // repeated key keeps its last value.
                        String[] arr = txnRef.split("&");
                        Map<String, String> txnMap = new HashMap<>();
                        for (String anArr : arr) {
                            String[] arrPair = anArr.split("=");
                            if (arrPair.length > 1) {
                                txnMap.put(arrPair[0], arrPair[1]);
                            }
                        }
                        // The key match is case-sensitive, so a response that spells txnRef
                        // differently counts as a failure.
                        if (txnMap.containsKey("txnRef")) {
                            txnRef = txnMap.get("txnRef");
                            if (TextUtils.isEmpty(txnRef)) {
                                ToastUtils.showToastResource(R.string.recharge_failed);
                            } else {
                                presenter.verifyUpiOrder(txnRef);
                            }
                        } else {
                            ToastUtils.showToastResource(R.string.recharge_failed);
                        }

                    }
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            ToastUtils.showToastResource(R.string.purchase_cancel);
        }
    }

    @Override
    public void showPaytmOrder(PaytmResponse response) {
        AnalyticsManager.getInstance().onEvent("paytm_open");
        File dir = new File(getFilesDir(), "pay");
        File payFile = new File(dir, "pay.html");
        // mkdirs runs before writeFile because the pay directory may not exist on the first
        // payment.
        if (!dir.exists()) {
            dir.mkdirs();
        }

        FileUtils2.writeFile(payFile, response.toHtml().getBytes());
        Uri uri = FileProvider.getUriForFile(this, "com.velsavan.yalo.FileProvider", payFile);

        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.enableUrlBarHiding();
        builder.setStartAnimations(this,
                R.anim.abc_grow_fade_in_from_bottom,
                R.anim.abc_slide_out_bottom);
        builder.setExitAnimations(this,
                R.anim.abc_slide_in_bottom,
                R.anim.abc_shrink_fade_out_from_bottom);
        final CustomTabsIntent customTabsIntent = builder.build();
        String packageName = BrowserUtils.getBrowserPackage(this);
        if (TextUtils.isEmpty(packageName)) {
            ToastUtils.postToast(R.string.no_browser);
        } else {
            customTabsIntent.intent.setPackage(packageName);
            // setFlags replaces any flags the builder set, and addFlags then adds CLEAR_TOP on top
            // of NO_HISTORY.
            customTabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            customTabsIntent.intent.setAction(Intent.ACTION_VIEW);
            customTabsIntent.intent.setData(uri);
            // The page sits in app-private storage, so the browser package needs this read grant
            // on the content URI to load it.
            this.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            this.startActivityForResult(customTabsIntent.intent, 2);
        }
    }

    @Override
    public void showUpiOrder(UPIResponse response) {
        Uri uriGoogle = Uri.parse("upi://pay").buildUpon()
                .appendQueryParameter("pa", response.pa)
                .appendQueryParameter("pn", response.pn)
                .appendQueryParameter("mc", response.mc)
                .appendQueryParameter("am", response.am)
                .appendQueryParameter("cu", response.cu)
                .appendQueryParameter("tr", response.tr)
                .appendQueryParameter("tn", response.tn)
                .build();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uriGoogle);
        Intent chooseIntent = Intent.createChooser(intent, "Pay with...");
        if (chooseIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(chooseIntent, 12345);
        }
    }

    @Override
    public void hideLoading() {
        // Guards the case where hideLoading runs, for example from onError, before any type-1
        // loading has created the dialog.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onError(String message) {
        // Dismisses the loader before showing the presenter's message.
        hideLoading();
        ToastUtils.showToast(message);
    }

    @Override
    public void showLoadFailed() {

    }

    @Override
    public void showBillingUnavailable() {
        ToastUtils.showToastResource(R.string.purchase_cancel);
    }

    @Override
    public void showPurchasePending() {
        AnalyticsManager.getInstance().onEvent("gp_sdk_init_failed");
        // Uses message 1 when Google Play services report anything other than SUCCESS, and message
        // 2 otherwise. The message is passed only when the dialog is first built, so a reshown
        // dialog keeps its first message.
        int errcode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        String message = errcode != ConnectionResult.SUCCESS ? getResources().getString(R.string.gp_sdk_init_failed_1) :
                getResources().getString(R.string.gp_sdk_init_failed_2);
        if (payInitFailureDialog == null) {
            payInitFailureDialog = DialogFactory.showButtonDialog(this,
                    new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            payInitFailureDialog.dismiss();
                        }
                    }},
                    new String[]{getResources().getString(android.R.string.ok)}, getResources().getString(R.string.dialog_title_warn), message, true, "payInitFailureDialog");
        } else {
            payInitFailureDialog.show(getSupportFragmentManager(), "payInitFailureDialog");
        }
    }

    @Override
    public void showVerifyFailed(String url) {
        // Both buttons only dismiss the dialog.
        DialogFactory.showButtonDialog(this,
                new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }},
                new String[]{getString(android.R.string.ok), getString(android.R.string.cancel)}, getString(R.string.dialog_title_tip), getString(R.string.dialog_title_verify_purchase_failed), true);
    }

    @Override
    public void openPaypalUrl(String url) {
        AnalyticsManager.getInstance().onEvent("paypal_open");
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setStartAnimations(this,
                R.anim.abc_grow_fade_in_from_bottom,
                R.anim.abc_slide_out_bottom);
        builder.setExitAnimations(this,
                R.anim.abc_slide_in_bottom,
                R.anim.abc_shrink_fade_out_from_bottom);
        builder.enableUrlBarHiding();
        builder.setStartAnimations(this,
                R.anim.abc_grow_fade_in_from_bottom,
                R.anim.abc_slide_out_bottom);
        builder.setExitAnimations(this,
                R.anim.abc_slide_in_bottom,
                R.anim.abc_shrink_fade_out_from_bottom);
        final CustomTabsIntent customTabsIntent = builder.build();
        String packageName = BrowserUtils.getBrowserPackage(this);
        if (TextUtils.isEmpty(packageName)) {
            ToastUtils.postToast(R.string.no_browser);
        } else {
            customTabsIntent.intent.setPackage(packageName);
            customTabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            customTabsIntent.intent.setData(Uri.parse(url));
            customTabsIntent.intent.setAction(Intent.ACTION_VIEW);
            this.startActivityForResult(customTabsIntent.intent, 1);
        }
    }

    @Override
    public DiamondGPStoreListBean findProduct(String pid) {
        List<DiamondGPStoreListBean> goods = goodsAdapter.getData();
        DiamondGPStoreListBean select = null;
        for (DiamondGPStoreListBean item : goods) {
            if (TextUtils.equals(item.googlePlayPid, pid)) {
                select = item;
                break;
            }
        }
        return select;
    }

    @Override
    public void showGoogleProducts(List<SkuDetails> details) {
        DiamondGPStoreListBean select;
        for (SkuDetails detail : details) {
            select = null;
            List<DiamondGPStoreListBean> goods = goodsAdapter.getData();
            for (DiamondGPStoreListBean item : goods) {
                if (TextUtils.equals(detail.getSku(), item.googlePlayPid)) {
                    select = item;
                    break;
                }
            }
            if (select == null) {
                continue;
            }
            select.gpPrice = detail.getPrice();
            select.currency = detail.getCurrencyCode();
            // Multiplying by 1.0 forces floating division. For example, 1990000 micros gives
            // "1.99", where long division would truncate it to 1.
            select.price = String.valueOf(detail.getPriceMicros() * 1.0 / 1000000);
        }
        goodsAdapter.notifyDataSetChanged();
    }

    @Override
    public void showGoodsList(DiamondGPStoreResponse response) {
        AnalyticsManager.getInstance().onEvent("gp_goods_init_success");
        for (DiamondGPStoreListBean itme : response.list) {
            // Sets a placeholder label before real store prices arrive. For example, currency
            // "INR" and default_price 99 give "INR$99". This runs for every item in the response,
            // including items past the three that are kept.
            itme.gpPrice = itme.currency + "$" + itme.default_price;
        }
        // Only the first three goods and pay methods are kept. Shorter lists are kept whole.
        goodsAdapter.setNewData(response.list.subList(0, Math.min(3, response.list.size())));
        payInfos.clear();
        // payInfos is cleared and refilled so that methods from an earlier load do not remain next
        // to new ones.
        payInfos.addAll(response.mPayInfos.subList(0, Math.min(3, response.mPayInfos.size())));
    }

    @Override
    public void showContacts(ContactResponse response) {

    }

    @Override
    public void setPresenter(DiamondStorePresenter presenter) {
        this.presenter = presenter;
        if (this.presenter != null) {
            presenter.loadProducts();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the presenter release its own resources when the screen is destroyed.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
}
