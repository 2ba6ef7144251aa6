/*
 * Screen side of the auto-reply feature: it shows the loaded setting, confirms a save and sets the
 * switch state.
 */
package app.profile.autoreply;

import com.velsavan.yalo.model.bean.AutoReplyBean;

import app.ui.base.BaseView;

public interface AutoReplyView extends BaseView<AutoReplyPresenter> {

    void showAutoReply(AutoReplyBean autoReplyBean);

    void showSaved();

    void setSwitchChecked(boolean isChecked);

}
