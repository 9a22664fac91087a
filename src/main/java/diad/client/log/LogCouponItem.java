package diad.client.log;

import diad.client.ws.vscbo.elements.WSLogCouponItem;

/**
 * Лог по купону.
 */
public class LogCouponItem {
    /**
     * Метка времени регистрации.
     */
    public long timeStamp = 0;

    /**
     * Штрихкод купона.
     */
    public String barcode = "";

    /**
     * Режим получения купона.
     */
    public WSLogCouponItem.EWSReceivingMode receivingMode = WSLogCouponItem.EWSReceivingMode.ERM_Unknown;

    /**
     * ID пользователя, который являлся адресатом рассылки купона.
     */
    public String couponUserID = "";

    //________________________________
    // Переопределение методов классов JAVA
    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal items always hash alike.
        return (Long.toString(timeStamp) + barcode + receivingMode + couponUserID).hashCode();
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
                    final LogCouponItem logCouponItem = (LogCouponItem) obj;
                    // barcode and couponUserID must be non-null, or equals throws.
                    result = ((logCouponItem.timeStamp == this.timeStamp) &&
                            (logCouponItem.barcode.equals(this.barcode)) &&
                            (logCouponItem.receivingMode == this.receivingMode) &&
                            (logCouponItem.couponUserID.equals(this.couponUserID)));
                }
            }
        }
        return result;
    }

}
