/*
 * Records one coupon forwarding attempt as a timestamp, coupon barcode and forwarding mode.
 * Equality and hashing cover all three, so identical entries compare equal.
 */
package diad.client.log;

import diad.client.ws.vscbo.elements.WSLogForwardedCouponItem;

/**
 * Лог попытки раслылки купона.
 */
public class LogForwardingItem {
    /**
     * Метка времени регистрации.
     */
    public long timeStamp = 0;

    /**
     * Штрихкод купона.
     */
    public String barcode = "";

    /**
     * Режим асинхронной рассылки купона.
     */
    public WSLogForwardedCouponItem.EWSForwardingMode mode = WSLogForwardedCouponItem.EWSForwardingMode.EFM_Unknown;

    //________________________________
    // Переопределение методов классов JAVA
    @Override
    public int hashCode() {
        // Hashes the concatenated text of all three fields: timestamp 1000 and barcode "42" give
        // "100042" followed by the mode name, so equal entries always produce the same string.
        return (Long.toString(timeStamp) + barcode + mode.name()).hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj != null) {
            if (obj == this)
                result = true;
            else {
                if (obj.getClass() == this.getClass()) {
                    // У обоих объектов класс одинаковый

                    // Защита от дурака
                    final LogForwardingItem logForwardingItem = (LogForwardingItem) obj;
                    // The other object's barcode must not be null; its default is the empty
                    // string.
                    result = ((logForwardingItem.timeStamp == this.timeStamp) &&
                            (logForwardingItem.barcode.equals(this.barcode)) &&
                            (logForwardingItem.mode == this.mode));
                }
            }
        }
        return result;
    }
}
