/*
 * Supplies a ViewFactory; BannerPagerAdapter asks it for one per created page.
 */
package app.client.core.ui.adapter.factory;

import app.client.core.ui.adapter.common.ViewFactory;

public interface HolderFactoryProvider<VH extends ViewFactory> {
    public VH getHolderFactory();
}
