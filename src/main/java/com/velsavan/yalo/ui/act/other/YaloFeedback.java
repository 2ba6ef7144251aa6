/*
 * Feedback form: the user enters a contact and a message, and submitting sends both to the server,
 * then toasts and closes on success. Taps on the two inputs and the submit button all go through
 * onClick, which wraps the call in an AspectJ join point and passes it to aroundClick. aroundClick
 * applies a one-second throttle kept in SingleClickAspect and then calls handleClick, which acts
 * only on the submit button. The static block builds the join point's static part once at class
 * load, before any click can need it.
 */
package com.velsavan.yalo.ui.act.other;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.velsavan.yalo.model.beana.FeedbackInfo;
import com.velsavan.yalo.widgets.DialogFactory;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import com.velsavan.yalo.R;

import app.analytics.AnalyticsManager;
import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;
import app.net.callback.ApiClientProvider;
import app.net.callback.ErrorConsumer;
import app.net.model.EmptyResponse;
import app.net.rx.ResultTransformers;
import app.net.rx.RxSchedulers;
import app.ui.util.DeviceInfo;
import app.ui.util.ToastUtils;
import app.ui.base.BaseToolbarActivity;
import app.util.log.Logger;

import io.reactivex.functions.Consumer;

public class YaloFeedback extends BaseToolbarActivity implements View.OnClickListener {

    /**
     * Describes execution of onClick; built once by initStaticParts and reused for every click.
     */
    public static JoinPoint.StaticPart clickStaticPart;
    public EditText contactInput, contentInput;
    public Button submitButton;

    static {
        initStaticParts();
    }

    public static void initStaticParts() {
        Factory factory = new Factory("YaloFeedback.java", YaloFeedback.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.ui.act.other.YaloFeedback",
                        "android.view.View", "v", "", "void"), 66);
    }

    @Override
    public int getLayoutId() {
        return R.layout.yalo_feedback;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle(R.string.yalo_feedback_set_title);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        contactInput = (EditText) findViewById(R.id.contact_input);
        contactInput.setHint(getString(R.string.yalo_feedback_set_hint, getString(R.string.app_name)));
        // Arabic aligns text right, other languages left; contact text sits at the top, content
        // text is centred vertically.
        contactInput.setGravity(DeviceInfo.isArabic() ? Gravity.RIGHT | Gravity.TOP : Gravity.LEFT | Gravity.TOP);
        contentInput = (EditText) findViewById(R.id.content_input);
        contentInput.setGravity(DeviceInfo.isArabic() ? Gravity.RIGHT | Gravity.CENTER_VERTICAL : Gravity.LEFT | Gravity.CENTER_VERTICAL);
        submitButton = (Button) findViewById(R.id.submit_button);
        // The inputs share the listener, but handleClick ignores their ids; an accepted tap on an
        // input still resets the throttle time, so a submit within the next second is dropped.
        contactInput.setOnClickListener(this);
        contentInput.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        TextView logOut = (TextView) findViewById(R.id.log_out);
        logOut.setText(getString(R.string.yalo_feedback_set_text, getString(R.string.app_name)));
    }

    /**
     * Both fields are trimmed and checked before any network work, so whitespace-only input counts
     * as empty. An empty contact repeats the hint text as a toast, an empty message gets its own
     * toast, and nothing is sent in either case.
     */
    public final void submitFeedback() {
        final String submitContact = contactInput.getText().toString().trim();
        if (TextUtils.isEmpty(submitContact)) {
            ToastUtils.showToast(
                    getString(R.string.yalo_feedback_set_hint,
                            getString(R.string.app_name)));
            return;
        }
        final String submitContent = contentInput.getText().toString().trim();
        if (TextUtils.isEmpty(submitContent)) {
            ToastUtils.showToastResource(R.string.yalo_feedback_show_toast_resource);
            return;
        }

        // Logged only after both fields pass the checks.
        AnalyticsManager.getInstance().onEvent("fb_submit_click");
        // The loading dialog stays up until one of the two callbacks dismisses it.
        DialogFragment dialog = DialogFactory.showLoading(this);
        // FeedbackInfo takes the content first and the contact second.
        ApiClientProvider.getApiService().sendFeedback(new FeedbackInfo(submitContent, submitContact))
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<EmptyResponse>() {
                    @Override
                    public void accept(EmptyResponse emptyResponse) {
                        ToastUtils.showToastResource(R.string.yalo_feedback_show_toast_resource_2);
                        YaloFeedback.this.finish();
                        dialog.dismiss();
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError2(int status, String errorMsg) {
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Builds a runtime join point for this call so aroundClick can inspect the click method's
        // signature.
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
        aroundClick(this, view, joinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * The real click body: only the submit button id leads to submitFeedback, and other ids do
     * nothing.
     */
    public static final void handleClick(YaloFeedback feedback, View view, JoinPoint joinPoint) {
        switch (view.getId()) {
            case R.id.submit_button:
                feedback.submitFeedback();
                break;
            default:
                break;
        }
    }

    // Click throttling woven around onClick; methods marked with SingleClick are never throttled
    public static final void aroundClick(YaloFeedback feedback, View view, JoinPoint joinPoint, SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        // When the aspect is disabled, every click is handled at once.
        if (SingleClickAspect.isEnabled(aspect)) {
            boolean proceeded = false;
            try {
                Signature signature = proceedingJoinPoint.getSignature();
                if (signature instanceof MethodSignature) {
                    Method method = ((MethodSignature) signature).getMethod();
                    // onClick here carries no SingleClick annotation, so this is false and the
                    // time check below decides.
                    boolean excepted = method != null && method.isAnnotationPresent(SingleClick.class);
                    Logger.log("AOP", new Object[]{"the click method is except=" + excepted});
                    if (excepted) {
                        Logger.log("AOP", new Object[]{"the click method is except, so proceed it"});
                        proceeded = true;
                        handleClick(feedback, view, proceedingJoinPoint);
                        return;
                    }
                }

                // A click under 1000 ms after the last accepted one is dropped. For example, with
                // the last accepted click at t=5000, a click at t=5800 is dropped and one at
                // t=6000 goes through and becomes the new reference.
                if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
                    SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                    proceeded = true;
                    handleClick(feedback, view, proceedingJoinPoint);
                } else {
                    Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                Logger.log("AOP", new Object[]{throwable.getMessage()});
                if (!proceeded) {
                    handleClick(feedback, view, proceedingJoinPoint);
                }
            }
        } else {
            handleClick(feedback, view, proceedingJoinPoint);
        }

    }
}
