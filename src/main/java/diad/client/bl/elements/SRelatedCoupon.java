package diad.client.bl.elements;

/**
 * Kuponok adatait tartalmazó osztály*/
public class SRelatedCoupon
{

	/**
	 * Starts as a fresh empty SCoupon (keyIndex -1, count 0), so it is not null until reassigned.
	 */
	public SCoupon coupon						= new SCoupon();
	/**ezen a mezőn keresztül lehet jelezni, hogy ez régi-e vagy új?*/
	public boolean newCoupon					= false;
	/**termékmennyiség, amire a kupon még felhasználható*/
	public int productCountToUsableStill		= 0;

	/**konstruktor*/
	public SRelatedCoupon()
	{
	}
}
