package diad.client.bl.elements;

import diad.client.ws.vscbo.elements.WSProduct;

/**bevásárlási lista szerkezetét meghatározó osztály*/
public class SShoppingListItem
{
	/**sorszám*/
	public int			keyIndex			= -1;
	/**termék adatai*/
	public WSProduct	product				= new WSProduct();
	/**a termék mennyisége a listán*/
	public int			productNumberOnList = 0;

	/**konstruktor*/
	public SShoppingListItem()
	{
	}

	/**
	 * Fills this item's own product through Copy instead of keeping the passed reference. The
	 * argument must not be null.
	 */
	public SShoppingListItem(WSProduct wsProductCriteria, int productNumberOnList)
	{
		wsProductCriteria.Copy(this.product);
		this.productNumberOnList = productNumberOnList;
	}
}
