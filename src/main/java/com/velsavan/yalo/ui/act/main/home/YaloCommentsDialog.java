/*
 * Runs a post-call rating screen as a dialog-styled activity: the user picks satisfied or
 * unsatisfied, ticks one or more reason labels and submits them through a CommentPresenter. launch
 * packs the chat message, rating config, anchor details and call length into the Intent, and
 * initData reads them back by the same keys. initViews finds the views, fills default reason lists
 * and wires the label listener; initData then needs those views, so it must run after it. The
 * satisfied flag, the two label lists and selectedReasons are shared by the label listener,
 * onClick and reportReasons. After a send, the presenter calls showCommentSent or
 * showCommentError, which shows a result dialog and closes it after a delay.
 */
package com.velsavan.yalo.ui.act.main.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.donkingliang.labels.LabelsView;
import com.velsavan.yalo.R;
import com.velsavan.yalo.model.CommentsData;
import com.velsavan.yalo.model.EvaluateConfigResponse;
import com.velsavan.yalo.model.UserInfoResponse;
import com.velsavan.yalo.model.VChatMsg;
import com.velsavan.yalo.widgets.DialogFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import io.reactivex.functions.Consumer;
import app.ui.base.BaseToolbarActivity;
import app.ui.contract.CommentPresenter;
import app.ui.contract.CommentPresenterImpl;
import app.ui.contract.CommentView;
import app.analytics.AnalyticsManager;
import app.image.ImageLoader2;
import app.image.ImageRequest;
import app.ui.widget.dialog.DialogCallback;
import app.login.UserManager;
import app.ui.util.ScreenUtils;
import app.ui.util.TimerObservables;
import app.ui.common2.ViewUtils;

public class YaloCommentsDialog extends BaseToolbarActivity
        implements View.OnClickListener, CommentView, DialogCallback {

    public TextView   timeView;
    public ImageView  avatarView;
    public TextView   nameView;
    public TextView   submitButton;
    public TextView   satisfiedView;
    public TextView   unsatisfiedView;
    public LabelsView labelsView;

    public VChatMsg           chatMsg;

    /**
     * Default reasons come from string resources in initViews and may be replaced by the server
     * config in initData; a label's position in LabelsView indexes into whichever list is
     * currently shown.
     */
    public List<String> unsatisfiedLabels = new ArrayList<>();
    public List<String> satisfiedLabels   = new ArrayList<>();
    /**
     * Holds the reason texts the user has ticked in the current mode; switching mode clears it, so
     * it never mixes satisfied and unsatisfied reasons.
     */
    public List<String> selectedReasons   = new ArrayList<>();
    /**
     * Chooses which label list the listener reads and which evaluateType is sent: 1 for satisfied,
     * 2 for unsatisfied.
     */
    public boolean satisfied = false;
    /**
     * Assigned only through setPresenter, so it stays null until the presenter hands itself to
     * this view.
     */
    public CommentPresenter presenter;
    public EvaluateConfigResponse evaluateConfig;

    @Override
    public int getLayoutId() {
        return R.layout.act_dialog_comment;
    }

    @Override
    public void initViews() {
        AnalyticsManager.getInstance().onEvent("comment_dialog_show");
        unsatisfiedLabels.add(getString(R.string.bad_reason_1));
        unsatisfiedLabels.add(getString(R.string.bad_reason_2));
        unsatisfiedLabels.add(getString(R.string.bad_reason_3));
        unsatisfiedLabels.add(getString(R.string.bad_reason_4));

        satisfiedLabels.add(getString(R.string.good_reason_1));
        satisfiedLabels.add(getString(R.string.good_reason_2));
        satisfiedLabels.add(getString(R.string.good_reason_3));
        satisfiedLabels.add(getString(R.string.good_reason_4));
        satisfiedLabels.add(getString(R.string.good_reason_5));

        ViewUtils.setOnClickListener(findViewById(R.id.iv_close), this);
        submitButton = findViewById(R.id.bt_submit);
        ViewUtils.setOnClickListener(submitButton, this);

        avatarView = findViewById(R.id.iv_avatar);
        nameView = findViewById(R.id.tv_anchor_name);
        timeView = findViewById(R.id.tv_date);

        satisfiedView = findViewById(R.id.tv_satisfied);
        ViewUtils.setOnClickListener(satisfiedView, this);

        unsatisfiedView = findViewById(R.id.tv_unsatisfied);
        ViewUtils.setOnClickListener(unsatisfiedView, this);

        labelsView = findViewById(R.id.labels);
        labelsView.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                // An empty reason means the position has no entry in the active list; the event is
                // ignored so nothing blank is added.
                String reason = "";
                if (satisfied && position < satisfiedLabels.size()) {
                    reason = satisfiedLabels.get(position);
                }
                if (!satisfied && position < unsatisfiedLabels.size()) {
                    reason = unsatisfiedLabels.get(position);
                }
                if (TextUtils.isEmpty(reason)) {
                    return;
                }
                if (isSelect) {
                    selectedReasons.add(reason);
                } else {
                    // Removes every entry equal to the deselected text, so a reason added twice is
                    // fully cleared by one deselect.
                    for (Iterator<String> iterator = selectedReasons.iterator(); iterator.hasNext(); ) {
                        String str = iterator.next();
                        if (TextUtils.equals(str, reason)) {
                            iterator.remove();
                        }
                    }
                }
                // Submitting is only possible while at least one reason is selected
                if (selectedReasons.isEmpty()) {
                    submitButton.setEnabled(false);
                    submitButton.setBackground(ContextCompat.getDrawable(YaloCommentsDialog.this,
                            R.drawable.dialog_button_disabled));
                } else {
                    submitButton.setEnabled(true);
                    submitButton.setBackground(ContextCompat.getDrawable(YaloCommentsDialog.this,
                            R.drawable.dialog_button_bg));
                }

            }
        });
        // Starts in satisfied mode to match initData, which first shows satisfiedLabels.
        satisfied = true;

        // The new instance is not stored here; the presenter field is filled when setPresenter is
        // called.
        new CommentPresenterImpl(this);
    }

    /**
     * anchor is dereferenced and must be non-null; callingTime is in seconds, and the extra keys
     * must match those read in initData.
     */
    public static void launch(Activity activity, VChatMsg vChatMsg, EvaluateConfigResponse evaluateConfig, UserInfoResponse anchor, int callingTime) {
        Intent intent = new Intent(activity, YaloCommentsDialog.class);
        intent.putExtra("vChatMsg", vChatMsg);
        intent.putExtra("evaluateConfig", evaluateConfig);
        intent.putExtra("name", anchor.name);
        intent.putExtra("head", anchor.head);
        intent.putExtra("aid", anchor.aid);
        intent.putExtra("callingTime", callingTime);
        activity.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (getIntent() == null) {
            return;
        }

        Object object = getIntent()
                .getSerializableExtra("vChatMsg");
        // The instanceof check skips a missing or wrong-typed extra, leaving the field null.
        if (object instanceof VChatMsg) {
            chatMsg = (VChatMsg) getIntent().getSerializableExtra("vChatMsg");
        }
        Object object1 = getIntent()
                .getSerializableExtra("evaluateConfig");
        if (object1 instanceof EvaluateConfigResponse) {
            evaluateConfig = (EvaluateConfigResponse) getIntent().getSerializableExtra("evaluateConfig");
        }
        String name = getIntent().getStringExtra("name");
        String head = getIntent().getStringExtra("head");
        String aid = getIntent().getStringExtra("aid");
        int totalTime = getIntent().getIntExtra("callingTime", 0);
        // Splits seconds into h:m:s, e.g. 3725 gives totalMinutes 62, seconds 5, hours 1, minutes
        // 2.
        int totalMinutes = totalTime / 60;
        int seconds = totalTime % 60;
        int hours = totalMinutes / 60;
        int minutes = totalMinutes - hours * 60;
        String time = String.format(Locale.US, getString(R.string.dialog_content_calling_time), hours, minutes, seconds);

        ViewUtils.setText(timeView, time);
        ViewUtils.setText(nameView, name);
        ImageLoader2 loader = ImageLoader2.getInstance();
        ImageRequest.ImageRequestBuilder builder = new ImageRequest.ImageRequestBuilder();
        builder.setUrl(head);
        builder.setCircle();
        // While the avatar URL loads, a placeholder icon chosen from the anchor id is shown.
        builder.setPlaceholder(UserManager.iconIdFor(aid, 2));
        builder.into(avatarView);
        loader.load(this, builder.build());
        if (evaluateConfig != null) {
            // The submit text includes the reward amount from the config; without a config the
            // layout's default text stays.
            ViewUtils.setText(submitButton, getString(R.string.submit_prize, evaluateConfig.evaluateReward));
        }
        // Server lists replace the defaults only if both are non-null, and each only if it is
        // non-empty, so an empty list keeps the built-in reasons.
        if (evaluateConfig != null && evaluateConfig.good != null && evaluateConfig.bad != null) {
            if (!evaluateConfig.good.isEmpty()) {
                satisfiedLabels.clear();
                satisfiedLabels.addAll(evaluateConfig.good);
            }
            if (!evaluateConfig.bad.isEmpty()) {
                unsatisfiedLabels.clear();
                unsatisfiedLabels.addAll(evaluateConfig.bad);
            }
        }

        labelsView.setLabels(satisfiedLabels);
    }

    @Override
    public void setPresenter(CommentPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Called when the result dialog closes; finishing the activity ends the whole flow.
     */
    @Override
    public void onDismiss() {
        finish();
    }

    @Override
    public void showCommentError() {
        DialogFragment dialogFragment = DialogFactory.showUpdateCommentsDialog(this, false, this);
        // The rating content is hidden so only the result dialog stays visible while it waits to
        // close.
        ViewUtils.setVisibility(findViewById(android.R.id.content), View.INVISIBLE);
        dismissAfterDelay(dialogFragment);
    }

    @Override
    public void showCommentSent() {
        // Passing true selects the success form of the result dialog; showCommentError passes
        // false.
        DialogFragment dialogFragment = DialogFactory.showUpdateCommentsDialog(this, true, this);
        ViewUtils.setVisibility(findViewById(android.R.id.content), View.INVISIBLE);
        dismissAfterDelay(dialogFragment);
    }

    public final void reportReasons() {
        HashMap<String, String> props = new HashMap<>();
        // Keys are numbered by selection order, e.g. two reasons give reason_0 and reason_1.
        for (int i = 0, count = selectedReasons.size(); i < count; i++) {
            String text = selectedReasons.get(i);
            props.put("reason_" + i, text);
        }

        AnalyticsManager.getInstance().trackEvent("vchatscore_rate_us_click", props);
    }

    // Closes the result dialog after three seconds
    public final void dismissAfterDelay(final DialogFragment dialogFragment) {
        // The timer subscription is handed to the presenter; with no presenter no timer starts and
        // the result dialog stays open.
        if (presenter != null) {
            presenter.onCommentPosted(TimerObservables.timerMillis(3000).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) {
                    dialogFragment.dismiss();
                }
            }));
        }
    }


    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
        // The dim mask is applied only once the enter animation ends; back and close reset it to
        // transparent.
        ViewUtils.setBackgroundColor(findViewById(R.id.ll_container),
                ContextCompat.getColor(this, R.color.dialog_mask));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ViewUtils.setBackgroundColor(findViewById(R.id.ll_container),
                ContextCompat.getColor(this, R.color.transparent));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the presenter release its work after the activity is destroyed; skipped if no
        // presenter was ever set.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                ViewUtils.setBackgroundColor(findViewById(R.id.ll_container),
                        ContextCompat.getColor(this, R.color.transparent));
                AnalyticsManager.getInstance().onEvent("comment_dialog_close");
                finish();
                break;

            case R.id.bt_submit:
                CommentsData commentsData = new CommentsData();
                // star is always 1; the rating itself is carried by evaluateType and the chosen
                // reasons.
                commentsData.star = 1;
                commentsData.cid = chatMsg.cid;
                commentsData.aid = chatMsg.aid;
                commentsData.textId = selectedReasons;
                commentsData.evaluateType = satisfied ? 1 : 2;
                presenter.sendComment(commentsData);
                // Analytics are recorded right after the send request, whatever its result.
                reportReasons();
                break;

            case R.id.tv_satisfied:
                satisfied = true;
                // Clearing the selection while changing mode keeps reasons in step with the new
                // label list, so submit is disabled until a reason is picked again.
                selectedReasons.clear();
                submitButton.setEnabled(false);
                submitButton.setBackground(ContextCompat.getDrawable(YaloCommentsDialog.this,
                        R.drawable.dialog_button_disabled));
                setFeedbackIcons(R.drawable.ic_white_fav_full, R.drawable.ic_gray_unfav_full);
                ViewUtils.setTextColor(satisfiedView, ContextCompat.getColor(this, R.color.bg_violet));
                ViewUtils.setTextColor(unsatisfiedView, ContextCompat.getColor(this, R.color.color_light));
                // Reloading the labels resets what is shown to the satisfied list, matching the
                // cleared selection.
                labelsView.setLabels(satisfiedLabels);
                AnalyticsManager.getInstance().onEvent("click_comments_satisfied");
                break;

            case R.id.tv_unsatisfied:
                satisfied = false;
                selectedReasons.clear();
                submitButton.setEnabled(false);
                submitButton.setBackground(ContextCompat.getDrawable(YaloCommentsDialog.this,
                        R.drawable.dialog_button_disabled));
                // Both icons are swapped so only the chosen option looks active; colors follow the
                // same pattern.
                setFeedbackIcons(R.drawable.ic_gray_fav_full, R.drawable.ic_black_fav_full);
                ViewUtils.setTextColor(satisfiedView, ContextCompat.getColor(this, R.color.color_light));
                ViewUtils.setTextColor(unsatisfiedView, ContextCompat.getColor(this, R.color.bg_violet));
                labelsView.setLabels(unsatisfiedLabels);
                AnalyticsManager.getInstance().onEvent("click_comments_unsatisfied");
                break;

        }
    }

    public final void setFeedbackIcons(int satisfiedIconRes, int unsatisfiedIconRes) {
        Drawable drawable = ContextCompat.getDrawable(this, satisfiedIconRes);
        if (drawable != null) {
            // setCompoundDrawables uses the drawable's own bounds, so they are set first; without
            // them the icon would be drawn with zero size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            satisfiedView.setCompoundDrawablePadding(ScreenUtils.dpToPx(10));
            // The icon is placed above the text, 10dp from it.
            satisfiedView.setCompoundDrawables(null, drawable, null, null);
        }

        Drawable drawable2 = ContextCompat.getDrawable(this, unsatisfiedIconRes);
        if (drawable2 != null) {
            drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
            unsatisfiedView.setCompoundDrawablePadding(ScreenUtils.dpToPx(10));
            unsatisfiedView.setCompoundDrawables(null, drawable2, null, null);
        }
    }
}
