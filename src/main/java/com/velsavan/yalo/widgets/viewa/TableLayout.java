package com.velsavan.yalo.widgets.viewa;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TableRow;
import android.widget.TextView;

import app.ui.widget.util.TableDataSource;

/**
 * Table filled from a TableDataSource: one row per entry (getColumnCount of them), one text cell per
 * string of getRow. Setting a new source replaces all rows.
 */
public class TableLayout extends android.widget.TableLayout {
    public TableDataSource adapter;

    public TableLayout(Context context) {
        super(context);
    }

    public TableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TableDataSource adapter) {
        this.adapter = adapter;
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int padding = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getColumnCount(); i++) {
            String[] cells = adapter.getRow(i);
            TableRow row = new TableRow(getContext());
            if (cells != null) {
                for (String cell : cells) {
                    TextView cellView = new TextView(getContext());
                    cellView.setText(cell);
                    cellView.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
                    cellView.setPadding(padding, padding, padding, padding);
                    row.addView(cellView);
                }
            }
            addView(row);
        }
        // The columns share the width and long texts wrap within their cell.
        setStretchAllColumns(true);
        setShrinkAllColumns(true);
    }
}
