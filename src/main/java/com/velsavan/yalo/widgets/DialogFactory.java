/*
 * Builds and shows the app's dialogs, bottom sheets and popups from static methods. Each one
 * inflates a layout, fills it from resources, PreferenceUtils keys and UserManager state, and
 * wires buttons that dismiss or cancel the dialog before calling back the caller. Most methods
 * that return a DialogFragment pass an AlertDialog to the showDialog overloads, which end in
 * DialogManager with an outside-touch flag and a tag. The methods that take a plain Context call
 * show() on the dialog themselves. Several dialogs open others: the premium prompts open
 * showVipDialog, the prize dialog opens the gift box, the Christmas box opens the gift reveal, and
 * dismissing the record tip can open the auto-reply dialog.
 */
package com.velsavan.yalo.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.quarario.library.SC;
import com.velsavan.yalo.base.core.App;
import com.velsavan.yalo.model.BindPhoneResponse;
import com.velsavan.yalo.model.ChatHistoryResponse;
import com.velsavan.yalo.model.GiftSystemBean;
import com.velsavan.yalo.model.UserInfoResponse;
import com.velsavan.yalo.model.beanc.LuckyGiftResponse;
import com.velsavan.yalo.model.beanc.MatchHostResponse;
import com.velsavan.yalo.model.beane.PrizeWheelResponse;
import com.velsavan.yalo.ui.act.YaloRechargeGclidDialog;
import com.velsavan.yalo.ui.act.YaloWeb;
import com.velsavan.yalo.uia.adapter.adapterc.SignDialogAdapter;
import com.velsavan.yalo.widgets.viewa.SnowFlyView;
import com.velsavan.yalo.widgets.viewa.TableLayout;
import com.velsavan.yalo.widgets.viewb.PageIndicator;
import com.velsavan.yalo.widgets.viewc.WaveView;
import com.velsavan.yalo.widgets.viewd.GridViewPager;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.velsavan.yalo.R;

import app.chat.message.UpdateAppMessage;
import app.lib.core.grid.GridViewPagerDataAdapter;
import app.analytics.AnalyticsManager;
import app.aspect.SingleClick;
import app.image.ImageLoader2;
import app.image.ImageRequest;
import app.home.adapter.GiftListAdapter;
import app.login.UserManager;
import app.video.core.util.BrowserUtils;
import app.util.common.PreferenceUtils;
import app.util.core.MetaDataReader;
import app.misc.ui.TimeUtils;
import app.ui.util.ScreenUtils;
import app.ui.util.ToastUtils;
import app.ui.common.DialogWrapperFragment;
import app.ui.common2.ViewUtils;
import app.ui.widget.CircularRevealPopupWindow;
import app.ui.widget.DialogAltLaunchClickListener;
import app.ui.widget.DialogLaunchClickListener;
import app.ui.widget.DialogManager;
import app.ui.widget.dialog.DialogCallback;
import app.ui.widget.util.TableDataSource;
import app.core.common.widget.recycler.decoration.SpaceItemDecoration;

/**
 * Factory methods for the app's dialogs and popups.
 */
public class DialogFactory {

    /**
     * Shortest showDialog form. It tags the dialog with the activity's local class name, so two
     * calls from one activity get the same tag, and it passes no callback.
     */
    public static DialogFragment showDialog(FragmentActivity context, Dialog dialog, boolean canceledOnTouchOutside) {
        return showDialog(context, dialog, canceledOnTouchOutside, context.getLocalClassName());
    }

    public static DialogFragment showAboutDialog(FragmentActivity context) {

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_factory_21, null);
        TableLayout tableLayout = (TableLayout) view.findViewById(R.id.table_layout);
        final Map<Integer, String[]> data = new ArrayMap<>();

        // Rows pair parameters[i] with titles[i] by index, so the titles array must be at least as
        // long as the parameters array. A shorter one throws ArrayIndexOutOfBoundsException inside
        // the loop, and extra titles are ignored. Example: three parameters and three titles give
        // keys 0, 1 and 2.
        String[] parameters = context.getResources().getStringArray(R.array.dialog_factory_parameters);
        String[] titles = context.getResources().getStringArray(R.array.dialog_factory_titles);

        for (int i = 0; i < parameters.length; i++) {
            data.put(i, new String[]{parameters[i], titles[i]});
        }

        // The adapter reads the captured map, so its count is the number of parameters and each
        // index returns the {parameter, title} pair stored for it. An index outside 0 to size-1
        // gets null back from the map.
        tableLayout.setAdapter(new TableDataSource() {
            @Override
            public int getColumnCount() {
                return data.size();
            }

            @Override
            public String[] getRow(int columnIndex) {
                return data.get(columnIndex);
            }
        });

        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(view).create();
        View btnClose = view.findViewById(R.id.btn_close);
        TextView tvCopyright = (TextView) view.findViewById(R.id.log_out);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name_4);
        TextView tvDesc = (TextView) view.findViewById(R.id.tv_desc);
        // Each of the three labels formats its string with the app name as the only argument.
        tvName.setText(context.getString(R.string.dialog_factory_set_text_27, context.getString(R.string.app_name)));
        tvCopyright.setText(context.getString(R.string.dialog_factory_set_text_8, context.getString(R.string.app_name)));
        tvDesc.setText(context.getString(R.string.yalo_official_set_title, context.getString(R.string.app_name)));
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The close button's background follows VIP status when the dialog is built and is not
        // refreshed while the dialog stays open.
        btnClose.setBackgroundResource(UserManager.getInstance().isVip() ? R.drawable.dialog_factory_is_vip_2 : R.drawable.dialog_factory_is_vip);
        return showDialog(context, dialog, true);
    }

    /**
     * Picks the premium prompt's wording from the VIP level. Levels -1 and -2 each format the
     * shared title and description around their own member name, and any other level falls back to
     * a generic pair. Example: level -2 builds both strings from yalo_premium_member_set_title_2.
     * Confirming then calls showVipDialog(-2), which draws the second badge with the non-renewal
     * text because -2 is not above 0.
     */
    public static void showAccountStatusDialog(FragmentActivity context) {
        String title;
        String desc;
        if (UserManager.getInstance().getVipLevel() == -1) {
            title = context.getString(R.string.dialog_factory_title, context.getString(R.string.yalo_premium_member_set_title));
            desc = context.getString(R.string.dialog_factory_desc, context.getString(R.string.yalo_premium_member_set_title));
        } else if (UserManager.getInstance().getVipLevel() == -2) {
            title = context.getString(R.string.dialog_factory_title, context.getString(R.string.yalo_premium_member_set_title_2));
            desc = context.getString(R.string.dialog_factory_desc, context.getString(R.string.yalo_premium_member_set_title_2));
        } else {
            title = context.getString(R.string.me_fragment_get_activity_2);
            desc = context.getString(R.string.dialog_factory_desc_2);
        }
        // The level is read again at click time, not when the prompt was built. showPremiumDialog
        // dismisses itself before running this listener, so the VIP dialog opens after the premium
        // one closes.
        showPremiumDialog(context, title, desc, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVipDialog(context, UserManager.getInstance().getVipLevel());
            }
        });
    }

    /**
     * Shows five rule texts with a hanging indent plus a close button that only dismisses. The
     * window background colour replaces the default dialog frame.
     */
    public static DialogFragment showRulesDialog(FragmentActivity context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_factory_5, null);
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();

        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.dialog_factory_set_background_drawable_resource);
        }

        TextView tvRule1 = (TextView) view.findViewById(R.id.tv_rule1);
        TextView tvRule2 = (TextView) view.findViewById(R.id.tv_rule2);
        TextView tvRule3 = (TextView) view.findViewById(R.id.tv_rule3);
        TextView tvRule4 = (TextView) view.findViewById(R.id.tv_rule4);
        TextView tvRule5 = (TextView) view.findViewById(R.id.tv_rule5);
        // Each rule is rebuilt from the text the layout already holds, so the content is unchanged
        // and only the indent span from applyLeadingMargin is added.
        tvRule1.setText(applyLeadingMargin(tvRule1.getText()));
        tvRule2.setText(applyLeadingMargin(tvRule2.getText()));
        tvRule3.setText(applyLeadingMargin(tvRule3.getText()));
        tvRule4.setText(applyLeadingMargin(tvRule4.getText()));
        tvRule5.setText(applyLeadingMargin(tvRule5.getText()));
        ViewUtils.setOnClickListener(view.findViewById(R.id.btn_close), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return showDialog(context, dialog, true);
    }

    public interface StringResultListener {
        void onResult(String result);
    }

    /**
     * Delegates to openLink with the same message, so store checks and custom-tab launching for
     * updates all happen there.
     */
    public static void openUpdate(Activity activity, UpdateAppMessage message) {
        openLink(activity, message);
    }

    /**
     * Sets a caller-chosen tag and no callback. Tags such as "premium" or "showkiss" differ from
     * the activity-name default of the three-argument form.
     */
    public static DialogFragment showDialog(
            FragmentActivity context, Dialog dialog, boolean canceledOnTouchOutside, String tag) {
        return showDialog(context, dialog, canceledOnTouchOutside, tag, null);
    }

    /**
     * The "is_paytm" preference picks between two versions of one layout. True shows the logo and
     * warning rows with text 31. False hides both with GONE, so they give up their space, and
     * shows text 12. A missing key reads as false.
     */
    public static DialogFragment showPaytmDialog(FragmentActivity context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_factory_20, null);
        AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
        View llLogo = view.findViewById(R.id.ll_logo);
        View llWarning = view.findViewById(R.id.ll_warning);
        TextView tvDesc = (TextView) view.findViewById(R.id.tv_desc_2);
        if (PreferenceUtils.getBoolean("is_paytm", false)) {
            ViewUtils.setVisibility(llLogo, View.VISIBLE);
            ViewUtils.setVisibility(llWarning, View.VISIBLE);
            ViewUtils.setText(tvDesc, context.getString(R.string.dialog_factory_set_text_31));
        } else {
            ViewUtils.setVisibility(llLogo, View.GONE);
            ViewUtils.setVisibility(llWarning, View.GONE);
            ViewUtils.setText(tvDesc, context.getString(R.string.dialog_factory_set_text_12));
        }

        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return showDialog(context, dialog, true);
    }

    /**
     * Every showDialog overload ends here. DialogManager receives the activity, the callback (null
     * from the shorter forms), the dialog, the outside-touch flag and the tag, and the
     * DialogFragment it returns goes back to the caller unchanged.
     */
    public static DialogFragment showDialog(FragmentActivity context, Dialog dialog,
                                            boolean canceledOnTouchOutside, String tag, DialogCallback callback) {
        return DialogManager.getInstance().showWithCallback(context, callback, dialog, canceledOnTouchOutside, tag);
    }

    /**
     * Spinner with the given message, or the default loading string when the message is null or
     * empty (TextUtils.isEmpty covers both). The dialog is non-cancelable and false is passed for
     * outside touches, so the caller must dismiss the returned fragment.
     */
    public static DialogFragment showProgress(FragmentActivity context, String message) {
        ProgressDialog pd = new ProgressDialog(context);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage(TextUtils.isEmpty(message) ?
                context.getResources().getString(R.string.dialog_factory_2) : message);
        pd.setCancelable(false);

        return showDialog(context, pd, false);
    }

    /**
     * The loading dialog of showProgress with its message, made but not shown: the caller shows it
     * with show(fragmentManager, tag) when loading starts.
     */
    public static DialogFragment createLoadingDialog(FragmentActivity context, String message) {
        // Builds the same spinner as showProgress(context, message) but wraps it in
        // DialogWrapperFragment instead of going through DialogManager. No tag or outside-touch
        // setting is applied, and nothing is shown yet.
        ProgressDialog pd = new ProgressDialog(context);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage(TextUtils.isEmpty(message) ?
                context.getResources().getString(R.string.dialog_factory_2) : message);
        pd.setCancelable(false);
        DialogFragment fragment = DialogWrapperFragment.newInstance(pd, null);
        // A DialogFragment applies its own cancelable flag to the dialog it shows. Setting false
        // here keeps the dialog's own false from being overridden when the fragment is shown.
        fragment.setCancelable(false);
        return fragment;
    }

    /**
     * With cancelable off, key presses such as back do nothing by default. The given key listener
     * is where they can be handled; a null listener keeps that default.
     */
    public static DialogFragment showProgress(final FragmentActivity context, String message, DialogInterface.OnKeyListener listener) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(TextUtils.isEmpty(message) ?
                context.getResources().getString(R.string.dialog_factory_2) : message);
        progressDialog.setCancelable(false);
        progressDialog.setOnKeyListener(listener);
        return showDialog(context, progressDialog, false);
    }

    /**
     * Shows a plain AlertDialog directly, not through DialogManager, with the message's url field
     * as its text. updateType 1 makes the update mandatory, and its negative button also finishes
     * the activity. Any other type is optional, clears "is_force" and offers a negative button
     * that only dismisses. Example: type 1 with the negative button tapped dismisses and then
     * finishes the calling activity.
     */
    public static void showUpdateDialog(final Activity activity, final UpdateAppMessage message) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.yalo_main_dialog))
                .setMessage(message.url).create();

        if (message.updateType == 1) {
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, activity.getString(R.string.yalo_main_set_button_2), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openUpdate(activity, message);
                }
            });

            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.yalo_main_set_button_3), new Dialog.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    activity.finish();
                }

            });
            // Both flags are turned off, so neither back nor a tap outside can close the forced
            // update; only its two buttons close it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        } else {
            // Only the optional path writes "is_force"; the forced path leaves that key as it was.
            PreferenceUtils.putBoolean("is_force", false);
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, activity.getString(R.string.yalo_main_set_button_2), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openUpdate(activity, message);
                }
            });

            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.yalo_main_set_button), new Dialog.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }

            });
        }
        dialog.show();

        // Written after show() on both paths, so it records that an update prompt was displayed
        // whatever the type.
        PreferenceUtils.putBoolean("is_show_update", true);
    }

    /**
     * Default non-cancelable spinner with the stock loading text, tagged with the activity class
     * name and given no callback.
     */
    public static DialogFragment showLoading(FragmentActivity activity) {
        return showProgress(activity, false, null);
    }

    /**
     * Passes tip 0, which only type 2 reads.
     */
    public static void showGoldNotEnough(FragmentActivity activity, int type, boolean isFinish) {
        showGoldNotEnoughDialog(activity, type, isFinish, 0);
    }


    /**
     * Gold-shortage prompt, shown at once with show() outside DialogManager and made
     * non-cancelable so that back and outside taps do nothing. Type 0 and type 1 each format a
     * price that is lower for premium or VIP users: 56 instead of 62, and 9 instead of 10. Type 2
     * formats the tip but hides the title. Any other type leaves the layout's text. When isFinish
     * is set, every button also finishes the activity after dismissing.
     */
    public static void showGoldNotEnoughDialog(final FragmentActivity activity, int type, final boolean isFinish, int tip) {
        // Logged before anything is inflated, so the event fires on every call whatever type is
        // passed.
        AnalyticsManager.getInstance().onEvent("chat_gold_not_enough");
        View view = View.inflate(activity, R.layout.yalo_premium_member_dialog_view, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        Window window = dialog.getWindow();
        if (null != window) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        dialog.show();
        // setCancelable comes after show(). It still applies, because the flag is read each time
        // back or an outside touch arrives.
        dialog.setCancelable(false);

        TextView tvTitle = (TextView) view.findViewById(R.id.title_2);
        TextView tvDesc = (TextView) view.findViewById(R.id.content_2);

        if (type == 0) {
            tvTitle.setText(activity.getString(R.string.dialog_factory_set_text_9, (UserManager.getInstance().isPremium() || UserManager.getInstance().isVip()) ? "56" : "62"));
            tvDesc.setText(activity.getString(R.string.dialog_factory_set_text_17));
        } else if (type == 1) {
            tvTitle.setText(activity.getString(R.string.dialog_factory_set_text_9, (UserManager.getInstance().isPremium() || UserManager.getInstance().isVip()) ? "9" : "10"));
            tvDesc.setText(activity.getString(R.string.dialog_factory_set_text_18));
        } else if (type == 2) {
            tvTitle.setText(activity.getString(R.string.dialog_factory_set_text_13, "" + tip));
            tvDesc.setText(activity.getString(R.string.dialog_factory_set_text_22));
            tvTitle.setVisibility(View.GONE);
        }

        // Both recharge views run the same steps: dismiss, open YaloRechargeGclidDialog, then
        // finish if isFinish is set. Which of the two is visible does not change what a tap does.
        View btnRecharge = view.findViewById(R.id.yalo_premium_member_view_2);
        btnRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                activity.startActivity(new Intent(activity, YaloRechargeGclidDialog.class));

                if (isFinish) {
                    activity.finish();
                }
            }
        });

        view.findViewById(R.id.dialog_factory_view_7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                activity.startActivity(new Intent(activity, YaloRechargeGclidDialog.class));

                if (isFinish) {
                    activity.finish();
                }
            }
        });
        // This is the same view whose listener was just set. Newlines become <br /> tags before
        // Html.fromHtml, because HTML parsing would otherwise fold them into spaces.
        TextView discount2Button = (TextView) view.findViewById(R.id.dialog_factory_view_7);
        discount2Button.setText(Html.fromHtml(activity.getString(R.string.dialog_factory_from_html).replace("\n", "<br />")));
        // The discount view replaces the normal recharge button only when isGclid() is true,
        // isOver24() is false and the recharged total is below 2000. Example: totals of 1999 and
        // 2000 show the discount view and the normal button respectively. INVISIBLE rather than
        // GONE keeps the hidden view's space, so swapping the two does not shift the layout.
        if (UserManager.getInstance().isGclid() && !UserManager.getInstance().isOver24() && UserManager.getInstance().getRechargedTotal() < 2000) {
            discount2Button.setVisibility(View.VISIBLE);
            btnRecharge.setVisibility(View.INVISIBLE);
        } else {
            discount2Button.setVisibility(View.INVISIBLE);
            btnRecharge.setVisibility(View.VISIBLE);
        }
        // Cancel dismisses and then logs its own analytics event; it opens no recharge screen.
        view.findViewById(R.id.yalo_premium_member_view).setOnClickListener(v -> {
            dialog.dismiss();
            AnalyticsManager.getInstance().onEvent("recharge_dialog_click_cancel");
            if (isFinish) {
                activity.finish();
            }
        });
    }

    /**
     * Gift reveal in a full-screen transparent window. The icon loads from lgr.icon behind a
     * placeholder and lgr.name fills the label. showChristmasBox opens this dialog when its own
     * close button is tapped.
     */
    public static DialogFragment showChristmasGift(FragmentActivity context, LuckyGiftResponse lgr) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_factory_6, null);
        AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
        Window window = dialog.getWindow();
        if (window != null) {
            // FLAG_FULLSCREEN hides the status bar while this window has focus. The transparent
            // background lets the layout's artwork show without the default dialog frame.
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        ImageView ivThumb = (ImageView) view.findViewById(R.id.iv_thumb);
        TextView tvGiftName = (TextView) view.findViewById(R.id.tv_gift_name_2);
        ImageLoader2 imageLoader2 = ImageLoader2.getInstance();
        ImageRequest.ImageRequestBuilder builder = new ImageRequest.ImageRequestBuilder();
        builder.setUrl(lgr.icon);
        builder.setPlaceholder(R.drawable.dialog_factory_set_placeholder);
        builder.setTarget(ivThumb);
        imageLoader2.load(context, builder.build());
        ViewUtils.setText(tvGiftName, lgr.name);
        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        return showDialog(context, dialog, true, "show_christmas_gift");
    }

    /**
     * Avatar preview in a plain Dialog styled by dialog_factory_media_dialog, shown at once
     * without DialogManager. The image loads as a circle with a duration of 1000 and a generic
     * placeholder from iconIdFor(null, 0). The more button opens the report dialog with an empty
     * listener, so a submitted reason only closes that dialog.
     */
    public static void showImagePreview(FragmentActivity activity, String url) {
        final View mediaLayout = View.inflate(activity, R.layout.dialog_factory_media_layout, null);
        final Dialog mediaDialog = new Dialog(activity, R.style.dialog_factory_media_dialog);

        mediaDialog.setContentView(mediaLayout);
        mediaDialog.show();
        Window dialogWindow = mediaDialog.getWindow();
        // FILL_PARENT is the older name of MATCH_PARENT, so after show() the window takes the full
        // screen width and height.
        dialogWindow.setLayout(WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.FILL_PARENT);

        final View llMore = mediaLayout.findViewById(R.id.ll_more);

        llMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReportDialog(activity, reason -> {
                });
            }
        });

        ImageLoader2 imageLoader2 = ImageLoader2.getInstance();
        ImageRequest.ImageRequestBuilder builder = new ImageRequest.ImageRequestBuilder();
        builder.setCircle();
        builder.setPlaceholder(UserManager.iconIdFor(null, 0));
        builder.setDuration(1000);
        builder.setUrl(url);

        ImageView ivAvatar = (ImageView) mediaLayout.findViewById(R.id.iv_avatar_2);
        builder.setTarget(ivAvatar);
        imageLoader2.load(activity, builder.build());

        // Tapping yalo_premium_member_view dismisses the preview.
        mediaLayout.findViewById(R.id.yalo_premium_member_view).setOnClickListener(v -> mediaDialog.dismiss());
    }

    /**
     * Same as showProgress(context, cancelable, null).
     */
    public static DialogFragment showProgress(FragmentActivity context, boolean cancelable) {
        return showProgress(context, cancelable, null);
    }

    /**
     * Spinner with the default loading text and no custom message. The one cancelable flag
     * controls both back-key and outside-touch cancelling, and the callback goes to DialogManager
     * under the activity-name tag. Example: showProgress(ctx, true, cb) gives a spinner that back
     * or an outside tap can cancel.
     */
    public static DialogFragment showProgress(FragmentActivity context,
                                              boolean cancelable, DialogCallback callback) {
        ProgressDialog pd = new ProgressDialog(context);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage(context.getResources().getString(R.string.dialog_factory_2));
        pd.setCancelable(cancelable);

        return showDialog(context, pd, cancelable, context.getLocalClassName(), callback);
    }

    /**
     * Uses the activity's local class name as the tag.
     */
    public static DialogFragment showButtonDialog(FragmentActivity context, DialogInterface.OnClickListener[] listeners,
                                                  String[] buttons, String title, String message, boolean cancelable) {
        return showButtonDialog(context, listeners, buttons, title, message, cancelable, context.getLocalClassName());
    }

    /**
     * Non-cancelable unless a longer overload is used.
     */
    public static DialogFragment showButtonDialog(FragmentActivity context, DialogInterface.OnClickListener[] listeners,
                                                  String[] buttons, String title, String message) {
        return showButtonDialog(context, listeners, buttons, title, message, false);
    }

    /**
     * General AlertDialog whose title and message are each skipped when null or empty. Buttons
     * pair with listeners by index. One of each gives a single positive button. Two of each make
     * buttons[0] negative and buttons[1] positive. Other lengths, a mismatch between the arrays,
     * or a null array give no buttons. Example: buttons {"No", "Yes"} put "No" on the negative
     * side.
     */
    public static DialogFragment showButtonDialog(FragmentActivity context, DialogInterface.OnClickListener[] listeners,
                                                  String[] buttons, String title, String message, boolean cancelable, String tag) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(cancelable);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        if (listeners != null && buttons != null) {
            if (listeners.length == 1 && buttons.length == 1) {
                builder.setPositiveButton(buttons[0], listeners[0]);
            } else if (listeners.length == 2 && buttons.length == 2) {
                builder.setNegativeButton(buttons[0], listeners[0]);
                builder.setPositiveButton(buttons[1], listeners[1]);
            }
        }
        // Goes straight to DialogManager.show, not through the showDialog chain, so no callback is
        // attached. The cancelable flag also serves as the outside-touch setting.
        return DialogManager.getInstance().show(context, builder.create(), cancelable, tag);
    }

    /**
     * Shares dialog_factory_3 with the upload-result dialog. Success shows its title and icon and
     * hides the description; failure shows another title, the description and the failure icon.
     * The callback goes to DialogManager under "on_update_comments".
     */
    public static DialogFragment showUpdateCommentsDialog(FragmentActivity context, boolean success, DialogCallback callback) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_factory_3, null);
        ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon_2);
        TextView tvTitle = (TextView) view.findViewById(R.id.title);
        TextView tvDesc = (TextView) view.findViewById(R.id.tv_content);
        if (success) {
            ViewUtils.setText(tvTitle, context.getString(R.string.dialog_factory_set_text_10));
            ViewUtils.setVisibility(tvDesc, View.GONE);
            ViewUtils.setImageResource(ivIcon, R.drawable.dialog_factory_set_image_resource_2);
        } else {
            ViewUtils.setText(tvTitle, context.getString(R.string.dialog_factory_set_text_5));
            ViewUtils.setVisibility(tvDesc, View.VISIBLE);
            ViewUtils.setText(tvDesc, context.getString(R.string.dialog_factory_set_text_2));
            ViewUtils.setImageResource(ivIcon, R.drawable.dialog_factory_set_image_resource_8);
        }
        Dialog dialog = new AlertDialog.Builder(context).setView(view).create();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.dialog_factory_set_background_drawable_resource);
        }
        return showDialog(context, dialog, true, "on_update_comments", callback);
    }

    /**
     * Two-button prompt: cancel only dismisses, while OK dismisses and then runs the listener.
     * Renewing users get a different OK label; everyone else keeps the layout's label. The content
     * view is looked up by the Material library's R.id.content, so the layout must use that id or
     * setText gets a null view.
     */
    public static DialogFragment showPremiumDialog(FragmentActivity context, String title, String content,
                                                   @NonNull final View.OnClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_factory_2, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.title);
        TextView tvContent = (TextView) view.findViewById(com.google.android.material.R.id.content);
        TextView btnCancel = (TextView) view.findViewById(R.id.btn_cancel);
        TextView btnOk = (TextView) view.findViewById(R.id.btn_ok_2);
        tvTitle.setText(title);
        tvContent.setText(content);
        if (UserManager.getInstance().isRenewal()) {
            ViewUtils.setText(btnOk, context.getString(R.string.dialog_factory_set_text_20));
        }
        AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClick(v);
            }
        });
        return showDialog(context, dialog, true, "premium");
    }

    /**
     * Result of a recorded-video upload on the shared dialog_factory_3 layout. Both outcomes show
     * a description; only the title, text and icon differ.
     */
    public static DialogFragment showUploadRecordVideoDialog(FragmentActivity context, boolean success) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_factory_3, null);
        ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon_2);
        TextView tvTitle = (TextView) view.findViewById(R.id.title);
        TextView tvDesc = (TextView) view.findViewById(R.id.tv_content);
        View btnOk = view.findViewById(R.id.close_image);
        if (success) {
            ViewUtils.setText(tvTitle, context.getString(R.string.dialog_factory_set_text_3));
            ViewUtils.setVisibility(tvDesc, View.VISIBLE);
            ViewUtils.setText(tvDesc, context.getString(R.string.dialog_factory_set_text_26));
            ViewUtils.setImageResource(ivIcon, R.drawable.dialog_factory_set_image_resource_2);
        } else {
            ViewUtils.setText(tvTitle, context.getString(R.string.dialog_factory_set_text_29));
            ViewUtils.setVisibility(tvDesc, View.VISIBLE);
            ViewUtils.setText(tvDesc, context.getString(R.string.dialog_factory_set_text_19));
            ViewUtils.setImageResource(ivIcon, R.drawable.dialog_factory_set_image_resource_8);
        }
        Dialog dialog = new AlertDialog.Builder(context).setView(view).create();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.dialog_factory_set_background_drawable_resource);
        }
        // The OK listener is attached after showDialog so it can close the returned fragment
        // rather than the raw dialog. The null check skips the dismiss when no fragment came back.
        final DialogFragment fragment = showDialog(context, dialog, true, "on_upload_record_video");
        ViewUtils.setOnClickListener(btnOk, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragment != null) {
                    fragment.dismiss();
                }
            }
        });
        return fragment;
    }

    /**
     * Each count is turned into text and formatted into its own string, and content goes into a
     * fourth. Example: first = 3 is passed to its format as "3". The close button only dismisses.
     */
    public static DialogFragment showSummaryDialog(FragmentActivity context, int first, int second, int third, String content) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_factory_10, null);
        TextView tvFirst = (TextView) view.findViewById(R.id.tv_first);
        TextView tvSecond = (TextView) view.findViewById(R.id.tv_second);
        TextView tvThird = (TextView) view.findViewById(R.id.tv_third);
        TextView tvContent = (TextView) view.findViewById(R.id.pay_info_adapter_view);
        TextView btnCancel = (TextView) view.findViewById(R.id.btn_close);
        tvFirst.setText(context.getString(R.string.dialog_factory_set_text_24, String.valueOf(first)));
        tvSecond.setText(context.getString(R.string.dialog_factory_set_text_7, String.valueOf(second)));
        tvThird.setText(context.getString(R.string.dialog_factory_set_text_30, String.valueOf(third)));
        tvContent.setText(context.getString(R.string.dialog_factory_set_text_25, content));
        AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.dialog_factory_set_background_drawable_resource);
        }
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return showDialog(context, dialog, true);
    }

    /**
     * The view with id btn_cancel is the confirm action: it shows confirmText, dismisses and runs
     * the listener. btn_dismiss shows dismissText and only dismisses. All three texts are set
     * exactly as given, so null leaves a view empty.
     */
    public static DialogFragment showCancelWaitDialog(FragmentActivity context, String content, String dismissText,
                                                      String confirmText, @NonNull final View.OnClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_factory_8, null);
        TextView tvContent = (TextView) view.findViewById(com.google.android.material.R.id.content);
        TextView btnConfirm = (TextView) view.findViewById(R.id.btn_cancel);
        TextView btnDismiss = (TextView) view.findViewById(R.id.btn_dismiss);
        tvContent.setText(content);
        btnDismiss.setText(dismissText);
        btnConfirm.setText(confirmText);
        AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.dialog_factory_set_background_drawable_resource);
        }
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClick(v);
            }
        });
        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return showDialog(context, dialog, true, "cancel_wait");
    }

    /**
     * Prize-wheel result. A non-empty gift list picks dialog_factory_19 with a gift-box link;
     * otherwise dialog_factory_4 shows one prize chosen by the branch order below. The prize image
     * pulses once: it grows to 1.2 while fading to 0.3 over 500 ms, then returns over 1000 ms.
     * Without gifts, a touch reaching the root view or landing outside closes the dialog; with
     * gifts, neither does.
     */
    public static DialogFragment showPrizeDialog(final FragmentActivity context, final PrizeWheelResponse response, int type) {
        String prize = response.prize;
        List<GiftSystemBean> giftSystemBeans = response.mGiftSystemBeans;
        final boolean hasGifts = giftSystemBeans != null && !giftSystemBeans.isEmpty();
        View view = LayoutInflater.from(context).inflate(hasGifts ? R.layout.dialog_factory_19 : R.layout.dialog_factory_4, null);
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // alpha 1.0 keeps the window fully opaque, and dimAmount 0.5 sets how much the screen
        // behind is darkened.
        params.alpha = 1.0F;
        params.dimAmount = 0.5F;
        dialog.getWindow().setAttributes(params);
        final ImageView ivPrize = (ImageView) view.findViewById(R.id.iv_prize);
        TextView tvPrize = (TextView) view.findViewById(R.id.tv_prize);
        // prize must be non-null on every path, even with gifts, because it is lowercased before
        // any branch runs. Lowercasing lets "Kiss", "SIGN" or "7Days" match the keys.
        String prizeKey = prize.toLowerCase();
        boolean isKiss = TextUtils.equals(prizeKey, "kiss");
        boolean isSign = TextUtils.equals(prizeKey, "sign");
        boolean isOther = TextUtils.equals(prizeKey, "other");
        boolean isDays = prizeKey.endsWith("days");
        // Branch order matters. A non-empty gift list wins over everything, and an id above 1000
        // is then treated as a gift before the prize text is read at all. After that come "kiss",
        // "sign", "other" and any "...days" suffix. Only what is left reaches the numeric branch.
        if (hasGifts) {
            // On the gift path, tv_rule2 closes this dialog and opens the gift box with the same
            // list. The layout's prize fields are left as inflated.
            view.findViewById(R.id.tv_rule2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    showGiftBoxDialog(context, response.mGiftSystemBeans);
                }
            });
        } else if (response.id > 1000) {
            // Ids above 1000 set a fixed drawable first, then point the loader at the same view
            // with giftIcon and show the gift name. Example: id 1001 with prize "kiss" takes this
            // branch, not the kiss one.
            ivPrize.setImageResource(R.drawable.dialog_factory_set_image_resource_9);
            ImageLoader2 imageLoader2 = ImageLoader2.getInstance();
            ImageRequest.ImageRequestBuilder builder = new ImageRequest.ImageRequestBuilder();
            builder.setUrl(response.giftIcon);
            builder.setPlaceholder(R.drawable.dialog_factory_set_placeholder_2);
            builder.setError(R.drawable.dialog_factory_set_placeholder_2);
            builder.setTarget(ivPrize);
            imageLoader2.load(context, builder.build());
            tvPrize.setText(context.getString(R.string.dialog_factory_set_text_6, response.giftName));
            tvPrize.setTextColor(context.getResources().getColor(R.color.dialog_factory_set_text_color_4));
        } else if (isKiss) {
            ivPrize.setImageResource(R.drawable.dialog_factory_set_image_resource_11);
            // Type 0 picks one kiss string; any other type picks the other.
            tvPrize.setText(type == 0 ? R.string.dialog_factory_set_text : R.string.dialog_factory_set_text_4);
            tvPrize.setTextColor(context.getResources().getColor(R.color.area_common_navigator_adapter_set_text_color));
        } else if (isSign) {
            ivPrize.setImageResource(R.drawable.dialog_factory_set_image_resource_7);
            tvPrize.setText(R.string.dialog_factory_set_text_14);
            tvPrize.setTextColor(context.getResources().getColor(R.color.area_common_navigator_adapter_set_text_color));
        } else if (isOther) {
            ivPrize.setImageResource(R.drawable.dialog_factory_set_image_resource_9);
            tvPrize.setText(prize);
            tvPrize.setTextColor(context.getResources().getColor(R.color.dialog_factory_set_text_color_4));
        } else if (isDays) {
            ivPrize.setImageResource(R.drawable.dialog_factory_set_image_resource_14);
            // The number is what remains after removing "days"; trim() then strips spaces from
            // both ends of the whole formatted result. Example: "7days" passes "7", while "7 days"
            // passes "7 " into the format.
            tvPrize.setText(context.getString(R.string.dialog_factory_set_text_15, prizeKey.replace("days", "")).trim());
            tvPrize.setTextColor(context.getResources().getColor(R.color.dialog_factory_set_text_color_4));
        } else {
            ivPrize.setImageResource(R.drawable.dialog_factory_set_image_resource_9);
            // Remaining prizes must be plain integers. "50" shows 50 in text 21, but text such as
            // "50 coins" makes Integer.parseInt throw NumberFormatException before the dialog is
            // shown.
            tvPrize.setText(context.getString(R.string.dialog_factory_set_text_21, Integer.valueOf(Integer.parseInt(prizeKey))));
            tvPrize.setTextColor(context.getResources().getColor(R.color.dialog_factory_set_text_color_4));
        }
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SingleClick
            public boolean onTouch(View v, MotionEvent event) {
                if (!hasGifts) {
                    dialog.dismiss();
                }
                // Returning false leaves the touch unconsumed, so the view's normal touch handling
                // still runs after the dismiss.
                return false;
            }
        });
        // First half of the pulse: scale to 1.2 around the image centre and fade to 0.3 over 500
        // ms, accelerating. fillAfter holds that end state until the second half starts.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new ScaleAnimation(1.0F, 1.2F, 1.0F, 1.2F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F));
        set.addAnimation(new AlphaAnimation(1.0F, 0.3F));
        set.setDuration(500L);
        set.setInterpolator(new AccelerateInterpolator());
        set.setFillAfter(true);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Second half: from the held state back to full size and opacity over 1000 ms,
                // decelerating. fillAfter false leaves no transform afterwards, so the pulse plays
                // only once.
                AnimationSet backSet = new AnimationSet(true);
                backSet.addAnimation(new ScaleAnimation(1.2F, 1.0F, 1.2F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F));
                backSet.addAnimation(new AlphaAnimation(0.3F, 1.0F));
                backSet.setDuration(1000L);
                backSet.setInterpolator(new DecelerateInterpolator());
                backSet.setFillAfter(false);
                ivPrize.startAnimation(backSet);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        ivPrize.startAnimation(set);
        // Outside-touch cancelling follows !hasGifts, matching the touch rule on the root view.
        return showDialog(context, dialog, !hasGifts, "showkiss");
    }

    /**
     * First step of the Christmas reveal: a full-screen box with falling snow and the same pulse
     * as the prize dialog. Its close button dismisses it and opens showChristmasGift with the same
     * response. Outside touches do not close it.
     */
    public static DialogFragment showChristmasBox(final FragmentActivity context, final LuckyGiftResponse response) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_factory_9, null);
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
        Window window = dialog.getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        final SnowFlyView snowFlyView = (SnowFlyView) view.findViewById(R.id.snow_fly_view);
        // postDelayed runs the start at least 300 ms later, after this method has already passed
        // the dialog to showDialog.
        snowFlyView.postDelayed(new Runnable() {
            @Override
            public void run() {
                snowFlyView.start();
            }
        }, 300L);
        final ImageView ivBox = (ImageView) view.findViewById(R.id.iv_prize);
        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showChristmasGift(context, response);
            }
        });
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new ScaleAnimation(1.0F, 1.2F, 1.0F, 1.2F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F));
        set.addAnimation(new AlphaAnimation(1.0F, 0.3F));
        set.setDuration(500L);
        set.setInterpolator(new AccelerateInterpolator());
        set.setFillAfter(true);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                AnimationSet backSet = new AnimationSet(true);
                backSet.addAnimation(new ScaleAnimation(1.2F, 1.0F, 1.2F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F));
                backSet.addAnimation(new AlphaAnimation(0.3F, 1.0F));
                backSet.setDuration(1000L);
                backSet.setInterpolator(new DecelerateInterpolator());
                backSet.setFillAfter(false);
                ivBox.startAnimation(backSet);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        ivBox.startAnimation(set);
        return showDialog(context, dialog, false, "show_christmas_box");
    }

    /**
     * Pages gifts through GiftListAdapter, with one indicator marker per page kept in step by
     * onPageSelected. tv_rule2 closes the dialog, and outside touches cancel it too. The window
     * has alpha 0.8 with full dimming behind it.
     */
    public static DialogFragment showGiftBoxDialog(final FragmentActivity context, List<GiftSystemBean> list) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_factory_14, null);
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.alpha = 0.8F;
        params.dimAmount = 1.0F;
        dialog.getWindow().setAttributes(params);
        view.findViewById(R.id.tv_rule2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        GridViewPager pager = (GridViewPager) view.findViewById(R.id.pager);
        // The 3 and 1 go to the data adapter as given. Each page's sublist is shown by a new
        // GiftListAdapter, and item taps do nothing.
        pager.setGridViewPagerDataAdapter(new GridViewPagerDataAdapter(list, 3, 1) {
            @Override
            public BaseAdapter getGridAdapter(List pageList, int pageIndex) {
                return new GiftListAdapter(context, pageList);
            }

            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id, int pageIndex) {
            }
        });
        final PageIndicator indicator = (PageIndicator) view.findViewById(R.id.indicator_2);
        indicator.setIndicatorMode(true);
        ArrayList<PageIndicator.Marker> markers = new ArrayList<>();
        // Markers are built from getPageCount after the data adapter is set, so the count reflects
        // the list. Only a count of exactly 1 hides the indicator; a count of 0 leaves it visible
        // with no markers.
        for (int i = 0; i < pager.getPageCount(); i++) {
            markers.add(new PageIndicator.Marker(R.drawable.dialog_factory_marker, R.drawable.dialog_factory_marker_2));
        }
        indicator.setMarkers(markers, true, true);
        indicator.setActiveMarker(0);
        indicator.setVisibility(pager.getPageCount() == 1 ? View.GONE : View.VISIBLE);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setActiveMarker(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
        return showDialog(context, dialog, true, "showbox");
    }

    /**
     * Reports a chosen row by its index in the items array.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Same index contract as ItemClickListener; showOptionsDialog uses it.
     */
    public interface ItemSelectListener {
        void onItemSelect(int position);
    }

    /**
     * The list dialog of showListDialog, reporting the chosen row to an ItemSelectListener.
     */
    public static DialogFragment showOptionsDialog(FragmentActivity context, String[] items, final ItemSelectListener listener) {
        // Adapts ItemSelectListener onto showListDialog's ItemClickListener. A null listener is
        // allowed, and row taps then only close the dialog.
        return showListDialog(context, items, new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (listener != null) {
                    listener.onItemSelect(position);
                }
            }
        });
    }

    /**
     * Builds a vertical list dialog in code, one inflated row per item, with 10dp of padding above
     * and below. Tapping a row dismisses the dialog first and then reports the row's index. An
     * empty array gives a dialog holding only the padding.
     */
    public static DialogFragment showListDialog(FragmentActivity context, String[] items, final ItemClickListener listener) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Adding 0.5 before the int cast rounds to the nearest pixel. Example: density 1.33 gives
        // 13.3 + 0.5 = 13.8, which becomes 13; density 2.75 gives 27.5 + 0.5 = 28.
        int padding = (int) (density * 10.0F + 0.5F);
        layout.setPadding(0, padding, 0, padding);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(layout).create();
        for (int i = 0; i < items.length; i++) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.dialog_factory_item_view, null);
            final TextView tvItem = (TextView) itemView.findViewById(R.id.tv_item);
            tvItem.setText(items[i]);
            // The index is stored on the text view as a boxed Integer. The listener casts the tag
            // back, so the tag must stay an Integer.
            tvItem.setTag(Integer.valueOf(i));
            itemView.findViewById(R.id.dialog_factory_view_2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onItemClick((Integer) tvItem.getTag());
                    }
                }
            });
            layout.addView(itemView);
        }
        return showDialog(context, dialog, true);
    }

    /**
     * Popup list anchored to a view. Each item is a text view tagged with its index; a tap
     * dismisses the popup and then reports that index. direction is 1 when the anchor's top is at
     * least 100dp down the window, after ScreenUtils.dpToPx conversion, and 2 otherwise. Example:
     * if 100dp converts to 300px, an anchor at y 250 gets 2 and one at y 300 gets 1.
     */
    public static PopupWindow showListPopup(View anchor, String[] items, final ItemClickListener listener) {
        View contentView = LayoutInflater.from(anchor.getContext()).inflate(R.layout.dialog_factory_content_view, null);
        final CircularRevealPopupWindow popupWindow = new CircularRevealPopupWindow(contentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        int direction = 2;
        int[] location = new int[2];
        // getLocationInWindow fills location with the anchor's x and y in window coordinates; only
        // y, at index 1, is compared.
        anchor.getLocationInWindow(location);
        if (location[1] >= ScreenUtils.dpToPx(100.0F)) {
            direction = 1;
        }
        LinearLayout layout = (LinearLayout) contentView.findViewById(R.id.layout_2);
        for (int i = 0; i < items.length; i++) {
            TextView tvItem = (TextView) LayoutInflater.from(anchor.getContext()).inflate(R.layout.dialog_factory_tv_item, null);
            tvItem.setText(items[i]);
            tvItem.setTag(Integer.valueOf(i));
            tvItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    if (listener != null) {
                        listener.onItemClick((Integer) v.getTag());
                    }
                }
            });
            layout.addView(tvItem);
        }
        popupWindow.showAsPopup(anchor, direction, 0, true);
        return popupWindow;
    }

    /**
     * Full-width popup pinned to the top of the activity's content view. The view's context must
     * be an Activity because it is cast to one. Focusable true lets the popup take focus while
     * open, and the popup is returned so the caller can dismiss it.
     */
    public static PopupWindow showTopPopup(View view) {
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.showAtLocation((View) ((Activity) view.getContext()).findViewById(android.R.id.content), Gravity.TOP, 0, 0);
        return popupWindow;
    }

    /**
     * Daily sign-in dialog on a plain Context, shown directly and not cancelable by back. When
     * "sign_in_layout_style" equals 1, dialog_factory_11 is used and useAltLayout is ignored;
     * otherwise useAltLayout picks 25 over 24. The window fills the screen and view_4 dismisses
     * the dialog.
     */
    public static void showSignInDialog(Context context, int signDays, boolean useAltLayout) {
        View view;
        if (PreferenceUtils.getInt("sign_in_layout_style", 0) == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.dialog_factory_11, null);
        } else {
            view = LayoutInflater.from(context).inflate(useAltLayout ? R.layout.dialog_factory_25 : R.layout.dialog_factory_24, null);
        }
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(view).setCancelable(false).create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_3);
        // Seven columns, so the days sit in rows of seven. The adapter receives 8 and useAltLayout
        // as given, and the current day is set after the adapter is attached.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 7));
        recyclerView.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dpToPx(1.0F)));
        SignDialogAdapter adapter = new SignDialogAdapter(context, 8, useAltLayout);
        recyclerView.setAdapter(adapter);
        adapter.setCurrentDay(signDays);
        // DialogFactory$35 is given the dialog and the context.
        view.findViewById(R.id.dialog_factory_view).setOnClickListener(new DialogFactory$35(dialog, context));
        view.findViewById(R.id.dialog_factory_view_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ((TextView) view.findViewById(R.id.dialog_factory_view_6)).setText(context.getString(R.string.dialog_factory_set_text_23, Integer.valueOf(signDays % 7 + 1)));
        // The label above shows signDays % 7 + 1. Examples: 0 gives 1, 6 gives 7 and 9 gives 3. A
        // negative count such as -1 gives 0, because Java's remainder keeps the sign.
        dialog.show();
    }

    /**
     * Non-cancelable phone-binding prompt. The confirm view dismisses and then calls
     * confirmListener, which must be non-null because it is called without a check; view_4 only
     * dismisses.
     */
    public static void showVipBindPhoneDialog(Context context, final ConfirmListener confirmListener) {
        AnalyticsManager.getInstance().onEvent("show_vip_bind_phone_dialog");
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_factory_26, null);
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(view).setCancelable(false).create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        view.findViewById(R.id.dialog_factory_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                confirmListener.onConfirm();
            }
        });
        view.findViewById(R.id.dialog_factory_view_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        String vipName;
        // Levels -1 and -2 map to their resource names; every other level uses the literal "VIP".
        if (UserManager.getInstance().getVipLevel() == -1) {
            vipName = context.getString(R.string.dialog_factory_vip_name_2);
        } else if (UserManager.getInstance().getVipLevel() == -2) {
            vipName = context.getString(R.string.dialog_factory_vip_name);
        } else {
            vipName = "VIP";
        }
        String content = context.getString(R.string.dialog_factory_content, vipName);
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        // The coloured span covers the first occurrence of vipName in the formatted content, so
        // the content must contain it; otherwise indexOf returns -1 and setSpan rejects the
        // negative start. Example: vipName "VIP" found at index 20 gets the span from 20 to 23.
        int index = content.indexOf(vipName);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.dialog_factory_foreground_color_span)), index,
                vipName.length() + index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ViewUtils.setText((TextView) view.findViewById(com.google.android.material.R.id.content), builder);
        dialog.show();
    }

    /**
     * Non-cancelable upsell shown directly, with the caller's title and HTML content and a
     * five-slide auto-playing banner. The confirm view dismisses and opens showVipDialog(context,
     * 0), which shows the non-renewal text; view_4 only dismisses.
     */
    public static void showNotPremiumDialog(final Context context, int titleRes, int contentRes) {
        AnalyticsManager.getInstance().onEvent("show_not_premium_dialog");
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_factory_15, null);
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(view).setCancelable(false).create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        view.findViewById(R.id.dialog_factory_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showVipDialog(context, 0);
            }
        });
        view.findViewById(R.id.dialog_factory_view_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ViewUtils.setText((TextView) view.findViewById(R.id.title), context.getString(titleRes));
        ViewUtils.setText((TextView) view.findViewById(R.id.tv_content), HtmlCompat.fromHtml(context.getString(contentRes), 256));
        Banner banner = (Banner) view.findViewById(R.id.banner);
        banner.setBannerStyle(4);
        // The loader receives each path passed to setImages, here drawable resource ids, and loads
        // it center-cropped through ImageLoader2 into the banner's image view.
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                ImageLoader2 imageLoader2 = ImageLoader2.getInstance();
                ImageRequest.ImageRequestBuilder builder = new ImageRequest.ImageRequestBuilder();
                builder.setCenterCrop();
                builder.setUrl(path);
                builder.setTarget(imageView);
                imageLoader2.load(context, builder.build());
            }
        });
        banner.setBannerAnimation(Transformer.Stack);
        banner.isAutoPlay(true);
        banner.setDelayTime(3500);
        banner.setIndicatorGravity(6);
        // Images and titles are parallel lists of five in matching order, so slide n pairs image n
        // with title n. Adding to one list without the other misaligns them. Slides change every
        // 3500 ms.
        ArrayList<Integer> images = new ArrayList<>();
        images.add(Integer.valueOf(R.drawable.dialog_factory_add_5));
        images.add(Integer.valueOf(R.drawable.dialog_factory_add_3));
        images.add(Integer.valueOf(R.drawable.dialog_factory_add_4));
        images.add(Integer.valueOf(R.drawable.dialog_factory_add_2));
        images.add(Integer.valueOf(R.drawable.dialog_factory_add));
        ArrayList<String> titles = new ArrayList<>();
        titles.add(context.getString(R.string.yalo_premium_member_premium_weal_data_5));
        titles.add(context.getString(R.string.yalo_premium_member_premium_weal_data_9));
        titles.add(context.getString(R.string.yalo_premium_member_premium_weal_data_2));
        titles.add(context.getString(R.string.yalo_premium_member_premium_weal_data));
        titles.add(context.getString(R.string.yalo_premium_member_premium_weal_data_10));
        banner.setBannerTitles(titles);
        banner.setImages(images);
        // start() builds the slides from the titles and images set above, so those setters must
        // come first. startAutoPlay then begins cycling.
        banner.start();
        banner.startAutoPlay();
        dialog.show();
    }

    /**
     * Cancelable auto-reply prompt, shown directly. DialogFactory$44 receives the context and the
     * dialog, and DialogFactory$48 receives the dialog. showRecordVideoTipDialog opens this dialog
     * on dismissal when its conditions hold.
     */
    public static void showAutoReplyDialog(Context context) {
        AnalyticsManager.getInstance().onEvent("show_auto_reply_dialog");
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_factory_27, null);
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(view).setCancelable(true).create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        view.findViewById(R.id.dialog_factory_view_3).setOnClickListener(new DialogFactory$44(context, dialog));
        view.findViewById(R.id.dialog_factory_view_5).setOnClickListener(new DialogFactory$48(dialog));
        dialog.show();
    }

    /**
     * Gift confirmation with giftName formatted into the content. btn_dismiss confirms: it
     * dismisses and then calls confirmListener. btn_cancel only dismisses. Back or an outside tap
     * also closes the dialog without calling the listener.
     */
    public static void showGiftConfirmDialog(Context context, String giftName, final ConfirmListener confirmListener) {
        AnalyticsManager.getInstance().onEvent("show_gift_confirm_dialog");
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_factory_17, null);
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(view).setCancelable(true).create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        ViewUtils.setText((TextView) view.findViewById(com.google.android.material.R.id.content),
                context.getString(R.string.dialog_factory, giftName));
        view.findViewById(R.id.btn_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                confirmListener.onConfirm();
            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * VIP offer. A vipLevel above 0 counts as renewal and switches both the content and the button
     * label. Levels 1 and -1 set the first badge. Levels 2 and -2 set the second badge and name.
     * Any other level keeps the layout's image and the default name. Example: 2 gives the second
     * badge, renewal text and text 32 on the button; 0 gives the default name and join text. The
     * button dismisses and opens the recharge screen.
     */
    public static void showVipDialog(final Context context, int vipLevel) {
        AnalyticsManager.getInstance().onEvent("show_vip_dialog");
        boolean isRenew = vipLevel > 0;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_factory_23, null);
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(view).setCancelable(true).create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        String vipName = context.getString(R.string.dialog_factory_vip_name_2);
        if (vipLevel != 1 && vipLevel != -1) {
            if (vipLevel == 2 || vipLevel == -2) {
                ViewUtils.setImageResource((ImageView) view.findViewById(R.id.set_image_resource), R.drawable.dialog_factory_set_image_resource_13);
                vipName = context.getString(R.string.dialog_factory_vip_name);
            }
        } else {
            ViewUtils.setImageResource((ImageView) view.findViewById(R.id.set_image_resource), R.drawable.dialog_factory_set_image_resource_6);
        }
        String content;
        if (isRenew) {
            content = context.getString(R.string.dialog_factory_content_3, vipName);
            ViewUtils.setText((TextView) view.findViewById(R.id.btn_close), context.getString(R.string.dialog_factory_set_text_32));
        } else {
            content = context.getString(R.string.dialog_factory_content_2, vipName);
            ViewUtils.setText((TextView) view.findViewById(R.id.btn_close), context.getString(R.string.yalo_premium_member_set_text_3));
        }
        // getString never returns null, so this check only skips the span for an empty string. The
        // content must contain vipName for the span indices to be valid.
        if (!TextUtils.isEmpty(content)) {
            SpannableStringBuilder builder = new SpannableStringBuilder(content);
            int index = content.indexOf(vipName);
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.dialog_factory_foreground_color_span_2)), index,
                    vipName.length() + index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ViewUtils.setText((TextView) view.findViewById(R.id.set_text_3), builder);
        }
        ViewUtils.setOnClickListener(view.findViewById(R.id.btn_close), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                context.startActivity(new Intent(context, YaloRechargeGclidDialog.class));
            }
        });
        ViewUtils.setOnClickListener(view.findViewById(R.id.dialog_factory_view_4), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The dismiss listener runs for button taps, back and outside touches alike, so
        // "pfs_vip_dialog_key" is reset to 0 however the dialog closes.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                PreferenceUtils.putInt2("pfs_vip_dialog_key", 0);
            }
        });
        dialog.show();
    }

    /**
     * Non-cancelable record-video tip, shown directly. count is formatted into both the OK label
     * and the HTML hint. OK dismisses and calls onContinue; view_4 only dismisses.
     */
    public static void showRecordVideoTipDialog(final Context context, int count, final RecordTipListener recordTipListener) {
        AnalyticsManager.getInstance().onEvent("dialog_show_record_video_tip");
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_factory_22, null);
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(view).setCancelable(false).create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView btnOk = (TextView) view.findViewById(R.id.dialog_factory_view);
        btnOk.setText(context.getString(R.string.dialog_factory_set_text_11, "" + count));
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                recordTipListener.onContinue();
            }
        });
        view.findViewById(R.id.dialog_factory_view_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ((TextView) view.findViewById(R.id.dialog_factory_view_8)).setText(Html.fromHtml(context.getString(R.string.dialog_factory_from_html_3, "" + count)));
        // On any dismissal, a female user gets the auto-reply dialog at most once. That happens
        // only while "is_show_auto_reply_dialog" is still false and "is_show_record" equals
        // today's formatted day. The flag is written before showing, so later dismissals skip it.
        // formatDay takes seconds, so the millisecond clock is divided by 1000.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                String today = TimeUtils.formatDay(System.currentTimeMillis() / 1000L);
                if (UserManager.getInstance().isFemale() && !PreferenceUtils.getBoolean("is_show_auto_reply_dialog", false)
                        && TextUtils.equals(today, PreferenceUtils.getString2("is_show_record", null))) {
                    PreferenceUtils.putBoolean("is_show_auto_reply_dialog", true);
                    DialogFactory.showAutoReplyDialog(context);
                }
            }
        });
        dialog.show();
    }

    /**
     * Recharge progress toward 2000. The amount is shown as text, and the bar and label show a
     * percentage capped at 100. The HTML message switches once 2000 is reached. The window fills
     * the screen; back closes it, outside taps do not, and yalo_premium_member_view dismisses it.
     * It logs the same event name as the gold-shortage dialog.
     */
    public static void showRechargeProgressDialog(YaloRechargeGclidDialog activity, int amount) {
        boolean reached = amount >= 2000;
        AnalyticsManager.getInstance().onEvent("chat_gold_not_enough");
        View view = View.inflate(activity, R.layout.dialog_factory_16, null);
        ((TextView) view.findViewById(R.id.pay_info_adapter_view))
                .setText(Html.fromHtml(activity.getString(reached ? R.string.dialog_factory_from_html_4 : R.string.dialog_factory_from_html_2).replace("\n", "<br />")));
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        dialog.getWindow().setBackgroundDrawableResource(R.color.dialog_factory_set_background_drawable_resource);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        dialog.show();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        ((TextView) view.findViewById(R.id.set_text)).setText(String.valueOf(amount));
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        // Integer percent of 2000, with amounts at or above 2000 capped. Examples: 1500 gives
        // 150000 / 2000 = 75; 999 gives 49 because the fraction is dropped; 2500 gives 2000 * 100
        // / 2000 = 100. The cap also keeps the product small, and a negative amount gives a
        // negative percent.
        final int percent = (reached ? 2000 : amount) * 100 / 2000;
        progressBar.setProgress(percent);
        final TextView tvPercent = (TextView) view.findViewById(R.id.tv_percent);
        // Locale.ENGLISH keeps the formatting fixed whatever the device language; the percent is
        // passed in already as a string.
        tvPercent.setText(String.format(Locale.ENGLISH, activity.getString(R.string.dialog_factory_set_text_16), String.valueOf(percent)));
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvPercent.getLayoutParams();
        // Move the percent label along with the progress once the bar is measured
        progressBar.post(new Runnable() {
            @Override
            public void run() {
                // Adds to the label's existing margin rather than replacing it, moving the label
                // by percent of the bar's width. Example: an 800px bar at 75 moves the label
                // 600px.
                layoutParams.leftMargin += progressBar.getMeasuredWidth() * percent / 100;
                tvPercent.setLayoutParams(layoutParams);
            }
        });
        view.findViewById(R.id.yalo_premium_member_view).setOnClickListener(v -> dialog.dismiss());
    }

    /**
     * Selects voice in the call-type sheet when canVoiceCall is true. It highlights the voice
     * option, slot, check mark and colours, returns video to its unselected look if video is also
     * allowed, and reports call type 1. When canVoiceCall is false nothing changes apart from the
     * analytics event, which is logged first either way.
     */
    public static void updateVoiceCallOption(final boolean canVoiceCall, final ImageView ivVoiceOption, final ImageView ivVoiceSlot, final ImageView ivVoiceCheck, final TextView tvVoiceTitle, final Context context, final TextView tvPrice,
                                             final boolean canVideoCall, final ImageView ivVideoOption, final ImageView ivVideoSlot, final ImageView ivVideoCheck, final TextView tvVideoTitle, final TextView tvVideoPrice,
                                             final CallTypeListener callTypeListener, final View btnTip) {

        AnalyticsManager.getInstance().onEvent("call_type_dialog_choose_voice");
        if (canVoiceCall) {
            ViewUtils.setImageResource(ivVoiceOption, R.drawable.dialog_factory_set_image_resource_16);
            ViewUtils.setImageResource(ivVoiceSlot, R.drawable.dialog_factory_set_image_resource_17);
            ViewUtils.setVisibility(ivVoiceCheck, View.VISIBLE);
            ViewUtils.setTextColor(tvVoiceTitle, ContextCompat.getColor(context, R.color.dialog_factory_set_text_color_6));
            ViewUtils.setTextColor(tvPrice, ContextCompat.getColor(context, R.color.dialog_factory_set_text_color_9));
            if (canVideoCall) {
                ViewUtils.setImageResource(ivVideoOption, R.drawable.dialog_factory_set_image_resource_10);
                ViewUtils.setImageResource(ivVideoSlot, R.drawable.dialog_factory_set_image_resource);
                ViewUtils.setVisibility(ivVideoCheck, View.GONE);
                ViewUtils.setTextColor(tvVideoTitle, ContextCompat.getColor(context, R.color.dialog_factory_set_text_color_3));
                ViewUtils.setTextColor(tvVideoPrice, ContextCompat.getColor(context, R.color.dialog_factory_set_text_color_10));
            }
            if (callTypeListener != null) {
                callTypeListener.onCallType(1);
            }
        }
    }

    /**
     * Mirror of updateVoiceCallOption for video. It highlights video, resets voice when voice is
     * allowed, and reports call type 0. Its own analytics event is logged either way.
     */
    public static void updateVideoCallOption(final boolean canVideoCall, final ImageView ivVideoOption, final ImageView ivVideoSlot, final ImageView ivVideoCheck, final TextView tvVideoTitle, final Context context, final TextView tvPrice,
                                             final boolean canVoiceCall, final ImageView ivVoiceOption, final ImageView ivVoiceSlot, final ImageView ivVoiceCheck, final TextView tvVoiceTitle, final TextView tvVoicePrice,
                                             final CallTypeListener callTypeListener, final View btnTip) {
        AnalyticsManager.getInstance().onEvent("call_type_dialog_choose_video");
        if (canVideoCall) {
            ViewUtils.setImageResource(ivVideoOption, R.drawable.dialog_factory_set_image_resource_3);
            ViewUtils.setImageResource(ivVideoSlot, R.drawable.dialog_factory_set_image_resource_20);
            ViewUtils.setVisibility(ivVideoCheck, View.VISIBLE);
            ViewUtils.setTextColor(tvVideoTitle, ContextCompat.getColor(context, R.color.dialog_factory_set_text_color_5));
            ViewUtils.setTextColor(tvPrice, ContextCompat.getColor(context, R.color.dialog_factory_set_text_color));
            if (canVoiceCall) {
                ViewUtils.setImageResource(ivVoiceOption, R.drawable.dialog_factory_set_image_resource_5);
                ViewUtils.setImageResource(ivVoiceSlot, R.drawable.dialog_factory_set_image_resource_19);
                ViewUtils.setVisibility(ivVoiceCheck, View.GONE);
                ViewUtils.setTextColor(tvVoiceTitle, ContextCompat.getColor(context, R.color.dialog_factory_set_text_color_7));
                ViewUtils.setTextColor(tvVoicePrice, ContextCompat.getColor(context, R.color.dialog_factory_set_text_color_2));
            }
            if (callTypeListener != null) {
                callTypeListener.onCallType(0);
            }
        }
    }

    /**
     * Receives the chosen call type; in this file's update methods that is 1 for voice and 0 for
     * video.
     */
    public interface CallTypeListener {
        boolean isAvailable();

        void onCallType(int callType);
    }

    /**
     * Call-type bottom sheet. It logs two events, the second named from success (for example "ok"
     * gives "call_type_dialog_show_ok"). The voice and video buttons get click listeners built
     * from the same view sets. One option is preselected, disabled options are greyed, and prices
     * plus a premium row depend on premium or VIP status. The sheet is shown before it is
     * returned.
     */
    public static BottomSheetDialog showCallTypeSheet(final Context context, @NonNull final boolean canVoiceCall, final boolean canVideoCall, final CallTypeListener callTypeListener, String success) {
        AnalyticsManager.getInstance().onEvent("call_type_dialog_show");
        AnalyticsManager.getInstance().onEvent(String.format("%s_%s", "call_type_dialog_show", success));
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_factory_dialog_view, null);
        View btnVoice = dialogView.findViewById(R.id.btn_voice);
        View btnVideo = dialogView.findViewById(R.id.btn_video);

        final ImageView ivVoiceOption = (ImageView) dialogView.findViewById(R.id.iv_voice_option);
        final ImageView ivVoiceSlot = (ImageView) dialogView.findViewById(R.id.iv_voice_slot);
        final ImageView ivVoiceCheck = (ImageView) dialogView.findViewById(R.id.iv_voice_check);
        final TextView tvVoiceTitle = (TextView) dialogView.findViewById(R.id.tv_voice_title);
        final TextView tvVoicePrice = (TextView) dialogView.findViewById(R.id.tv_voice_price);
        final ImageView ivVideoOption = (ImageView) dialogView.findViewById(R.id.iv_video_option);
        final ImageView ivVideoSlot = (ImageView) dialogView.findViewById(R.id.iv_video_slot);
        final ImageView ivVideoCheck = (ImageView) dialogView.findViewById(R.id.iv_video_check);
        final TextView tvVideoTitle = (TextView) dialogView.findViewById(R.id.tv_video_title);
        final TextView tvVideoPrice = (TextView) dialogView.findViewById(R.id.tv_video_price);

        View dialogCancel = dialogView.findViewById(R.id.dialog_cancel);
        // DialogFactory$56 is given the call-type listener and the sheet.
        dialogView.findViewById(R.id.btn_call).setOnClickListener(new DialogFactory$56(callTypeListener, dialog));

        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        RelativeLayout premiumLayout = (RelativeLayout) dialogView.findViewById(R.id.premium_layout);
        TextView premiumText = (TextView) dialogView.findViewById(R.id.premium_text);
        premiumText.setText(Html.fromHtml(context.getString(R.string.dialog_factory_from_html_5)));
        btnVoice.setOnClickListener(new DialogAltLaunchClickListener(canVoiceCall, ivVoiceOption, ivVoiceSlot,
                ivVoiceCheck, tvVoiceTitle, context, tvVoicePrice, canVideoCall, ivVideoOption, ivVideoSlot,
                ivVideoCheck, tvVideoTitle, tvVideoPrice, callTypeListener));

        btnVideo.setOnClickListener(new DialogLaunchClickListener(canVideoCall, ivVideoOption, ivVideoSlot,
                ivVideoCheck, tvVideoTitle, context, tvVideoPrice, canVoiceCall, ivVoiceOption, ivVoiceSlot,
                ivVoiceCheck, tvVoiceTitle, tvVoicePrice, callTypeListener));
        // Preselection clicks voice when voice is allowed, otherwise video; if neither is allowed,
        // nothing is selected.
        if (canVoiceCall) {
            btnVoice.callOnClick();
        } else if (canVideoCall) {
            btnVideo.callOnClick();
        }
        // The grey styling runs after preselection, so a disabled option ends this method in its
        // grey look.
        if (!canVoiceCall) {
            ViewUtils.setImageResource(ivVoiceOption, R.drawable.dialog_factory_set_image_resource_4);
            ViewUtils.setImageResource(ivVoiceSlot, R.drawable.dialog_factory_set_image_resource_12);
            ViewUtils.setVisibility(ivVoiceCheck, View.GONE);
            ViewUtils.setTextColor(tvVoiceTitle, ContextCompat.getColor(context, R.color.dialog_factory_set_text_color_8));
            ViewUtils.setTextColor(tvVoicePrice, ContextCompat.getColor(context, R.color.dialog_factory_set_text_color_8));
        }
        if (!canVideoCall) {
            ViewUtils.setImageResource(ivVideoOption, R.drawable.dialog_factory_set_image_resource_18);
            ViewUtils.setImageResource(ivVideoSlot, R.drawable.dialog_factory_set_image_resource_15);
            ViewUtils.setVisibility(ivVideoCheck, View.GONE);
            ViewUtils.setTextColor(tvVideoTitle, ContextCompat.getColor(context, R.color.dialog_factory_set_text_color_8));
            ViewUtils.setTextColor(tvVideoPrice, ContextCompat.getColor(context, R.color.dialog_factory_set_text_color_8));
        }
        // Without premium or VIP, the premium row is visible and opens showVipDialog(context, 0),
        // and the prices read 62 and 10. Premium or VIP users get 56 and 9 with no row. These are
        // the same pairs the gold-shortage dialog uses for its types 0 and 1.
        if (!UserManager.getInstance().isPremium() && !UserManager.getInstance().isVip()) {
            premiumLayout.setVisibility(View.VISIBLE);
            tvVoicePrice.setText(context.getString(R.string.dialog_factory_set_text_9, "62"));
            tvVideoPrice.setText(context.getString(R.string.dialog_factory_set_text_9, "10"));

            premiumLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showVipDialog(context, 0);
                }
            });

        } else {
            premiumLayout.setVisibility(View.GONE);
            tvVoicePrice.setText(context.getString(R.string.dialog_factory_set_text_9, "56"));
            tvVideoPrice.setText(context.getString(R.string.dialog_factory_set_text_9, "9"));
        }
        // The content view is set only after every view is configured, and just before show().
        dialog.setContentView(dialogView);
        dialog.show();
        return dialog;
    }

    public interface MatchActionListener {
        void onAction(boolean isCancel);
    }

    /**
     * Builds a full-window match dialog for a host but does not show it; the caller must show it.
     * Cancel, next and chat each cancel the dialog first. Cancel then reports onAction(true), next
     * reports onAction(false), and chat passes the click to chatListener. Both listeners must be
     * non-null because they are called without a check.
     */
    public static AlertDialog showMatchDialog(FragmentActivity context, MatchHostResponse matchHostResponse, final MatchActionListener matchActionListener, final View.OnClickListener chatListener) {
        View dialogView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_factory_18, null);
        TextView tvContent = (TextView) dialogView.findViewById(com.google.android.material.R.id.content);
        // Female users get one prompt string; all others get the other.
        tvContent.setText(context.getString(UserManager.getInstance().isFemale() ? R.string.dialog_factory_is_female_2 : R.string.dialog_factory_is_female));

        ImageView ivCancel = dialogView.findViewById(R.id.iv_cancel);

        ImageView ivChat = dialogView.findViewById(R.id.iv_chat);
        ImageView ivNext = dialogView.findViewById(R.id.iv_next);
        CircleImageView avatarView = dialogView.findViewById(R.id.iv_avatar_2);
        WaveView waveView = dialogView.findViewById(R.id.wave_view_2);
        TextView tvRId = dialogView.findViewById(R.id.set_text_2);
        waveView.setMaxRadius(ScreenUtils.dpToPx(65.0F));
        waveView.setInitialRadius(ScreenUtils.dpToPx(50.0F));
        tvRId.setText(matchHostResponse.name);


        ImageLoader2 imageLoader2 = ImageLoader2.getInstance();
        ImageRequest.ImageRequestBuilder builder = new ImageRequest.ImageRequestBuilder();
        builder.setUrl(matchHostResponse.head);
        builder.setCircle();
        // Until head loads, the circle shows a placeholder chosen from the host's aid and gender.
        builder.setPlaceholder(UserManager.iconIdFor(matchHostResponse.aid, matchHostResponse.gender));
        builder.setTarget(avatarView);
        imageLoader2.load(context, builder.build());

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(dialogView).create();
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Full width and height with a transparent background, so the layout draws its own
        // backdrop.
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        dialog.getWindow().setAttributes(params);
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() rather than dismiss() also runs any cancel listener the caller sets on
                // the returned dialog before it dismisses.
                dialog.cancel();
                matchActionListener.onAction(true);
            }
        });
        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                matchActionListener.onAction(false);
            }
        });
        // The wave starts only when the dialog is actually shown, not when it is built here.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            @SingleClick
            public void onShow(DialogInterface dialog) {
                waveView.start();
            }
        });
        ivChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                chatListener.onClick(v);
            }
        });
        return dialog;
    }

    /**
     * Block confirmation: btn_dismiss is the OK action, cancelling and then calling
     * onClickListener, while btn_cancel only cancels. It is shown under the "is_block" tag and
     * outside taps can close it.
     */
    public static DialogFragment showBlockDialog(FragmentActivity activity, @NonNull final View.OnClickListener onClickListener) {
        View dialogView = LayoutInflater.from(activity)
                .inflate(R.layout.dialog_factory_28, null);
        TextView btnCancel = dialogView.findViewById(R.id.btn_cancel);
        TextView btnOk = dialogView.findViewById(R.id.btn_dismiss);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(dialogView).create();

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                onClickListener.onClick(v);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        return showDialog(activity, dialog, true, "is_block");
    }

    /**
     * Adds a hanging indent over the whole text. LeadingMarginSpan.Standard(0, rest) keeps each
     * paragraph's first line at 0 and indents the lines after it by 18dp. An empty input gives a
     * span from 0 to 0.
     */
    public static SpannableString applyLeadingMargin(CharSequence charSequence) {
        SpannableString spannableString = new SpannableString(charSequence);
        spannableString.setSpan(new LeadingMarginSpan.Standard(0, ScreenUtils.dpToPx(18.0F)), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * Gift detail from chat history. The gift icon comes from historyList.info.gicon. The
     * partner's avatar and name come from the "current_chat_head" and "current_chat_name"
     * preferences, not from response, which only picks the placeholder (app_placeholder when
     * response is null). setLayout(-1, -1) is MATCH_PARENT on both axes.
     */
    public static void showChatInfoDialog(Context context, ChatHistoryResponse.HistoryList historyList, UserInfoResponse response) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_factory_7, null);
        AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.dialog_factory_set_background_drawable_resource);
            window.setLayout(-1, -1);
        }

        ImageView ivGiftThumb = (ImageView) view.findViewById(R.id.iv_gift_thumb);
        ImageView ivAvatar = (ImageView) view.findViewById(R.id.iv_avatar_2);
        TextView tvName = (TextView) view.findViewById(R.id.set_text_2);


        ImageLoader2 loader = ImageLoader2.getInstance();
        ImageRequest.ImageRequestBuilder builder = new ImageRequest.ImageRequestBuilder();
        builder.setUrl(historyList.info.gicon);
        builder.setTarget(ivGiftThumb);
        builder.setPlaceholder(R.drawable.dialog_factory_set_placeholder);
        builder.setRoundRadius(3);
        loader.load(context, builder.build());

        builder = new ImageRequest.ImageRequestBuilder();
        builder.setUrl(PreferenceUtils.getString2("current_chat_head", null));
        builder.setTarget(ivAvatar);
        builder.setCircle();
        builder.setPlaceholder(response == null ? R.drawable.app_placeholder : UserManager.iconIdFor(response.aid, response.gender));
        builder.setRoundRadius(3);
        ImageLoader2.getInstance().load(context, builder.build());

        tvName.setText(PreferenceUtils.getString2("current_chat_name", null));
        view.findViewById(R.id.dialog_factory_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // context must be a FragmentActivity because of this cast. The returned fragment is
        // dropped, so the caller gets no handle to close it.
        showDialog((FragmentActivity) context, dialog, true);
    }

    /**
     * Called when the user chooses to continue from the record-video tip.
     */
    public interface RecordTipListener {
        void onContinue();
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    /**
     * The first showPolicyDialog overload adapts this onto ConfirmListener.
     */
    public interface PolicyAgreeListener {
        void onAgree();
    }

    public interface InputListener {
        void onInput(String text);
    }

    /**
     * Receives the comma-joined reasons from showReportDialog.
     */
    public interface ReportListener {
        void onReport(String reason);
    }

    /**
     * Show dialog for reporting chat
     *
     * @param context  {@link FragmentActivity}
     * @param listener {@link ReportListener}
     * @return {@link DialogFragment}
     */
    public static DialogFragment showReportDialog(FragmentActivity context,
                                                  final ReportListener listener) {
        // Six check boxes and a submit view. Submit joins the text of each checked box with
        // commas, in box order. Example: boxes 2 and 5 checked give "<text of 2>,<text of 5>".
        // With nothing checked, submit returns early and the dialog stays open. Otherwise the
        // dialog is cancelled before the listener runs.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_factory_12, null);
        TextView tvSubmit = (TextView) view.findViewById(R.id.tv_submit);
        CheckBox checkBox1 = (CheckBox) view.findViewById(R.id.check_box1);
        CheckBox checkBox2 = (CheckBox) view.findViewById(R.id.check_box2);
        CheckBox checkBox3 = (CheckBox) view.findViewById(R.id.check_box3);
        CheckBox checkBox4 = (CheckBox) view.findViewById(R.id.check_box4);
        CheckBox checkBox5 = (CheckBox) view.findViewById(R.id.check_box5);
        CheckBox checkBox6 = (CheckBox) view.findViewById(R.id.check_box6);
        AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The array is built at click time from the captured boxes, so each box's current
                // checked state is read.
                CheckBox[] checkBoxes = {checkBox1, checkBox2, checkBox3, checkBox4, checkBox5, checkBox6};
                StringBuilder reason = new StringBuilder();
                for (CheckBox checkBox : checkBoxes) {
                    if (checkBox.isChecked()) {
                        if (reason.length() > 0) {
                            reason.append(",");
                        }
                        reason.append(checkBox.getText());
                    }
                }
                if (reason.length() == 0) {
                    return;
                }
                dialog.cancel();
                listener.onReport(reason.toString());
            }
        });
        return DialogFactory.showDialog(context, dialog, true, "report_dialog");
    }

    /**
     * Wraps the PolicyAgreeListener in a ConfirmListener so both overloads show the same dialog.
     */
    public static void showPolicyDialog(final FragmentActivity activity, final PolicyAgreeListener listener) {
        showPolicyDialog(activity, new ConfirmListener() {
            @Override
            public void onConfirm() {
                listener.onAgree();
            }
        });
    }

    /**
     * Policy consent dialog with its title and content formatted around the app name. item1 and
     * item2 inside the content become tappable links that open YaloWeb with "title" and "url"
     * extras; a link does nothing once the activity is destroyed. OK cancels the dialog and calls
     * confirmListener. Outside taps do not close it.
     */
    public static void showPolicyDialog(final FragmentActivity activity, final ConfirmListener confirmListener) {
        final View view = LayoutInflater.from(activity)
                .inflate(R.layout.dialog_factory, null);
        TextView tvTitle = view.findViewById(R.id.title);
        ViewUtils.setText(tvTitle, activity.getString(R.string.dialog_factory_set_text_28, activity.getString(R.string.app_name)));
        TextView tvContent = view.findViewById(com.google.android.material.R.id.content);
        TextView btnOk = view.findViewById(R.id.btn_ok);
        String appName = activity.getString(R.string.app_name);
        String item1 = activity.getString(R.string.dialog_factory_item1);
        String item2 = activity.getString(R.string.dialog_factory_item2);
        String policyContent = activity.getString(R.string.dialog_factory_policy_content, appName, item1, item2);

        SpannableStringBuilder builder = new SpannableStringBuilder(policyContent);

        // Each link covers the first occurrence of its item in the formatted text, so the format
        // must contain item1 and item2. If an item's text also appears earlier, for example in the
        // app name, the link lands on that earlier spot.
        int indexOfItem1 = policyContent.indexOf(item1);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (activity != null && !activity.isDestroyed()) {
                    Intent terms = new Intent(activity, YaloWeb.class);
                    terms.putExtra("title", SC.ᘖ(2131755233));
                    terms.putExtra("url", "https://docs.example/policy/terms_of_service");
                    activity.startActivity(terms);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Keeps the base link style, then applies the shared colour and removes the
                // underline.
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(activity, R.color.followed_list_fragment_set_color_scheme_resources));
                ds.setUnderlineText(false);
            }
        }, indexOfItem1, indexOfItem1 + item1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int indexOfItem2 = policyContent.indexOf(item2);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (activity != null && !activity.isDestroyed()) {
                    Intent privacy = new Intent(activity, YaloWeb.class);
                    privacy.putExtra("title", SC.ᘖ(2131755506));
                    privacy.putExtra("url", "https://docs.example/policy/privacy_policy");
                    activity.startActivity(privacy);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(activity, R.color.followed_list_fragment_set_color_scheme_resources));
                ds.setUnderlineText(false);
            }
        }, indexOfItem2, indexOfItem2 + item2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod routes taps on the text to the ClickableSpans; without it the links
        // draw but do not respond.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(builder);
        AlertDialog policyDialog = new AlertDialog.Builder(activity).setView(view).create();
        Window window = policyDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.dialog_factory_set_background_drawable_resource);
        }
        ViewUtils.setOnClickListener(btnOk, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                policyDialog.cancel();
                confirmListener.onConfirm();
            }
        });
        DialogFactory.showDialog(activity, policyDialog, false, "policy");
    }

    /**
     * Opens the update target stored in msg.title. With an empty title, if the app's own package
     * is reported as not installed, a toast is shown and the activity finishes. With a title
     * starting with "market", the toast and finish happen only when the URI cannot be resolved.
     * Any other title opens in a custom tab with request code 1, as described below.
     */
    public static void openLink(Activity context, UpdateAppMessage msg) {
        if (TextUtils.isEmpty(msg.title)) {
            boolean isInstalled = MetaDataReader.isPackageInstalled(context, App.getInstance().getPackageName());
            if (!isInstalled) {
                ToastUtils.showToast(context.getString(R.string.yalo_main_show_toast));
                context.finish();
            }
        } else {
            String link = msg.title;
            if (link != null && link.startsWith("market")) {
                if (!MetaDataReader.canResolveUri(context, Uri.parse(msg.title))) {
                    ToastUtils.showToast(context.getString(R.string.yalo_main_show_toast));
                    context.finish();
                }
            } else {
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                CustomTabsIntent customTabsIntent = builder.build();
                builder.setStartAnimations(context, 2130771982, 2130771981);
                builder.setExitAnimations(context, 2130771985, 2130771983);
                builder.enableUrlBarHiding();
                builder.setStartAnimations(context, 2130771982, 2130771981);
                builder.setExitAnimations(context, 2130771985, 2130771983);

                // The intent is pinned to the package BrowserUtils returns and opens the parsed
                // title with ACTION_VIEW. When no package comes back, nothing is launched and only
                // a toast is posted.
                String packageName = BrowserUtils.getCustomTabPackage(context);
                if (!TextUtils.isEmpty(packageName)) {
                    customTabsIntent.intent.setPackage(packageName);
                    customTabsIntent.intent.setData(Uri.parse(msg.title));
                    customTabsIntent.intent.setAction(Intent.ACTION_VIEW);
                    context.startActivityForResult(customTabsIntent.intent, 1);
                } else {
                    ToastUtils.postToast(R.string.yalo_main_post_toast);
                }
            }
        }
    }

    /**
     * Rebind-phone prompt showing model.userRId and model.userName. Two views cancel the dialog.
     * set_on_click_listener_3 calls confirmListener without closing the dialog, so it stays up
     * unless the listener closes it. Outside taps can cancel it, and it is tagged
     * "dialog_rebind_phone".
     */
    public static void showRebindPhoneDialog(FragmentActivity context, BindPhoneResponse model, final ConfirmListener confirmListener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_factory_13, null);
        AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.dialog_factory_set_background_drawable_resource);
        }
        ViewUtils.setOnClickListener(view.findViewById(R.id.set_on_click_listener), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        ViewUtils.setOnClickListener(view.findViewById(R.id.set_on_click_listener_3), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmListener.onConfirm();
            }
        });
        TextView tvId = view.findViewById(R.id.tv_id);
        TextView tvName = view.findViewById(R.id.tv_name_3);
        ViewUtils.setText(tvId, model.userRId);
        ViewUtils.setText(tvName, model.userName);
        ViewUtils.setOnClickListener(view.findViewById(R.id.set_on_click_listener_2), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        showDialog(context, dialog, true, "dialog_rebind_phone");
    }

}
