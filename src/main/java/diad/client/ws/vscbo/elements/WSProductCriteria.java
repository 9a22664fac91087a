/*
 * Pairs a numeric criterion id with its display text.
 */
package diad.client.ws.vscbo.elements;

public class WSProductCriteria {
    public Integer id = 0;
    public String text = "";
}
