/*
 * Reply listing the available coupon types and product criteria, each an id and name pair, plus
 * the inherited resultCode; both lists start empty.
 */
package diad.client.ws.userbo.responses;

import diad.client.ws.userbo.elements.couponType;
import diad.client.ws.userbo.elements.productCriteria;
import diad.client.ws.userbo.elements.syncResponse;

import java.util.ArrayList;
import java.util.List;

public class getAllCouponTypeAndCriteriaOutput extends syncResponse
{
    // Fields
    public List<couponType>		    allCouponInterest	= new ArrayList<couponType>();
    public List<productCriteria>	allCriteria			= new ArrayList<productCriteria>();
}
