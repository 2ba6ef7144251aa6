/*
 * Callback contract for a view that plays a gift animation, optionally with sender and count.
 */
package app.network.gift;

import com.velsavan.yalo.model.GiftSystemBean;

public interface GiftAnimView {

    void showGift(GiftSystemBean giftBean);

    void showGiftWithSender(GiftSystemBean giftBean, int uid, String uname, int count);

    void onAnimationEnd();

    void onDestroy();
}
