/*
 * Marker type for the user list tab presenter; it declares no methods.
 */
package app.ui.contract.tab;

public interface TabPresenter {
}
