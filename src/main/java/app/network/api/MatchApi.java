/*
 * Declares matching calls: one fetches a MatchHostResponse with no arguments, the other cancels by
 * a string id.
 */
package app.network.api;

import app.net.model.EmptyResponse;

import com.velsavan.yalo.model.beanc.MatchHostResponse;

import io.reactivex.Observable;

public interface MatchApi {
    Observable<EmptyResponse> cancelMatch(String id);

    Observable<MatchHostResponse> getMatchHost();
}
