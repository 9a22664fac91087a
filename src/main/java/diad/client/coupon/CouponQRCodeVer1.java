/*
 * Holds the version 1 coupon QR code fields under short JSON names and converts them to and from a
 * WSCoupon and the client's SCoupon. The constructor builds this object from a WSCoupon and a user
 * ID, parsing the string expiry and hashing the user ID. GetQRCodeContent and FromQRCodeContent
 * turn the object into JSON and back, and ToWSCoupon builds an SCoupon marked as received offline.
 * compress and decompress wrap text in GZIP. CouponQRCodeVer2 falls back to FromQRCodeContent here
 * for content without a version key.
 */
package diad.client.coupon;

import com.fenretor.conversions.Hex;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import diad.client.bl.elements.SCoupon;
import diad.client.ws.vscbo.elements.WSCoupon;
import diad.client.ws.vscbo.elements.WSCouponType;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Kupon QRCode adatainak struktúrjat tárolja, illetve a CouponQRCodeVer1 verziót hozza. */
public class CouponQRCodeVer1
{
	/**Kupon Vonalkód*/
	@SerializedName("cb")
	@Expose
	public String couponBarcode					= "";
	/**Kupon név*/
	@SerializedName("nm")
	@Expose
	public String couponName					= "";
	/**kupon érvényességi idő*/
	@SerializedName("ep")
	@Expose
	public Date expiry							= new Date();
	/**termék limit*/
	@SerializedName("pl")
	@Expose
	public int productLimit						= 1;
	/**többszörözhető-e a kupon*/
	@SerializedName("am")
	@Expose
	public boolean allowMultiplication			= false;
	/**kupon limit*/
	@SerializedName("cl")
	@Expose
	public int couponLimit						= 1;
	/**megosztható-e a kupon*/
	@SerializedName("as")
	@Expose
	public boolean allowSharing					= false;
	/**kupon képe*/
	@SerializedName("ur")
	@Expose
	public String pictureURL					= "";
	/**kupon melyik termékre vonatkozik*/
	@SerializedName("pb")
	@Expose
	public String relatedProductBarcode			= "";
	/**kupon melyik termékkategóriára vonatkozik*/
	@SerializedName("pc")
	@Expose
	public int relatedCategoryID				= -1;
	/**kuponType ID*/
	@SerializedName("ti")
	@Expose
	public int couponTypeId						= 0;
	/**kuponType leírás*/
	@SerializedName("tt")
	@Expose
	public String couponTypeText				= "";
	/**Ki alkalmazhatja az adott kupont, illetve melyik user akarja átadni*/
	@SerializedName("cu")
	@Expose
	public String couponUserID					= "";

	/**konstruktor*/
	public CouponQRCodeVer1()
	{
	}

	/**konstruktor, generálja a kuponhoz szükséges struktúrát*/
	public CouponQRCodeVer1(WSCoupon fromCoupon, String userID)
	{
		couponBarcode			= fromCoupon.couponBarcode;
		couponName				= fromCoupon.couponName;
		// Starts from a fixed fallback date, which also replaces any expiry string that does not
		// parse as yyyyMMdd, such as an empty one.
		expiry					= new Date(100, 0, 1);   //20000101
		final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		try
		{
			expiry				= dateFormat.parse(fromCoupon.expiry);
		}
		catch (Exception e)
		{
			expiry				= new Date(100, 0, 1);   //20000101
		}

		productLimit			= fromCoupon.productLimit;
		allowMultiplication		= fromCoupon.allowMultiplication;
		couponLimit				= fromCoupon.couponLimit;
		allowSharing			= fromCoupon.allowSharing;
		pictureURL				= fromCoupon.pictureURL;
		relatedProductBarcode	= fromCoupon.relatedProductBarcode;
		relatedCategoryID		= fromCoupon.relatedCategoryID;
		// fromCoupon.couponType must be non-null, or this constructor throws.
		couponTypeId			= fromCoupon.couponType.id;
		couponTypeText			= fromCoupon.couponType.text;

		// Only a hash of the user ID is stored, never the ID itself.
		couponUserID =  EncodeForwardCouponUniqueUserID(userID);
	}

	/**Milyen formában akarjuk beagyazni a QR codba?*/
	public String GetQRCodeContent()
	{
		// Uses a plain Gson, so every non-transient field is written, not just those marked
		// @Expose. Each field goes under its @SerializedName key, with Gson's default date format.
		// Any exception yields the empty string.
		final Gson gson = new Gson();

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

	/**meghatározza, hogy mi honnan jöt */
	public boolean FromQRCodeContent(String content)
	{
		boolean success = true;
		try
		{
			final Gson gson = new Gson();
			// Parses into the runtime class, so a subclass calling this still gets its own type
			// back. Gson returns null for null or empty text, so the field copy below throws and
			// the result is false.
			final CouponQRCodeVer1 qrCode = gson.fromJson(content, this.getClass());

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

		return success;
	}

	/**konvertálás couponokká*/
	public SCoupon ToWSCoupon()
	{
		final SCoupon sCoupon			= new SCoupon();
		sCoupon.details					= new WSCoupon();
		sCoupon.details.allowMultiplication	= allowMultiplication;
		sCoupon.details.allowSharing			= allowSharing;
		sCoupon.details.companyID				= "";
		sCoupon.details.couponBarcode			= couponBarcode;
		sCoupon.details.couponID				= "";
		sCoupon.details.couponIssuer			= "";
		sCoupon.details.couponLimit			= couponLimit;
		sCoupon.details.couponName				= couponName;
		sCoupon.details.couponType				= new WSCouponType();
		sCoupon.details.couponType.id			= couponTypeId;
		sCoupon.details.couponType.text		= couponTypeText;
		sCoupon.details.couponUserID			= couponUserID;

		sCoupon.details.description			= "";
		// Fields the QR code does not carry get fixed values: empty IDs and description, discount
		// type "*" with value 100, and a zero loyalty discount.
		sCoupon.details.discountType			= "*";
		sCoupon.details.discountValue			= new BigDecimal(100);
		sCoupon.details.expiry					= "20000101";
		final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		try
		{
			// Formats the Date back to yyyyMMdd. A null expiry throws and keeps the fallback
			// string set above.
			sCoupon.details.expiry = dateFormat.format(expiry);
		}
		catch (Exception e)
		{
			sCoupon.details.expiry = "20000101";
		}

		sCoupon.details.loyaltyDiscountValue	= BigDecimal.ZERO;
		sCoupon.details.pictureURL				= pictureURL;
		sCoupon.details.productLimit			= productLimit;
		sCoupon.details.relatedCategoryID		= relatedCategoryID;
		sCoupon.details.relatedProductBarcode	= relatedProductBarcode;

		// Marks the result as one coupon received offline, which the SCoupon constructors never
		// do.
		sCoupon.count					= 1;
		sCoupon.offlineReceived			= true;

		return sCoupon;
	}

	/**QRCode tömörítés*/
	public String compress(String input) throws Exception
	{
		// Null or empty input is returned as it is.
		if (input == null || input.length() == 0)
			return input;

		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gzip;
		gzip = new GZIPOutputStream(out);
		gzip.write(input.getBytes("UTF-8"));
		gzip.close();

		// The compressed bytes are turned into text with ISO-8859-2, a one-byte-per-character
		// charset. decompress encodes with the same charset to get the bytes back.
		return out.toString("ISO-8859-2");
	}

	/**QRCode kitömörítés*/
	public String decompress(String input) throws Exception
	{
		if (input == null || input.length() == 0)
			return input;

		final GZIPInputStream gis = new GZIPInputStream(new ByteArrayInputStream(input.getBytes("ISO-8859-2")));

		final BufferedReader reader = new BufferedReader(new InputStreamReader(gis, "UTF-8"));
		String outStr = "";
		String line;
		// readLine drops line terminators, so any line breaks in the original text are lost when
		// the lines are joined.
		while ((line = reader.readLine()) != null)
			outStr += line;

		return outStr;
	}

	/**A felhasználó azonosítójából SHA-1 kódot képez a kupon továbbadásához; hiba esetén üres string*/
	static public String EncodeForwardCouponUniqueUserID(String userID)
	{
		String result = "";
		try
		{
			// Appends ';' and a fixed suffix before hashing, so the same user ID always yields the
			// same 20-byte SHA-1 digest, returned as hex. Any exception gives the empty string.
			result	= userID + ';' + "UnqE=20iS";
			final MessageDigest algorithm = MessageDigest.getInstance("SHA-1");
			final byte messageDigest[] = algorithm.digest(result.getBytes("UTF-8"));
			result = Hex.byteArraytoHexString(messageDigest);
		}
		catch (Exception e)
		{
			result = "";
		}

		return result;
	}
}
