package app.rank;

import com.livestream.app.common.base.BaseView;

/**
 * Base view whose presenter type is left as Object.
 */
public interface RankViewBase extends BaseView<Object> {
}
