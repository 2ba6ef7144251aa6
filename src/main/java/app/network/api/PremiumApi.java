package app.network.api;

import app.net.model.EmptyResponse;

import com.velsavan.yalo.model.PremiumItemResponse;

import u3b43.u1729.ud9c_2;

/**
 * buyPremium takes the item id as a String and yields only an EmptyResponse; item details come
 * solely from getPremiumItems.
 */
public interface PremiumApi {
    ud9c_2<EmptyResponse> buyPremium(String itemId);

    ud9c_2<PremiumItemResponse> getPremiumItems();
}
