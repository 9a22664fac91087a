/*
 * Promotion entry with a numeric id and a count, both starting at zero.
 */
package diad.client.ws.vscbo.elements;

public class WSLogPromoItem
{
    public int    id     = 0;
    public int    count  = 0;
}
