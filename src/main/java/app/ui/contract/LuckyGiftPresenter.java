/*
 * Presenter contract for loading the lucky gift data and tearing down.
 */
package app.ui.contract;

public interface LuckyGiftPresenter {
    void onDestroy();

    void fetchLuckyGift();
}
