package app.network.api;

import app.network.gift.Triple;

import com.velsavan.yalo.model.GiftSystemBean;
import com.velsavan.yalo.model.beana.GiftSystemResponse;
import com.velsavan.yalo.model.beane.SendGiftResponse;

import io.reactivex.Observable;

public interface GiftApi {
    Observable<GiftSystemResponse> getGifts();

    /**
     * Checks a gift's animation files and downloads them when missing; the Triple tells whether
     * they are ready. sendGiftById is the send.
     */
    Observable<Triple> fetchGiftFiles(GiftSystemBean giftSystemBean);

    Observable<SendGiftResponse> sendGiftById(String data);
}
