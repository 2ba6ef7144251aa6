/*
 * Activity in which the user reports a missed payment order. The user picks Google Play or Paytm
 * with two tabs, types the order number and submits it to a pay-order presenter, which reports
 * back through the PayOrderView callbacks for loading, success and error. The three listener
 * classes reach the fields through the static accessors and change tab state only through
 * applyTabState. orderType starts at 0, matching the Google Play tab that initViews selects, so
 * the Google Play format is checked until the Paytm tab is tapped.
 */
package com.velsavan.yalo.ui.act.me.med.wallet;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.velsavan.yalo.R;
import com.velsavan.yalo.model.PayOrderPatchResponse;
import com.velsavan.yalo.widgets.DialogFactory;

import app.ui.util.ToastUtils;
import app.util.common.PreferenceUtils;
import app.pay.PayOrderView;
import app.pay.PayOrderActions;
import app.pay.PayOrderPresenter;
import app.ui.base.BaseToolbarActivity;
import app.ui.common2.ViewUtils;

public class YaloMissOrder extends BaseToolbarActivity implements PayOrderView {

    public EditText orderInput;

    public LinearLayout gpaTab;
    public LinearLayout paytmTab;

    public DialogFragment loadingDialog;
    /**
     * Assigned only in setPresenter; the submit listener calls it, so it must be set before a
     * valid order number is submitted.
     */
    public PayOrderActions presenter;
    /**
     * 0 for Google Play and 1 for Paytm; the submit listener picks its validation pattern from
     * this value.
     */
    public int orderType;

    public static void selectTab(YaloMissOrder order, int type, boolean gpaSelect, boolean paytmSelect) {
        order.applyTabState(type, gpaSelect, paytmSelect);
    }

    public static PayOrderActions getPresenter(YaloMissOrder order) {
        return order.presenter;
    }

    public static int getOrderType(YaloMissOrder order) {
        return order.orderType;
    }

    public static EditText getOrderInput(YaloMissOrder order) {
        return order.orderInput;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.yalo_miss_order_get_menu_inflater, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_continue) {
            DialogFactory.showPaytmDialog(this);
        }
        // The Continue item opens the Paytm dialog and still falls through to the base handler,
        // which receives every item, the up button included.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getLayoutId() {
        return R.layout.yalo_miss_order;
    }

    @Override
    public void initViews() {
        setTitle(R.string.yalo_miss_order_set_title);

        if (null != getSupportActionBar()) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        orderInput = findViewById(R.id.order_input_tv);
        gpaTab = findViewById(R.id.gpa_tab);
        paytmTab = findViewById(R.id.paytm_tab);

        // The Paytm tab stays hidden unless the "is_paytm" preference is true, and a missing
        // preference counts as false.
        int isPaytm = PreferenceUtils.getBoolean("is_paytm", false) ? View.VISIBLE : View.GONE;
        ViewUtils.setVisibility(paytmTab, isPaytm);

        // Only the view is marked here; orderType keeps its default 0, which agrees with this
        // selection.
        gpaTab.setSelected(true);
        gpaTab.setOnClickListener(new YaloMissOrder$1(this));
        paytmTab.setOnClickListener(new YaloMissOrder$3(this));

        findViewById(R.id.sumbit_order).setOnClickListener(new YaloMissOrder$2(this));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        new PayOrderPresenter(this);
    }

    @Override
    public void showLoading() {
        // The first call creates and shows the dialog through DialogFactory; later calls show the
        // same fragment again, tagged with the activity's local class name.
        if(loadingDialog == null) {
            loadingDialog = DialogFactory.showProgress(this, getResources().getString(R.string.yalo_miss_order_loading_dialog));
        } else {
            loadingDialog.show(getSupportFragmentManager(), getLocalClassName());
        }
    }

    @Override
    public void hideLoading() {
        // Does nothing if showLoading has never run.
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showPayOrder(PayOrderPatchResponse data) {
        ToastUtils.showToastResource(R.string.yalo_premium_member_show_toast_resource);
    }

    @Override
    public void showPayError(int errorCode, String errorMsg) {
        ToastUtils.showToast(errorMsg);
    }

    @Override
    public void setPresenter(PayOrderActions presenter) {
        this.presenter = presenter;
    }

    /**
     * 切换 Google Play / Paytm 订单类型 tab
     */
    public final void applyTabState(int type, boolean gpaSelect, boolean paytmSelect) {
        orderType = type;
        gpaTab.setSelected(gpaSelect);
        paytmTab.setSelected(paytmSelect);
    }
}
