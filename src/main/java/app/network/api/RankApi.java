package app.network.api;

import com.velsavan.yalo.model.RankResponse;

import u3b43.u1729.ud9c_2;

public interface RankApi {
    /**
     * cate is an int and period a String, so swapping them fails to compile.
     */
    ud9c_2<RankResponse> getRank(int cate, String period);
}
