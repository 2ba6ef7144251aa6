/*
 * Presenter-bound view that also displays loading and error states.
 */
package app.ui.base;

/**
 * 所有View的基类，定义方法更新 view 展示
 *
 */
public interface BaseView<T> extends PresenterView<T> {
    void showLoading();

    void showError(int errCode, String errMsg);

    void hideLoading();
}
