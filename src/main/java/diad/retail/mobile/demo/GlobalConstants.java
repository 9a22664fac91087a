/*
 * Holds fixed configuration: web-service base URLs, a supported VSCBO version number, the
 * inspector package name, price-format settings, image-size caps and feature switches. ServerUrl
 * lets the retail.server system property redirect the service URLs at run time without changing
 * these constants.
 */
package diad.retail.mobile.demo;

/************************************
	:::::: GLOBAL SETTINGS & CONSTANTS ::::::
**/

public final class GlobalConstants 
{
	/******************************************************************
	 * 			WEB SERVICE CONNECTION: servers
	 ******************************************************************/
	public static final String _SERVER_VSCBO_URL_BULL2					= "http://203.0.113.10:33880";
	/**
	 * The push activity passes this through ServerUrl when it has to create the BL manager itself.
	 */
	public static final String _SERVER_VSCBO_URL_DEBUG 					= "http://203.0.113.10:33880";
	public static final int _SUPPORTED_VSCBO_WS_VERSION_NUMBER 			= 4;
	public static final String _SERVER_USERBO_URL 						= "http://203.0.113.10:32880";
	public static final String _SERVER_COUPONBO_URL 					= "http://203.0.113.10:32880";
	/**
	 * The coupon and coupon-download services share one host and port, and each is passed through
	 * ServerUrl before use.
	 */
	public static final String _SERVER_COUPONDOWNLOADBO_URL 			= "http://203.0.113.10:32880";
	public static final String _SHOPPING_URL 							= "http://203.0.113.10:32880/ShoppingListCreator";
	
	/**
	 * The Java system property retail.server (e.g. http://127.0.0.1:8080), when set, replaces the
	 * leading http://203.0.113.10:PORT of url; otherwise url is returned unchanged.
	 */
	public static String ServerUrl(String url)
	{
		String server = System.getProperty("retail.server");
		// A null url is also returned unchanged, as null.
		if (server == null || server.length() == 0 || url == null)
		{
			return url;
		}
		// Only a matching prefix at the very start is replaced, so any path is kept; for example
		// "/ShoppingListCreator" survives the swap. quoteReplacement stops "$" or "\" in the
		// property from being read as group references.
		return url.replaceFirst("^http://203\\.0\\.113\\.10:[0-9]+", java.util.regex.Matcher.quoteReplacement(server));
	}
	
	/******************************************************************
	 * 								INSPECTOR
	 ******************************************************************/
	// package name of the Inspector application
	public static final String _INSPECTOR_PACKAGE_NAME 					= "diad.inspector";
	
	/******************************************************************
	 * 								SETTINGS
	 ******************************************************************/
	public static final boolean _SHOPPING_LIST_SYNC_AT_LOGIN_IS_ENABLED	= true;
	public static final boolean _AUTO_SAVE_PROFILE_AFTER_REGISTER   	= true;
	public static final boolean _AUTO_LOGIN_WITH_SAVED_PROFILE_AFTER_REGISTER = true;
	// maximal decimal number part length in case of showing prices
	public static final String _DECIMAL_NUMBER_THOUSEND_SEPARATOR = ",";
	public static final int _MAX_DECIMAL_NUMBER_IN_PRICE = 0;
	public static final boolean _FORCE_USE_INSIDE_XZING_LIB 			= true;
	/**
	 * Pixel caps for shared coupon and product images and QR codes; the product QR cap is half the
	 * others.
	 */
	public static final int _SHARE_COUPON_IMAGE_MAX_SIZE_IN_PIXEL 		= 600;
	public static final int _SHARE_COUPON_QR_MAX_SIZE_IN_PIXEL 			= 600;
	public static final int _SHARE_PRODUCT_IMAGE_MAX_SIZE_IN_PIXEL 		= 600;
	public static final int _SHARE_PRODUCT_QR_MAX_SIZE_IN_PIXEL 		= 300;
	public static final boolean _REFRESH_COUPON_DETAILS_ALWAYS_AT_ADD   = true;
	public static final boolean _REFRESH_COUPON_DETAILS_ALWAYS_AT_LOGIN = true;
	public static final boolean _COUPON_READING_ON_COUPON_LIST_IS_ENABLED = true;
	public static final boolean _ENABLE_SHOW_GENERAL_PRODUCT_RECOMMENDATIONS_INSTEAD_OF_CONNECTED_PRODUCTS = false;
}
