// Small replacement for the bubble scroller cdflynn.android.library.scroller (no Maven Central coordinate): ScrollerListener,
// told when a section is tapped or the finger drags along the scroller. Written from the project's callers.
package cdflynn.android.library.scroller;

public interface ScrollerListener {
    void onSectionClicked(int sectionPosition);

    /** completion: 0 at the top of the scroller, 1 at the bottom. */
    void onScrollChanged(float completion, int sectionPosition);
}
