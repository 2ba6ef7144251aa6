/*
 * Declares one ranking query keyed by an int category and a period string.
 */
package app.network.api;

import com.velsavan.yalo.model.RankResponse;

import io.reactivex.Observable;

public interface RankApi {
    Observable<RankResponse> getRank(int cate, String period);
}
