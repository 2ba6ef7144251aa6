/*
 * Marker view interface whose presenter type is left as Object.
 */
package app.rank;

import app.ui.base.PresenterView;

public interface RankViewBase extends PresenterView<Object> {
}
