package diad.client.log;

import diad.client.ws.vscbo.elements.WSLogDetailedProductInfoItem;

/**
 * Лог подробной информации о продукте.
 */
public class LogDetailedProductInfoItem {
    /**
     * Штрихкод/ID продукта.
     */
    public LogBarcodeItem barcodeItem = new LogBarcodeItem();

    /**
     * Действие, выполненное в рамках отображения подробной информации о продукте.
     */
    public WSLogDetailedProductInfoItem.EWSDetailedProductInfoActions action = WSLogDetailedProductInfoItem.EWSDetailedProductInfoActions.EDPIA_VIEW_PLACE;

    //________________________________
    // Переопределение методов классов JAVA
    @Override
    public int hashCode() {
        // Consistent with equals as long as LogBarcodeItem keeps hashCode and equals in step.
        return barcodeItem.hashCode() + action.name().hashCode();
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
                    final LogDetailedProductInfoItem logDeletedCouponItem = (LogDetailedProductInfoItem) obj;
                    // Two items are equal only if both the barcode item and the action match.
                    result = ((logDeletedCouponItem.barcodeItem.equals(this.barcodeItem)) && (logDeletedCouponItem.action == this.action));
                }
            }
        }
        return result;
    }
}
