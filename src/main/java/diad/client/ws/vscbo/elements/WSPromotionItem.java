/*
 * Describes one promotion entry: image and navigation links, coupon and product barcodes, a show
 * time, and embedded coupon and product objects.
 */
package diad.client.ws.vscbo.elements;

public class WSPromotionItem {

    public int id = 0;
    public String imageURL = "";
    public String navigateURL = "";
    public String couponBarcode = "";
    public String productBarcode = "";
    public int showTime = 0;
    public WSCoupon coupon = new WSCoupon();
    public WSProduct product = new WSProduct();

    /**
     * Copies scalar fields directly and builds new coupon and product objects through their own
     * Clone methods, so the product's lists are independent.
     */
    public WSPromotionItem Clone( ) {

        WSPromotionItem item = new WSPromotionItem();

        item.id = id;
        item.imageURL = imageURL;
        item.navigateURL = navigateURL;
        item.couponBarcode = couponBarcode;
        item.productBarcode = productBarcode;
        item.showTime = showTime;
        item.coupon = coupon.Clone( );
        item.product = product.Clone( );
        return item;
    }
}
