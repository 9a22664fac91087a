package diad.client.bl.elements;

import diad.client.ws.vscbo.elements.WSProduct;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**a bejelentkezési információkat tartalmazó osztály*/
public class SLoginInfo
{
	/**egy egyedi azonosító*/
	public String userId							= "";
	/**keresztnév*/
	public String userFirstName						= "";
	/**vezetéknév*/
	public String userLastName						= "";
	/**teljes név*/
	public String userFullName						= "";
	/**ponteszámot tartalmazó mező*/
	public int userLoyaltyPoints					= 0;
	/**
	 * Defaults to 1, while the per-user multiplier defaults to 0. Both are built from an int, so
	 * they are exact with scale 0.
	 */
	public BigDecimal generalLoyaltyPointRate		= new BigDecimal(1);
	/**egy bevásárláért járó ponsörzó szorzója*/
	public BigDecimal userLoyaltyPointMultiplier	= new BigDecimal(0);
	/**Kosár azonosítója*/
	public String basketID							= "";
	/**	ajánlatos termékekeket tartalmazó lista*/
	public List<WSProduct> toUserRecommendedProduct	= new ArrayList<WSProduct>();

}
