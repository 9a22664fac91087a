package diad.client.bl.elements;

/**Vásárlói lista (shopping list) és bevásárló kosár (basket list) összehasonlítása.*/
public class ShoppingAndBasketListCompareResult
{
	/** true jelzi, hogy nem csökkent tétel mennyiség és van vásárolt termék a kosárban*/
	public boolean sign = false;
	/** a lista elemei összevetésének eredménypp termékek, amik a vásárlás után a listán maradtak*/
	public int remainsCount = 0;
	/**adott esetben azok a termékek, amik az összevetés eredményként kaptak vásárolt mennyiséget*/
	public int buyedCount = 0;
}
