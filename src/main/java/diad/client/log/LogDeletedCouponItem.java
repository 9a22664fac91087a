/*
 * Records one deleted-coupon log entry as a product item plus the deleted coupon's type. Equality
 * and hashing are built from those two values, so equal entries collapse in hash-based
 * collections.
 */
package diad.client.log;

import diad.client.ws.vscbo.elements.WSLogDeletedCouponItem;

/**
 * Лог удаления купона.
 */
public class LogDeletedCouponItem {
    /**
     * Информация о продукте.
     */
    public LogBarcodeItem barcodeItem = new LogBarcodeItem();

    /**
     * Тип удаленного купона.
     */
    public WSLogDeletedCouponItem.EWSDeletedCouponType type = WSLogDeletedCouponItem.EWSDeletedCouponType.EDCT_VALID;

    //________________________________
    // Переопределение методов классов JAVA
    @Override
    public int hashCode() {
        // Built from the same two values that equals compares, so equal entries get equal hashes.
        return barcodeItem.hashCode() + type.name().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj != null) {
            if (obj == this)
                result = true;
            else {
                // Exact class match rather than instanceof, so an instance of a subclass never
                // equals a LogDeletedCouponItem.
                if (obj.getClass() == this.getClass()) {
                    // У обоих объектов класс одинаковый

                    // Защита от дурака
                    final LogDeletedCouponItem logDeletedCouponItem = (LogDeletedCouponItem) obj;
                    result = ((logDeletedCouponItem.barcodeItem.equals(this.barcodeItem)) && (logDeletedCouponItem.type == this.type));
                }
            }
        }
        return result;
    }
}
