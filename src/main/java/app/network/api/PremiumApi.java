/*
 * Declares premium calls: listing items, and buying one by its string item id.
 */
package app.network.api;

import app.net.model.EmptyResponse;

import com.velsavan.yalo.model.PremiumItemResponse;

import io.reactivex.Observable;

public interface PremiumApi {
    Observable<EmptyResponse> buyPremium(String itemId);

    Observable<PremiumItemResponse> getPremiumItems();
}
