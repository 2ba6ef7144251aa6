/*
 * Callbacks through which a MessageActions presenter delivers loaded messages, the custom id,
 * selection changes and a finished clear to the view.
 */
package app.chat.presenter;

import com.velsavan.yalo.model.MessageResponse;
import com.velsavan.yalo.model.beanb.CustomIdResponse;

import app.ui.base.BaseView;

public interface MessageView extends BaseView<MessageActions> {
    void onMessagesLoaded(boolean isRefresh, MessageResponse response);

    void onCustomIdLoaded(CustomIdResponse response);

    void onSelectionChanged();

    void onMessagesCleared();
}
