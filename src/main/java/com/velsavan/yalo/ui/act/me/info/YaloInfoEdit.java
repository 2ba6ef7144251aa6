/*
 * Activity for editing the user's profile: nickname, gender, birthday, city, description, country,
 * language and a grid of avatar photos. It acts as the view for an InfoEditPresenter: setPresenter
 * stores the presenter and starts loading the profile, and showPersonalInfo then builds the avatar
 * grid and fills the fields. Submitting validates input and asks the presenter to collect head
 * paths; showEmpty, which records a successful avatar upload, gathers field values in a fixed
 * order and calls presenter.submit, and close ends the screen. Camera or gallery photos go through
 * one temp file to YaloAvatarUpload, whose returned URL addHeadPhoto inserts before the trailing
 * add cell.
 */
package com.velsavan.yalo.ui.act.me.info;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.hadcn.keyboard.view.HadEditText;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.velsavan.yalo.model.PersonalInfoResponse;
import com.velsavan.yalo.model.beand.InfoEditHeaderBean;
import com.velsavan.yalo.model.beand.InfoEditListBean;
import com.velsavan.yalo.ui.act.main.maina.YaloMain;
import com.velsavan.yalo.ui.act.me.mec.settings.YaloLanguageChoose;
import com.velsavan.yalo.ui.act.other.YaloAvatarUpload;
import com.velsavan.yalo.ui.act.other.YaloChooseCountry;
import com.velsavan.yalo.widgets.DialogFactory;
import com.velsavan.yalo.widgets.viewa.easyrecyclerview.EasyRecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import com.velsavan.yalo.R;

import app.image.ImageLoader2;
import app.image.ImageRequest;
import app.client.core.widget.util.base.BaseAdapter2;
import app.login.UserManager;
import app.ui.util.DeviceInfo;
import app.ui.util.ToastUtils;
import app.ui.common2.ViewUtils;
import app.util.common.PreferenceUtils;
import app.misc.ui.FileUtils2;
import app.util.log.Logger;
import app.util.core.PermissionUtils;
import app.analytics.AnalyticsManager;
import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;
import app.profile.infoedit.InfoEditView;
import app.profile.infoedit.InfoEditPresenter;
import app.profile.infoedit.InfoEditContract;
import app.client.core.ui.adapter.info.InfoEditHeaderAdapter;
import app.ui.base.BaseToolbarActivity;
import app.ui.grid.AllEdgesDividerDecoration;
import app.permission.PermissionResultListener;
import app.main.core.config.defaults.permission.PermissionGroups;
import app.main.core.config.defaults.profile.BirthdayConfig;

public class YaloInfoEdit extends BaseToolbarActivity implements View.OnClickListener, InfoEditView, View.OnFocusChangeListener {
    /**
     * Static part for this activity's own onClick join point, created once when the class loads.
     */
    public static JoinPoint.StaticPart clickJoinPoint;
    public InfoEditHeaderAdapter avatarAdapter;
    public EasyRecyclerView avatarRecycler;
    public ImageView avatarView;
    /**
     * Edit mode from the launching intent, 3 when absent; modes 2 and 3 check only the nickname,
     * mode 2 shows the first menu item and opens the main screen on finish, and in mode 1 a photo
     * added from the add cell becomes the head photo.
     */
    public int editType = 3;
    public TextView nickNameView;
    public DialogFragment loadingDialog;
    public Menu optionsMenu;
    public TextView genderView;
    public TextView birthdayView;
    public EditText cityEdit;
    public TextView idView;
    public TextView descCountView;
    public TextView countryView;
    public TextView tipView;
    public TextView submitView;
    public TextView nickCountView;
    public TextView cityCountView;


    /**
     * One scratch file shared by camera capture and gallery import; every new photo overwrites it
     * before going to the upload screen.
     */
    public File tempPhotoFile;
    public InfoEditContract presenter;
    public RelativeLayout cameraLayout;
    public HadEditText descEdit;
    /**
     * The first description change clears this flag without a toast, so text filled in from the
     * saved profile never warns even at 100 characters or more.
     */
    public boolean descTextReady = true;
    /**
     * Size of the avatar list captured when the chooser opens; addHeadPhoto compares it with 8 to
     * decide whether to insert or reuse the last cell.
     */
    public int headerCount;

    /**
     * When true, the next photo added to the grid is made the head photo.
     */
    public boolean cameraTaken;
    /**
     * Set when an avatar upload succeeds; showError uses it to log a submit failure rather than an
     * upload failure.
     */
    public boolean avatarUploaded;
    /**
     * Set by avatar grid edits and by the birthday picker when the picked date differs from the
     * shown one.
     */
    public boolean avatarChanged;
    public String languageCode;
    public PersonalInfoResponse userInfo;
    /**
     * Code returned by the country picker; showEmpty reads it only when countryChanged is true.
     */
    public String countryCode;
    public boolean countryChanged = false;

    static {
        initJoinPoint();
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("YaloInfoEdit.java", YaloInfoEdit.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.ui.act.me.info.YaloInfoEdit",
                        "android.view.View", "view", "", "void"), 678);
    }

    /**
     * Static bridges that let the separate camera and submit listener classes reach this
     * activity's state and methods.
     */
    public static int getEditType(YaloInfoEdit edit) {
        return edit.editType;
    }

    public static void submitEditFor(YaloInfoEdit edit) {
        edit.submitEdit();
    }

    public static boolean setCameraTaken(YaloInfoEdit edit, boolean taken) {
        edit.cameraTaken = taken;
        return taken;
    }

    public static void showAvatarChooserFor(YaloInfoEdit edit) {
        edit.showAvatarChooser();
    }

    /**
     * Opens the profile edit page with the given edit type.
     */
    public static void start(Context context, int editType) {
        // The edit type travels under the same key that initData reads back.
        Intent intent = new Intent(context, YaloInfoEdit.class);
        intent.putExtra("edit_type", editType);
        context.startActivity(intent);
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        editType = getIntent().getIntExtra("edit_type", 3);
        // Logged after editType is read so the event carries the real mode, for example
        // infoedit_enter_2.
        AnalyticsManager.getInstance().onEvent("infoedit_enter_" + editType);

        // The new presenter is not kept here; this screen stores it only when setPresenter is
        // called with it.
        initPresenter();
        initTempFile();
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_yalo_personal_data;
    }

    @Override
    public void finish() {
        super.finish();
        // In mode 2, opening the main screen follows every finish, whether from the close menu
        // item or a successful submit.
        if (editType == 2) {
            startActivity(new Intent(YaloInfoEdit.this, YaloMain.class));
        }
    }

    @Override
    public void initViews() {
        setTitle(R.string.edit_data);
        findViewById(R.id.birthday_layout).setOnClickListener(this);
        avatarRecycler = findViewById(R.id.avatar_list);

        cameraLayout = findViewById(R.id.camera_layout);
        birthdayView = findViewById(R.id.birthday_label);
        countryView = findViewById(R.id.country);
        tipView = findViewById(R.id.tip_countryview);
        cityEdit = findViewById(R.id.city_edit);
        cityEdit.setOnFocusChangeListener(this);
        // Text alignment follows the device language: right for Arabic, left otherwise.
        cityEdit.setGravity(DeviceInfo.isArabic() ? Gravity.RIGHT : Gravity.LEFT);
        idView = findViewById(R.id.id);
        genderView = findViewById(R.id.txt_male);
        submitView = findViewById(R.id.txt_submit);
        descCountView = findViewById(R.id.txt_desc_count);
        nickNameView = findViewById(R.id.nickname_edit);
        nickCountView = findViewById(R.id.txt_nick_count);
        cityCountView = findViewById(R.id.txt_city_count);
        avatarView = findViewById(R.id.iv_camera);
        nickNameView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the current nickname length through a formatted string
                // resource.
                ViewUtils.setText(nickCountView, YaloInfoEdit.this.getString(R.string.nickname_count, s.length() + ""));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        cameraLayout.setOnClickListener(new CameraClickListener(this));
        descEdit = findViewById(R.id.edit_desc);
        descEdit.setOnFocusChangeListener(this);
        descEdit.setGravity(DeviceInfo.isArabic() ? Gravity.RIGHT : Gravity.LEFT);
        submitView.setOnClickListener(new SubmitClickListener(this));
        descEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counter shows the length out of 100; the toast at 100 or more is skipped for the
                // first change after setup.
                int lengs = descEdit.getText().toString().length();
                descCountView.setText(lengs + "/100");
                if (descTextReady) {
                    descTextReady = false;
                } else {
                    if (lengs >= 100) {
                        ToastUtils.showToast(getResources().getString(R.string.content_tip_3));
                    }
                }
            }
        });
        cityEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int count = cityEdit.getText().toString().length();
                // The city counter is redrawn after every edit as length out of 20.
                cityCountView.setText(count + "/20");
            }
        });
        findViewById(R.id.country_layout).setOnClickListener(this);

        // For female users the country row is disabled and a tip is shown in its place.
        if (UserManager.getInstance().isFemale()) {
            findViewById(R.id.country_layout).setEnabled(false);
            tipView.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.country_layout).setEnabled(true);
            countryView.setEnabled(true);
            tipView.setVisibility(View.GONE);
        }

        ViewUtils.setOnClickListener(findViewById(R.id.language_layout), this);
        ViewUtils.setText((TextView) findViewById(R.id.tv_language), UserManager.getInstance().getLanguage());
        // Starting language code, replaced when the language picker returns and sent on submit.
        languageCode = UserManager.getInstance().getLanguageCode();
    }

    public final void initPresenter() {
        new InfoEditPresenter(this);
    }

    @Override
    public void setPresenter(InfoEditContract presenter) {
        // The field must be set before loadInfo, because showPersonalInfo later calls
        // presenter.loadHeaders through it.
        this.presenter = presenter;
        this.presenter.loadInfo();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit, menu);
        optionsMenu = menu;
        // updateMenu shows the first item only in mode 2 and hides it in mode 3; other modes keep
        // the menu resource's default.
        updateMenu();
        return true;
    }

    public final void updateMenu() {
        if (optionsMenu == null) {
            return;
        }

        switch (editType) {
            case 2:
                optionsMenu.getItem(0).setVisible(true);
                break;
            case 3:
                optionsMenu.getItem(0).setVisible(false);
                break;
        }
    }

    @Override
    public void showPersonalInfo(PersonalInfoResponse result) {
        // A fresh adapter replaces any earlier one each time the profile arrives, and
        // initAvatarList requests its headers from the presenter.
        userInfo = result;
        initAvatarList();
        if (avatarAdapter != null) {
            avatarAdapter.notifyDataSetChanged();
        }
        fillUserInfo();
    }

    @Override
    public void showHeaders(List<InfoEditHeaderBean> headers) {
        // Headers that arrive before any adapter exists are dropped.
        if (avatarAdapter != null) {
            avatarAdapter.setData(headers);
        }
    }

    public final void fillUserInfo() {
        if (userInfo != null) {
            // Line breaks are removed from the nickname and the city before display.
            if (userInfo.name != null) {
                nickNameView.setText(userInfo.name.replace("\n", ""));
            }

            idView.setText("ID:" + userInfo.rid);
            // Gender 1 shows male; every other value shows female.
            genderView.setText(userInfo.gender == 1 ? R.string.male : R.string.female);

            String birthday;
            if (TextUtils.isEmpty(userInfo.birthday)) {
                // With no saved birthday, the last date picked here is shown, joined without
                // padding and with the zero-based month shifted by one: {1990, 4, 9} becomes "1990-5-9".
                int[] defaultBirth = PreferenceUtils.getIntArray("birthday", "-", BirthdayConfig.DEFAULT_BIRTHDAY);
                birthday = defaultBirth[0] + "-" + (defaultBirth[1] + 1) + "-" + defaultBirth[2];
            } else {
                birthday = userInfo.birthday;
            }
            if (!TextUtils.isEmpty(birthday)) {
                birthdayView.setText(birthday);
            } else {
                //show default
                birthdayView.setText(Calendar.getInstance().get(Calendar.YEAR) - 18 + "-1-1");
            }
            if (userInfo.city != null) {
                cityEdit.setText(userInfo.city.replace("\n", ""));
            }

            String[] split;
            descEdit.setText(userInfo.desc);
            if (!TextUtils.isEmpty(userInfo.country)) {
                // The country is stored as parts joined by underscores and only the last part is
                // shown, so a value shaped like xx_Name displays Name.
                split = userInfo.country.split("_");
                countryView.setText(split[split.length - 1]);
            }

            // The avatar image is loaded last and skipped when the head URL is empty.
            loadHeadImage(userInfo.head);
        }
    }

    public final void loadHeadImage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageLoader2 instance = ImageLoader2.getInstance();
        ImageRequest.ImageRequestBuilder builder = new ImageRequest.ImageRequestBuilder();
        builder.setUrl(url);
        // Drawn as a circle into avatarView, with a placeholder picked from the current user's id
        // and gender while loading.
        builder.setCircle();
        builder.placeholder(UserManager.iconIdFor(UserManager.getInstance().getUid(), UserManager.getInstance().getGender()));
        builder.into(avatarView);
        builder.setRadius(3);
        instance.load(this, builder.build());
    }

    public final void initTempFile() {
        // The same fixed file name is reused for every photo taken or imported on this screen.
        tempPhotoFile = FileUtils2.getTempFile(this, "login_temp.jpg");
    }

    public final void initAvatarList() {
        avatarAdapter = new InfoEditHeaderAdapter(this);
        avatarAdapter.setOnItemClickListener(new BaseAdapter2.ItemClickListener() {
            private void proceedClick(int position) {
                // The add cell opens the photo chooser; any other cell opens set-as-avatar and
                // delete options.
                if (avatarAdapter.getItem(position).isAdd) {
                    //show avatar dialog
                    AnalyticsManager.getInstance().onEvent("infoedit_add_click_" + editType);
                    // Only in mode 1 does a photo added through this cell become the head photo.
                    cameraTaken = editType == 1;
                    showAvatarChooser();
                } else {
                    AnalyticsManager.getInstance().onEvent("infoedit_avatar_list_click_" + editType);
                    //show options dialog
                    boolean onlyOne = avatarAdapter.getData().get(position).isHead && avatarAdapter.getData().size() == 2;//仅一张头像
                    if (onlyOne) {
                        return;
                    } else {
                        DialogFactory.showOptionsDialog(YaloInfoEdit.this, new String[]{getResources().getString(R.string.set_as_avatar), getResources().getString(R.string.delete)}, new DialogFactory.ItemSelectListener() {
                            @Override
                            public void onItemSelect(int selectedIndex) {
                                AnalyticsManager.getInstance().onEvent(selectedIndex == 0 ? "infoedit_dialog_set_avatar_click_" + editType : "infoedit_dialog_del_photo_click_" + editType);
                                avatarChanged = true;//选择操作，有改变
                                if (selectedIndex == 0) {
                                    setHeadPhoto(position);
                                } else if (selectedIndex == 1) {
                                    // After a delete, an add cell is appended when the list no
                                    // longer ends with one: a full grid of eight photos drops to
                                    // seven and gains an add cell at the end.
                                    avatarAdapter.remove(position);
                                    if (!avatarAdapter.getItem(avatarAdapter.getCount() - 1).isAdd) {
                                        InfoEditHeaderBean bean = new InfoEditHeaderBean();
                                        bean.isAdd = true;
                                        avatarAdapter.add(bean);
                                        avatarAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onItemClick(View v, int position) {
                proceedClick(position);
            }
        });
        // Four columns, with scrolling turned off in both directions so the grid does not scroll
        // on its own.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        avatarRecycler.setLayoutManager(layoutManager);
        avatarRecycler.addItemDecoration(new AllEdgesDividerDecoration(this, 3.0F, 0));
        avatarRecycler.setAdapter(avatarAdapter);
        // Headers are requested once the adapter is attached, so showHeaders finds it in place.
        presenter.loadHeaders(userInfo);
    }

    public final void addHeadPhoto(String path) {
        // Nothing happens for an empty path or an adapter with no entries.
        if (!TextUtils.isEmpty(path)) {
            if (avatarAdapter != null && avatarAdapter.getData().size() > 0) {
                // Below 8 captured entries the photo is inserted just ahead of the last cell: with
                // 3 photos plus the add cell it lands at index 3, and with cameraTaken the
                // second-to-last cell becomes the head.
                if (headerCount < 8) {
                    List<InfoEditHeaderBean> headerBeen = new ArrayList<>();
                    InfoEditHeaderBean model = new InfoEditHeaderBean();
                    model.headPath = path;
                    headerBeen.add(model);
                    avatarChanged = true;
                    avatarAdapter.addAll(headerBeen, avatarAdapter.getData().size() - 1);
                    if (cameraTaken) {
                        setHeadPhoto(avatarAdapter.getCount() - 2);
                    }
                } else {
                    // At 8 or more captured entries a photo is placed only when the list holds
                    // exactly 8, by turning the add cell at index 7 into the photo.
                    if (avatarAdapter.getData().size() == 8) {
                        InfoEditHeaderBean model = avatarAdapter.getItem(7);
                        model.isAdd = false;
                        model.headPath = path;
                        avatarChanged = true;
                        if (cameraTaken) {
                            setHeadPhoto(7);
                        } else {
                            avatarAdapter.notifyItemChanged(7);
                        }
                    }
                }
            }

        }

    }

    public final void submitEdit() {
        // Submitting does nothing until showPersonalInfo has built the avatar grid.
        if (avatarAdapter == null) {
            return;
        }

        if (!validateInput()) {
            return;
        }

        // Only the first step of submitting happens here; field values are gathered later in
        // showEmpty.
        presenter.collectHeadPaths(avatarAdapter.getData());
    }

    /**
     * Returns false and focuses the nickname when it is blank after trimming; modes 2 and 3 accept
     * everything else, while other modes also need city, birthday, description and a photo,
     * flagging each missing one but giving a toast and focus only to the first.
     */
    public final boolean validateInput() {
        if ((nickNameView.getText() != null)) {
            String nickname = nickNameView.getText().toString().trim();
            if (TextUtils.isEmpty(nickname)) {
                // Whitespace-only text is cleared so the field is empty for retyping.
                nickNameView.setText("");
                showKeyboard(nickNameView);
                return false;
            }
        }
        if (editType == 2 || editType == 3) {
            return true;
        }
        boolean allInputFinished = true;
        boolean andFirstItemFilled = true;
        if (TextUtils.isEmpty(cityEdit.getText().toString())) {
            ToastUtils.showToast(getResources().getString(R.string.city_tip));
            showKeyboard(cityEdit);
            andFirstItemFilled = false;
            allInputFinished = false;
        }
        if (TextUtils.isEmpty(birthdayView.getText().toString())) {
            if (andFirstItemFilled) {
                ToastUtils.showToast(getResources().getString(R.string.birthday_tip));
                showBirthdayPicker();
                andFirstItemFilled = false;
            }
            allInputFinished = false;
        }
        if (TextUtils.isEmpty(descEdit.getText().toString())) {
            // The description background marks it missing, and is reset once it has text.
            descEdit.setBackgroundResource(R.drawable.pop_edittext_bg);
            if (andFirstItemFilled) {
                ToastUtils.showToast(getResources().getString(R.string.content_tip_2));
                showKeyboard(descEdit);
                andFirstItemFilled = false;
            }
            allInputFinished = false;
        } else {
            descEdit.setBackgroundResource(R.drawable.corner_shape_edit_bg);
        }
        // A single entry is taken to be the add cell alone, so at least two are needed.
        boolean avactFilled = avatarAdapter.getData().size() > 1;
        if (!avactFilled && andFirstItemFilled) {
            // cameraTaken makes the first photo picked from this prompt the head photo.
            cameraTaken = true;
            showAvatarChooser();
            ToastUtils.showToast(getResources().getString(R.string.head_tip));
        }
        return avactFilled && allInputFinished;
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public final void closeEdit() {
        finish();
    }

    @Override
    public void showLoading() {
        // The progress dialog is created on first use and shown again on later calls.
        if (loadingDialog == null) {
            loadingDialog = DialogFactory.showProgress(this, getResources().getString(R.string.submitting));
        } else {
            loadingDialog.show(getSupportFragmentManager(), getLocalClassName());
        }
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        switch (view.getId()) {
            case R.id.city_edit:

                break;
        }
    }

    public final void showKeyboard(View nicknameEdit) {
        // Focus is requested first so the soft keyboard attaches to that field.
        nicknameEdit.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(nicknameEdit, InputMethodManager.SHOW_IMPLICIT);

    }


    @Override
    public void showError(int code, String msg) {
        // Only code 6001 shows the server message; every error closes the loading dialog and logs
        // the failed stage based on avatarUploaded.
        if (code == 6001) {
            ToastUtils.postToastText(msg);
        }
        hideLoading();
        AnalyticsManager.getInstance().onEvent(avatarUploaded ? "infoedit_submit_failed_" + editType : "infoedit_avatar_upload_failed_" + editType);
    }

    @Override
    public void showEmpty() {
        // Builds the submit list in order: trimmed nickname, gender text, birthday, city,
        // description, language code, then the country only when changed; null text becomes an
        // empty string.
        AnalyticsManager.getInstance().onEvent("infoedit_avatar_upload_succeed_" + editType);
        avatarUploaded = true;
        List<InfoEditListBean> datas = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            if (i == 0) {
                InfoEditListBean bean = new InfoEditListBean();
                if ((nickNameView.getText() != null)) {
                    bean.value = nickNameView.getText().toString().trim();
                } else {
                    bean.value = "";
                }
                datas.add(bean);
            } else if (i == 1) {
                InfoEditListBean bean = new InfoEditListBean();
                if ((genderView.getText() != null)) {
                    bean.value = genderView.getText().toString();
                } else {
                    bean.value = "";
                }
                datas.add(bean);
            } else if (i == 2) {
                InfoEditListBean bean2 = new InfoEditListBean();
                if ((birthdayView.getText() != null)) {
                    bean2.value = birthdayView.getText().toString();
                } else {
                    bean2.value = "";
                }
                datas.add(bean2);
            } else if (i == 3) {
                InfoEditListBean bean3 = new InfoEditListBean();
                if ((cityEdit.getText() != null)) {
                    bean3.value = cityEdit.getText().toString();
                } else {
                    bean3.value = "";
                }
                datas.add(bean3);
            } else if (i == 4) {
                InfoEditListBean bean4 = new InfoEditListBean();
                if ((descEdit.getText() != null)) {
                    bean4.value = descEdit.getText().toString();
                } else {
                    bean4.value = "";
                }
                datas.add(bean4);
            } else if (i == 5) {
                InfoEditListBean bean = new InfoEditListBean();
                // The language entry depends on the language row view existing, so when it is
                // missing the country entry shifts up one position.
                if ((TextView) findViewById(R.id.tv_language) != null) {
                    bean.value = languageCode + "";
                    datas.add(bean);
                }
            } else if (i == 6 && countryChanged) {
                InfoEditListBean bean = new InfoEditListBean();
                // The country is sent as the lowercased code and the shown name joined by an
                // underscore, the same shape fillUserInfo splits for display.
                bean.value = countryCode.toLowerCase() + "_" + countryView.getText().toString();
                datas.add(bean);
            }
        }

        // The current head URL comes from the loaded profile, so this needs showPersonalInfo to
        // have run.
        presenter.submit(datas, avatarAdapter.getData(), userInfo.head);
    }

    @Override
    public void close() {
        AnalyticsManager.getInstance().onEvent("infoedit_submit_succeed_" + editType);
        finish();
    }


    public final void setHeadPhoto(int selectedIndex) {
        // Marks only the entry at selectedIndex as head, clearing the flag on all others, then
        // shows its image.
        Iterator<InfoEditHeaderBean> iterator = avatarAdapter.getData().iterator();
        int position = 0;
        //标记选中项为头像, 其他清除标志
        while (iterator.hasNext()) {
            InfoEditHeaderBean next = iterator.next();
            next.isHead = position == selectedIndex;
            position++;
        }
        String headUrl;//头像地址变更
        // The remote headUrl is preferred; a photo with no URL yet falls back to its local
        // headPath.
        if (avatarAdapter.getData().get(selectedIndex).headUrl == null) {
            headUrl = avatarAdapter.getData().get(selectedIndex).headPath;
        } else {
            headUrl = avatarAdapter.getData().get(selectedIndex).headUrl;
        }
        loadHeadImage(headUrl);
        avatarAdapter.notifyDataSetChanged();
    }

    public final void takePicture() {
        // An old temp file is deleted first so the camera writes a fresh image to the same path.
        if (tempPhotoFile.exists()) {
            tempPhotoFile.delete();
        }
        // PermissionUtils turns the file into a URI passed to the camera app as its output; the
        // result comes back as request 103.
        Uri uri = PermissionUtils.getImageUri(tempPhotoFile);
        Logger.log("takePicture ==>" + uri);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 103);
    }

    public final void showAvatarChooser() {
        if (avatarAdapter == null) {
            return;
        }
        // Captures the size used by addHeadPhoto, then refuses with a toast when the last cell is
        // not the add cell, meaning the grid is full.
        headerCount = avatarAdapter.getData().size();
        int count = avatarAdapter.getCount();
        if (count > 0 && !(avatarAdapter.getItem(count - 1).isAdd)) {
            ToastUtils.showToastResource(R.string.exceed_pic_size);
            return;
        }
        DialogFactory.showOptionsDialog(this,
                getResources().getStringArray(R.array.choose_image_options),
                new DialogFactory.ItemSelectListener() {
                    @Override
                    public void onItemSelect(int selectedIndex) {
                        // Option 0 takes a picture and any other option opens the gallery; each
                        // path asks for its permission group and shows a settings prompt on
                        // denial.
                        AnalyticsManager.getInstance().onEvent(selectedIndex == 0 ? "infoedit_dialog_camera_click_" + editType : "infoedit_dialog_gallery_click_" + editType);
                        if (selectedIndex == 0) {
                            PermissionUtils.requestPermissions(YaloInfoEdit.this, new PermissionResultListener() {
                                @Override
                                public void onGranted(@NonNull List<String> permissions) {
                                    takePicture();
                                }

                                @Override
                                public void onDenied(@NonNull List<String> permissions) {
                                    PermissionUtils.createSettingsDialog(YaloInfoEdit.this).setMessage(getString(R.string.permission_open_camera_tip, getString(R.string.app_name))).show();
                                }
                            }, new String[][]{PermissionGroups.CAMERA});

                        } else {
                            PermissionUtils.requestPermissions(YaloInfoEdit.this, new PermissionResultListener() {
                                @Override
                                public void onGranted(@NonNull List<String> permissions) {
                                    // Any image type is accepted through the system chooser; the
                                    // pick returns as request 104.
                                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                    intent.setType("image/*");
                                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                                    startActivityForResult(Intent.createChooser(intent, getString(R.string.select_picture)), 104);
                                }

                                @Override
                                public void onDenied(@NonNull List<String> permissions) {
                                    PermissionUtils.createSettingsDialog(YaloInfoEdit.this).setMessage(getString(R.string.permission_open_storage_tip, getString(R.string.app_name))).show();
                                }
                            }, new String[][]{PermissionGroups.STORAGE});
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only requests 103 and 104 start an upload; since RESULT_OK is checked first, the country
        // branch runs only for other result codes, and the upload and language screens are matched
        // on result codes 105 and 2000.
        if (resultCode == RESULT_OK) {
            if (103 == requestCode) {
                // A camera result is already in tempPhotoFile, so it goes straight to the upload
                // screen.
                startAvatarUpload();
            } else if (104 == requestCode) {
                try {
                    // A gallery image is copied into the same temp file, so the upload screen
                    // always reads one path.
                    InputStream inputStream = getContentResolver().openInputStream(data.getData());
                    if (inputStream != null) {

                        FileOutputStream imagePath = null;
                        try {
                            imagePath = new FileOutputStream(tempPhotoFile);//图片tempfile

                            FileUtils2.copy(inputStream, imagePath);
                        } finally {
                            // Nested finally blocks close the output stream first and still close
                            // the input stream if that close throws.
                            try {
                                if (imagePath != null) {
                                    imagePath.close();
                                }
                            } finally {
                                inputStream.close();
                            }
                        }
                        // The upload starts only when the resolver returned a stream; an
                        // IOException is printed and the photo dropped.
                        startAvatarUpload();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (105 == resultCode) {
            //选择上传图片成功
            addHeadPhoto(data.getStringExtra("photo_url"));
        } else if (10000 == requestCode) {
            AnalyticsManager.getInstance().onEvent("infoedit_country_list_click_" + editType);
            // A picker that returns no data changes nothing, and countryChanged keeps its earlier
            // value.
            if (data != null) {
                String countryName = data.getStringExtra("country_name");
                countryCode = data.getStringExtra("country_code");
                countryView.setText(countryName);
                setFieldValue(6, countryName);
                // countryChanged makes showEmpty include the country in the next submit.
                countryChanged = true;
            }
        } else if (2000 == resultCode) {
            if (data != null) {
                String languageCode = data.getStringExtra("language_code");
                String languageName = data.getStringExtra("language_name");

                // The field, not the local variable, is updated so the new code is sent on submit.
                this.languageCode = languageCode;

                ViewUtils.setText((TextView) findViewById(R.id.tv_language), languageName);
            }
        }
    }

    public final void setFieldValue(int field, String value) {
        // Field numbers match positions in the submit list: 0 nickname, 2 birthday, 3 city, 6
        // country; any other number is ignored.
        switch (field) {
            case 0:
                nickNameView.setText(value);
                break;
            case 2:
                birthdayView.setText(value);
                break;
            case 6:
                countryView.setText(value);
                break;
            case 3:
                cityEdit.setText(value);
                break;
        }
    }

    public final void startAvatarUpload() {
        Intent editAvatar = new Intent(this, YaloAvatarUpload.class);
        // The upload screen gets the temp file path and is started as request 105.
        editAvatar.putExtra("image-path", tempPhotoFile.getPath());
        startActivityForResult(editAvatar, 105);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is unset if setPresenter was never called, so it is checked first.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the close item ends the screen here; in mode 2 finish then opens the main screen.
        if (item.getItemId() == R.id.action_close) {
            closeEdit();
            AnalyticsManager.getInstance().onEvent("infoedit_skip_click_" + editType);
            return true;
        }
        return super.onOptionsItemSelected(item);

    }

    public final void showBirthdayPicker() {
        // The picker starts on the last saved pick, or the configured default, as year, zero-based
        // month and day.
        int[] defaultBirth = PreferenceUtils.getIntArray("birthday", "-", BirthdayConfig.DEFAULT_BIRTHDAY);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, defaultBirth[0]);
        calendar.set(Calendar.MONTH, defaultBirth[1]);
        calendar.set(Calendar.DAY_OF_MONTH, defaultBirth[2]);
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                // Month and day are padded: year 1990, monthOfYear 4 and day 9 give 1990-05-09,
                // while the preference keeps {1990, 4, 9}.
                String birthday = year + "-" + String.format(Locale.getDefault(),
                        "%02d",

                        (monthOfYear + 1)) + "-" + String.format(Locale.getDefault(),
                        "%02d",
                        dayOfMonth) + "";
                PreferenceUtils.putIntArray("birthday", new int[]{year, monthOfYear, dayOfMonth}, "-");
                // The birthday field is rewritten only when the new text differs from what is
                // shown.
                avatarChanged = !birthday.equals(birthdayView.getText() == null ? "" : birthdayView.getText().toString());
                if (avatarChanged) {
                    setFieldValue(2, birthday);
                }
            }
        },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        Calendar maxDate = Calendar.getInstance();
        // The latest selectable date is today minus 18 years.
        int maxYear = maxDate.get(Calendar.YEAR) - 18;
        maxDate.set(Calendar.YEAR, maxYear);
        datePickerDialog.setMaxDate(maxDate);
        datePickerDialog.setVersion(DatePickerDialog.Version.VERSION_1);
        datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
    }

    @Override
    public void onClick(View v) {
        // Each tap gets its own join point with this activity as this and target and the tapped
        // view as argument.
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        onClickAround(this, v, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Runs the click body, dropping clicks that come within a second of the previous one
     * unless the click method carries {@link SingleClick}.
     */
    public static final void onClickAround(YaloInfoEdit edit, View v, JoinPoint joinPoint,
            SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        // The shared timestamp is also moved by the camera and submit listeners, so an accepted
        // tap on any of them blocks taps on the others for a second.
        if (!SingleClickAspect.isEnabled(aspect)) {
            onClickBody(edit, v, proceedingJoinPoint);
            return;
        }
        // Prevents the catch block from running the body again after it already ran.
        boolean proceeded = false;
        try {
            Signature signature = proceedingJoinPoint.getSignature();
            if (signature instanceof MethodSignature) {
                Method method = ((MethodSignature) signature).getMethod();
                boolean exempt = method != null && method.isAnnotationPresent(SingleClick.class);
                Logger.logTag("AOP", new Object[]{"the click method is except=" + exempt});
                if (exempt) {
                    Logger.logTag("AOP", new Object[]{"the click method is except, so proceed it"});
                    proceeded = true;
                    onClickBody(edit, v, proceedingJoinPoint);
                    return;
                }
            }
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                onClickBody(edit, v, proceedingJoinPoint);
            } else {
                Logger.logTag("AOP", new Object[]{"throttle the click event, view id = "});
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logTag("AOP", new Object[]{e.getMessage()});
            // A failure before the body ran still runs it once so the tap is not lost.
            if (!proceeded) {
                onClickBody(edit, v, proceedingJoinPoint);
            }
        }
    }

    public static final void onClickBody(YaloInfoEdit edit, View v, JoinPoint joinPoint) {
        // Only the birthday, country and language rows are registered on this listener; any other
        // id does nothing.
        switch (v.getId()) {
            case R.id.birthday_layout:
                edit.showBirthdayPicker();
                AnalyticsManager.getInstance().onEvent("infoedit_birthday_click_" + edit.editType);
                break;
            case R.id.country_layout:
                Intent intent = new Intent(edit, YaloChooseCountry.class);
                // The country picker's answer comes back under request 10000.
                edit.startActivityForResult(intent, 10000);
                AnalyticsManager.getInstance().onEvent("infoedit_country_click_" + edit.editType);
                break;
            case R.id.language_layout:
                AnalyticsManager.getInstance().onEvent("click_to_language_choose");
                // The picker gets the current languageCode; its reply is matched on result code
                // 2000.
                YaloLanguageChoose.start(edit, 0, 1001, edit.languageCode);
                break;
        }
    }
}
