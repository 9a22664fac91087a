/*
 * Table contract for a list screen: row and column counts, cell strings, row selectability, row
 * spacing, and sort columns, sort order and sorting.
 */
package app.crypto;

public interface RecordListModel {
    boolean isSortable();

    boolean isRowSelectable(int i);

    int getColumnCount();

    int[] getSortColumns();

    String getValueAt(int i, int i2);

    int getRowCount();

    int getDefaultSortOrder();

    int getSortColumn();

    void sortRows(int i);

    float getRowSpacing();
}
