/*
 * Wraps a coupon record in details and adds a list position, used and held counts and an
 * offline-received flag. Each conversion constructor copies its source field by field into the
 * WSCoupon the field initializer has just created, so the wrapper owns its own details and
 * couponType objects instead of the source's. Strings and BigDecimal values are shared, which is
 * harmless because both types are immutable. Both conversion constructors leave offlineReceived
 * false.
 */
package diad.client.bl.elements;

import diad.client.ws.couponbo.elements.couponDetails;
import diad.client.ws.vscbo.elements.WSCoupon;

/**Kuponokat leíró osztály, kibővítve egy kupon darabszámmal*/
public class SCoupon
{
	/**kupon listán sorszama*/
	public int				keyIndex			= -1;
	/**a felhasznált kuponok száma*/
	public int 				usedCouponCount		= 0;
	/**a kupon adatai*/
	public WSCoupon			details				= new WSCoupon();
	/**darabszám*/
	public int				count				= 0;
	/**Ha qrCode-os kupont kap a vásárló akkor a kapott kupont alapértelmezésben offlineReceivedről beálljtjuk igazra*/
	public boolean			offlineReceived		= false;

	/**Konstruktor*/
	public SCoupon()
	{
	}

	/**konstruktor WSCoupon alapján*/
	public SCoupon(WSCoupon wsCoupon)
	{
		//coppy
		details.allowMultiplication	= wsCoupon.allowMultiplication;
		details.allowSharing 		= wsCoupon.allowSharing;
		details.companyID			= wsCoupon.companyID;
		details.couponBarcode		= wsCoupon.couponBarcode;
		details.couponID			= wsCoupon.couponID;
		details.couponIssuer		= wsCoupon.couponIssuer;
		details.couponLimit			= wsCoupon.couponLimit;
		details.couponName			= wsCoupon.couponName;
		// Copies the type's id and text into the existing details.couponType instead of taking the
		// source reference, so wsCoupon.couponType must be non-null or this constructor throws.
		details.couponType.id		= wsCoupon.couponType.id;
		details.couponType.text		= wsCoupon.couponType.text;
		details.couponUserID		= wsCoupon.couponUserID;
		details.description			= wsCoupon.description;
		details.discountType		= wsCoupon.discountType;
		details.discountValue		= wsCoupon.discountValue;
		// expiry is copied as given, with no parsing or format check.
		details.expiry				= wsCoupon.expiry;
		details.loyaltyDiscountValue= wsCoupon.loyaltyDiscountValue;
		details.pictureURL			= wsCoupon.pictureURL;
		details.productLimit		= wsCoupon.productLimit;
		details.relatedCategoryID	= wsCoupon.relatedCategoryID;
		details.relatedProductBarcode=wsCoupon.relatedProductBarcode;

		//other settings
		offlineReceived = false;
	}
	
	/**konstruktor couponDetails alapján*/
	
	public SCoupon(couponDetails couponBOCouponDetails)
	{
		//coppy
		details.allowMultiplication	= couponBOCouponDetails.allowMultiplication;
		details.allowSharing 		= couponBOCouponDetails.allowSharing;
		details.companyID			= couponBOCouponDetails.companyID;
		details.couponBarcode		= couponBOCouponDetails.couponBarcode;
		details.couponID			= couponBOCouponDetails.couponID;
		details.couponIssuer		= couponBOCouponDetails.couponIssuer;
		details.couponLimit			= couponBOCouponDetails.couponLimit;
		details.couponName			= couponBOCouponDetails.couponName;
		details.couponType.id		= couponBOCouponDetails.couponType.id;
		details.couponType.text		= couponBOCouponDetails.couponType.text;
		// couponDetails supplies no user ID, so it is set empty here. The category and product
		// relation below get -1 and empty, the same values CouponQRCodeVer1 uses as its field
		// defaults.
		details.couponUserID		= "";
		details.description			= couponBOCouponDetails.description;
		details.discountType		= couponBOCouponDetails.discountType;
		details.discountValue		= couponBOCouponDetails.discountValue;
		details.expiry				= couponBOCouponDetails.expiry;
		details.loyaltyDiscountValue= couponBOCouponDetails.loyaltyDiscountValue;
		details.pictureURL			= couponBOCouponDetails.pictureURL;
		details.productLimit		= couponBOCouponDetails.productLimit;
		details.relatedCategoryID	= -1;
		details.relatedProductBarcode= "";

		//other settings
		offlineReceived = false;
	}
}
