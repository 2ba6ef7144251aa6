/*
 * Login screen that signs in with an ID and password, or through Google or Facebook. initViews
 * binds the fields, toggles password visibility, and greys out or highlights the login button as
 * the fields change. It gives the login button to IdLoginClickListener and routes the other
 * buttons to this class's onClick, which uses the same once-per-second throttle. A busy flag
 * blocks a second social login until the presenter reports a result or an error, or the loading
 * dialog is cancelled. On success, showLoginResult copies the user into UserManager and opens
 * either the main screen or the language chooser.
 */
package com.velsavan.yalo.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.velsavan.yalo.R;
import com.velsavan.yalo.ui.act.main.maina.YaloMain;
import com.velsavan.yalo.ui.act.me.mec.settings.YaloLanguageChoose;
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
import app.db.entity.LoginUser;
import app.login.FacebookLogin;
import app.login.GoogleLogin;
import app.login.LoginContract;
import app.login.LoginPresenter;
import app.login.LoginView;
import app.login.UserManager;
import app.ui.base.BaseToolbarActivity;
import app.ui.common2.ViewUtils;
import app.ui.util.ToastUtils;
import app.util.common.PreferenceUtils;
import app.util.log.Logger;

public class YaloIdLogin extends BaseToolbarActivity implements LoginView, View.OnClickListener {

  /**
   * Assigned by the static initializer and used by onClick to build each join point.
   */
  public static JoinPoint.StaticPart clickJoinPoint;

  public TextView loginButton;
  /**
   * Assigned only in setPresenter; onActivityResult, onDestroy and the social-login methods
   * dereference it without a null check.
   */
  public LoginContract presenter;
  /**
   * Set by hideLoading; while it is true, the loading dialog's cancel callback returns early.
   */
  public boolean cancelled = false;
  public DialogFragment loadingDialog;
  public EditText passwordEdit;
  public EditText idEdit;
  /**
   * Set once a Google or Facebook login starts. Cleared by showLoginResult, hideLoading and the
   * dialog's cancel callback. The ID-login path never sets it.
   */
  public boolean busy = false;

  static {
    initJoinPoints();
  }

  /**
   * These static accessors let IdLoginClickListener reach the activity's fields.
   */
  public static EditText getPasswordEdit(YaloIdLogin login) {
    return login.passwordEdit;
  }

  public static LoginContract getPresenter(YaloIdLogin login) {
    return login.presenter;
  }

  public static TextView getLoginButton(YaloIdLogin login) {
    return login.loginButton;
  }

  public static EditText getIdEdit(YaloIdLogin login) {
    return login.idEdit;
  }

  public static void initJoinPoints() {
    Factory factory = new Factory("YaloIdLogin.java", YaloIdLogin.class);
    clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.login.YaloIdLogin", "android.view.View", "v", "", "void"), 151);
  }

  public static void launch(Context context) {
    context.startActivity(new Intent(context, YaloIdLogin.class));
  }

  @Override
  public int getLayoutId() {
    return R.layout.act_yalo_idlogin;
  }

  @Override
  public void initData(Bundle bundle) {

  }

  @Override
  public void onActivityResult(
      int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Forwards activity results to the presenter after the superclass has seen them; the presenter
    // must already be set.
    presenter.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void initViews() {
    setTitle(R.string.act_yalo_idlogin);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayShowTitleEnabled(false); //不显示标题
      getSupportActionBar().setDisplayHomeAsUpEnabled(true); //显示返回按钮
    }

    passwordEdit = findViewById(R.id.my_pass);
    idEdit = findViewById(R.id.edit1);
    loginButton = findViewById(R.id.go_login);
    final CheckBox checkBox = findViewById(R.id.chk_1);
    //设置，此时密码为可见的
    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
          // Moves the cursor back to the end of the text after the transformation method changes.
          passwordEdit.setSelection(passwordEdit.getText().toString().length());
        } else {
          //设置，此时密码为不可见的
          passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
          passwordEdit.setSelection(passwordEdit.getText().toString().length());
        }
      }
    });


    // Both fields share one watcher that checks both fields on every change, so an edit in either
    // one updates the button style. The style alone does not block clicks; IdLoginClickListener
    // ignores clicks while either field is empty.
    TextWatcher watcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(idEdit.getText().toString())
            || TextUtils.isEmpty(passwordEdit.getText().toString())
        ) {
          loginButton.setBackgroundResource(R.drawable.bg_round_corner_2786_40_gray);
          loginButton.setTextColor(Color.parseColor("#BFBFC3"));
        } else {
          loginButton.setBackgroundResource(R.drawable.btn_gradient_background_onboard);
          loginButton.setTextColor(ContextCompat.getColor(YaloIdLogin.this, R.color.white));
        }
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    passwordEdit.addTextChangedListener(watcher);
    idEdit.addTextChangedListener(watcher);

    // The login button uses its own listener, so its clicks never reach this class's onClickBody.
    loginButton.setOnClickListener(new IdLoginClickListener(this));
    // re_id clicks also reach onClickBody, whose switch only acts on the Google and Facebook ids.
    ViewUtils.setOnClickListener(findViewById(R.id.re_id), this);
    ViewUtils.setOnClickListener(findViewById(R.id.login_layout_for_facebook), this);
    ViewUtils.setOnClickListener(findViewById(R.id.login_layout_for_google), this);

    // The presenter field is filled only through setPresenter.
    new LoginPresenter(this, this);
  }

  @Override
  public void onClick(View view) {
    JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
    aroundClick(this, view, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
  }

  public static final void onClickBody(YaloIdLogin login, View view, JoinPoint joinPoint) {
    // While a social login is in progress, every click routed here is ignored.
    if (login.busy) {
      return;
    }
    switch (view.getId()) {
      case R.id.login_layout_for_google:
        login.loginWithGoogle();
        // busy is set only after startLogin returns, so an exception from startLogin leaves it
        // false.
        login.busy = true;
        break;
      case R.id.login_layout_for_facebook:
        login.loginWithFacebook();
        login.busy = true;
        break;
    }
  }

  // Lets a click through at most once per second, unless the clicked method is marked as exempt.
  public static final void aroundClick(YaloIdLogin login, View view, JoinPoint joinPoint,
      SingleClickAspect singleClickAspect, ProceedingJoinPoint proceedingJoinPoint) {
    if (!SingleClickAspect.isEnabled(singleClickAspect)) {
      onClickBody(login, view, proceedingJoinPoint);
      return;
    }
    boolean proceeded = false;
    try {
      Signature signature = proceedingJoinPoint.getSignature();
      if (signature instanceof MethodSignature) {
        Method method = ((MethodSignature) signature).getMethod();
        boolean isExcept = method != null && method.isAnnotationPresent(SingleClick.class);
        Logger.log("AOP", new Object[]{"the click method is except=" + isExcept});
        if (isExcept) {
          Logger.log("AOP", new Object[]{"the click method is except, so proceed it"});
          proceeded = true;
          onClickBody(login, view, proceedingJoinPoint);
          return;
        }
      }
      // The timestamp is shared with IdLoginClickListener. For example, a tap on the login button
      // 400 ms after an accepted Google tap is dropped here as well.
      if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
        SingleClickAspect.setLastClickTime(System.currentTimeMillis());
        proceeded = true;
        onClickBody(login, view, proceedingJoinPoint);
      } else {
        Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
      }
    } catch (Throwable e) {
      e.printStackTrace();
      Logger.log("AOP", new Object[]{e.getMessage()});
      // The flag stops a second run of the body when the exception came from the body itself.
      if (!proceeded) {
        onClickBody(login, view, proceedingJoinPoint);
      }
    }
  }

  public final void loginWithGoogle() {
    AnalyticsManager.getInstance().onEvent("login_google_click");
    // Starts the presenter's login with type 1 and a GoogleLogin bound to this activity.
    presenter.startLogin(1, new GoogleLogin(this));
  }

  public final void loginWithFacebook() {
    AnalyticsManager.getInstance().onEvent("login_facebook_click");
    // Starts the presenter's login with type 2 and a FacebookLogin bound to this activity.
    presenter.startLogin(2, new FacebookLogin(this));
  }

  @Override
  public void showLoginResult(LoginUser user) {
    // Clears busy first, so the screen accepts clicks again even if a later step throws.
    busy = false;
    UserManager.getInstance().setUid(user.uid);
    UserManager.getInstance().setUserName(user.name);
    UserManager.getInstance().setGold(user.gold);
    UserManager.getInstance().setBindPhone(user.phone);
    UserManager.getInstance().setBindPhoneHansel(user.bindPhoneReward);
    boolean isSkipLogin = false;
    // Always stores false under "is_skip" after a successful login.
    PreferenceUtils.putBoolean("is_skip", isSkipLogin);
    UserManager.getInstance().setSession(user.session);
    // When needInfo is 0, the main screen opens with NEW_TASK and CLEAR_TASK, which drops the
    // login screen from the back stack. Any other value opens the language chooser with the
    // arguments 1, 1001 and "".
    if (user.needInfo == 0) {
      startActivity(new Intent(this, YaloMain.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    } else {
      YaloLanguageChoose.startWithFlags(this, 1, 1001, "");
    }
  }

  @Override
  public void hideLoading() {
    // Setting cancelled here means that a dismissal afterwards does not run the cancel callback's
    // busy reset or its "canceled" toast.
    busy = false;
    cancelled = true;
    if (loadingDialog != null) {
      loadingDialog.dismiss();
    }
  }

  @Override
  public void showError(int code, String message) {
    // Hides loading first, so busy is cleared and the dialog dismissed. The error code is ignored,
    // and a toast appears only when the message is non-empty.
    hideLoading();
    if (!TextUtils.isEmpty(message)) {
      ToastUtils.showToast(message);
    }
  }

  @Override
  public void setPresenter(LoginContract presenter) {
    this.presenter = presenter;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    presenter.onDestroy();
  }

  @Override
  public void showLoading() {
    // The first call creates the dialog through DialogFactory.showProgress with a cancel callback.
    // Later calls show the same instance again, tagged with the local class name.
    if (loadingDialog == null) {
      loadingDialog = DialogFactory.showProgress(this, true, () -> {
        // After hideLoading has run, a cancel neither clears busy nor shows a toast.
        if (cancelled) {
          return;
        }
        busy = false;
        ToastUtils.postToast(R.string.login_canceled);
      });
    } else {
      loadingDialog.show(getSupportFragmentManager(), this.getLocalClassName());
    }
  }
}
