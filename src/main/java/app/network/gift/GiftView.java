/*
 * Callback contract through which a GiftPresenter reports gift events to its view: loading, send
 * start, send failure, responses, pushes, panel opening and closing, and file checks.
 */
package app.network.gift;

import com.velsavan.yalo.model.ReceiveGiftPushModel;
import com.velsavan.yalo.model.beana.GiftSystemResponse;

import app.video.core.network.gift.GiftPresenter;

public interface GiftView {

    void bindPresenter(GiftPresenter presenter);

    void onGiftSendFailed(String errorMsg);

    void onGiftPanelOpened();

    void onGiftPanelClosed();

    void onGiftAnimAttached(GiftAnimView animView);

    void onGiftSendStarted();

    void onGiftResponse(GiftSystemResponse response);

    void onGiftsLoadFailed(String errorMsg);

    void onGiftPushReceived(ReceiveGiftPushModel push);

    void onGiftsLoaded();

    /**
     * Reports whether a gift's files are ready, along with the rid and position the check was for.
     */
    void onGiftFilesChecked(boolean ready, int rid, int position);
}
