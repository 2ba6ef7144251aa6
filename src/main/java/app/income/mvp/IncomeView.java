/*
 * Callbacks by which IncomePresenter delivers a loaded income response with its requested date, or
 * an error code and its message.
 */
package app.income.mvp;

import com.velsavan.yalo.model.beand.HostIncomeResponse;

import app.ui.base.PresenterView;

public interface IncomeView extends PresenterView<IncomePresenterContract> {
    void showIncome(HostIncomeResponse hostIncomeResponse, String date);

    void showError(int errorCode, String errorMsg);
}
