package app.network.api;

import app.network.gift.Triple;

import com.velsavan.yalo.model.GiftSystemBean;
import com.velsavan.yalo.model.beana.GiftSystemResponse;
import com.velsavan.yalo.model.beane.SendGiftResponse;

import u3b43.u1729.ud9c_2;

public interface GiftApi {
    ud9c_2<GiftSystemResponse> getGifts();

    /**
     * Returns app.network.gift.Triple, while sendGiftById returns SendGiftResponse, so the two
     * sends are not interchangeable.
     */
    ud9c_2<Triple> sendGift(GiftSystemBean giftSystemBean);

    ud9c_2<SendGiftResponse> sendGiftById(String data);
}
