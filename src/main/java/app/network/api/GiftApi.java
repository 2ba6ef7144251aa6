package app.network.api;

import app.network.gift.Triple;

import com.velsavan.yalo.model.GiftSystemBean;
import com.velsavan.yalo.model.beana.GiftSystemResponse;
import com.velsavan.yalo.model.beane.SendGiftResponse;

import io.reactivex.Observable;

public interface GiftApi {
    Observable<GiftSystemResponse> getGifts();

    /**
     * Returns app.network.gift.Triple, while sendGiftById returns SendGiftResponse, so the two
     * sends are not interchangeable.
     */
    Observable<Triple> sendGift(GiftSystemBean giftSystemBean);

    Observable<SendGiftResponse> sendGiftById(String data);
}
