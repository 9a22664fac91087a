/*
 * Request combining a profile update with add and delete lists for both criteria and interests,
 * keyed by userID and PIN. In one call it carries what changePersonalDataInput,
 * changePersonalCriteriaInput and changeCouponInterestInput send separately.
 */
package diad.client.ws.userbo.requests;

import diad.client.ws.userbo.elements.retailDBCustomerInformation;

import java.util.ArrayList;
import java.util.List;

public class setUserInformationInput
{
    // Fields
    public List<Integer>				    addedCriteria		= new ArrayList<Integer>();
    public List<Integer>				    addedInterest		= new ArrayList<Integer>();
    public List<Integer>				    deletedCriteria		= new ArrayList<Integer>();
    public List<Integer>				    deletedInterest		= new ArrayList<Integer>();
    public String						    PIN					= "";
    public String						    regID				= "";
    public String						    userID				= "";
    public retailDBCustomerInformation	    userInformation		= new retailDBCustomerInformation();
}
