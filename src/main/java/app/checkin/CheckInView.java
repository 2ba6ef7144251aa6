/*
 * Callbacks the check-in presenter invokes with task, prize-wheel and config results. The type
 * argument of showError tells which request failed: 0 for tasks, 1 for the config, 2 for the prize
 * wheel.
 */
package app.checkin;

import com.velsavan.yalo.model.CheckInConfigResponse;
import com.velsavan.yalo.model.beane.PrizeWheelResponse;

import app.ui.base.PresenterView;
import app.net.model.EmptyResponse;

public interface CheckInView extends PresenterView<CheckInPresenter> {
    void showTasks(EmptyResponse tasks);

    void showError(int type, int code, String message);

    void showPrizeWheel(PrizeWheelResponse prizeWheel);

    void showCheckInConfig(CheckInConfigResponse checkInConfig);
}
