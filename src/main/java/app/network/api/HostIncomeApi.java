package app.network.api;

import com.velsavan.yalo.model.beand.HostIncomeResponse;

import u3b43.u1729.ud9c_2;

public interface HostIncomeApi {
    ud9c_2<HostIncomeResponse> getHostIncome(String start);

    ud9c_2<HostIncomeResponse> getHostIncomeDetail(String date);

    /**
     * The only method in these interfaces that returns void instead of ud9c_2; it takes data of
     * the type both getters return.
     */
    void saveHostIncome(String key, String time, HostIncomeResponse data);
}
