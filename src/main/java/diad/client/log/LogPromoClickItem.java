package diad.client.log;

/**
 * Лог по промо импрессиям.
 */
public class LogPromoClickItem {
    /**
     * Метка времени регистрации.
     */
    public long timeStamp = 0;

    /**
     * Идентификатор промоакции.
     */
    public int id = 0;

    /**
     * Признак клика по положительной у отрицательной кнопке.
     */
    public boolean dialogYES = false;

    //________________________________
    // Переопределение методов классов JAVA
    @Override
    public int hashCode() {
        // The string concatenation keeps the hash in step with the three fields compared in
        // equals.
        return (Long.toString(timeStamp) + Integer.toString(id) + Boolean.toString(dialogYES)).hashCode();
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
                    final LogPromoClickItem logPromoClickItem = (LogPromoClickItem) obj;
                    // The same promotion clicked at the same time with the same button counts as a
                    // duplicate.
                    result = ((logPromoClickItem.timeStamp == this.timeStamp) &&
                            (logPromoClickItem.id == this.id) &&
                            (logPromoClickItem.dialogYES == this.dialogYES));
                }
            }
        }
        return result;
    }
}
