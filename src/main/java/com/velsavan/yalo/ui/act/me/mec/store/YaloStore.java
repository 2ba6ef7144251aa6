/*
 * Shows the coin store: a two-column product grid under a header of support contacts, with a
 * bottom sheet of payment methods. A presenter handed in through setPresenter loads contacts and
 * products and calls back into the view methods here. showContacts fills the header, showGoodsList
 * fills the grid and the payment options, and showGoogleProducts replaces prices with store
 * prices. A product tap goes straight to Google Play when no payment options are loaded, otherwise
 * to showPayTypeDialog. PayPal and Paytm open in a browser tab and UPI in an external app, whose
 * result onActivityResult parses and passes to the presenter for verification.
 */
package com.velsavan.yalo.ui.act.me.mec.store;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.quarario.library.SC;
import com.velsavan.yalo.R;
import com.velsavan.yalo.model.PayInfo;
import com.velsavan.yalo.model.PaytmResponse;
import com.velsavan.yalo.model.UPIResponse;
import com.velsavan.yalo.model.beanb.DiamondGPStoreListBean;
import com.velsavan.yalo.model.beanb.DiamondGPStoreResponse;
import com.velsavan.yalo.model.beand.ContactResponse;
import com.velsavan.yalo.ui.act.me.med.wallet.PayInfoAdapter;
import com.velsavan.yalo.widgets.DialogFactory;
import com.velsavan.yalo.widgets.viewe.AutoLinkStyleTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import core.billing.model.SkuDetails;
import app.diamond.store.contract.DiamondStorePresenter;
import app.diamond.store.contract.DiamondStorePresenterImpl;
import app.diamond.store.contract.DiamondStoreView;
import app.analytics.AnalyticsManager;
import app.message.event.UpdateMoneyEvent;
import app.login.UserManager;
import app.video.core.util.BrowserUtils;
import app.misc.ui.FileUtils2;
import app.util.common.PreferenceUtils;
import app.util.core.MetaDataReader;
import app.ui.util.ScreenUtils;
import app.ui.util.ToastUtils;
import app.client.core.ui.adapter.common.HeaderFooterAdapter;
import app.home.adapter.DiamondGPStoreAdapter;
import app.ui.base.BaseToolbarActivity;
import app.client.core.widget.util.base.BaseAdapter2;
import app.core.common.widget.recycler.decoration.SpaceItemDecoration;
import app.core.common.widget.recycler.decoration.SpaceItemDecoration;
import app.util.log.Logger;

public class YaloStore extends BaseToolbarActivity implements DiamondStoreView {
    /**
     * Read by position in the product click listener; the grid adapter is built over this list.
     */
    public List<DiamondGPStoreListBean> goods = new ArrayList<>();
    /**
     * Payment options from the last goods response; while empty, product taps skip the payment
     * sheet.
     */
    public List<PayInfo> payInfos = new ArrayList<>();

    /**
     * Set once through setPresenter and null until then, which is why the lifecycle methods check
     * it.
     */
    public DiamondStorePresenter presenter;
    /**
     * Built on the first showLoading(1) and reused afterwards.
     */
    public DialogFragment loadingDialog;
    /**
     * Built on the first pending-purchase callback; its message is fixed at that point.
     */
    public DialogFragment payInitDialog;

    public RecyclerView recyclerView;
    public DiamondGPStoreAdapter productAdapter;
    public View headerView;
    public HeaderFooterAdapter<Object> headerAdapter;
    public AutoLinkStyleTextView phoneView;
    public AutoLinkStyleTextView emailView;
    public AutoLinkStyleTextView bbmView;
    public AutoLinkStyleTextView facebookView;
    /**
     * Null until showContacts runs; openFacebook treats null as a cue to reload contacts.
     */
    public ContactResponse contact;
    public RecyclerView payTypeList;
    public PayInfoAdapter payInfoAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.act_diamond_store;
    }

    @Override
    public void initData(Bundle bundle) {
    }

    @Override
    public void initViews() {
        setTitle(getString(R.string.title_recharge_coins));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        this.recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // Adds 10 dp spacing between grid cells.
        this.recyclerView.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dpToPx((float) 10)));
        this.productAdapter = new DiamondGPStoreAdapter(this.goods);
        // The header adapter wraps the product adapter, so it is the one attached to the list and
        // the one notified after price changes.
        this.headerAdapter = new HeaderFooterAdapter<>(this.productAdapter);
        this.headerView = LayoutInflater.from(this).inflate(R.layout.diamonds_head_view, null);
        this.phoneView = (AutoLinkStyleTextView) this.headerView.findViewById(R.id.phone_view);
        this.facebookView = (AutoLinkStyleTextView) this.headerView.findViewById(R.id.facebook_view);
        this.emailView = (AutoLinkStyleTextView) this.headerView.findViewById(R.id.email_view);
        this.bbmView = (AutoLinkStyleTextView) this.headerView.findViewById(R.id.bbm_view);
        this.headerAdapter.addHeader(this.headerView);
        this.recyclerView.setAdapter(this.headerAdapter);
        // The position is an index into goods; taps beyond its size are ignored.
        this.productAdapter.setOnItemClickListener(new BaseAdapter2.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (YaloStore.this.goods.size() > position) {
                    DiamondGPStoreListBean item = (DiamondGPStoreListBean) YaloStore.this.goods.get(position);
                    // With no payment options, the product goes to Google Play directly instead of
                    // through the sheet.
                    if (YaloStore.this.payInfos.size() == 0) {
                        YaloStore.this.presenter.purchaseGooglePlay(YaloStore.this, item);
                    } else {
                        YaloStore.this.showPayTypeDialog(item);
                    }
                }
            }
        });
        // Constructed with this activity as both context and view. The instance is not kept here,
        // so the activity only holds a presenter once one arrives through setPresenter.
        new DiamondStorePresenterImpl(this, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is RESULT_OK and 0 is RESULT_CANCELED; other result codes are ignored.
        if (resultCode == -1) {
            // 12345 is the request code showUpiOrder starts its chooser with. OK results for other
            // requests, such as the browser tabs, need nothing here.
            if (requestCode == 12345 && data != null) {
                AnalyticsManager.getInstance().onEvent("upi_purchase_back");
                String text = data.getStringExtra("response");
                if (TextUtils.isEmpty(text)) {
                    ToastUtils.showToastResource(R.string.title_upi_order_failure);
                    return;
                }
                Logger.log((Object) ("UPI Response:" + text));
                // The UPI app answers with "key=value" pairs joined by '&'
                String[] respMessage = text.split("&");
                // For "txnId=A1&txnRef=T9&Status=SUCCESS" the map gets three entries and T9 goes
                // to verifyUpiOrder. A pair such as "note=" splits to one part and is skipped, and
                // "a=b=c" keeps only "b".
                Map<String, String> respKeyValMap = new HashMap<>();
                for (String str : respMessage) {
                    String[] respResult = str.split("=");
                    if (respResult.length > 1) {
                        respKeyValMap.put(respResult[0], respResult[1]);
                    }
                }
                if (respKeyValMap.containsKey("txnRef")) {
                    String txnId2 = respKeyValMap.get("txnRef");
                    // A present but empty reference is treated like a missing one.
                    if (TextUtils.isEmpty(txnId2)) {
                        ToastUtils.showToastResource(R.string.title_upi_order_failure);
                        return;
                    } else {
                        this.presenter.verifyUpiOrder(txnId2);
                        return;
                    }
                } else {
                    ToastUtils.showToastResource(R.string.title_upi_order_failure);
                    return;
                }
            } else {
                return;
            }
        } else if (resultCode == 0) {
            // This branch does not check the request code, so a cancelled result from any request
            // started here logs a UPI cancel and shows the failure toast.
            AnalyticsManager.getInstance().onEvent("upi_purchase_cancel");
            ToastUtils.showToastResource(R.string.error_order_failure);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroy may run before any presenter was set.
        if (this.presenter != null) {
            this.presenter.onDestroy();
        }
    }

    @Override
    public void onError(String msg) {
        hideLoading();
        // A null or empty message only closes the loading dialog.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(msg);
        }
    }

    @Override
    public DiamondGPStoreListBean findProduct(String pid) {
        // Searches the adapter's data one item at a time by Google Play product id. The first
        // match wins, and null means no product has that id.
        for (DiamondGPStoreListBean p : this.productAdapter.getData()) {
            if (TextUtils.equals(p.googlePlayPid, pid)) {
                return p;
            }
        }
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.presenter != null) {
            this.presenter.onResume();
        }
    }

    @Override
    public void showBillingUnavailable() {
        ToastUtils.showToastResource(R.string.error_order_failure);
    }

    @Override
    public void showPurchasePending() {
        AnalyticsManager.getInstance().onEvent("gp_sdk_init_failed");
        // Any status other than 0 (ConnectionResult.SUCCESS) means Play services are missing or
        // unusable, so that message replaces the contact message.
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        String message = getResources().getString(R.string.title_gp_store_contact_message);
        if (status != 0) {
            message = getResources().getString(R.string.error_play_service_failure);
        }
        // Only the first call builds the dialog, using the current message. Later calls reshow the
        // same fragment, so a changed Play services status does not change its text.
        if (this.payInitDialog == null) {
            String[] clickButtons = {getResources().getString(android.R.string.ok)};
            this.payInitDialog = DialogFactory.showButtonDialog(this, new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    YaloStore.this.payInitDialog.dismiss();
                }
            }}, clickButtons, getResources().getString(R.string.title_gp_store_contact), message, true, "payInitFailureDialog");
            return;
        }
        this.payInitDialog.show(getSupportFragmentManager(), "payInitFailureDialog");
    }

    @Override
    public void showVerifyFailed(final String orderId) {
        DialogInterface.OnClickListener[] onClickListeners = {new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // OK copies the order id and opens the Facebook contact only once contacts have
                // loaded; otherwise it just closes the dialog.
                if (YaloStore.this.contact != null) {
                    if (!TextUtils.isEmpty(orderId)) {
                        YaloStore.this.copyToClipboard(YaloStore.this, orderId);
                    }
                    YaloStore.this.openFacebook(YaloStore.this.contact);
                }
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }};
        DialogFactory.showButtonDialog(this, onClickListeners, new String[]{getString(android.R.string.ok), getString(android.R.string.cancel)}, getString(R.string.dlg_gp_verify_failure_title), getString(R.string.dlg_gp_verify_failure_message), true);
    }

    @Override
    public void setPresenter(DiamondStorePresenter presenter2) {
        // Later presenters are ignored, so contacts and products load only once per activity, with
        // contacts requested first.
        if (this.presenter == null) {
            this.presenter = presenter2;
            this.presenter.loadContacts();
            this.presenter.loadProducts();
        }
    }

    @Override
    public void showLoading(int event) {
        // Event values other than 1 show nothing.
        if (event == 1) {
            if (this.loadingDialog == null) {
                this.loadingDialog = DialogFactory.showLoading(this);
            } else {
                this.loadingDialog.show(getSupportFragmentManager(), getLocalClassName());
            }
        }
    }

    @Override
    public void showProgress() {
        showLoading(1);
    }

    @Override
    public void hideLoading() {
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
    }

    @Override
    public void showLoadFailed() {
        // Only the email and phone rows get defaults here; the BBM and Facebook rows keep whatever
        // they showed.
        this.emailView.setText(getString(R.string.memoji_txt_contact_email, "contact@mail.example"));
        this.emailView.setDefaultTextValue("contact@mail.example");
        this.phoneView.setText(getString(R.string.memoji_txt_contact_phone, SC.ᘖ(R.string.dlg_gp_store_verify_contact_phone)));
        this.phoneView.setDefaultTextValue(SC.ᘖ(R.string.dlg_gp_store_verify_contact_phone));
    }

    public final void openWhatsApp(String phone) {
        // Targets the conversation screen of package com.whatsapp explicitly, with the number
        // turned into a jid.
        Intent mIntent = new Intent("android.intent.action.MAIN");
        mIntent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
        mIntent.putExtra("jid", phone + "@s.whatsapp.net");
        try {
            startActivity(mIntent);
        } catch (Exception e) {
            MetaDataReader.openAppStore(this, "com.whatsapp");
        }
    }

    public final void openFacebook(ContactResponse response) {
        // With no contacts yet, a tap triggers a reload rather than opening anything, so the user
        // must tap again after the contacts arrive.
        if (response == null) {
            this.presenter.loadContacts();
            return;
        }
        Intent facebookApp = new Intent("android.intent.action.VIEW");
        if (MetaDataReader.isAppInstalled(this, "com.facebook.katana")) {
            PackageInfo info = null;
            try {
                info = getPackageManager().getPackageInfo("com.facebook.katana", 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (info != null) {
                // Installed versions at or above this version code open response.facebook through
                // the facewebmodal link; older ones use the page id. A failed package lookup
                // leaves info null and falls back to the plain page URL.
                if (info.versionCode >= 3002850) {
                    facebookApp.setData(Uri.parse("fb://facewebmodal/f?href=" + response.facebook));
                } else {
                    facebookApp.setData(Uri.parse("fb://page/" + response.facebookPageId));
                }
                facebookApp.setPackage("com.facebook.katana");
            } else {
                facebookApp.setData(Uri.parse(response.facebook));
            }
        } else {
            facebookApp.setData(Uri.parse(response.facebook));
        }
        try {
            // The intent starts only if some activity resolves it. Otherwise, or on any error, the
            // tap does nothing.
            List<ResolveInfo> launchParams = getPackageManager().queryIntentActivities(facebookApp, 0);
            if (launchParams != null && !launchParams.isEmpty()) {
                startActivity(facebookApp);
            }
        } catch (Throwable th) {
        }
    }

    @Override
    public void showContacts(final ContactResponse response) {
        // The response must be non-null, since its fields are read at once. It is kept for the
        // Facebook and verify-failure handlers.
        this.contact = response;
        // The phone number is stored in preferences before any view changes.
        PreferenceUtils.putString2("p_whatsapp", response.phone);
        if (!TextUtils.isEmpty(response.email)) {
            this.emailView.setText(getString(R.string.memoji_txt_contact_email, response.email));
            this.emailView.setDefaultTextValue(response.email);
        } else {
            this.emailView.setText(getString(R.string.memoji_txt_contact_email, "contact@mail.example"));
            this.emailView.setDefaultTextValue("contact@mail.example");
        }
        if (TextUtils.isEmpty(response.bbm)) {
            // Empty BBM or phone values fall back to resource strings read through SC.ᘖ.
            this.bbmView.setText(getString(R.string.memoji_txt_contact_bbm, SC.ᘖ(R.string.dlg_gp_store_verify_contact_bbm)));
            this.bbmView.setDefaultTextValue(SC.ᘖ(R.string.dlg_gp_store_verify_contact_bbm));
        } else {
            this.bbmView.setText(getString(R.string.memoji_txt_contact_bbm, response.bbm));
            this.bbmView.setDefaultTextValue(response.bbm);
        }
        if (TextUtils.isEmpty(response.phone)) {
            this.phoneView.setText(getString(R.string.memoji_txt_contact_phone, SC.ᘖ(R.string.dlg_gp_store_verify_contact_phone)));
            this.phoneView.setDefaultTextValue(SC.ᘖ(R.string.dlg_gp_store_verify_contact_phone));
        } else {
            this.phoneView.setText(getString(R.string.memoji_txt_contact_phone, response.phone));
            this.phoneView.setDefaultTextValue(response.phone);
        }
        this.phoneView.setOnClickCallBack(new AutoLinkStyleTextView.OnClickCallBack() {
            @Override
            public void onClick() {
                // Strips '+', so "+123456" becomes "123456" before it is used as the WhatsApp
                // number.
                YaloStore.this.openWhatsApp(response.phone.replace("+", ""));
            }
        });
        this.facebookView.setText(getString(R.string.memoji_txt_contact_facebook, this.contact.facebook));
        this.facebookView.setDefaultTextValue(this.contact.facebook);
        this.facebookView.setOnClickCallBack(new AutoLinkStyleTextView.OnClickCallBack() {
            @Override
            public void onClick() {
                // Reads the contact field at tap time, so a later showContacts is picked up.
                YaloStore.this.openFacebook(YaloStore.this.contact);
            }
        });
        this.emailView.setOnClickCallBack(new AutoLinkStyleTextView.OnClickCallBack() {
            @Override
            public void onClick() {
                try {
                    // Uses the captured response's email, not the fallback shown when it is empty.
                    Uri uri = Uri.parse("mailto:" + response.email);
                    Intent it = new Intent("android.intent.action.SENDTO", uri);
                    it.putExtra("android.intent.extra.SUBJECT", YaloStore.this.getString(R.string.dlg_gp_store_verify_email));
                    it.putExtra("android.intent.extra.TEXT", YaloStore.this.getString(R.string.profile_menu_help_contact_copied));
                    YaloStore.this.startActivity(it);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        this.bbmView.setOnClickCallBack(new AutoLinkStyleTextView.OnClickCallBack() {
            @Override
            public void onClick() {
                // Launches package com.bbm if it has a launch intent, otherwise opens its store
                // page.
                Intent intent = YaloStore.this.getPackageManager().getLaunchIntentForPackage("com.bbm");
                if (intent != null) {
                    YaloStore.this.startActivity(intent);
                } else {
                    MetaDataReader.openAppStore(YaloStore.this, "com.bbm");
                }
            }
        });
    }

    @Override
    public void showPurchaseSuccess(boolean purchased, String orderId, String productId, int balance) {
        // Closes any loading dialog before the balance is updated.
        hideLoading();
        UserManager.getInstance().setFirstRecharge(false);
        // The server balance replaces the local gold count, and the same value is posted in
        // UpdateMoneyEvent for subscribers.
        UserManager.getInstance().setGold(balance);
        AnalyticsManager.getInstance().onEvent("gp_success");
        ToastUtils.showToastResource(R.string.recharge_success);
        AnalyticsManager.logBigPurchase(this, purchased, orderId, productId);
        EventBus.getDefault().post(new UpdateMoneyEvent(2, balance));
        // The flag moves from 0 to 1 once; any other stored value is left as it is.
        if (PreferenceUtils.getInt("is_show_bind_dialog", 0) == 0) {
            PreferenceUtils.putInt2("is_show_bind_dialog", 1);
        }
    }

    @Override
    public void showGoodsList(DiamondGPStoreResponse response) {
        AnalyticsManager.getInstance().onEvent("gp_goods_init_success");
        for (DiamondGPStoreListBean bean : response.list) {
            // Sets a placeholder label until store prices arrive: currency "INR" and default_price
            // "99" give "INR$99".
            bean.gpPrice = bean.currency + "$" + bean.default_price;
        }
        this.productAdapter.updateData(response.list);
        // A null or empty list keeps the previous payment options rather than clearing them.
        if (response.mPayInfos != null && response.mPayInfos.size() > 0) {
            this.payInfos.clear();
            this.payInfos.addAll(response.mPayInfos);
        }
    }

    @Override
    public void openPaypalUrl(String url) {
        AnalyticsManager.getInstance().onEvent("paypal_open");
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setStartAnimations(this, R.anim.slide_in_right, R.anim.slide_out_left);
        builder.setExitAnimations(this, R.anim.slide_in_left, R.anim.slide_out_right);
        builder.enableUrlBarHiding();
        builder.setStartAnimations(this, R.anim.slide_in_right, R.anim.slide_out_left);
        builder.setExitAnimations(this, R.anim.slide_in_left, R.anim.slide_out_right);
        CustomTabsIntent customTabsIntent = builder.build();
        // Without a browser package nothing opens, and a toast explains why.
        String packageName = BrowserUtils.getBrowserPackage(this);
        if (TextUtils.isEmpty(packageName)) {
            ToastUtils.postToast(R.string.error_no_browser);
            return;
        }
        customTabsIntent.intent.setPackage(packageName);
        // setFlags replaces any flags already on the intent.
        customTabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        customTabsIntent.intent.setData(Uri.parse(url));
        customTabsIntent.intent.setAction("android.intent.action.VIEW");
        // Request code 1 marks the PayPal tab; onActivityResult does nothing for its OK result.
        startActivityForResult(customTabsIntent.intent, 1);
    }

    @Override
    public void showGoogleProducts(List<SkuDetails> products) {
        AnalyticsManager.getInstance().onEvent("gp_update_price_success");
        // For each store product, the first grid item with the same id gets its price, currency
        // and decimal price. For example, 1,990,000 micros becomes "1.99".
        for (SkuDetails product : products) {
            for (DiamondGPStoreListBean item : this.productAdapter.getData()) {
                if (TextUtils.equals(product.getProductId(), item.googlePlayPid)) {
                    item.gpPrice = product.getPrice();
                    item.currency = product.getCurrency();
                    item.price = String.valueOf(((double) product.getPriceMicros()) / 1000000.0d);
                    break;
                }
            }
        }
        // Notifies the header adapter, which wraps the product adapter, so the changed rows
        // redraw.
        this.headerAdapter.notifyDataSetChanged();
    }

    @Override
    public void showPaytmOrder(PaytmResponse response) {
        AnalyticsManager.getInstance().onEvent("paytm_open");
        // The order id is saved before the page is built.
        PreferenceUtils.putString2("ORDER_ID", response.ORDER_ID);
        File paytmDir = new File(getFilesDir(), "pay");
        // Each order overwrites the same pay.html under the app's files directory, and the file is
        // written even when no browser is found below.
        File file = new File(paytmDir, "pay.html");
        if (!paytmDir.exists()) {
            paytmDir.mkdirs();
        }
        FileUtils2.writeBytes(file, response.toHtml().getBytes());
        // The FileProvider URI lets the browser read a file that is private to this app.
        Uri url = FileProvider.getUriForFile(this, "com.velsavan.yalo.FileProvider", file);
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.enableUrlBarHiding();
        builder.setStartAnimations(this, R.anim.slide_in_right, R.anim.slide_out_left);
        builder.setExitAnimations(this, R.anim.slide_in_left, R.anim.slide_out_right);
        CustomTabsIntent customTabsIntent = builder.build();
        String packageName = BrowserUtils.getBrowserPackage(this);
        if (TextUtils.isEmpty(packageName)) {
            ToastUtils.postToast(R.string.error_no_browser);
            return;
        }
        customTabsIntent.intent.setPackage(packageName);
        customTabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        customTabsIntent.intent.setAction("android.intent.action.VIEW");
        customTabsIntent.intent.setData(url);
        // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, given to the chosen browser package so it can
        // load the page.
        grantUriPermission(packageName, url, 1);
        // Request code 2 marks the Paytm tab.
        startActivityForResult(customTabsIntent.intent, 2);
    }

    @Override
    public void showUpiOrder(UPIResponse response) {
        // The amount gets ".00" appended, so am "50" is sent as "50.00".
        Uri uri = Uri.parse("upi://pay").buildUpon().appendQueryParameter("pa", response.pa).appendQueryParameter("pn", response.pn).appendQueryParameter("mc", response.mc).appendQueryParameter("am", response.am + ".00").appendQueryParameter("cu", response.cu).appendQueryParameter("tr", response.tr).appendQueryParameter("tn", response.tn).build();
        Intent upiPayIntent = new Intent();
        upiPayIntent.setAction("android.intent.action.VIEW");
        upiPayIntent.setData(uri);
        Intent chooser = Intent.createChooser(upiPayIntent, "Pay with...");
        // When no app can handle the UPI link, nothing starts and no message is shown.
        if (chooser.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(chooser, 12345);
        }
    }

    /**
     * Puts the text on the clipboard under the label "google play orderId"; the verify-failure
     * dialog uses it for the order id.
     */
    public void copyToClipboard(Context context, String text) {
        ((ClipboardManager) context.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("google play orderId", text));
    }

    public final void showPayTypeDialog(DiamondGPStoreListBean item) {
        AnalyticsManager.getInstance().onEvent("recharge_show_paytype_dialog");
        // A new sheet and list are built on every call; payTypeList and payInfoAdapter are
        // replaced each time.
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.recharge_pay_type_dialog, null);
        this.payTypeList = (RecyclerView) dialogView.findViewById(R.id.pay_type_list);
        // Only options whose limit list contains the product pid are shown; a null or empty limit
        // hides the option.
        final List<PayInfo> payInfoList = new ArrayList<>();
        for (PayInfo payInfo : this.payInfos) {
            if (payInfo.limit != null && payInfo.limit.size() > 0 && payInfo.limit.contains(item.pid)) {
                // bound is written on the shared PayInfo objects in payInfos, so it reflects the
                // product the sheet was last opened for. Gold 100, reward_gold 10,
                // paytm_reward_gold 5 and bind_reward 0 give "100+15".
                if (payInfo.url_type == 3) {
                    // Records that a Paytm option was offered.
                    PreferenceUtils.putBoolean("is_paytm", true);
                    payInfo.bound = item.gold + "+" + (item.reward_gold + item.paytm_reward_gold + item.bind_reward);
                } else if (payInfo.url_type == 2) {
                    payInfo.bound = item.gold + "+" + (item.reward_gold + item.paypal_reward_gold + item.bind_reward);
                } else if (payInfo.url_type == 0) {
                    // Google Play is offered only when the billing service is available
                    if (!BillingProcessor.isIabServiceAvailable(getApplication())) {
                        continue;
                    }
                } else if (payInfo.url_type == 4) {
                    payInfo.bound = item.gold + "+" + (item.reward_gold + item.upi_reward_gold + item.bind_reward);
                }
                // Type 1 and unknown types are added without a bound value.
                payInfoList.add(payInfo);
            }
        }
        // The same filtered list goes to the adapter and to the click listener, so a row position
        // means the same option in both.
        this.payInfoAdapter = new PayInfoAdapter(payInfoList);
        // Vertical list, not reversed.
        this.payTypeList.setLayoutManager(new LinearLayoutManager(this, 1, false));
        SpaceItemDecoration divider = new SpaceItemDecoration(Color.parseColor("#362E45"), 1, ScreenUtils.dpToPx(this, 16.0d), ScreenUtils.dpToPx(this, 16.0d));
        divider.setFirstVisible(false);
        divider.setLastVisible(false);
        this.payTypeList.addItemDecoration(divider);
        this.payTypeList.setAdapter(this.payInfoAdapter);
        this.payInfoAdapter.setOnItemClickListener(new YaloStore$9(this, payInfoList, dialog, item));
        dialog.setContentView(dialogView);
        dialog.show();
    }
}
