/*
 * Callbacks a chat tab implements: refresh, tab change, and destroy.
 */
package app.explore;

public interface ChatTabView {

    void onRefresh();

    void onTabChanged(boolean online, int show);

    void onDestroy();
}
