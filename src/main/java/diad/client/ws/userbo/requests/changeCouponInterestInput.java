/*
 * Request listing the coupon interest ids to add and to delete for a user, identified by userName
 * and pin.
 */
package diad.client.ws.userbo.requests;

import java.util.ArrayList;
import java.util.List;

public class changeCouponInterestInput
{
    // Fields
    public List<Integer>	addedInterest	= new ArrayList<Integer>();
    public List<Integer>	deletedInterest	= new ArrayList<Integer>();
    public String			pin				= "";
    public String			userName		= "";
}
