/*
 * Reply with a user's profile, the ids of the coupon interests and criteria they chose, and the
 * full lists of both kinds of option. The lists start empty, and userInformation starts as a
 * default record.
 */
package diad.client.ws.userbo.responses;

import diad.client.ws.userbo.elements.couponType;
import diad.client.ws.userbo.elements.productCriteria;
import diad.client.ws.userbo.elements.retailDBCustomerInformation;
import diad.client.ws.userbo.elements.syncResponse;

import java.util.ArrayList;
import java.util.List;

public class getUserInformationOutput extends syncResponse
{
    public List<couponType>                 allCouponInterest	= new ArrayList<couponType>();
    public List<productCriteria>	        allCriteria			= new ArrayList<productCriteria>();
    /**
     * These are bare integer ids, unlike the couponType and productCriteria entries above, which
     * pair each id with a name.
     */
    public List<Integer>			        couponInterest		= new ArrayList<Integer>();
    public List<Integer>			        criteria			= new ArrayList<Integer>();
    public retailDBCustomerInformation	    userInformation		= new retailDBCustomerInformation();
}
