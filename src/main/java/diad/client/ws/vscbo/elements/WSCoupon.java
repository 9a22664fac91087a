/*
 * Coupon record for the web service layer, built either empty or by copying a couponBO
 * couponDetails, and duplicated through Clone. The copying constructor takes every shared field
 * from the source but resets the extension fields. couponUserID and relatedProductBarcode become
 * empty, and relatedCategoryID becomes -1. Clone copies every field, extensions included, into a
 * fresh instance.
 */
package diad.client.ws.vscbo.elements;

import diad.client.ws.couponbo.elements.couponDetails;

import java.math.BigDecimal;

public class WSCoupon
{
	public String				companyID				= "";
	public String				couponBarcode			= "";
	public String				couponID				= "";
	public String				couponIssuer			= "";
	public String				couponName				= "";
	public WSCouponType			couponType				= new WSCouponType();
	public String				description				= "";
	public String				discountType			= "";
	/**
	 * Money values use BigDecimal and default to ZERO rather than null.
	 */
	public BigDecimal			discountValue			= BigDecimal.ZERO;
	public BigDecimal			loyaltyDiscountValue	= BigDecimal.ZERO;
	public String  				expiry					= "";
	public String				pictureURL				= "";
	/**
	 * productLimit and couponLimit default to 1, and both allow flags default to false.
	 */
	public int					productLimit			= 1;
	public boolean				allowMultiplication		= false;
	public int					couponLimit				= 1;
	public boolean				allowSharing			= false;
	// Extension
	public String				relatedProductBarcode	= "";
	/**
	 * Defaults to -1, the same value the copying constructor assigns, so both constructors leave
	 * it at -1.
	 */
	public int					relatedCategoryID		= -1;
	public String				couponUserID			= "";

	/**
	 * The no-argument constructor keeps the field defaults; Clone uses it to create the copy.
	 */
	public WSCoupon () { }

	// Constructor
	public WSCoupon (couponDetails couponBOCouponDetails)
	{
		// Save members
		this.allowMultiplication	= couponBOCouponDetails.allowMultiplication;
		// Every line here dereferences couponBOCouponDetails, so a null argument throws
		// NullPointerException.
		this.allowSharing			= couponBOCouponDetails.allowSharing;
		this.companyID				= couponBOCouponDetails.companyID;
		this.couponBarcode			= couponBOCouponDetails.couponBarcode;
		this.couponID				= couponBOCouponDetails.couponID;
		this.couponIssuer			= couponBOCouponDetails.couponIssuer;
		this.couponLimit			= couponBOCouponDetails.couponLimit;
		this.couponName				= couponBOCouponDetails.couponName;
		// The id and text are copied into the WSCouponType made by the field initializer instead
		// of taking over the source's object, so later edits on either side stay separate.
		this.couponType.id			= couponBOCouponDetails.couponType.id;
		this.couponType.text		= couponBOCouponDetails.couponType.text;
		// The extension fields are not taken from the source: the two strings are emptied and
		// relatedCategoryID is set to -1, matching the field defaults.
		this.couponUserID			= "";
		this.description			= couponBOCouponDetails.description;
		this.discountType			= couponBOCouponDetails.discountType;
		// BigDecimal is immutable, so sharing the reference does not let either side change the
		// other's value.
		this.discountValue			= couponBOCouponDetails.discountValue;
		this.expiry					= couponBOCouponDetails.expiry;
		this.loyaltyDiscountValue	= couponBOCouponDetails.loyaltyDiscountValue;
		this.pictureURL				= couponBOCouponDetails.pictureURL;
		this.productLimit			= couponBOCouponDetails.productLimit;
		this.relatedCategoryID		= -1;
		this.relatedProductBarcode	= "";
	}

	// Clone
	public WSCoupon Clone ()
	{
		// Starts from a default instance and then overwrites each field; a field added to the
		// class must also be copied here, or the copy keeps its default.
		WSCoupon dst = new WSCoupon();
		dst.companyID				= this.companyID;
		dst.couponBarcode			= this.couponBarcode;
		dst.couponID				= this.couponID;
		dst.couponIssuer			= this.couponIssuer;
		dst.couponName				= this.couponName;
		// This assigns the same WSCouponType reference, unlike the constructor, which copies id
		// and text. The clone and the original therefore share one type object, and a change to
		// its id or text shows in both.
		dst.couponType				= this.couponType;
		dst.description				= this.description;
		dst.discountType			= this.discountType;
		dst.discountValue			= this.discountValue;
		dst.loyaltyDiscountValue	= this.loyaltyDiscountValue;
		dst.expiry					= this.expiry;
		dst.pictureURL				= this.pictureURL;
		dst.productLimit			= this.productLimit;
		dst.allowMultiplication		= this.allowMultiplication;
		dst.couponLimit				= this.couponLimit;
		dst.allowSharing			= this.allowSharing;
		dst.relatedProductBarcode	= this.relatedProductBarcode;
		dst.relatedCategoryID		= this.relatedCategoryID;
		dst.couponUserID			= this.couponUserID;

		return dst;
	}	// Clone()
}
