/*
 * Row-selection handler for the recurring list. It reads the chosen index, fetches that invoice
 * row from InvoiceListModel and opens it, with CardDetailScreen as the screen to return to.
 */
package app.crypto;

class RecurringRecordCallback implements Callback {

  @Override
  public void onResult(Object recurringRowDetailsO, Object selectedRowIndexO) {
    // The second argument must be an Integer row index; the first is not used.
    int selectedRowIndex = ((Integer)selectedRowIndexO).intValue();
    XmlElement selectedRow = InvoiceListModel.getInstance().getRow(selectedRowIndex);
    ScreenManager.getInstance().show(InvoiceScreen.getInstance().showInvoice(selectedRow, CardDetailScreen.getInstance()));
  }

}
