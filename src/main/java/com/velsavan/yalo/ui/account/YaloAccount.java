/*
 * Shows the signed-in user's account center: the id, a decrypted password, and whether a phone
 * number is bound, with buttons to copy the id or password and to open phone binding. initViews
 * wires views and click handling, then creates an AccountPresenterImpl with this screen as its
 * AccountView. setPresenter keeps the presenter and asks it to load the account. showAccount fills
 * the id and password and reveals their section, while showError hides that section and toasts the
 * message. Bind status is read from UserManager on every resume and again after the account loads.
 */
package com.velsavan.yalo.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.fragment.app.DialogFragment;

import com.quarario.library.SC;
import com.velsavan.yalo.R;
import com.velsavan.yalo.model.AccountResponse;
import com.velsavan.yalo.ui.act.me.mea.bind.YaloBindPhone;
import com.velsavan.yalo.widgets.DialogFactory;

import app.login.UserManager;
import app.account.AccountPresenter;
import app.account.AccountPresenterImpl;
import app.account.AccountView;
import app.analytics.AnalyticsManager;
import app.ui.base.BaseToolbarActivity;
import app.util.ClipboardHelper;
import app.misc.ui.DesCrypto;
import app.ui.util.ToastUtils;
import app.ui.common2.ViewUtils;

public class YaloAccount extends BaseToolbarActivity implements View.OnClickListener, AccountView {

    public View mPasswordLayout;
    public DialogFragment mLoadingDialog;
    public TextView mAccountStatusView;
    public TextView mUidView;
    public TextView mPasswordView;
    public AccountPresenter mPresenter;
    /**
     * Launches this screen from any Context with no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, YaloAccount.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_yalo_account;
    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads bind status on each return to the screen, not only at creation.
        updateAccountInfo();
    }

    @Override
    public void initViews() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        AnalyticsManager.getInstance().onEvent("show_account_page");
        setTitle(R.string.account_center);
        mPasswordLayout = findViewById(R.id.password_layout);
        mUidView = findViewById(R.id.uid_txt);
        mPasswordView = findViewById(R.id.pwd_txt);
        mAccountStatusView = findViewById(com.google.android.material.R.id.content);
        ViewUtils.setOnClickListener(findViewById(R.id.bind_mobile_layout), this);
        ViewUtils.setOnClickListener(findViewById(R.id.copy_id), this);
        ViewUtils.setOnClickListener(findViewById(R.id.copy_pwd), this);
        // The instance is not assigned here; mPresenter is set only through setPresenter.
        new AccountPresenterImpl(this);
    }

    @Override
    public void showLoading() {
        // The first call builds and shows the dialog through DialogFactory; later calls reshow
        // that same instance, tagged with the activity's class name.
        if (mLoadingDialog == null) {
            mLoadingDialog = DialogFactory.showProgress(this, getResources().getString(R.string.common_loading_txt));
        } else {
            mLoadingDialog.show(getSupportFragmentManager(), getLocalClassName());
        }
    }

    /**
     * Picks the status text from UserManager. With a bound phone it shows the registered text with
     * that number and hides the bind row. Otherwise it shows HTML-styled text with CSS colors kept
     * and shows the bind row.
     */
    public final void updateAccountInfo() {
        if (UserManager.getInstance().hasBindPhone()) {
            ViewUtils.setText(mAccountStatusView, getString(R.string.yalo_account_registed, UserManager.getInstance().getBindPhone()));
            ViewUtils.setVisibility(findViewById(R.id.bind_mobile_layout), View.GONE);
        } else {
            ViewUtils.setText(mAccountStatusView, HtmlCompat.fromHtml(getString(R.string.yalo_account_registed_unbind, "" + UserManager.getInstance().getBindPhoneHansel()), HtmlCompat.FROM_HTML_OPTION_USE_CSS_COLORS));
            ViewUtils.setVisibility(findViewById(R.id.bind_mobile_layout), View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        // Does nothing if showLoading was never called.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.bind_mobile_layout:
                startActivity(new Intent(this, YaloBindPhone.class).putExtra("get_phone_captcha_type", 6));
                break;
            case R.id.copy_id:
                // Copies the text currently displayed, not a value read from UserManager.
                ClipboardHelper.copyToClipboard(YaloAccount.this, mUidView.getText().toString());
                ToastUtils.showToastResource(R.string.share_copy_successed);
                break;
            case R.id.copy_pwd:
                ClipboardHelper.copyToClipboard(YaloAccount.this, mPasswordView.getText().toString());
                ToastUtils.showToastResource(R.string.share_copy_successed);
                break;
        }
    }

    @Override
    public void showError(int errorCode, String errorMsg) {
        // Keeps the id and password hidden when the account could not be loaded.
        ViewUtils.setVisibility(mPasswordLayout, View.GONE);
        ToastUtils.showToast(errorMsg);
    }

    @Override
    public void showAccount(AccountResponse accountBean) {
        ViewUtils.setVisibility(mPasswordLayout, View.VISIBLE);
        ViewUtils.setText(mUidView, "" + UserManager.getInstance().getRid());
        // The stored password arrives encrypted; it is decrypted with a key obtained through SC
        // from a string resource before display.
        ViewUtils.setText(mPasswordView, DesCrypto.decryptTransformed(accountBean.mPwd, SC.ᘖ(R.string.sc_account_password_key)));
        // Refreshes bind status after the account has loaded as well.
        updateAccountInfo();
    }


    @Override
    public void setPresenter(AccountPresenter presenter) {
        mPresenter = presenter;
        // Loading starts as soon as a presenter is set; the views that showAccount fills are found
        // earlier in initViews.
        mPresenter.loadAccount();
    }
}
