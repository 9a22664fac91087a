/*
 * Feeds saved templates to a list view as rows; each cell is read from the record key of its
 * column. Amounts are shown with their currency, and the supplier of an mtop record is shown as
 * its provider name when that is set. The row vector is fetched once, when the singleton is
 * created. Sorting is switched off.
 */
package app.crypto;

import java.util.Vector;

public final class TemplateListModel implements RecordListModel {
    private static final LogTag tag = Log2.createTag(TemplateListModel.class, -1099781510);
    private static final TemplateListModel instance = new TemplateListModel();
    private static final int[] columnIndices = {0, 0, 2};
    private final int[] columnIds = {34, 19, 21};
    /**
     * Column index to record key: 0 alias, 1 supplier, 2 amount.
     */
    private String[] columnKeys = {"alias", "supplier", "amount"};

    private final Vector transactions = AppDatabase.getInstance().getTemplates().getRecords();
    private int mode;

    protected static final TemplateListModel getInstance() { return instance; }

    private TemplateListModel() {
    }

    protected void setMode(int mode2) { mode = mode2; }

    @Override
    public int getRowCount() { return transactions.size(); }

    @Override
    public int getColumnCount() { return mode; }

    @Override
    public int getSortColumn() { return -1; }

    @Override
    public String getValueAt(int col, int row) {
        Record t = (Record) transactions.elementAt(row);
        String value = (String) t.getValue(columnKeys[col]);
        // Example: a normalized amount of "1500" with currency "HUF" is shown as "1500 HUF".
        if (columnKeys[col] == "amount") {
            String normalized = SuffixedText.normalize(value);
            String currency = (String) t.getValue("currency");
            value = new StringBuilder().append(normalized).append(" ").append(currency).toString();
        } else if (columnKeys[col] == "supplier" && AmountValidator.isMtopRequest(t)) {
            String prov = (String) t.getValue("TopupProvName");
            value = StringUtils.isBlank(prov) ? value : prov;
        }
        return value;
    }

    @Override
    public boolean isRowSelectable(int row) { return true; }

    @Override
    public float getRowSpacing() { return Platform.isEmulator() ? 0.0f : 13.66f; }

    @Override
    public boolean isSortable() { return false; }

    @Override
    public int[] getSortColumns() { return null; }

    @Override
    public void sortRows(int col) { }

    @Override
    public int getDefaultSortOrder() { return 0; }
}
