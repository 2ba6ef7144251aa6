/*
 * Callbacks the profile edit presenter drives: show the loaded info and header images, close after
 * a successful submit, and report through showEmpty that no image uploads remain.
 */
package app.profile.infoedit;

import com.velsavan.yalo.model.PersonalInfoResponse;
import com.velsavan.yalo.model.beand.InfoEditHeaderBean;

import java.util.List;

import app.ui.base.BaseView;

public interface InfoEditView extends BaseView<InfoEditContract> {

    void showPersonalInfo(PersonalInfoResponse response);

    void close();

    void showHeaders(List<InfoEditHeaderBean> infoEditHeaderBeans);

    void showEmpty();

}
