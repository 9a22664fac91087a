/*
 * Groups promotion items with an integer change time, initially zero and empty.
 */
package diad.client.ws.vscbo.elements;

import java.util.ArrayList;
import java.util.List;

public class WSPromotion {

    public int changeTime = 0;
    public List<WSPromotionItem> items = new ArrayList<WSPromotionItem>();
}
