/*
 * Actions the profile edit screen asks of its presenter: load the profile and its header images,
 * queue local images for upload, submit the edited fields, and release resources on destroy.
 */
package app.profile.infoedit;

import com.velsavan.yalo.model.PersonalInfoResponse;
import com.velsavan.yalo.model.beand.InfoEditHeaderBean;
import com.velsavan.yalo.model.beand.InfoEditListBean;

import java.util.List;

public interface InfoEditContract {

    void loadInfo();

    void loadHeaders(PersonalInfoResponse response);

    void submit(List<InfoEditListBean> infoEditListBeans, List<InfoEditHeaderBean> headBeans, String headUrl);

    void collectHeadPaths(List<InfoEditHeaderBean> infoEditHeaderBeans);

    void onDestroy();
}
