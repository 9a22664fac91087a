package diad.client.log;

/**
 * Log entry for one barcode event; the count is kept as the map value in LocalLog.
 */
public class LogBarcodeItem {
    /**
     * Time of the event.
     */
    public long timeStamp = 0;

    /**
     * Product or coupon barcode.
     */
    public String barcode = "";

    //________________________________
    // Overrides of the JAVA class methods
    @Override
    public int hashCode() {
        // Built from the same two fields as equals, which keeps the two consistent. Changing those
        // fields while the item is a map key loses the entry.
        return (Long.toString(timeStamp) + barcode).hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj != null) {
            if (obj == this)
                result = true;
            else {
                // Exact class match: a subclass never equals this class.
                if (obj.getClass() == this.getClass()) {
                    final LogBarcodeItem logBarcodeItem = (LogBarcodeItem) obj;
                    result = ((logBarcodeItem.timeStamp == this.timeStamp) &&
                            (logBarcodeItem.barcode.equals(this.barcode)));
                }
            }
        }
        return result;
    }
}
