/*
 * Declares the two calls a view uses to load and save the auto-reply setting.
 */
package app.profile.autoreply;

import com.velsavan.yalo.model.bean.AutoReplyBean;

public interface AutoReplyPresenter {

    void loadAutoReply();

    void saveAutoReply(AutoReplyBean autoReplyBean);

}
