/*
 * View for the lucky gift screen, which receives the fetched response to display.
 */
package app.ui.contract;

import com.velsavan.yalo.model.beanc.LuckyGiftResponse;

import app.ui.base.BaseView;

public interface LuckyGiftView extends BaseView<LuckyGiftPresenter> {
    void showLuckyGift(LuckyGiftResponse luckyGiftResponse);
}
