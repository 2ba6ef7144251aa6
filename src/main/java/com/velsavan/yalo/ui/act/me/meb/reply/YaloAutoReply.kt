/*
 * Runs the auto-reply settings screen: four reply text fields, an on/off switch and a submit
 * button, all driven through an AutoReplyPresenter. initData builds the presenter, which hands
 * itself back through setPresenter, and then asks it to load. The presenter answers with
 * showAutoReply, which fills the fields and sets the switch and field masks from replyType.
 * setSwitchChecked(true) clears and masks every field and disables submit, while false unmasks
 * them, so its argument is the opposite of the switch position. Saving goes through
 * presenter.saveAutoReply, either with the four trimmed texts or with a bean of replyType 2 when
 * the switch is turned off.
 */
package com.velsavan.yalo.ui.act.me.meb.reply

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment
import app.analytics.AnalyticsManager
import app.misc.ui.TextDrawables
import app.profile.autoreply.AutoReplyPresenter
import app.profile.autoreply.AutoReplyPresenterImpl
import app.profile.autoreply.AutoReplyView
import app.ui.base.BaseToolbarActivity
import app.ui.common2.ViewUtils
import app.ui.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.velsavan.yalo.model.bean.AutoReplyBean
import com.velsavan.yalo.widgets.DialogFactory
import com.velsavan.yalo.R
import vn.luongvo.widget.iosswitchview.SwitchView

class YaloAutoReply :
    BaseToolbarActivity(),
    AutoReplyView {
    /**
     * Starts the screen with an explicit intent and no extras, because the screen fetches its own
     * data in initData.
     */
    companion object Launcher {
        fun start(
            context: Context,
        ) {
            val intent = Intent(context, YaloAutoReply::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.yalo_ma_autoreply
    }

    /**
     * Fits the layout to the system windows, uses dark status-bar icons and enables ImmersionBar's
     * keyboard handling for the text fields.
     */
    override fun initImmersionBar() {
        ImmersionBar
            .with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .keyboardEnable(true)
            .init()
    }

    override fun initViews() {
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setTitle(R.string.set_reply_title)
        // The loading dialog is only created here, so showLoading and hideLoading need initViews
        // to have run first or the lateinit field throws.
        loadingDialog = DialogFactory.createLoadingDialog(this, resources.getString(R.string.bvog_loading_waiting))

        initNoticeTexts()

        rootView = findViewById(R.id.root_view)
        editA = findViewById(R.id.edit_a)
        editB = findViewById(R.id.edit_b)
        editC = findViewById(R.id.edit_c)
        editD = findViewById(R.id.edit_d)
        // Each of the four fields is wired the same way with its own counter, hint icon and clear
        // button, and the view ids differ only by the a to d suffix.
        setupEditField(
            editA,
            findViewById(R.id.edit_length_a),
            findViewById(R.id.ic_edit_a),
            findViewById(R.id.clear_a),
        )
        setupEditField(
            editB,
            findViewById(R.id.edit_length_b),
            findViewById(R.id.ic_edit_b),
            findViewById(R.id.clear_b),
        )
        setupEditField(
            editC,
            findViewById(R.id.edit_length_c),
            findViewById(R.id.ic_edit_c),
            findViewById(R.id.clear_c),
        )
        setupEditField(
            editD,
            findViewById(R.id.edit_length_d),
            findViewById(R.id.ic_edit_d),
            findViewById(R.id.clear_d),
        )

        submitView = findViewById(R.id.submit)
        // The event is logged before validation, so it is recorded even when collectAndSubmit
        // rejects an empty field.
        submitView.setOnClickListener {
            AnalyticsManager
                .getInstance()
                .onEvent("auto_reply_submit")
            collectAndSubmit()
        }

        switchView = findViewById(R.id.switch_auto_reply)
        switchView.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                AnalyticsManager
                    .getInstance()
                    .onEvent("open_auto_reply")
                // Turning the switch on only unmasks the fields and enables submit; nothing is
                // saved until the user fills and submits all four texts.
                setSwitchChecked(false)
            } else {
                AnalyticsManager
                    .getInstance()
                    .onEvent("close_auto_reply")
                // Turning the switch off saves at once with replyType 2, the value showAutoReply
                // treats as off, and no field text is copied into this bean.
                val autoReplyBean = AutoReplyBean()
                autoReplyBean.replyType = 2
                presenter.saveAutoReply(autoReplyBean)
            }
        }
        switchText = findViewById(R.id.switch_text)
    }

    /**
     * Once the presenter reports a save, the user gets a toast and the screen closes, whether the
     * save came from submit or from switching off.
     */
    override fun showSaved() {
        ToastUtils.showToastResource(R.string.saved)
        finish()
    }

    /**
     * Only attaches listeners, so calling it twice on one field would stack a second length
     * watcher. The clear button empties the text, and the length watcher then hides the clear
     * button again.
     */
    fun setupEditField(
        editText: EditText,
        tvWordNum: TextView,
        icon: View,
        clearView: View,
    ) {
        setupTouchScroll(editText)
        setupFocusHint(editText, icon)
        addLengthWatcher(editText, tvWordNum, icon, clearView)

        clearView.setOnClickListener {
            editText.setText("")
        }
        // The icon only shows a hint while its field is disabled. applyMaskState also makes the
        // icon clickable only in that state.
        icon.setOnClickListener {
            if (!editText.isEnabled) {
                ToastUtils.showToastResource(R.string.chat_tips_3)
            }
        }
    }

    fun setupFocusHint(
        editText: EditText,
        icon: View,
    ) {
        // The hint icon shows only when the field loses focus while empty. Gaining focus, or
        // leaving focus with text, hides it.
        editText.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                if (!hasFocus && TextUtils.isEmpty(editText.text)) {
                    icon.visibility = View.VISIBLE
                } else {
                    icon.visibility = View.GONE
                }
            }
    }

    /**
     * Lets a focused or multi-line field scroll its own text inside a scrolling parent.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun setupTouchScroll(editText: EditText) {
        editText.setOnTouchListener { v, event ->
            if (!editText.hasFocus() && editText.lineCount < 3) {
                return@setOnTouchListener v.onTouchEvent(event)
            }
            // Claiming the gesture on DOWN stops the parent from intercepting the drag. UP and
            // CANCEL hand interception back so the page can scroll again.
            if (event?.action == MotionEvent.ACTION_DOWN) {
                v?.parent?.requestDisallowInterceptTouchEvent(true)
            } else if (event?.action == MotionEvent.ACTION_CANCEL) {
                v?.parent?.requestDisallowInterceptTouchEvent(false)
            } else if (event?.action == MotionEvent.ACTION_UP) {
                v?.parent?.requestDisallowInterceptTouchEvent(false)
            }
            false // not consumed, so the EditText still handles the touch
        }
    }

    fun addLengthWatcher(
        editText: EditText,
        tvWordNum: TextView,
        icon: View,
        clearView: View,
    ) {
        editText.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                    // The counter shows the raw length before trimming: "  hi " shows 5, although
                    // collectAndSubmit would store "hi".
                    tvWordNum.text = getString(R.string.word_num, s?.length.toString())
                }

                // An empty field hides its clear button and shows the hint icon only when
                // unfocused. Any text shows the clear button and hides the icon. The focus
                // listener keeps the same rule when focus moves.
                override fun afterTextChanged(s: Editable?) {
                    if (TextUtils.isEmpty(editText.text)) {
                        clearView.visibility = View.GONE
                        if (!editText.hasFocus()) {
                            icon.visibility = View.VISIBLE
                        } else {
                            icon.visibility = View.GONE
                        }
                    } else {
                        clearView.visibility = View.VISIBLE
                        icon.visibility = View.GONE
                    }
                }
            },
        )
    }

    /**
     * The first four notices are passed 14 and the four "x" notices are passed 18 as the
     * createIndentedText argument. The four "j" notices are parsed as HTML with CSS colours.
     */
    fun initNoticeTexts() {
        findViewById<TextView>(R.id.yalo_ma_autoreply_notice_txt1_num).text =
            ViewUtils.createIndentedText(getString(R.string.automatic_reply_content_6), 14)
        findViewById<TextView>(R.id.yalo_ma_autoreply_notice_txt2_num).text =
            ViewUtils.createIndentedText(getString(R.string.automatic_trigger_3), 14)
        findViewById<TextView>(R.id.yalo_ma_autoreply_notice_txt3_num).text =
            ViewUtils.createIndentedText(getString(R.string.automatic_troubleshooting_3, getString(R.string.app_name)), 14)
        findViewById<TextView>(R.id.yalo_ma_autoreply_notice_txt4_num).text =
            ViewUtils.createIndentedText(getString(R.string.automatic_attention_3), 14)
        findViewById<TextView>(R.id.yalo_ma_autoreply_notice_x_1).text =
            ViewUtils.createIndentedText(getString(R.string.a_note_hey_there), 18)
        findViewById<TextView>(R.id.yalo_ma_autoreply_notice_x_2)
            .setText(ViewUtils.createIndentedText(getString(R.string.a_note_help_in_a_flash), 18))
        findViewById<TextView>(R.id.yalo_ma_autoreply_notice_x_3).text =
            ViewUtils.createIndentedText(getString(R.string.a_note_available_for_you), 18)
        findViewById<TextView>(R.id.yalo_ma_autoreply_notice_x_4)
            .setText(ViewUtils.createIndentedText(getString(R.string.a_note_at_your_service), 18))

        findViewById<TextView>(R.id.yalo_ma_autoreply_notice_j_1).text =
            HtmlCompat.fromHtml(getString(R.string.a_note_on_vacation), HtmlCompat.FROM_HTML_OPTION_USE_CSS_COLORS)
        findViewById<TextView>(R.id.yalo_ma_autoreply_notice_j_2).text =
            HtmlCompat.fromHtml(getString(R.string.a_note_cant_attend), HtmlCompat.FROM_HTML_OPTION_USE_CSS_COLORS)
        findViewById<TextView>(R.id.yalo_ma_autoreply_notice_j_3).text =
            HtmlCompat.fromHtml(getString(R.string.a_note_you_are_lovely), HtmlCompat.FROM_HTML_OPTION_USE_CSS_COLORS)
        findViewById<TextView>(R.id.yalo_ma_autoreply_notice_j_4).text =
            HtmlCompat.fromHtml(getString(R.string.a_note_just_need_some_time), HtmlCompat.FROM_HTML_OPTION_USE_CSS_COLORS)
    }

    /**
     * Each text is trimmed before the check, so a field holding only spaces counts as empty.
     */
    fun collectAndSubmit() {
        val autoReplyBean = AutoReplyBean()
        autoReplyBean.contentA = editA.text.toString().trim()
        autoReplyBean.contentB = editB.text.toString().trim()
        autoReplyBean.contentC = editC.text.toString().trim()
        autoReplyBean.contentD = editD.text.toString().trim()
        // All four texts must be non-empty to save. With three filled fields and one blank, only
        // the tips_6 toast appears and the presenter is not called.
        if (!TextUtils.isEmpty(autoReplyBean.contentA) &&
            !TextUtils.isEmpty(autoReplyBean.contentB) &&
            !TextUtils.isEmpty(autoReplyBean.contentC) &&
            !TextUtils.isEmpty(autoReplyBean.contentD)
        ) {
            presenter.saveAutoReply(autoReplyBean)
        } else {
            ToastUtils.showToastResource(R.string.tips_6)
        }
    }

    /**
     * true puts every field into the masked state and disables submit, while false restores
     * editing. showAutoReply and the switch listener both call this with the opposite of the
     * switch position.
     */
    override fun setSwitchChecked(checked: Boolean) {
        applyMaskState(
            checked,
            editA,
            findViewById(R.id.edit_mask_a),
            findViewById<TextView>(R.id.edit_length_a),
            findViewById<TextView>(R.id.ic_edit_a),
        )
        applyMaskState(
            checked,
            editB,
            findViewById(R.id.edit_mask_b),
            findViewById<TextView>(R.id.edit_length_b),
            findViewById<TextView>(R.id.ic_edit_b),
        )
        applyMaskState(
            checked,
            editC,
            findViewById(R.id.edit_mask_c),
            findViewById<TextView>(R.id.edit_length_c),
            findViewById<TextView>(R.id.ic_edit_c),
        )
        applyMaskState(
            checked,
            editD,
            findViewById(R.id.edit_mask_d),
            findViewById<TextView>(R.id.edit_length_d),
            findViewById<TextView>(R.id.ic_edit_d),
        )
        // The disabled submit gets a flat grey colour, and the enabled one gets the yellow
        // drawable back, since each branch replaces the whole background.
        if (checked) {
            submitView.isEnabled = false
            submitView.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_CCCCCC))
            switchText.text = getString(R.string.automatic_reply_reminder_yalo_ma)
        } else {
            submitView.isEnabled = true
            submitView.background =
                ContextCompat.getDrawable(
                    this,
                    R.drawable.yalo_ma_shape_6dp_yellow,
                )
            switchText.text = getString(R.string.open)
        }
    }

    /**
     * Applies one field's masked (true) or editable (false) look: mask background, enabled flag,
     * icon colour and drawable, icon clickability and counter visibility.
     */
    fun applyMaskState(
        checked: Boolean,
        editText: EditText,
        mask: View,
        tvWordNum: TextView,
        icon: TextView,
    ) {
        if (checked) {
            // The text is cleared while the field is still enabled, which runs the length watcher
            // so the counter reads zero and the clear button hides. The masked state therefore
            // discards any typed or loaded text.
            editText.setText("")
            mask.setBackgroundResource(R.drawable.yalo_ma_shape_5dp_transparent)
            editText.isEnabled = false
            icon.setTextColor(ContextCompat.getColor(this, R.color.gray_AAAAAA))
            TextDrawables.setStartDrawables(icon, R.drawable.yalo_ma_icon_auto_invalid)
            icon.isClickable = true
            tvWordNum.visibility = View.GONE
        } else {
            mask.setBackgroundResource(R.drawable.yalo_ma_shape_5dp_white)
            editText.isEnabled = true
            icon.setTextColor(ContextCompat.getColor(this, R.color.yalo_ma_fg_559))
            TextDrawables.setStartDrawables(icon, R.drawable.yalo_ma_icon_auto_edit)
            icon.isClickable = false
            tvWordNum.visibility = View.VISIBLE
        }
    }

    /**
     * AutoReplyPresenterImpl is built for its side effect; if it does not call setPresenter, the
     * next line throws because presenter is lateinit.
     */
    override fun initData(savedInstanceState: Bundle?) {
        // the presenter is expected to register itself through setPresenter
        AutoReplyPresenterImpl(this)
        presenter.loadAutoReply()
    }

    override fun showLoading() {
        // The activity's class name is used as the fragment tag for the loading dialog.
        loadingDialog.show(supportFragmentManager, localClassName)
    }

    override fun hideLoading() {
        loadingDialog.dismiss()
    }

    override fun setPresenter(presenter: AutoReplyPresenter) {
        this.presenter = presenter
    }

    /**
     * The error code is ignored and only the message is toasted.
     */
    override fun showError(
        code: Int,
        msg: String?,
    ) {
        ToastUtils.showToast(msg)
    }

    /**
     * Makes the root view visible, then fills each field and sets the switch and masks from
     * replyType.
     */
    override fun showAutoReply(autoReplyBean: AutoReplyBean) {
        rootView.visibility = View.VISIBLE
        if (!TextUtils.isEmpty(autoReplyBean.contentA)) {
            findViewById<View>(R.id.ic_edit_a).visibility = View.GONE
            // setText runs the length watcher, which sets the counter and shows the clear button,
            // so only the icon needs handling here.
            editA.setText(autoReplyBean.contentA)
        } else {
            // With no text, setText is skipped and the watcher does not fire, so the icon and
            // clear button are set directly.
            findViewById<View>(R.id.ic_edit_a).visibility = View.VISIBLE
            findViewById<View>(R.id.clear_a).visibility = View.GONE
        }
        if (!TextUtils.isEmpty(autoReplyBean.contentB)) {
            findViewById<View>(R.id.ic_edit_b).visibility = View.GONE
            editB.setText(autoReplyBean.contentB)
        } else {
            findViewById<View>(R.id.ic_edit_b).visibility = View.VISIBLE
            findViewById<View>(R.id.clear_b).visibility = View.GONE
        }
        if (!TextUtils.isEmpty(autoReplyBean.contentC)) {
            findViewById<View>(R.id.ic_edit_c).visibility = View.GONE
            editC.setText(autoReplyBean.contentC)
        } else {
            findViewById<View>(R.id.ic_edit_c).visibility = View.VISIBLE
            findViewById<View>(R.id.clear_c).visibility = View.GONE
        }
        if (!TextUtils.isEmpty(autoReplyBean.contentD)) {
            findViewById<View>(R.id.ic_edit_d).visibility = View.GONE
            editD.setText(autoReplyBean.contentD)
        } else {
            findViewById<View>(R.id.ic_edit_d).visibility = View.VISIBLE
            findViewById<View>(R.id.clear_d).visibility = View.GONE
        }
        // Any replyType other than 2 shows the switch on with editable fields. replyType 2 shows
        // it off and masks the fields, which clears the text that was just loaded above.
        if (autoReplyBean.replyType != 2) {
            setSwitchChecked(false)
            switchView.setChecked(true)
        } else {
            setSwitchChecked(true)
            switchView.setChecked(false)
        }
    }

    /**
     * Assigned only through setPresenter, which the presenter is expected to call during
     * construction in initData.
     */
    private lateinit var presenter: AutoReplyPresenter

    /**
     * Made visible in showAutoReply once the presenter has delivered data.
     */
    private lateinit var rootView: View

    private lateinit var editA: EditText

    private lateinit var editB: EditText

    private lateinit var editC: EditText

    private lateinit var editD: EditText

    /**
     * Enabled and restyled by setSwitchChecked; while it is disabled, collectAndSubmit cannot be
     * reached from the button.
     */
    private lateinit var submitView: View

    /**
     * Its position is set by showAutoReply from replyType. The listener in initViews saves
     * immediately when it is turned off.
     */
    private lateinit var switchView: SwitchView

    private lateinit var switchText: TextView

    private lateinit var loadingDialog: DialogFragment
}
