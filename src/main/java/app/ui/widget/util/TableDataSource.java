/*
 * Supplies table content as a column count plus one string array per row position.
 */
package app.ui.widget.util;

public interface TableDataSource {

	int getColumnCount();

	String[] getRow(int pos);
}
