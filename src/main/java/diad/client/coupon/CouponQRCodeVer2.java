/*
 * Adds a version key "vr" to the version 1 QR code and writes only @Expose fields, with dates as
 * yyyyMMddHHmmss. Reading sends content without "vr" to the version 1 parser, parses version 2
 * here and returns false for any other version.
 */
package diad.client.coupon;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import diad.client.bl.elements.SCoupon;
import diad.client.ws.vscbo.elements.WSCoupon;

/**
 * Kupon QRCode adatainak struktúrjat tárolja, illetve a CouponQRCodeVer2 verziót hozza (az előző változatra építve)
 */
public class CouponQRCodeVer2 extends CouponQRCodeVer1
{
	/**verziószám*/
	@SerializedName("vr")
	@Expose
	public int version = 2;

	/**konstruktor */
	public CouponQRCodeVer2()
	{
	}

	/**konstruktor
	 * @param fromCoupon */
	public CouponQRCodeVer2(WSCoupon fromCoupon, String userID)
	{
		// version keeps its initializer value 2 here; CouponQRCode overwrites it with 4.
		super(fromCoupon, userID);
	}


	/**
	 * CouponQRCode names this constant explicitly when it parses content again because the
	 * short-format year came out too large.
	 */
	protected static final String _DATE_FORMAT = "yyyyMMddHHmmss";

	/**
	 * Milyen formában akarjuk beagyazni a QR codba?
	 */
	@Override
	public String GetQRCodeContent()
	{
		final Gson gson = new GsonBuilder().setDateFormat(_DATE_FORMAT).excludeFieldsWithoutExposeAnnotation().create();

		String content = "";
		try
		{
			content = gson.toJson(this, this.getClass());
		}
		catch (Exception E)
		{
		}

		return content;
	}

	/**mi honnan jöt, json stringből */
	@Override
	public boolean FromQRCodeContent(String content)
	{
		boolean success = true;
		// contains throws on null content, before any parsing starts.
		if (!content.contains("\"vr\""))
		{
			//Ebben az esetben régi változatű a JSon content
			success = super.FromQRCodeContent(content);
		}
		else
		if (content.contains("\"vr\":2"))
		{
			try
			{
				final Gson			gson	= new GsonBuilder().setDateFormat(_DATE_FORMAT).excludeFieldsWithoutExposeAnnotation().create();
				// Parses with the 14-digit date format into the runtime class, and then each field
				// is copied. Any Gson failure makes the result false.
				final CouponQRCodeVer2 qrCode	= gson.fromJson(content, this.getClass());

				couponBarcode			= qrCode.couponBarcode;
				couponName				= qrCode.couponName;
				expiry					= qrCode.expiry;
				productLimit			= qrCode.productLimit;
				allowMultiplication		= qrCode.allowMultiplication;
				couponLimit				= qrCode.couponLimit;
				allowSharing			= qrCode.allowSharing;
				pictureURL				= qrCode.pictureURL;
				relatedProductBarcode	= qrCode.relatedProductBarcode;
				relatedCategoryID		= qrCode.relatedCategoryID;
				couponTypeId			= qrCode.couponTypeId;
				couponTypeText			= qrCode.couponTypeText;
				couponUserID			= qrCode.couponUserID;
			}
			catch (Exception e)
			{
				success = false;
			}
		}
		else
		{
			success = false;
		}

		return success;
	}

	/**konvertálás qrcodokból*/
	@Override
	public SCoupon ToWSCoupon()
	{
		//Konvertálás qrcodokból
		SCoupon sCoupon = super.ToWSCoupon();
		return sCoupon;
	}
}
