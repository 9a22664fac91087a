package diad.client.bl.elements;

import android.graphics.Bitmap;

import diad.client.ws.vscbo.elements.WSProduct;

/** Bevásárlókosár tartalmáért felelős osztály*/
public class SBasketListItem
{
	/**termék képe*/
	public Bitmap						image				= null;
	/**a termék adatai*/
	public WSProduct					product				= new WSProduct();
	/**termék mennyiség*/
	public int							productCount		= 0;
	/**igaz, ha kupont használunk a tételre*/
	public boolean						useCoupon			= false;

	/**Konstruktor*/
	public SBasketListItem()
	{
	}

	/**Konstruktor*/
	public SBasketListItem(WSProduct wsProduct, int productCount, boolean useCoupon)
	{
		// Fills this item's own product through Copy instead of keeping the passed reference.
		// wsProduct must not be null.
		wsProduct.Copy(this.product);
		this.productCount = productCount;
		this.useCoupon = useCoupon;
	}
}
