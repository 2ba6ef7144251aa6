/*
 * Callback through which the official messages presenter delivers a page with its refresh flag.
 */
package app.chat.presenter;

import com.velsavan.yalo.model.beanf.OfficialResponse;

import app.ui.base.BaseView;

public interface OfficialView extends BaseView<OfficialPresenter> {

    void onOfficialLoaded(boolean isRefresh, OfficialResponse response);

}
