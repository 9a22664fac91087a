/*
 * Logs a promotion click with its timestamp, whether the dialog answer was yes, and the promo
 * item.
 */
package diad.client.ws.vscbo.elements;

public class WSLogPromoClickItem
{
    public long              timeStamp    = 0;
    public boolean           dialogYES    = false;
    public WSLogPromoItem    promoItem	  = new WSLogPromoItem();
}
