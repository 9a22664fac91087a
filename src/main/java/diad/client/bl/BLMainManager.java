/*
 * Holds session state for the client and persists two lists in private preference files: a
 * shopping list and a coupon wallet. Each list is saved as one object per numbered slot key,
 * together with a stored item count and a format version. Adding takes the lowest free slot and
 * records it in the item's keyIndex, so later updates and removals rewrite that same key. An
 * in-memory basket list is compared with the shopping list and the coupons to work out remaining
 * quantities and usable coupons. Coupon images are kept as compressed bytes in a memory map
 * mirrored to files; product images are cached in memory only.
 */
package diad.client.bl;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fenretor.preferences.ObscuredSharedPreferences;

import diad.client.bl.elements.CCouponPreferencesOrProductNotificationSelectionItem;
import diad.client.bl.elements.SBasketListItem;
import diad.client.bl.elements.SCoupon;
import diad.client.bl.elements.SLoginInfo;
import diad.client.bl.elements.SRelatedCoupon;
import diad.client.bl.elements.SShoppingListItem;
import diad.client.bl.elements.ShoppingAndBasketListCompareResult;
import diad.client.log.LocalLog;
import diad.client.promotion.IPromotionEngineListener;
import diad.client.promotion.PromotionEngine;
import diad.client.ws.vscbo.elements.WSCoupon;
import diad.client.ws.vscbo.elements.WSCouponExt;
import diad.client.ws.vscbo.elements.WSLogAddedToShoppingListItem;
import diad.client.ws.vscbo.elements.WSLogDeletedCouponItem;
import diad.client.ws.vscbo.elements.WSProduct;
import diad.client.ws.vscbo.elements.WSProductCriteria;
import diad.client.ws.vscbo.elements.WSPromotion;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class BLMainManager {
	public enum ELoginErrorCode
	{
		ELEC_None,
		ELEC_Not_Exists_User,
		ELEC_Communication_Error,
		ELEC_Unknown_Error,
		ELEC_Inactive_User,
		ELEC_Requested_New_Pin
	}
	
	/**
	 * Held in _warningToHaveShoppingList, which starts at ESLWS_No_Need_Warning and changes only
	 * through its setter.
	 */
	public enum EShoppingListWarningState
	{
		ESLWS_No_Need_Warning,
		ESLWS_Need_Warning_Is_In_Memory,
		ESLWS_Need_Warning_Got_From_Server
	}
	
	/**
	 * Preference file name and keys for the shopping list. The version and item count keys sit
	 * beside the slot keys, which are SHOPPINGLIST followed by a decimal slot index, such as
	 * SHOPPINGLIST0. A stored version that differs from _SHOPPINGLIST_VERSION, higher or lower,
	 * wipes the whole file on the next LoadShoppingList.
	 */
	private static final String _SHOPPINGLIST_PREFS_NAME = "shoppinglist"; 
	private static final String _SHOPPINGLIST_VERSION_STR = "SHOPPINGLIST_VERSION";
	private static final String _SHOPPINGLIST_ITEMS_COUNT_STR = "SHOPPINGLIST_ITEMS_COUNT";
	private static final String _SHOPPINGLIST_STR = "SHOPPINGLIST";
	//IF IT IS A NEED A NEW VERSION THAN NEED TO INCREASE THIS VERSION NUMBER, AND ONLY PING !!!
	private static final int _SHOPPINGLIST_VERSION = 261;
	
	/**
	 * Coupon preference file. Inside it the keys are COUPON_VERSION, COUPON_COUNT and slots named
	 * COUPON plus the slot index. A stored version that differs from _COUPON_VERSION wipes the
	 * whole file on the next LoadAllCoupon.
	 */
	private static final String _COUPONLIST_PREFS_NAME = "coupons";
	//IF IT IS A NEED A NEW VERSION THAN NEED TO INCREASE THIS VERSION NUMBER, AND ONLY PING !!!
	private static final int _COUPON_VERSION = 274;
	
	/**
	 * Records where an item added through AddToShoppingList came from. The three user modes are
	 * each logged with a matching adding place, while EAM_System writes no log entry.
	 */
	public static enum EAddingMode 
	{ 
		EAM_System,  
		EAM_UserFromConnectedProducts,
		EAM_UserFromPromotion,
		EAM_UserFromSearchResult
	}
	
	private Application _application = null;
	private String _vscServerURL = "";
	private SLoginInfo _loginInfo = new SLoginInfo();
	private List<WSProductCriteria> _usersProductCriterias = new ArrayList<WSProductCriteria>();
	private PromotionEngine _promotionEngine = null;
	/**
	 * Null until it is set, cleared or added to. Getters hand out a fresh empty list while it is
	 * null, so items added to that returned list are not kept.
	 */
	private List<SBasketListItem> _basketList = null;
	private List<WSCouponExt> _basketCouponList = null;
	/**
	 * Null until LoadShoppingList, ClearShoppingList or setShoppingList runs. The add, remove and
	 * load methods keep memory and the preference file in step; setShoppingList replaces only the
	 * memory copy.
	 */
	private List<SShoppingListItem> _shoppingList = null;
	private ObscuredSharedPreferences _shoppingListPrefs = null;
	private EShoppingListWarningState _warningToHaveShoppingList = EShoppingListWarningState.ESLWS_No_Need_Warning; 
	private SBasketListItem _temporaryProductToShowDetail = null;
	private SCoupon _temporaryCouponToShowDetail = null;
	/**
	 * Compressed product image bytes, keyed by barcode, underscore, image level and .jpg. These
	 * are never written to disk.
	 */
	private HashMap<String,byte[]> _productImages = new HashMap<String, byte[]>();
	private List<SCoupon> _coupons = new ArrayList<SCoupon>();
	/**
	 * Compressed coupon image bytes keyed by coupon barcode. DeleteCouponBitmapsIfNoExistsInCache
	 * treats the keys of this map as the set of image files to keep on disk, and ClearCouponList
	 * empties it.
	 */
	private HashMap<String,byte[]> _couponImages = new HashMap<String, byte[]>();
	private ObscuredSharedPreferences _couponsPrefs = null;
	private LocalLog _localLog = new LocalLog();
	private List<CCouponPreferencesOrProductNotificationSelectionItem> _temporaryProductCriteriasSelectionList = new ArrayList<CCouponPreferencesOrProductNotificationSelectionItem>();
	private List<CCouponPreferencesOrProductNotificationSelectionItem> _temporaryCouponTypesSelectionList = new ArrayList<CCouponPreferencesOrProductNotificationSelectionItem>();
	/**
	 * Temporary holders that are filled and read through their own setter and getter pairs; no
	 * other method in this class uses them.
	 */
	private List<String> _downloadedCouponBarcodes = new ArrayList<String>();
	private List<WSCoupon> _downloadedCoupons = new ArrayList<WSCoupon>();
	
	/**
	 * Opens two separate private preference files, one for the shopping list and one for coupons,
	 * and wraps each so that every later read and write goes through the wrapper. No list is
	 * loaded here; LoadShoppingList or InitCouponList must run before stored data is relied on.
	 */
	public BLMainManager( Application application, String vscServerURL )
	{
		_application = application;
		_vscServerURL = vscServerURL;
		
		if ( _shoppingListPrefs == null  )
		{
			_shoppingListPrefs = new ObscuredSharedPreferences( _application , _application.getSharedPreferences( _SHOPPINGLIST_PREFS_NAME, Context.MODE_PRIVATE ) );
		}
		
		if ( _couponsPrefs == null  )
		{
			_couponsPrefs = new ObscuredSharedPreferences( _application , _application.getSharedPreferences( _COUPONLIST_PREFS_NAME, Context.MODE_PRIVATE ) );
		}
	}
	
	public Application getApplication()
	{
		return _application;
	}

	public String getServerURL()
	{
		return _vscServerURL;
	}

	public SLoginInfo getLoginInfo() {
		return _loginInfo;
	}

	public void setLoginInfo(SLoginInfo loginInfo) {
		_loginInfo = loginInfo;
	}	
	
	/**
	 * Replaces the login info with a new empty object. Lists, coupons and caches are left as they
	 * are.
	 */
	public void Logout()
	{
		_loginInfo = new SLoginInfo();
	}
	
	public LocalLog getLocalLog()
	{
		return _localLog;
	}
	
	public List<WSProductCriteria> getProductCriterias() {
		return _usersProductCriterias;
	}

	public void setUsersProductCriterias( List<WSProductCriteria> productCriterias )
	{
		_usersProductCriterias = productCriterias;
	}
	
	/**
	 * Returns the entries of the user's criteria whose id equals any of the given IDs, in the
	 * order of the user's list. Both lists are scanned in full, so an ID repeated in the input
	 * adds the same criteria more than once, and an ID with no match is dropped. Example: user ids
	 * 3, 5, 8 with input 8, 3 give the criteria for 3, then 8.
	 */
	public List<WSProductCriteria> getProductCriteriasUnion( List<Integer> inProductCriteriaIDs )
	{
		List<WSProductCriteria> outProductCriterias = new ArrayList<WSProductCriteria>();
		for( int i = 0; i < _usersProductCriterias.size(); i++ )
		{
			for( int j = 0; j < inProductCriteriaIDs.size(); j++ )
			{
				if ( _usersProductCriterias.get( i ).id.equals( inProductCriteriaIDs.get( j ) ) )
				{
					outProductCriterias.add( _usersProductCriterias.get( i ) );
				}
			}
		}
		return outProductCriterias;
	}
	
	public List<CCouponPreferencesOrProductNotificationSelectionItem> getTemporaryProductNotificationList()
	{
		return _temporaryProductCriteriasSelectionList;
	}

	/**
	 * Stores the reference as passed, so later changes made by the caller show through.
	 */
	public void setTemporaryProductNotificationList(List<CCouponPreferencesOrProductNotificationSelectionItem> allProductCriterias)
	{
		_temporaryProductCriteriasSelectionList = allProductCriterias;
	}

	public List<CCouponPreferencesOrProductNotificationSelectionItem> getTemporaryCouponPreferencesList()
	{
		return _temporaryCouponTypesSelectionList;
	}

	public void setTemporaryCouponPreferenceList(List<CCouponPreferencesOrProductNotificationSelectionItem> allCouponTypes)
	{
		_temporaryCouponTypesSelectionList = allCouponTypes;
	}
	
	/**
	 * Builds the engine only on the first call. Later calls return the existing engine and ignore
	 * the passed context, promotion and listener until ClearPromotionEngine drops it.
	 */
	public PromotionEngine MakePromotionEngine( Context context, WSPromotion promotion, IPromotionEngineListener listener ) 
	{
		if ( _promotionEngine == null )
		{
			_promotionEngine = new PromotionEngine( context, listener, this, promotion );
		}
		return _promotionEngine;
	}
	
	public PromotionEngine getPromotionEngine() 
	{
		return _promotionEngine;
	}
	
	/**
	 * Stops the engine before dropping the reference, so the next MakePromotionEngine call builds
	 * a fresh engine from its new arguments.
	 */
	public void ClearPromotionEngine( ) 
	{
		if ( _promotionEngine != null )
		{
			_promotionEngine.Stop();
			_promotionEngine = null;
		}
	}
	
	/********** BasketList ****************/
	
	public boolean IsBasketListNULL()
	{
		// Tells a basket that was never set apart from an empty one. getBasketList cannot do this,
		// since it returns a new empty list for null.
		return _basketList == null;
	}
	
	public List<SBasketListItem> getBasketList() {
		return _basketList == null ? new ArrayList<SBasketListItem>() : _basketList;
	}

	public void setBasketList(List<SBasketListItem> basketList) {
		_basketList = basketList;
	}

	
	public boolean IsBasketCouponListNULL()
	{
		return _basketCouponList == null;
	}
	
	public List<WSCouponExt> getBasketCouponList() {
		return _basketCouponList == null ? new ArrayList<WSCouponExt>() : _basketCouponList;
	}

	public void setBasketCouponList(List<WSCouponExt> basketCouponList) {
		_basketCouponList = basketCouponList;
	}
	

	//Compares all product count, return with the this product has count
	public int GetBasketListExistsCountByProductBarcode( String productBarcode )
	{
		// Sums productCount over every basket entry with this barcode, so entries for the same
		// product that are split by coupon use add together. Returns 0 while the basket is null.
		int count = 0;
		if ( _basketList != null )
		{
			for( int i = 0; i < _basketList.size(); i++ )
			{
				if ( _basketList.get( i ).product.barcode.equals( productBarcode ) )
				{
					count += _basketList.get( i ).productCount;
				}
			}
		}
		return count;
	}

	//Compares all product count, return with the this product has count
	public int GetBasketListExistsCountByProductCategoryID( List<Integer> categoryIDList )
	{
		// Matches only on the first category ID of each side, so a product in a subcategory does
		// not count toward its parent. The argument and each basket product need at least one ID.
		// Example: entries with first IDs 7, 7 and 9 holding 2, 3 and 4 units give 5 for a list
		// starting with 7.
		int count = 0;
		if ( _basketList != null )
		{
			for( int i = 0; i < _basketList.size(); i++ )
			{
				if ( _basketList.get( i ).product.category.categoryIDList.get( 0 ).equals( categoryIDList.get( 0 ) ) ) //the first item is the category id, all else the parent category ids
				{
					count += _basketList.get( i ).productCount;
				}
			}
		}
		return count;
	}

	//find this ShoppingListItem in Basket list, and compares, return with the remains, when this product buyed fewer then need in Shopping list
	public ShoppingAndBasketListCompareResult CompareBasketListAndShoppingList( SShoppingListItem productOrCategory )
	{
		// With a null basket, the result is returned just as it was constructed. A non-empty
		// barcode marks a product entry; an empty barcode marks a category entry.
		ShoppingAndBasketListCompareResult shoppingAndBasketListCompareResult = new ShoppingAndBasketListCompareResult();
		if ( _basketList != null )
		{
			if ( productOrCategory.product.barcode.length() > 0 ) //product
			{
			    shoppingAndBasketListCompareResult.buyedCount = this.GetBasketListExistsCountByProductBarcode( productOrCategory.product.barcode );
			    // In the product case, remains is the wanted count minus the bought count, floored
			    // at 0, and sign is set once nothing remains. Example: 4 wanted with 6 in the
			    // basket gives bought 6, remains 0 and sign true.
			    shoppingAndBasketListCompareResult.remainsCount = productOrCategory.productNumberOnList - shoppingAndBasketListCompareResult.buyedCount;
				if ( shoppingAndBasketListCompareResult.remainsCount < 0 )
				{
					shoppingAndBasketListCompareResult.remainsCount = 0;
				}
				shoppingAndBasketListCompareResult.sign = shoppingAndBasketListCompareResult.remainsCount == 0;
			}
			else //category
			{
				// In the category case, units bought in the category are first reduced by the
				// quantities the shopping list already asks for as named products, so a product
				// listed on its own is not counted twice. foundBarcodesInBasketList lets each
				// barcode add its shopping list quantity only once, even when the basket holds it
				// in several entries. This branch reads _shoppingList, so it expects the shopping
				// list to be set.
				List<String> foundBarcodesInBasketList = new ArrayList<String>();
				int sameProductCountInShoppingList = 0;
				for( int i = 0; i < _basketList.size(); i++ )
				{
					if ( _basketList.get( i ).product.category.categoryIDList.get( 0 ).equals( productOrCategory.product.category.categoryIDList.get( 0 ) ) ) //the first item is the category id, all else the parent category ids
					{
					    String basketListBarcode = _basketList.get( i ).product.barcode;
					    //we need crosscheck this basket list barcode with the shopping list
					    if ( !foundBarcodesInBasketList.contains( basketListBarcode ) )
					    {
					    	foundBarcodesInBasketList.add( basketListBarcode );
					    	
					    	//find this barcode in Shopping List
							for( int j = 0; j < _shoppingList.size(); j++ )
							{
								if ( _shoppingList.get( j ).product.barcode.length() > 0 )
								{
									if ( basketListBarcode.equals( _shoppingList.get( j ).product.barcode ) )
									{
										sameProductCountInShoppingList += _shoppingList.get( j ).productNumberOnList;
									}
								}
							}
					    }
					}
				}
				
				// Example: a category 7 entry wants 5. The basket has A ×3 and B ×4 in category 7,
				// and the shopping list also names A ×2. Then 7 units minus 2 gives bought 5,
				// remains 0 and sign true. Bought is floored at 0 when the named quantities exceed
				// the basket.
				int allBuyedCountInThisCategory = GetBasketListExistsCountByProductCategoryID( productOrCategory.product.category.categoryIDList );
				shoppingAndBasketListCompareResult.buyedCount = allBuyedCountInThisCategory - sameProductCountInShoppingList;
				if ( shoppingAndBasketListCompareResult.buyedCount < 0 )
				{
					shoppingAndBasketListCompareResult.buyedCount = 0;
				}
				shoppingAndBasketListCompareResult.remainsCount = productOrCategory.productNumberOnList - shoppingAndBasketListCompareResult.buyedCount;
				if ( shoppingAndBasketListCompareResult.remainsCount < 0 )
				{
					shoppingAndBasketListCompareResult.remainsCount = 0;
				}
				shoppingAndBasketListCompareResult.sign = shoppingAndBasketListCompareResult.remainsCount == 0;
			}
		}
		return shoppingAndBasketListCompareResult;
	}
	
	/**
	 * Empties the list in place, so any reference returned earlier by getBasketList sees the
	 * change. A null list becomes a new empty list.
	 */
	public void ClearBasketList()
	{
		if ( _basketList != null )
		{
			_basketList.clear();
		}
		else
		{
			_basketList = new ArrayList<SBasketListItem>();
		}
	}
	
	public void ClearBasketCouponList()
	{
		if ( _basketCouponList != null )
		{
			_basketCouponList.clear();
		}
		else
		{
			_basketCouponList = new ArrayList<WSCouponExt>();
		}
	}
	
	/**
	 * Creates the list on first use. No merging happens, so adding the same product twice gives
	 * two entries, which the count methods then sum.
	 */
	public void AddBasketList( SBasketListItem item )
	{
		if ( _basketList == null )
		{
			_basketList = new ArrayList<SBasketListItem>();
		}
		_basketList.add( item );
	}
	
	public int GetBasketListSize()
	{
		return _basketList == null ? 0 : _basketList.size(); 
	}
	
	/********** ShoppingList ****************/	

	public boolean IsShoppingListNULL()
	{
		return _shoppingList == null;
	}
	
	/**
	 * True both for a list that was never loaded and for an empty one.
	 */
	public boolean IsShoppingListEmpty()
	{
		return _shoppingList == null || _shoppingList.size() == 0;
	}
	
	public EShoppingListWarningState getWarningToHaveShoppingList() {
		return _warningToHaveShoppingList;
	}

	public void setWarningToHaveShoppingList(EShoppingListWarningState warningToHaveShoppingList) {
		_warningToHaveShoppingList = warningToHaveShoppingList;
	}

	public List<SShoppingListItem> getShoppingList() {
		return _shoppingList == null ? new ArrayList<SShoppingListItem>() : _shoppingList;
	}

	public void setShoppingList(List<SShoppingListItem> shoppingList) {
		_shoppingList = shoppingList;
	}
	
	/**
	 * True only when the stored item count is positive. Any exception during the read counts as no
	 * list.
	 */
	public boolean IsShoppingListInPrefsFile()
	{
		boolean exists = false;
		try
		{
			int shoppingListItemsCount = _shoppingListPrefs.getInt( _SHOPPINGLIST_ITEMS_COUNT_STR, 0 );
			if ( shoppingListItemsCount > 0 )
			{
				exists = true;
			}
		}
		catch( Exception e )
		{
		}
		return exists;
	}
	
	/**
	 * Rebuilds the in-memory shopping list from the preference file and returns the number of
	 * items loaded. Slots can have gaps after removals, so the method walks slot indexes from 0
	 * and stops once the stored count of valid items has been read, or after slot 9998.
	 */
	public int LoadShoppingList()
	{
		int shoppingListItemsCount = _shoppingListPrefs.getInt( _SHOPPINGLIST_ITEMS_COUNT_STR, 0 );
		
		int shoppingListVersion = _shoppingListPrefs.getInt( _SHOPPINGLIST_VERSION_STR, 0 );
		// Any version other than the current one, including a missing key read as 0, clears the
		// whole file and restarts it at the current version with count 0, so nothing is loaded.
		if ( shoppingListVersion != _SHOPPINGLIST_VERSION )
		{
			//Delete all Shopping List information
			_shoppingListPrefs.edit().clear().commit();
			shoppingListItemsCount = 0;
			_shoppingListPrefs.edit().putInt( _SHOPPINGLIST_VERSION_STR, _SHOPPINGLIST_VERSION ).commit();
			_shoppingListPrefs.edit().putInt( _SHOPPINGLIST_ITEMS_COUNT_STR, shoppingListItemsCount ).commit();
		}
		
		// Cleared in place rather than replaced, so references held from getShoppingList stay
		// current.
		if ( _shoppingList != null )
		{
			_shoppingList.clear();
		}
		else
		{
			_shoppingList = new ArrayList<SShoppingListItem>();
		}
		int index = 0;
		int count = 0;
		while( count < shoppingListItemsCount )
		{
			// A slot that yields null, such as an unused gap, only advances the index. Example:
			// stored count 2 with items in slots 0 and 3 reads slots 0 to 3 and stops after slot
			// 3.
			SShoppingListItem shoppingListItem = (SShoppingListItem)_shoppingListPrefs.getClass( _SHOPPINGLIST_STR + Integer.toString( index ), SShoppingListItem.class );
			if ( shoppingListItem != null )
			{
				// An item with zero or negative quantity is deleted from the file and the stored
				// count is lowered, so the loop waits for one item fewer.
				if (  shoppingListItem.productNumberOnList > 0 )
				{
					_shoppingList.add( shoppingListItem );
					count++;
				}
				else
				{
					//Is it impossible, but if it has item which has productNumbersOnList = 0, than delete from the ShoppingList
					_shoppingListPrefs.edit().remove( _SHOPPINGLIST_STR + Integer.toString( index ) ).commit();
					shoppingListItemsCount--;
					_shoppingListPrefs.edit().putInt( _SHOPPINGLIST_ITEMS_COUNT_STR, shoppingListItemsCount ).commit();
				}
			}
			index++;
			// If the first 9999 slots hold fewer valid items than the stored count, the count
			// actually found is written back and returned.
			if ( index >= 9999 )
			{
				shoppingListItemsCount = count;
				_shoppingListPrefs.edit().putInt( _SHOPPINGLIST_ITEMS_COUNT_STR, shoppingListItemsCount ).commit();
				break;
			}
		}
		
		return shoppingListItemsCount;
	}
	
	/**
	 * Empties memory in place and clears the whole preference file, then writes back the current
	 * version with count 0. The next LoadShoppingList then finds a valid empty list instead of
	 * wiping again.
	 */
	public void ClearShoppingList()
	{
		if ( _shoppingList != null )
		{
			_shoppingList.clear();
		}
		else
		{
			_shoppingList = new ArrayList<SShoppingListItem>();
		}
		
		//Delete all Shopping List information
		_shoppingListPrefs.edit().clear().commit();
		int shoppingListItemsCount = 0;
		_shoppingListPrefs.edit().putInt( _SHOPPINGLIST_VERSION_STR, _SHOPPINGLIST_VERSION ).commit();
		_shoppingListPrefs.edit().putInt( _SHOPPINGLIST_ITEMS_COUNT_STR, shoppingListItemsCount ).commit();
	}
	
	/**
	 * Adds a product or category to the shopping list, merging with an existing entry of the same
	 * kind. Returns false only when the count update throws or when no free slot below 9999
	 * exists.
	 */
	public boolean AddToShoppingList( SShoppingListItem shoppingListItem, EAddingMode addingMode )
	{
		// A null or empty memory list is first reloaded from the file, so an add made before any
		// load neither overwrites existing slots nor misses a matching entry.
		if ( _shoppingList == null )
		{
			LoadShoppingList();			
		}
		else
		{
			if ( _shoppingList.size() == 0 )
			{
				LoadShoppingList();			
			}
		}
		
		if ( addingMode == EAddingMode.EAM_UserFromConnectedProducts )
		{
			_localLog.ConnectedProductAddedToShoppingList( shoppingListItem.product.barcode, WSLogAddedToShoppingListItem.EWSShoppingListAddingPlace.ESLAP_RECOMMENDATION );
		}
		else if ( addingMode == EAddingMode.EAM_UserFromPromotion )
		{
			_localLog.ConnectedProductAddedToShoppingList( shoppingListItem.product.barcode, WSLogAddedToShoppingListItem.EWSShoppingListAddingPlace.ESLAP_PROMOTION );
		}
		else if ( addingMode == EAddingMode.EAM_UserFromSearchResult )
		{
			_localLog.ConnectedProductAddedToShoppingList( shoppingListItem.product.barcode, WSLogAddedToShoppingListItem.EWSShoppingListAddingPlace.ESLAP_SEARCHRESULT );
		}
		
		//Looking for this product or category
		boolean addingItemIsCategory = shoppingListItem.product.barcode.length() > 0 ? false : true;
		// Products match by barcode and categories match by first category ID. A product never
		// matches a category entry, even when it belongs to that category.
		int itemIndex = -1;
		for( int i = 0; i < _shoppingList.size(); i++ )
		{
			boolean currentItemIsCategory = _shoppingList.get( i ).product.barcode.length() > 0 ? false : true;
			
			if ( addingItemIsCategory == false && currentItemIsCategory == false )
			{
				if ( _shoppingList.get( i ).product.barcode.equals( shoppingListItem.product.barcode ) )
				{
					itemIndex = i;
					break;
				}
			}
			else if ( addingItemIsCategory == true && currentItemIsCategory == true )
			{
				if ( _shoppingList.get( i ).product.category.categoryIDList.get( 0 ).equals( shoppingListItem.product.category.categoryIDList.get( 0 ) ) )
				{
					itemIndex = i;
					break;
				}
			}
		}
		
		if ( itemIndex == -1 )
		{
			// For a new entry, the lowest slot key not present in the file is used and stored in
			// keyIndex. Example: with slots 0, 1 and 3 in use, slot 2 is chosen.
			int firstFreeIndex = 0;
			while( true )
			{
				if ( _shoppingListPrefs.contains( _SHOPPINGLIST_STR + Integer.toString( firstFreeIndex ) ) == false )
				{
					shoppingListItem.keyIndex = firstFreeIndex;
					_shoppingListPrefs.edit().putClass( _SHOPPINGLIST_STR + Integer.toString( firstFreeIndex ), shoppingListItem ).commit();
					_shoppingList.add( shoppingListItem );
					try
					{
						// The stored count is read back and incremented rather than taken from the
						// size of the memory list.
						int shoppingListItemsCount = _shoppingListPrefs.getInt( _SHOPPINGLIST_ITEMS_COUNT_STR, 0 );
						shoppingListItemsCount++;
						_shoppingListPrefs.edit().putInt( _SHOPPINGLIST_ITEMS_COUNT_STR, shoppingListItemsCount ).commit();
					}
					catch( Exception e )
					{
						return false;
					}
					
					break;
				}
				firstFreeIndex++;
				if ( firstFreeIndex >= 9999 ) return false;
			}
		}
		else
		{
			// On a merge, the quantities add and the existing entry is rewritten to its own slot;
			// the passed item itself is not kept. Example: 2 on the list plus 3 added leaves 5.
			_shoppingList.get( itemIndex ).productNumberOnList += shoppingListItem.productNumberOnList;
			_shoppingListPrefs.edit().putClass( _SHOPPINGLIST_STR + Integer.toString( _shoppingList.get( itemIndex ).keyIndex ), _shoppingList.get( itemIndex ) ).commit();
		}
		return true;
	}

	/**
	 * Finds the matching entry and lowers its quantity by removeCount. The entry is removed from
	 * memory and from its slot once removeCount reaches or exceeds the quantity. Example: 5 on the
	 * list with removeCount 2 leaves 3, while removeCount 7 removes the entry. The stored count
	 * drops only when the slot key exists.
	 */
	public boolean RemoveFromShoppingList( SShoppingListItem shoppingListItem, int removeCount )
	{
		if ( _shoppingList != null )
		{
			//Looking for this product or category
			int itemIndex = -1;
			for( int i = 0; i < _shoppingList.size(); i++ )
			{
				// The category test uses the item passed in, and a category request matches only
				// a category entry with the same first category ID.
				boolean currentItemIsCategory = shoppingListItem.product.barcode.length() > 0 ? false : true;
				
				if ( currentItemIsCategory == false )
				{
					if ( _shoppingList.get( i ).product.barcode.equals( shoppingListItem.product.barcode ) )
					{
						itemIndex = i;
						break;
					}
				}
				else 
				{
					if ( _shoppingList.get( i ).product.barcode.length() == 0 && _shoppingList.get( i ).product.category.categoryIDList.get( 0 ).equals( shoppingListItem.product.category.categoryIDList.get( 0 ) ) )
					{
						itemIndex = i;
						break;
					}
				}
			}
			
			if ( itemIndex != -1 )
			{
				// keyIndex is read before removal because the entry is no longer in memory
				// afterward.
				int keyIndex = _shoppingList.get( itemIndex ).keyIndex;
				if ( removeCount >= _shoppingList.get( itemIndex ).productNumberOnList )
				{
					_shoppingList.remove( itemIndex );
					if ( _shoppingListPrefs.contains( _SHOPPINGLIST_STR + Integer.toString( keyIndex ) ) )
					{
						_shoppingListPrefs.edit().remove( _SHOPPINGLIST_STR + Integer.toString( keyIndex ) ).commit();
						int shoppingListItemsCount = _shoppingListPrefs.getInt( _SHOPPINGLIST_ITEMS_COUNT_STR, 0 );
						shoppingListItemsCount--;
						_shoppingListPrefs.edit().putInt( _SHOPPINGLIST_ITEMS_COUNT_STR, shoppingListItemsCount ).commit();
					}
					return true;
				}
				else
				{
					_shoppingList.get( itemIndex ).productNumberOnList -= removeCount;			
					if ( _shoppingListPrefs.contains( _SHOPPINGLIST_STR + Integer.toString( keyIndex ) ) )
					{
						_shoppingListPrefs.edit().putClass( _SHOPPINGLIST_STR + Integer.toString( keyIndex ), _shoppingList.get( itemIndex ) ).commit();
						return true;
					}				
				}
			}
		}
		return true;
	}

	/**
	 * Replaces each shopping list quantity with what remains after the basket. Entries with
	 * nothing remaining are deleted from memory and file, and the rest are saved with their
	 * reduced quantity. Expects the shopping list to be set.
	 */
	public void RemoveAllBuyedItemFromShoppingList()
	{
		// All comparisons run before any change, because a category comparison reads the
		// quantities of named products still on the list. Removing or lowering those first would
		// change the later results.
		List<ShoppingAndBasketListCompareResult> compareResults = new ArrayList<ShoppingAndBasketListCompareResult>();
		for( int i = 0; i < _shoppingList.size(); i++ )
		{
			compareResults.add( this.CompareBasketListAndShoppingList( _shoppingList.get( i ) ) );
		}
		int index = 0;
		// The index advances only when an entry stays. After a removal, the next entry and its
		// result have already shifted into the same position in both lists.
		while( index < _shoppingList.size() )
		{
			ShoppingAndBasketListCompareResult shoppingAndBasketListCompareResult = compareResults.get( index );
			if ( shoppingAndBasketListCompareResult.remainsCount == 0 ) //Remove from shopping list because it complete
			{
				int keyIndex = _shoppingList.get( index ).keyIndex;
				_shoppingList.remove( index );
				compareResults.remove( index );
				
				if ( _shoppingListPrefs.contains( _SHOPPINGLIST_STR + Integer.toString( keyIndex ) ) )
				{
					_shoppingListPrefs.edit().remove( _SHOPPINGLIST_STR + Integer.toString( keyIndex ) ).commit();
					int shoppingListItemsCount = _shoppingListPrefs.getInt( _SHOPPINGLIST_ITEMS_COUNT_STR, 0 );
					shoppingListItemsCount--;
					_shoppingListPrefs.edit().putInt( _SHOPPINGLIST_ITEMS_COUNT_STR, shoppingListItemsCount ).commit();
				}
			}
			else
			{
				// Example: 5 wanted with 2 in the basket stores 3.
				_shoppingList.get( index ).productNumberOnList = shoppingAndBasketListCompareResult.remainsCount;			
				_shoppingListPrefs.edit().putClass( _SHOPPINGLIST_STR + Integer.toString( _shoppingList.get( index ).keyIndex ), _shoppingList.get( index ) ).commit();
				index++;
			}
		}
	}
	
	public SCoupon getTemporaryCouponToShowDetail() {
		return _temporaryCouponToShowDetail;
	}

	public void setTemporaryCouponToShowDetail( SCoupon temporaryCouponToShowDetail) 
	{
		_temporaryCouponToShowDetail = temporaryCouponToShowDetail;
	}
	
	public SBasketListItem getTemporaryProductToShowDetail() {
		return _temporaryProductToShowDetail;
	}

	public void setTemporaryProductToShowDetail( SBasketListItem temporaryProductToShowDetail ) 
	{
		_temporaryProductToShowDetail = temporaryProductToShowDetail;
	}
	
	/**
	 * Returns a product image at a 1-based level, either from the memory cache or by download.
	 * Returns null when the product has no image paths, when the download fails or yields no
	 * bytes, or when the bytes do not decode.
	 */
	public Bitmap GetProductBitmapFromMemoryOrTryToDownloadIfThisIsABackgroundThread( WSProduct product, int level )
	{
		Bitmap bitmap = null;
		if ( product.imagesPathOnServer != null )
		{
			if ( product.imagesPathOnServer.size() > 0 )
			{
				// The level is clamped to the range 1 to the number of paths. Example: with three
				// paths, level 5 uses level 3 and the third path, and level 0 uses the first.
				if ( level < 1 )
				{
					level = 1;
				}
				else if ( level > product.imagesPathOnServer.size() )
				{
					level = product.imagesPathOnServer.size();
				}
				// Stored paths are relative and get the server URL in front. The cache key
				// combines barcode and level; for example, barcode 123 at level 2 becomes
				// 123_2.jpg.
				String path = this.getServerURL() + product.imagesPathOnServer.get( level - 1 );
				String fileName = product.barcode + "_" + Integer.toString( level ) + ".jpg";
				if ( _productImages.containsKey( fileName ))
				{
					byte[] compressedImageBytes = _productImages.get( fileName );
					bitmap = BitmapFactory.decodeByteArray( compressedImageBytes, 0, compressedImageBytes.length );
				}
				else
				{
					// The download runs on the calling thread. Only a non-empty result is cached.
					byte[] compressedImageBytes = this.getImageBitmapArray( path );
					if ( compressedImageBytes != null )
					{
						if ( compressedImageBytes.length > 0 )
						{
							_productImages.put( fileName, compressedImageBytes );
							bitmap = BitmapFactory.decodeByteArray( compressedImageBytes, 0, compressedImageBytes.length );
						}
					}
				}
			}
		}

		return bitmap;
	}
	

	/**
	 * Loads the coupon wallet and its images, then deletes image files whose bytes were not loaded
	 * into memory. With enabledDownloadImages false, coupons whose image is neither cached nor on
	 * disk stay without one.
	 */
	public void InitCouponList( boolean enabledDownloadImages )
	{
		this.LoadAllCoupon( enabledDownloadImages );
		
		if ( _coupons == null )
		{
			_coupons = new ArrayList<SCoupon>();
		}
		
		// Must run after loading, because the cleanup keeps only files whose barcode is now in the
		// memory image map. Running it earlier would delete the files of live coupons.
		DeleteCouponBitmapsIfNoExistsInCache();
	}
	
	public List<SCoupon> getCouponList() {
		return _coupons == null ? new ArrayList<SCoupon>() : _coupons;
	}

	public void setCouponList(List<SCoupon> coupons)
	{
		_coupons = coupons;
	}

	/**
	 * Returns the first coupon with this barcode, or null when none matches or the list is null.
	 */
	public SCoupon GetCouponByBarcode( String barcode )
	{
		if ( _coupons != null )
		{
			for( int i = 0; i < _coupons.size(); i++ )
			{
				if ( _coupons.get( i ).details.couponBarcode.equals( barcode ))
				{
					return _coupons.get( i );
				}
			}
		}
		return null;
	}
	
	public int GetCouponListSize()
	{
		return _coupons == null ? 0 : _coupons.size(); 
	}
	
	/**
	 * Sums count over all entries with the barcode, giving 0 when none match.
	 */
	public int GetCouponCount(String barcode)
	{
		int count = 0;
		if ( _coupons != null )
		{
			for( int i = 0; i < _coupons.size(); i++ )
			{
				if ( _coupons.get( i ).details.couponBarcode.equals( barcode ) )
				{
					count += _coupons.get( i ).count;
				}
			}
		}
		return count;
	}
	
	/**
	 * Collects distinct non-empty coupon type texts in first-seen order. With onlyIfNotUsedAll
	 * true, only coupons with some copy still unused count; with false, every coupon counts.
	 */
	public List<String> GetExistCouponTypes( boolean onlyIfNotUsedAll )
	{
		List<String> typeList = new ArrayList<String>();
		if ( _coupons != null )
		{
			for( int i = 0; i < _coupons.size(); i++ )
			{
				//its all coupons active and not active together
				if ( _coupons.get( i ).count > _coupons.get( i ).usedCouponCount || !onlyIfNotUsedAll )
				{
					String type = _coupons.get( i ).details.couponType.text;
					if ( type.length() > 0 )
					{
						if ( !typeList.contains( type ) )
						{
							typeList.add( type );
						}
					}
				}
			}
		}
		return typeList;
	}
	
	/**
	 * Uses the same filter as GetExistCouponTypes, further limited to coupons that isCouponExpired
	 * reports as expired.
	 */
	public List<SCoupon> GetExpiredCoupons( boolean onlyIfNotUsedAll )
	{
		List<SCoupon> couponList = new ArrayList<SCoupon>();
		if ( _coupons != null )
		{
			for( int i = 0; i < _coupons.size(); i++ )
			{
				//its all coupons active and not active together
				if ( ( _coupons.get( i ).count > _coupons.get( i ).usedCouponCount || !onlyIfNotUsedAll ) && this.isCouponExpired( _coupons.get( i ) ) )
				{
					couponList.add( _coupons.get( i ) );
				}
			}
		}
		return couponList;
	}	
	
	/**
	 * Compares the parsed expiry, which is midnight at the start of its yyyyMMdd day, with today
	 * at 23:59:59. A coupon expiring today therefore already counts as expired. Example: an expiry
	 * of today gives true, while an expiry of tomorrow gives false.
	 */
	public boolean isCouponExpired( SCoupon coupon )
	{
		Calendar cal = Calendar.getInstance();
		cal.setTime( new Date() );
		int year = cal.get( Calendar.YEAR );
		int month = cal.get( Calendar.MONTH );
		int day = cal.get( Calendar.DAY_OF_MONTH );
		Date compareDate = new Date( year - 1900, month, day, 23, 59, 59 );
		// This is the fallback when parsing fails: an early fixed date, so a missing or malformed
		// expiry makes the coupon count as expired.
		Date couponExpiry = new Date( 100, 0, 1 );
		SimpleDateFormat formatter = new SimpleDateFormat( "yyyyMMdd" );
		try
		{
			couponExpiry = formatter.parse( coupon.details.expiry );
		}
		catch( Exception e )
		{
		}
		if ( couponExpiry.before( compareDate ))
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Lists coupons with unused copies whose related product is in the basket above what used
	 * copies already cover but below the usable maximum. Each result is marked newCoupon and
	 * carries the units still to cover. Returns an empty list when coupons or basket are null or
	 * the basket is empty.
	 */
	public List<SRelatedCoupon> IsThereFreeRelatedCouponsToBasketList()
	{
		List<SRelatedCoupon> relatedCouponList = new ArrayList<SRelatedCoupon>();
		
		if ( _coupons != null )
		{
			if ( _basketList != null )
			{
				if ( _basketList.size() > 0 )
				{
					for ( int i = 0; i < _coupons.size(); i++ )
					{
						SCoupon coupon = _coupons.get( i );
						
						int freeCount = coupon.count - coupon.usedCouponCount; 
						if ( freeCount > 0 )
						{
							//How much product cound this coupon can use in any case (For ex: need buy 10 product for this coupon and has 50 coupon in any case 10 product usable...)
							int maxCountOfUsableProduct = coupon.details.productLimit * coupon.details.couponLimit;
							// A limit of 0 means unlimited and becomes Integer.MAX_VALUE,
							// replacing the product.
							if ( coupon.details.productLimit == 0 ) 
							{
								maxCountOfUsableProduct = Integer.MAX_VALUE;
							}
							if ( coupon.details.couponLimit == 0 )
							{
								maxCountOfUsableProduct = Integer.MAX_VALUE;
							}

							//How much product can maximum use with this free coupons
							int maxCountOfUsableProductWithOurCoupons = coupon.details.productLimit * coupon.count;
							// The cap is the smaller of the limit-based maximum and productLimit
							// times the copies held.
							if ( coupon.details.productLimit == 0 && coupon.count > 0 ) 
							{
								maxCountOfUsableProductWithOurCoupons = Integer.MAX_VALUE;
							}
							if ( maxCountOfUsableProductWithOurCoupons < maxCountOfUsableProduct )
							{
								maxCountOfUsableProduct = maxCountOfUsableProductWithOurCoupons;
							}
							
							//How much product use this coupon
							int nowUsedCountOfProduct = coupon.usedCouponCount * coupon.details.productLimit;
							// With no product limit, any used copy is taken to cover every unit.
							if ( coupon.details.productLimit == 0 && coupon.usedCouponCount > 0 ) 
							{
								nowUsedCountOfProduct = Integer.MAX_VALUE;
							}

							//Count of the related product in the basket list
							int productCount = 0;
							for( int j = 0; j < _basketList.size(); j++ )
							{
								SBasketListItem basketListItem = _basketList.get( j );
								if ( basketListItem.product.barcode.equals( coupon.details.relatedProductBarcode ) )
								{
									productCount += basketListItem.productCount;
								}
							}
							
							// Example: productLimit 2, couponLimit 3, 4 copies held, 1 used. The
							// maximum is min(6, 8), which is 6, and used copies cover 2. With 5
							// units in the basket, 5 lies between those values, so the coupon
							// qualifies with 3 in productCountToUsableStill.
							if ( productCount > nowUsedCountOfProduct && productCount < maxCountOfUsableProduct )
							{
								SRelatedCoupon relatedCoupon = new SRelatedCoupon();
								relatedCoupon.coupon = coupon;
								relatedCoupon.newCoupon = true;
								relatedCoupon.productCountToUsableStill = productCount - nowUsedCountOfProduct;
								relatedCouponList.add( relatedCoupon );
							}
						}
					}
				}
			}
		}
		
		return relatedCouponList;
	}
	
	/**
	 * Returns the first basket entry of the coupon's related product that does not use a coupon,
	 * provided the coupon's maximum usable units exceed the units already bought with a coupon;
	 * otherwise returns null. Only the first matching entry with a coupon and the first without
	 * are read, not sums.
	 */
	public SBasketListItem IsThereFreeRelatedProductToThisCoupon( SCoupon coupon, boolean addThisCouponToCount )
	{
		SBasketListItem relatedProduct = null;
		
		if ( _basketList != null )
		{
			//Found any without used coupon
			SBasketListItem basketListItem = null;
			int allSameProductCountWithoutCoupon = 0;
			for( int i = 0; i < _basketList.size(); i++ )
			{
				if ( _basketList.get( i ).product.barcode.equals( coupon.details.relatedProductBarcode ) )
				{
					if ( _basketList.get( i ).useCoupon == false )
					{
						basketListItem = _basketList.get( i );
						allSameProductCountWithoutCoupon = _basketList.get( i ).productCount;
						break;
					}
				}
			}
			
			//if is exists any without coupon, than found any with coupon
			if ( allSameProductCountWithoutCoupon > 0 )
			{
				//Found any with used coupon
				int allSameProductWithCoupon = 0;
				for( int i = 0; i < _basketList.size(); i++ )
				{
					if ( _basketList.get( i ).product.barcode.equals( coupon.details.relatedProductBarcode ) )
					{
						if ( _basketList.get( i ).useCoupon == true )
						{
							allSameProductWithCoupon = _basketList.get( i ).productCount;
							break;
						}
					}
				}
				
				//We search this coupon count in our coupon list. It is possible, that the coupon, which did not save in basket item is exists in our coupon list
				int couponCount = 0;
				if ( _coupons != null )
				{	
					for( int i = 0; i < _coupons.size(); i++ )
					{
						if ( _coupons.get( i ).details.couponBarcode.equals( coupon.details.couponBarcode ) )
						{
							couponCount = _coupons.get( i ).count;
							break;
						}
					}
				}
				
				if ( addThisCouponToCount )
				{
					couponCount += coupon.count;
				}
				
				//How much product cound this coupon can use in any case (For ex: need buy 10 product for this coupon and has 50 coupon in any case 10 product usable...)
				int maxCountOfUsableProduct = coupon.details.productLimit * coupon.details.couponLimit;
				if ( coupon.details.productLimit == 0 ) 
				{
					maxCountOfUsableProduct = Integer.MAX_VALUE;
				}
				if ( coupon.details.couponLimit == 0 )
				{
					maxCountOfUsableProduct = Integer.MAX_VALUE;
				}

				//How much product can maximum use with this free coupons
				int maxCountOfUsableProductWithOurCoupons = coupon.details.productLimit * couponCount;
				if ( coupon.details.productLimit == 0 && couponCount > 0 ) 
				{
					maxCountOfUsableProductWithOurCoupons = Integer.MAX_VALUE;
				}
				if ( maxCountOfUsableProductWithOurCoupons < maxCountOfUsableProduct )
				{
					maxCountOfUsableProduct = maxCountOfUsableProductWithOurCoupons;
				}

				//If the related product count is fewer then the maxCountOfUsableProduct
				if ( maxCountOfUsableProduct > allSameProductWithCoupon )
				{
					relatedProduct = basketListItem;
				}
			}
		}
		
		return relatedProduct;
	}
	
	/**
	 * Finds the first coupon whose related barcode is this product and reports how many more units
	 * it can cover. With findInBasket true, it answers only when the basket holds the product
	 * without a coupon; with false, the basket is not required. Returns null when no coupon
	 * matches or its maximum is already reached.
	 */
	public SRelatedCoupon IsThereFreeRelatedCouponToThisProduct( String productBarcode, boolean findInBasket )
	{
		SRelatedCoupon relatedCoupon = null;
		
		if ( _coupons != null )
		{
			int allSameProductWithCoupon = 0;
			int allSameProductWithoutCoupon = 0;
			// This loop skips a basket list that has not been set, like the other basket scans.
			for( int i = 0; _basketList != null && i < _basketList.size(); i++ )
			{
				if ( _basketList.get( i ).product.barcode.equals( productBarcode ) && _basketList.get( i ).useCoupon == true )
				{
					// Assigned rather than summed, so a later entry of the same kind overwrites an
					// earlier one.
					allSameProductWithCoupon = _basketList.get( i ).productCount;
				}
				else if ( _basketList.get( i ).product.barcode.equals( productBarcode ) && _basketList.get( i ).useCoupon == false )
				{
					allSameProductWithoutCoupon = _basketList.get( i ).productCount;
				}
			}
			
			if ( allSameProductWithoutCoupon > 0 || findInBasket == false )
			{
				//Is exists any coupon, which has relatedproduct criteria to this product
				SCoupon coupon = null;
				int couponIndex = -1;
				for( int i = 0; i < _coupons.size(); i++ )
				{
					coupon = _coupons.get( i );
					if ( productBarcode.equals( coupon.details.relatedProductBarcode ) )
					{
						couponIndex = i;
						break;
					}
				}
				
				if ( couponIndex != -1 )
				{
					coupon = _coupons.get( couponIndex );
					//How much product cound this coupon can use in any case (For ex: need buy 10 product for this coupon and has 50 coupon in any case 10 product usable...)
					int maxCountOfUsableProduct = coupon.details.productLimit * coupon.details.couponLimit;
					if ( coupon.details.productLimit == 0 ) 
					{
						maxCountOfUsableProduct = Integer.MAX_VALUE;
					}
					if ( coupon.details.couponLimit == 0 )
					{
						maxCountOfUsableProduct = Integer.MAX_VALUE;
					}

					//How much product can maximum use with this free coupons
					int maxCountOfUsableProductWithOurCoupons = coupon.details.productLimit * coupon.count;
					if ( coupon.details.productLimit == 0 && coupon.count > 0 ) 
					{
						maxCountOfUsableProductWithOurCoupons = Integer.MAX_VALUE;
					}
					if ( maxCountOfUsableProductWithOurCoupons < maxCountOfUsableProduct )
					{
						maxCountOfUsableProduct = maxCountOfUsableProductWithOurCoupons;
					}

					//If the related product count is fewer then the maxCountOfUsableProduct
					if ( maxCountOfUsableProduct > allSameProductWithCoupon )
					{
						relatedCoupon = new SRelatedCoupon();
						if ( coupon.details.productLimit == 0 )
						{
							relatedCoupon.newCoupon = false;
						}
						else 
						{
							// newCoupon is true when coupon-covered units fill whole coupons, so
							// the next unit would start a new one. Example: productLimit 3 gives
							// true at 0 or 6 units and false at 4. With no product limit it is
							// always false.
							relatedCoupon.newCoupon = allSameProductWithCoupon % coupon.details.productLimit == 0;
						}
						// With an unlimited maximum, this value stays near Integer.MAX_VALUE.
						relatedCoupon.productCountToUsableStill = maxCountOfUsableProduct - allSameProductWithCoupon;
						relatedCoupon.coupon = coupon;
					}
				}
			}
		}
		
		return relatedCoupon;
	}
	
	public List<SCoupon> IsThereFreeRootCategoryCoupon()
	{
		List<SCoupon> couponList = new ArrayList<SCoupon>();
		
		if ( _coupons != null )
		{
			if ( _basketList != null )
			{
				if ( _basketList.size() > 0 )
				{
					for ( int i = 0; i < _coupons.size(); i++ )
					{
						SCoupon coupon = _coupons.get( i );
						// A root coupon names no product and no category, and is offered while a held
						// one is unused and its used count is below couponLimit (0 sets no limit).
						if ( coupon.details.relatedProductBarcode.length() == 0 && coupon.details.relatedCategoryID == 0 && coupon.usedCouponCount < coupon.count && ( coupon.details.couponLimit == 0 || coupon.usedCouponCount < coupon.details.couponLimit ) )
						{
							couponList.add( coupon );
						}
					}
				}
			}
		}
		
		return couponList;
	}
	
	/**
	 * Rebuilds the memory coupon list from the preference file and returns the number of valid
	 * coupons stored. Slots may have gaps, so indexes are walked from 0 until the stored count is
	 * reached or slot 9998 is passed.
	 */
	public int LoadAllCoupon( boolean enableDownloadImages )
	{
		int couponCount = _couponsPrefs.getInt( "COUPON_COUNT", 0 );
		
		int coupnVersion = _couponsPrefs.getInt( "COUPON_VERSION", 0 );
		if ( coupnVersion != _COUPON_VERSION )
		{
			//Delete all Coupon List information
			_couponsPrefs.edit().clear().commit();
			couponCount = 0;
			_couponsPrefs.edit().putInt( "COUPON_VERSION", _COUPON_VERSION ).commit();
			_couponsPrefs.edit().putInt( "COUPON_COUNT", couponCount ).commit();
			
			// Runs before the memory map is cleared below, so it keeps files only for barcodes
			// loaded into memory earlier. With an empty map, every coupon image file is deleted.
			DeleteCouponBitmapsIfNoExistsInCache();
		}
		
		//Clear local Coupon List
		this.ClearCouponList();
		
		//Load Coupon List
		int index = 0;
		int count = 0;
		while( count < couponCount )
		{
			// Only existing keys count toward the loop; a key that exists but yields null still
			// counts as one read.
			if ( _couponsPrefs.contains( "COUPON" + Integer.toString( index ) ) )
			{
				SCoupon coupon = (SCoupon)_couponsPrefs.getClass( "COUPON" + Integer.toString( index ), SCoupon.class );
				if ( coupon != null )
				{
					//Check on data integrity (KeyIndex is not important !)
					if ( coupon.count > 0 && coupon.details != null && coupon.details.couponBarcode.length() > 0 && coupon.details.couponName.length() > 0 )
					{
						// keyIndex is reset from the slot actually read, so memory and file agree
						// whatever value was saved inside the object.
						coupon.keyIndex = index;
						_coupons.add( coupon );

						//Check that has exists any other equal coupon
						int couponsMemoryListIndex = -1;
						for( int i = 0; i < _coupons.size(); i++ )
						{
							if ( _coupons.get( i ).details.couponBarcode.equals( coupon.details.couponBarcode ) )
							{
								couponsMemoryListIndex = i;
								break;
							}
						}
						
						//Load the bitmap image of this coupon
						this.LoadCouponBitmap( coupon.details, enableDownloadImages, true );
					}
					else
					{
						//You should not get there ! If it is so, before System corrupted the data in Prefs
						_couponsPrefs.edit().remove( "COUPON" + Integer.toString( index ) ).commit();
						// For an invalid coupon, its slot is removed, the stored count is lowered,
						// and count is stepped back so that the increment below leaves it
						// unchanged. Example: stored count 3 with one bad slot ends after two good
						// ones and returns 2.
						couponCount--;
						_couponsPrefs.edit().putInt( "COUPON_COUNT", couponCount ).commit();
						count--;
					}
				}
				count++;
			}
			index++;
			if ( index >= 9999 )
			{
				couponCount = count;
				_couponsPrefs.edit().putInt( "COUPON_COUNT", couponCount ).commit();
				break;
			}
		}
		return couponCount;
	}
	
	/**
	 * Adds copies to the wallet, merging by barcode. Returns false only when writing a new slot
	 * throws or when no free slot below 9999 exists.
	 */
	public boolean AddCoupon( SCoupon coupon, boolean enableDownloadImage )
	{
		if ( _coupons == null )
		{
			// ClearCouponList also empties the image map, so images are reloaded from file or by
			// download.
			ClearCouponList();
		}

		//Search index by barcode or get free index
		int couponsMemoryListIndex = -1;
		for( int i = 0; i < _coupons.size(); i++ )
		{
			if ( _coupons.get( i ).details.couponBarcode.equals( coupon.details.couponBarcode ) )
			{
				// An existing coupon's keyIndex is copied onto the passed coupon, so the merge
				// writes back to the same slot.
				coupon.keyIndex = _coupons.get( i ).keyIndex;
				couponsMemoryListIndex = i;
				break;
			}
		}
		
		//Load bitmap and put into memory list for display
		this.LoadCouponBitmap( coupon.details, enableDownloadImage, true );

		//Update file information by index
		if ( couponsMemoryListIndex == -1 )
		{
			// For a new barcode, the lowest free COUPON slot is used. It is written before the
			// memory list changes, so a failed write leaves memory untouched.
			int firstFreeIndex = 0;
			while( true )
			{
				if ( _couponsPrefs.contains( "COUPON" + Integer.toString( firstFreeIndex ) ) == false )
				{
					try
					{
						coupon.keyIndex = firstFreeIndex;
						_couponsPrefs.edit().putClass( "COUPON" + Integer.toString( firstFreeIndex ), coupon ).commit();
						int couponCount = _couponsPrefs.getInt( "COUPON_COUNT", 0 );
						couponCount++;
						_couponsPrefs.edit().putInt( "COUPON_COUNT", couponCount ).commit();
					}
					catch( Exception e )
					{
						return false;
					}
					_coupons.add( coupon );
					break;
				}
				firstFreeIndex++;
				if ( firstFreeIndex >= 9999 ) return false;
			}
		}
		else
		{
			//Update information in the prefs file by keyIndex
			SCoupon tempCoupon = (SCoupon)_couponsPrefs.getClass( "COUPON" + Integer.toString( coupon.keyIndex ), SCoupon.class );
			
			//Update the count of coupon
			tempCoupon.count += coupon.count;

			//Update the detail information, or leave the previously downloaded OR it was a gift coupon
			if ( !coupon.offlineReceived )
			{
				// The stored copy, not the memory one, is the base of the merge: counts add and
				// the used count is kept. An online coupon clears the offline flag and, when its
				// barcode is non-empty, replaces the details; an offline-received coupon only adds
				// to the count. The merged copy then replaces the memory entry. Example: 2 stored
				// plus 1 added gives 3.
				tempCoupon.offlineReceived = false;
				if ( coupon.details.couponBarcode.length() > 0 )
				{
					tempCoupon.details = coupon.details.Clone();
				}
			}
			
			//Save to memory list
			_coupons.set( couponsMemoryListIndex, tempCoupon );
			
			//Save to prefs list
			_couponsPrefs.edit().putClass( "COUPON" + Integer.toString( coupon.keyIndex ), tempCoupon ).commit();
		}
		
		return true;
	}		

	/**
	 * Finds a coupon by keyIndex, replaces its details with a clone of the new details and
	 * rewrites its slot. No match does nothing, and any exception is swallowed.
	 */
	public void RefreshCouponDetails( int keyIndex, WSCoupon newDetails )
	{
		try
		{		
			int index = -1;
			for( int i = 0; i < _coupons.size(); i++ )
			{
				if ( _coupons.get( i ).keyIndex == keyIndex )
				{
					index = i;
					break;
				}
			}
			
			//Change details, and save to prefs list
			if ( index != -1 )
			{
				_coupons.get( index ).details = newDetails.Clone();
				_couponsPrefs.edit().putClass( "COUPON" + Integer.toString( _coupons.get( index ).keyIndex ), _coupons.get( index ) ).commit();
			}
		}
		catch( Exception e )
		{
		}
	}
	
	/**
	 * Adds to the used count, capped at the number held. Example: 3 held with 1 used, adding 5,
	 * gives 3. An unknown keyIndex, or a null list whose exception is swallowed, changes nothing.
	 */
	public void AddUsedCountByKeyIndex( int keyIndex, int usedCopunsCount )
	{
		try
		{		
			int index = -1;
			for( int i = 0; i < _coupons.size(); i++ )
			{
				if ( _coupons.get( i ).keyIndex == keyIndex )
				{
					index = i;
					break;
				}
			}
			
			//Change used count, and save to prefs list
			if ( index != -1 )
			{
				_coupons.get( index ).usedCouponCount += usedCopunsCount;
				if ( _coupons.get( index ).usedCouponCount > _coupons.get( index ).count ) //Is it impossible, but for case
				{
					_coupons.get( index ).usedCouponCount = _coupons.get( index ).count;
				}
				_couponsPrefs.edit().putClass( "COUPON" + Integer.toString( _coupons.get( index ).keyIndex ), _coupons.get( index ) ).commit();
			}
		}
		catch( Exception e )
		{
		}
	}

	/**
	 * Lowers the used count, floored at 0. Example: 2 used minus 3 gives 0.
	 */
	public void SubtractUsedCountByKeyIndex( int keyIndex, int usedCopunsCount )
	{
		try
		{		
			int index = -1;
			for( int i = 0; i < _coupons.size(); i++ )
			{
				if ( _coupons.get( i ).keyIndex == keyIndex )
				{
					index = i;
					break;
				}
			}
			
			//Change used count, and save to prefs list
			if ( index != -1 )
			{
				_coupons.get( index ).usedCouponCount -= usedCopunsCount;
				if ( _coupons.get( index ).usedCouponCount <= 0 ) //Is it impossible, but for case
				{
					_coupons.get( index ).usedCouponCount = 0;
				}
				_couponsPrefs.edit().putClass( "COUPON" + Integer.toString( _coupons.get( index ).keyIndex ), _coupons.get( index ) ).commit();
			}
		}
		catch( Exception e )
		{
		}
	}

	/**
	 * Works the same as SubtractUsedCountByKeyIndex but finds the first coupon by barcode.
	 */
	public void SubtractUsedCountByBarcode( String couponBarcode, int usedCopunsCount )
	{
		try
		{		
			int index = -1;
			for( int i = 0; i < _coupons.size(); i++ )
			{
				if ( _coupons.get( i ).details.couponBarcode.equals( couponBarcode ) )
				{
					index = i;
					break;
				}
			}
			
			//Change used count, and save to prefs list
			if ( index != -1 )
			{
				_coupons.get( index ).usedCouponCount -= usedCopunsCount;
				if ( _coupons.get( index ).usedCouponCount <= 0 ) //Is it impossible, but for case
				{
					_coupons.get( index ).usedCouponCount = 0;
				}
				_couponsPrefs.edit().putClass( "COUPON" + Integer.toString( _coupons.get( index ).keyIndex ), _coupons.get( index ) ).commit();
			}
		}
		catch( Exception e )
		{
		}
	}

	/**
	 * For each barcode in usedCoupons, sets the used count of one matching wallet coupon to 1 and
	 * saves it.
	 */
	public void MarkToUsedThisCoupons( List<WSCoupon> usedCoupons )
	{
		// A working copy, so matched entries can be removed without changing the caller's list. A
		// used entry matched once is not matched again by a later wallet coupon.
		List<WSCoupon> tempUsedCouponsList = new ArrayList<WSCoupon>();
		for( int i = 0; i < usedCoupons.size(); i++ )
		{
			tempUsedCouponsList.add( usedCoupons.get( i ) );
		}
		
		try
		{
			for( int i = 0; i < _coupons.size(); i++ )
			{
				for( int j = 0; j < tempUsedCouponsList.size(); j++ )
				{
					if ( _coupons.get( i ).details.couponBarcode.equals( tempUsedCouponsList.get( j ).couponBarcode ))
					{
						_coupons.get( i ).usedCouponCount = 1;
						_couponsPrefs.edit().putClass( "COUPON" + Integer.toString( _coupons.get( i ).keyIndex ), _coupons.get( i ) ).commit();
						tempUsedCouponsList.remove( j );
						// Setting j here ends the inner loop after its increment, so each wallet
						// coupon takes at most one used entry.
						j = Integer.MAX_VALUE - 1;
					}
				}
			}
		}
		catch( Exception e )
		{
		}

	}
	
	/**
	 * Resets every used count to 0 in memory and in its slot. The counts of copies held are
	 * unchanged.
	 */
	public void RestoreAllUsedCoupon()
	{
		try
		{
			for( int i = 0; i < _coupons.size(); i++ )
			{
				_coupons.get( i ).usedCouponCount = 0;
				_couponsPrefs.edit().putClass( "COUPON" + Integer.toString( _coupons.get( i ).keyIndex ), _coupons.get( i ) ).commit();
			}
		}
		catch( Exception e )
		{
		}
	}
	
	/**
	 * Removes used copies: the held count drops by the used count. Coupons left with none are
	 * deleted along with their slot and image, and the rest get used count 0. Example: 3 held with
	 * 1 used leaves 2.
	 */
	public void DeleteAllUsedCoupon()
	{
		try
		{
			for( int i = 0; i < _coupons.size(); i++ )
			{
				_coupons.get( i ).count -= _coupons.get( i ).usedCouponCount;
				if ( _coupons.get( i ).count <= 0 )
				{
					DeleteFinalCoupon( i, true );
					// Removal shifts the next coupon into index i, so i is stepped back to visit
					// it.
					i--;
				}
				else
				{
					_coupons.get( i ).usedCouponCount = 0;
					_couponsPrefs.edit().putClass( "COUPON" + Integer.toString( _coupons.get( i ).keyIndex ), _coupons.get( i ) ).commit();
				}
			}
		}
		catch( Exception e )
		{
		}
	}
	
	/**
	 * Deletes a coupon at a memory index, either the whole group or a single copy, logs the
	 * deletion as expired or valid, and updates the file. Returns false for a null or empty list
	 * or an out-of-range index, otherwise true.
	 */
	public boolean DeleteFinalCoupon( int index, boolean enableDeleteAllCouponGroup )
	{
		if ( _coupons == null ) return false;
		if( _coupons.size() == 0 ) return false;
		if ( index < 0 || index >= _coupons.size() ) return false;
		
		//Delete from memory list for display
		SCoupon coupon = _coupons.get( index );
		boolean removeWholeCoupon = true;
		
		// In single-copy mode, when more than one copy is held only the count drops; deleting the
		// last copy removes the coupon.
		if ( enableDeleteAllCouponGroup == false )
		{
			if ( coupon.count > 1 )
			{
				_coupons.get( index ).count--;
				removeWholeCoupon = false;		
			}
			else
			{
				_coupons.remove( index );
			}
		}
		else
		{
			_coupons.remove( index );
		}

		WSLogDeletedCouponItem.EWSDeletedCouponType deletedCouponType = WSLogDeletedCouponItem.EWSDeletedCouponType.EDCT_VALID;
		if ( this.isCouponExpired( coupon ) )
		{
			deletedCouponType = WSLogDeletedCouponItem.EWSDeletedCouponType.EDCT_EXPIRED;
		}
		
		this.getLocalLog().DeletedCoupon( coupon.details.couponBarcode, deletedCouponType );
		
		//Delete from prefs list
		int keyIndex = coupon.keyIndex;
		// A keyIndex of -1 skips the file update.
		if ( keyIndex != -1 )
		{
			if ( removeWholeCoupon == false )
			{
				// The stored copy is decremented separately from memory. When the stored copy
				// holds one copy or fewer, the whole slot is removed instead.
				SCoupon couponItem = (SCoupon)_couponsPrefs.getClass( "COUPON" + Integer.toString( keyIndex ), SCoupon.class );
				if ( couponItem.count > 1 )
				{
					//Save the new count in the prefs
					couponItem.count--;
					_couponsPrefs.edit().putClass( "COUPON" + Integer.toString( keyIndex ), couponItem ).commit();
				}
				else 
				{
					//Remove automaticly at finale if happening is has 0
					removeWholeCoupon = true;
				}
			}
			if ( removeWholeCoupon == true )
			{
				// Removing the slot also lowers the stored count and deletes the coupon's image
				// file and its memory bytes.
				_couponsPrefs.edit().remove( "COUPON" + Integer.toString( keyIndex ) ).commit();
				int couponCount = _couponsPrefs.getInt( "COUPON_COUNT", 0 );
				couponCount--;
				_couponsPrefs.edit().putInt( "COUPON_COUNT", couponCount ).commit();
				
				//Delete this bitmap from memory and file
				DeleteCouponBitmap( coupon );
			}
		}
		return true;
	}
	
	/**
	 * Finds the first coupon with this barcode and deletes it through the index overload. An empty
	 * barcode or no match does nothing.
	 */
	public void DeleteFinalCoupon( String couponBarcode, boolean enableDeleteAllCouponGroup )
	{
		if ( _coupons == null ) return;
		if ( couponBarcode.length() != 0 ) 
		{
			int index = -1;
			for( int i = 0; i < _coupons.size(); i++ )
			{
				if ( _coupons.get( i ).details.couponBarcode.equals( couponBarcode ) )
				{
					index = i;
					break;
				}
			}
			if ( index != -1 )
			{
				DeleteFinalCoupon( index, enableDeleteAllCouponGroup );
			}
		}
	}
	
	/**
	 * Empties the coupon list in place, along with the image byte map; image files on disk are
	 * kept.
	 */
	public void ClearCouponList( )
	{
		if ( _coupons == null )
		{
			_coupons = new ArrayList<SCoupon>();
		}
		else
		{
			_coupons.clear();
		}
		_couponImages.clear();
	}

	/**
	 * True when the coupon's image bytes are in memory, or when a file named diad_ci_ plus the
	 * barcode exists in the app's private files directory. An exception while checking counts as
	 * missing.
	 */
	public boolean IsCouponImageExistsInMemoryOrInFile( String couponBarcode )
	{
		boolean exists = true;
		if ( !_couponImages.containsKey( couponBarcode ) )
		{
			String fileName = "diad_ci_" + couponBarcode;
			try
			{ 
		    	File file = _application.getFileStreamPath( fileName );
		        if ( file.exists() )
		        {
		        	return exists;
		        }
			}
			catch( Exception e )
			{
			}
			
			exists = false;
		}
		return exists;
	}
	
	//bitmap file is Instant in the memory, and in the context of flash memory
	//(1) if is not exists in the memory than we check the flash file
	public Bitmap LoadCouponBitmap( WSCoupon couponDetails, boolean enableDownloadImage, boolean enableSave )
	{
		// Lookup order is memory, then file, then download when enabled. Returns null when nothing
		// is found or the bytes do not decode.
		Bitmap bitmap = null;
		if ( _couponImages.containsKey( couponDetails.couponBarcode ))
		{
			byte[] compressedImageBytes = _couponImages.get( couponDetails.couponBarcode );
			bitmap = BitmapFactory.decodeByteArray( compressedImageBytes, 0, compressedImageBytes.length );
			// With enableSave, the memory bytes are also written to file; SaveCouponBitmapArray
			// skips the write when a file of the same length already exists.
			if ( enableSave)
			{
				this.SaveCouponBitmapArray( couponDetails, compressedImageBytes );
			}
		}
		else
		{
			String fileName = "diad_ci_" + couponDetails.couponBarcode;
			byte[] compressedImageBytes = null;
			try
			{ 
		    	File file = _application.getFileStreamPath( fileName );
		        if ( file.exists() )
		        {
			    	FileInputStream fis = _application.openFileInput( fileName );
		        	compressedImageBytes = new byte[(int)file.length()];
		        	fis.read( compressedImageBytes );
		        	bitmap = BitmapFactory.decodeByteArray( compressedImageBytes, 0, compressedImageBytes.length );
		        	fis.close();
		        	
		        	//Save for memory
		        	if ( bitmap != null )
		        	{
		        		// Only bytes that decode are cached. A file hit returns at once, so
		        		// enableSave plays no part in that case.
		        		_couponImages.put( couponDetails.couponBarcode, compressedImageBytes );
		        	}

		        	return bitmap;
		        }
			}
			catch( Exception e )
			{
				//no any flash file
				bitmap = null;
			}
			
			if ( enableDownloadImage )
			{
				// A download result is cached only when it is non-empty. The save call is made
				// even for a null result, which SaveCouponBitmapArray ignores.
				compressedImageBytes = this.getImageBitmapArray( couponDetails.pictureURL );
				if ( compressedImageBytes != null )
				{
					if ( compressedImageBytes.length > 0 )
					{
						_couponImages.put( couponDetails.couponBarcode, compressedImageBytes );
						bitmap = BitmapFactory.decodeByteArray( compressedImageBytes, 0, compressedImageBytes.length );
					}
				}
				if ( enableSave )
				{
					this.SaveCouponBitmapArray( couponDetails, compressedImageBytes );
				}
			}
		}
		return bitmap;
	}

	/**
	 * Writes the bytes to the coupon's private file when it is missing or its length differs, then
	 * adds them to the memory map if they are absent and non-empty. A null array does nothing, and
	 * write errors are swallowed.
	 */
	public void SaveCouponBitmapArray( WSCoupon couponDetails, byte[] compressedImageBytes )
	{
		if ( compressedImageBytes != null )
		{
			String fileName = "diad_ci_" + couponDetails.couponBarcode;
			try
			{
		    	File file = _application.getFileStreamPath( fileName );
		    	if ( ! file.exists() || file.length() != compressedImageBytes.length )
		    	{
			    	//Not exists or differs -> save
					FileOutputStream fos = _application.openFileOutput( fileName, Context.MODE_PRIVATE );
					fos.write( compressedImageBytes );
					fos.close();
		    	}			    	
			}
			catch( Exception e )
			{
			}

			try
			{
				if ( !_couponImages.containsKey( couponDetails.couponBarcode ))
				{
					if ( compressedImageBytes != null )
					{
						if ( compressedImageBytes.length > 0 )
						{
							_couponImages.put( couponDetails.couponBarcode, compressedImageBytes );
						}
					}
				}
			}
			catch( Exception e )
			{
			}
		}
	}

	/**
	 * Deletes every diad_ci_ file in the app's files directory whose barcode, the part after the
	 * prefix, is not a key of the memory image map. Example: file diad_ci_123 is deleted unless
	 * 123 is in the map.
	 */
	public void DeleteCouponBitmapsIfNoExistsInCache()
	{
		File file = _application.getFilesDir();
		FilenameFilter filter = new FilenameFilter() 
	    { 
	         @Override
	         public boolean accept( File dir, String filename ) 
	         { 
	             return filename.startsWith( "diad_ci_" ); 
	         } 
	    };
	    File[] files = file.listFiles( filter );
	    for( File imageFile: files )
	    {
	    	String couponBarcode = imageFile.getName().substring( "diad_ci_".length() );
	    	if ( !_couponImages.containsKey( couponBarcode ))
	    	{
	    		imageFile.delete();
	    	}
		}
	}
	
	/**
	 * Removes the coupon's image file and its memory bytes; any failure is swallowed.
	 */
	private void DeleteCouponBitmap( SCoupon coupon )
	{
		//Delete the file
		String fileName = "diad_ci_" + coupon.details.couponBarcode;
		try
		{
	    	File file = _application.getFileStreamPath( fileName );
	    	if ( file.exists() )
	    	{
	    		file.delete();
	    	}			    	
		}
		catch( Exception e )
		{
		}
		
		//Delete from memory
		try
		{
			if ( _couponImages.containsKey( coupon.details.couponBarcode ))
			{
				_couponImages.remove( coupon.details.couponBarcode );
			}
		}
		catch( Exception e )
		{
		}
	}
	
	public void SetTemporaryAllDownloadableCouponBarcodes( List<String> couponBarcodeList )
	{
		_downloadedCouponBarcodes = couponBarcodeList;
	}

	public List<String> GetTemporaryAllDownloadableCouponBarcodes()
	{
		return _downloadedCouponBarcodes;
	}
	
	public void SetTemporaryAllDownloadableCoupons( List<WSCoupon> couponList )
	{
		_downloadedCoupons = couponList;
	}

	public List<WSCoupon> GetTemporaryAllDownloadableCoupons()
	{
		return _downloadedCoupons;
	}
	
	
	public void ClearLocalLog( )
	{
		_localLog.ClearAllLog();
	}
	
	public void AddUnknownTag( String barcode )
	{
		_localLog.UnknownTagReaded( barcode );
	}
	
	/**
	 * Downloads the whole response body from the URL into a byte array in 8 KB chunks. Returns
	 * null for a null or empty URL, or when any exception occurs, such as a malformed URL or a
	 * network failure.
	 */
	private byte[] getImageBitmapArray(String url)
	{
		byte[] result = null;
		if ( url != null )
		{
			if ( url.length()!= 0 )
			{
				try
				{
					URL imageUrl = new URL( url );
					InputStream is = (InputStream)imageUrl.getContent();
					
					byte[] buffer = new byte[8192];
					ByteArrayOutputStream output = new ByteArrayOutputStream();
					while (true)
					{
						int bytesRead = is.read(buffer);
						if ( bytesRead == -1 )
						{
							break;
						}
						output.write(buffer, 0, bytesRead);
					}
													    
					return output.toByteArray();
				}
				catch(Exception e)
				{
				}
			}
		}
		return result;
	}		
	
}
