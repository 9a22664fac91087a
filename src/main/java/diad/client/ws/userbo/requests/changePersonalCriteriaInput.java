/*
 * Request listing the personal criteria ids to add and to delete for userName, sent together with
 * its pin.
 */
package diad.client.ws.userbo.requests;

import java.util.ArrayList;
import java.util.List;

public class changePersonalCriteriaInput
{
    // Fields
    public List<Integer>	addedCriteria	= new ArrayList<Integer>();
    public List<Integer>	deletedCriteria	= new ArrayList<Integer>();
    public String			pin				= "";
    public String			userName		= "";
}
