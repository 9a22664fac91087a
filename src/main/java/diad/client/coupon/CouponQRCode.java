/*
 * Writes and reads the version 4 JSON form of a coupon QR code on top of CouponQRCodeVer3. Writing
 * keeps only @Expose fields, drops five version 1 fields, formats dates as yyyyMMdd and first
 * rounds discountValue on this object. Reading chooses a branch by the "vr" key: content without
 * it, or with version 2 or 3, goes to the parent, version 4 is parsed here, and anything else
 * returns false.
 */
package diad.client.coupon;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import diad.client.bl.elements.SCoupon;
import diad.client.ws.vscbo.elements.WSCoupon;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**QR codokban használt kupon struktúra legújabb változatát tartalmzaza, vegző CouponQRCode osztály vagyis ver4*/
public class CouponQRCode extends CouponQRCodeVer3
{
	/**jelenlegi verzió a 4-es változat*/
	public CouponQRCode()
	{
		this.version	= 4;
	}

	/**konstruktor ver4*/
	public CouponQRCode(WSCoupon fromCoupon, String userID)
	{
		super(fromCoupon, userID);

		// Set after the parent constructor so that version 4 replaces any value set further up the
		// chain.
		this.version	 = 4;
		this.discountType = fromCoupon.discountType;
		this.discountValue = fromCoupon.discountValue;
	}

	protected static final String _DATE_FORMAT = "yyyyMMdd";

	/** Milyen formában akarjuk beagyazni a QR codba?*/
	@Override
	public String GetQRCodeContent()
	{
		GsonBuilder gsonBuilder = new GsonBuilder().setDateFormat(_DATE_FORMAT).excludeFieldsWithoutExposeAnnotation();

		// These are matched against Java field names, not the short JSON names.
		final List<String> fieldExclusions = new ArrayList<String>();
		fieldExclusions.add("productLimit");
		fieldExclusions.add("couponLimit");
		fieldExclusions.add("relatedProductBarcode");
		fieldExclusions.add("relatedCategoryID");
		fieldExclusions.add("couponTypeId");

		gsonBuilder.addSerializationExclusionStrategy(new ExclusionStrategy()
		{
			@Override
			public boolean shouldSkipField(FieldAttributes f)
			{
				return fieldExclusions == null ? false : fieldExclusions.contains(f.getName());
			}

			@Override
			public boolean shouldSkipClass(Class<?> arg0)
			{
				return false;
			}
		});

		Gson gson = gsonBuilder.create();

		String content = "";
		try
		{
			// Rounds half up to two decimals only when there are more, then strips trailing zeros,
			// so 12.345 becomes 12.35 and 7.50 becomes 7.5. A null discountValue throws here, and
			// the method returns the empty string.
			if (discountValue.scale() > 2)
				discountValue = discountValue.setScale(2, BigDecimal.ROUND_HALF_UP);

			discountValue = discountValue.stripTrailingZeros();
			content = gson.toJson(this, this.getClass());
		}
		catch (Exception E)
		{
		}
		return content;
	}

	/**mi honnan jöt, JSON formában*/
	@Override
	public boolean FromQRCodeContent(String content)
	{
		boolean success = true;
		if (!content.contains("\"vr\""))
		{
			//Ebben az esetben régi változatű a JSon content
			success = super.FromQRCodeContent(content);
		}
		else
		if (content.contains("\"vr\":2"))
		{
			//Régi 2-es változat
			success = super.FromQRCodeContent(content);
		}
		else
		if (content.contains("\"vr\":3"))
		{
			//Régi 3-as változat
			success = super.FromQRCodeContent(content);
		}
		else
		if (content.contains("\"vr\":4"))
		{
			try
			{
				Gson gson = new GsonBuilder().setDateFormat(_DATE_FORMAT).excludeFieldsWithoutExposeAnnotation().create();
				CouponQRCode qrCode = gson.fromJson(content, this.getClass());

				// getYear counts from 1900, so adding 1900 gives the calendar year. For example, a
				// parsed year of 20000 passes the 10000 limit and triggers the second parse.
				if (qrCode.expiry.getYear()+1900 > 10000)
				{
					//Ha a dátum a rövid formátummal értelmetlen évet ad, a dátumot és időt is tartalmazó formátummal újra feldolgozzuk
					gson = new GsonBuilder().setDateFormat(CouponQRCodeVer2._DATE_FORMAT).excludeFieldsWithoutExposeAnnotation().create();
					qrCode = (CouponQRCode) gson.fromJson(content, this.getClass());
				}

				// productLimit, couponLimit, relatedProductBarcode, relatedCategoryID and
				// couponTypeId are not copied and keep this object's values.
				this.couponBarcode = qrCode.couponBarcode;
				this.couponName = qrCode.couponName;
				this.expiry = qrCode.expiry;
				this.allowMultiplication = qrCode.allowMultiplication;
				this.allowSharing = qrCode.allowSharing;
				this.pictureURL = qrCode.pictureURL;
				this.couponTypeText = qrCode.couponTypeText;
				this.couponUserID = qrCode.couponUserID;
				this.discountType = qrCode.discountType;
				this.discountValue = qrCode.discountValue;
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

	/**konvertalás*/
	@Override
	public SCoupon ToWSCoupon()
	{
		SCoupon sCoupon = super.ToWSCoupon();
		return sCoupon;
	}
}
