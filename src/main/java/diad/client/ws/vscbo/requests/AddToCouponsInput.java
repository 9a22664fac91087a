/*
 * Request pairing a user id with the list of coupons to add, empty by default.
 */
package diad.client.ws.vscbo.requests;

import diad.client.ws.vscbo.elements.WSAddToCoupon;

import java.util.ArrayList;
import java.util.List;

public class AddToCouponsInput {
    public String userId = ""; // Asus DiadPoint100 MAC id
    public List<WSAddToCoupon> addToCoupons = new ArrayList<WSAddToCoupon>( );
}
