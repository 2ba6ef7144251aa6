package app.network.api;

import com.velsavan.yalo.model.beand.HostIncomeResponse;

import io.reactivex.Observable;

public interface HostIncomeApi {
    Observable<HostIncomeResponse> getHostIncome(String start);

    Observable<HostIncomeResponse> getHostIncomeDetail(String date);

    /**
     * The only method in these interfaces that returns void instead of Observable; it takes data of
     * the type both getters return.
     */
    void saveHostIncome(String key, String time, HostIncomeResponse data);
}
