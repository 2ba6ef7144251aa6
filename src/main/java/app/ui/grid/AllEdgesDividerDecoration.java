/*
 * Flags every side of every item, so two neighbouring items each reserve dividerSize and the gap
 * between them is twice that.
 */
package app.ui.grid;

import android.content.Context;

import androidx.annotation.ColorInt;

import app.ui.common.EdgeDividerDecoration;

public class AllEdgesDividerDecoration extends EdgeDividerDecoration {
    public AllEdgesDividerDecoration(Context context, float dividerSizeDp, @ColorInt int color) {
        super(context, dividerSizeDp, color);
    }

    @Override
    public boolean[] getEdgeFlags(int index) {
        return new boolean[]{true, true, true, true};
    }
}
