// Small replacement for the bubble scroller cdflynn.android.library.scroller (no Maven Central coordinate): SectionScrollAdapter,
// the sections a BubbleScroller shows. Written from the project's callers.
package cdflynn.android.library.scroller;

public interface SectionScrollAdapter {
    int getSectionCount();

    /** The title drawn for the section. */
    String getSectionName(int index);

    /** The section's relative height on the scroller (1 for all: equal slots). */
    int getSectionType(int index);
}
