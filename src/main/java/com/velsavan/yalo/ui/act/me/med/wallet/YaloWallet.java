/*
 * Wallet screen that shows the user's gold balance above a three-column grid of gift packs, with a
 * header offering recharge and missed-order entries. initData builds a GiftPresenter around this
 * view; once setPresenter receives a presenter, it processes any payment result in the launching
 * intent, fetches personal info and loads the gift list. Results come back through
 * showPersonalInfo, showGiftSystem, onPaySuccess and onError. Balance changes are stored in
 * UserManager and broadcast as UpdateMoneyEvent over EventBus.
 */
package com.velsavan.yalo.ui.act.me.med.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velsavan.yalo.R;
import com.velsavan.yalo.login.LoginManager;
import com.velsavan.yalo.model.PersonalInfoResponse;
import com.velsavan.yalo.model.beana.GiftSystemResponse;
import com.velsavan.yalo.uia.adapter.adaptera.GiftPackAdapter;

import org.greenrobot.eventbus.EventBus;

import app.analytics.AnalyticsManager;
import app.message.event.UpdateMoneyEvent;
import app.login.UserManager;
import app.ui.util.ToastUtils;
import app.pay.GiftView;
import app.pay.PayPresenter;
import app.pay.GiftPresenter;
import app.ui.util.ScreenUtils;
import app.util.common.PreferenceUtils;
import app.ui.common2.ViewUtils;
import app.core.common.widget.recycler.decoration.SpaceItemDecoration;
import app.client.core.ui.adapter.common.HeaderFooterAdapter;
import app.ui.base.BaseToolbarActivity;

public class YaloWallet extends BaseToolbarActivity implements GiftView {

    /**
     * Null until setPresenter runs, which is why onNewIntent and onDestroy check it before use.
     */
    public PayPresenter presenter;
    /**
     * Assigned twice in initViews: first from the activity layout, then replaced by the header's
     * tv_gold, so balance text ends up in the list header.
     */
    public TextView goldText;
    public GiftPackAdapter giftAdapter;
    public DialogFragment dialog;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.yalo_wallet_get_menu_inflater, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_detail) {
            startActivity(new Intent(YaloWallet.this, YaloMoneyDetail.class));
            return true;
        }
        // Items other than the detail action, such as the up arrow, fall through to the base
        // toolbar handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setPresenter(PayPresenter presenter) {
        this.presenter = presenter;
        if (this.presenter != null) {
            // The payment result from the launching intent is handled before personal info and the
            // gift list are requested.
            this.presenter.handlePaymentResult(getIntent());
            this.presenter.getMyInfo();
            this.presenter.loadGiftSystem();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (presenter != null) {
            // Only the payment result is handled for a relaunch, and the new intent is passed
            // directly because getIntent is not replaced here.
            presenter.handlePaymentResult(intent);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.yalo_wallet;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        AnalyticsManager.getInstance().onEvent("wallet_enter");
        // The presenter reference is not kept here; the field is filled only through setPresenter.
        new GiftPresenter(this);
    }

    @Override
    public void initViews() {
        setTitle(getString(R.string.yalo_wallet_set_title));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        goldText = findViewById(R.id.tv_gold);
        // header
        View header = LayoutInflater.from(this).inflate(R.layout.yalo_wallet_header, null);
        ViewUtils.setVisibility(header.findViewById(R.id.iv_me_gifts), View.VISIBLE);
        goldText = header.findViewById(R.id.tv_gold);
        View chargeBtn = header.findViewById(R.id.btn_charge);
        View missOrder = header.findViewById(R.id.tv_miss_order);

        // gift
        RecyclerView gift = findViewById(R.id.gift_container);
        gift.setLayoutManager(new GridLayoutManager(this, 3));
        gift.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dpToPx(8.0F)));
        giftAdapter = new GiftPackAdapter();
        HeaderFooterAdapter giftAdapter2 = new HeaderFooterAdapter<>(giftAdapter);
        giftAdapter.addHeaderView(header);
        gift.setAdapter(giftAdapter2);
        ViewUtils.setOnClickListener(chargeBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginManager.getInstance().toStore(YaloWallet.this);
            }
        });
        ViewUtils.setOnClickListener(missOrder, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YaloWallet.this, YaloMissOrder.class);
                YaloWallet.this.startActivity(intent);
            }
        });
    }

    @Override
    public void showGiftSystem(GiftSystemResponse response) {
        // Expects a non-null list. When it is empty, only the empty view is shown and the adapter
        // keeps whatever it held before.
        if (response.list.isEmpty()) {
            // show empty gift
            ViewUtils.setVisibility(findViewById(R.id.empty_gift_history), View.VISIBLE);
        } else {
            ViewUtils.setVisibility(findViewById(R.id.empty_gift_history), View.GONE);
            if (giftAdapter != null) {
                giftAdapter.setNewData(response.list);
            }
        }
    }

    @Override
    public void hideLoading() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void showPersonalInfo(PersonalInfoResponse data) {
        hideLoading();
        // The server's gold value replaces the cached one shown in onResume and is also broadcast
        // to other listeners.
        ViewUtils.setText(goldText, String.valueOf(data.gold));
        EventBus.getDefault().post(new UpdateMoneyEvent(2, data.gold));
    }

    @Override
    public void onError(String errorMessage) {
        hideLoading();
        // A null or empty message only dismisses the dialog, with no toast.
        if (!TextUtils.isEmpty(errorMessage)) {
            ToastUtils.showToast(errorMessage);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the cached balance right away; a later showPersonalInfo or payment callback may
        // overwrite it.
        ViewUtils.setText(goldText, String.valueOf(UserManager.getInstance().getGold()));
    }

    @Override
    public void onPaySuccess(int currentGold) {
        UserManager.getInstance().setFirstRecharge(false);
        // Updates the cache rather than goldText, so the screen shows the new value once onResume
        // reads UserManager again.
        UserManager.getInstance().setGold(currentGold);
        EventBus.getDefault().post(new UpdateMoneyEvent(2, currentGold));

        // record event
        AnalyticsManager.getInstance().onEvent("paypal_pay_success");

        String currency = PreferenceUtils.getString2("currency", null);
        String price = PreferenceUtils.getString2("default_price", null);
        // The PayPal purchase is logged only when both the stored currency and the default price
        // are present.
        if (currency != null && price != null) {
            AnalyticsManager.logPaypalPay(this, false, currency, price);
        }

        ToastUtils.showToastResource(R.string.yalo_wallet_show_toast_resource);
        // The flag is set to 1 only when it is unset or 0; any other stored value stays unchanged.
        if (PreferenceUtils.getInt("is_show_bind_dialog", 0) == 0) {
            PreferenceUtils.putInt2("is_show_bind_dialog", 1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Lets the presenter release its resources after the activity's own teardown.
            presenter.onDestroy();
        }
    }
}
