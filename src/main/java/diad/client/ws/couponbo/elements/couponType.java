/*
 * Pairs an integer id, -1 until set, with a text label that starts empty.
 */
package diad.client.ws.couponbo.elements;

public class couponType {
    public Integer id = -1;
    public String text = "";
}
