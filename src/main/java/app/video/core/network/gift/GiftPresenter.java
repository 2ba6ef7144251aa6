package app.video.core.network.gift;

import com.velsavan.yalo.model.GiftSystemBean;

/**
 * Presenter of the gift panel: loads the gift list, fetches each gift's animation files and sends
 * gifts.
 */
public interface GiftPresenter {

    void loadGifts();

    /**
     * Sends cnt of the gift to the user aid; fromType tells the server where it was sent from.
     */
    void sendGift(GiftSystemBean bean, int cnt, String aid, int fromType);

    /**
     * Fetches the gift's animation files again.
     */
    void downloadGift(GiftSystemBean bean);

    void onDestroy();
}
