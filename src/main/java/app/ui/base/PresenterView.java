/*
 * Lets a view receive the presenter it works with.
 */
package app.ui.base;

public interface PresenterView<T> {
    void setPresenter(T presenter);
}
