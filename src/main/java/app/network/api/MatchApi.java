package app.network.api;

import app.net.model.EmptyResponse;

import com.velsavan.yalo.model.beanc.MatchHostResponse;

import u3b43.u1729.ud9c_2;

/**
 * getMatchHost takes no arguments; cancelMatch needs an id String and returns only EmptyResponse.
 */
public interface MatchApi {
    ud9c_2<EmptyResponse> cancelMatch(String id);

    ud9c_2<MatchHostResponse> getMatchHost();
}
