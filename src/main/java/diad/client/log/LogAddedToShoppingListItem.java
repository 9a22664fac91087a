package diad.client.log;

import diad.client.ws.vscbo.elements.WSLogAddedToShoppingListItem;

/**
 * Лог добавления продукта в список покупок.
 */
public class LogAddedToShoppingListItem {
    /**
     * Метка времени регистрации.
     */
    public long timeStamp = 0;

    /**
     * Штрихкод добавленного продукта.
     */
    public String barcode = "";

    /**
     * Место, с которого произошло добавление продукта в список покупок.
     */
    public WSLogAddedToShoppingListItem.EWSShoppingListAddingPlace addingPlace = WSLogAddedToShoppingListItem.EWSShoppingListAddingPlace.ESLAP_RECOMMENDATION;

    //________________________________
    // Переопределение методов классов JAVA
    @Override
    public int hashCode() {
        // Builds the hash from the same three fields that equals compares, so equal items always
        // hash alike.
        return (Long.toString(timeStamp) + barcode + addingPlace.name()).hashCode();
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
                    final LogAddedToShoppingListItem logAddedToShoppingListItem = (LogAddedToShoppingListItem) obj;
                    // barcode must not be null on either side, or equals throws.
                    result = ((logAddedToShoppingListItem.timeStamp == this.timeStamp) &&
                            (logAddedToShoppingListItem.barcode.equals(this.barcode)) &&
                            (logAddedToShoppingListItem.addingPlace == this.addingPlace));
                }
            }
        }
        return result;
    }

}
