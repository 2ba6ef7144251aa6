// Small replacement for MagicIndicator (not served on Maven Central): IPagerNavigator, what a MagicIndicator
// shows and forwards the pager's events to. Written from the project's callers.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** Called when the navigator is set on a MagicIndicator: it builds its views then. */
    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();
}
