/*
 * Runs the client's back-office web-service calls as Android AsyncTasks and feeds the results into
 * shared session state: login, user and client info, search, product details, adding and removing
 * cart items, coupons, shopping list and basket downloads, payment, payment cancel and logout.
 * Each public method builds one task and starts it with string, Integer or SCoupon parameters. The
 * task calls the listener's OnPre hook on the UI thread, does its network work through a new
 * BO2Parser in doInBackground and keeps the reply in its own fields. onPostExecute then passes
 * that reply to the matching OnPost hook. Login info, basket, coupons, shopping list and local log
 * all live in the shared BLMainManager, which tasks update partly on the background thread and
 * partly on the UI thread. Most tasks read the user id from BLMainManager.getLoginInfo(), so they
 * act on whatever login info was stored last.
 */
package diad.client.bl;

import android.os.AsyncTask;

import diad.client.bl.BLMainManager.EAddingMode;
import diad.client.bl.BLMainManager.ELoginErrorCode;
import diad.client.bl.BLMainManager.EShoppingListWarningState;
import diad.client.bl.elements.SBasketListItem;
import diad.client.bl.elements.SCoupon;
import diad.client.bl.elements.SLoginInfo;
import diad.client.bl.elements.SShoppingListItem;
import diad.client.bl.elements.ShoppingAndBasketListCompareResult;
import diad.client.coupon.CouponQRCode;
import diad.client.ws.vscbo.BO2Parser;
import diad.client.ws.vscbo.DiadBOConstants.EPaymentMode;
import diad.client.ws.vscbo.DiadBOConstants.EPurchaseNotificationResult;
import diad.client.ws.vscbo.DiadBOConstants.EResponseStatus;
import diad.client.ws.vscbo.elements.WSAddToCoupon;
import diad.client.ws.vscbo.elements.WSCoupon;
import diad.client.ws.vscbo.elements.WSLogCouponItem.EWSReceivingMode;
import diad.client.ws.vscbo.elements.WSProductCriteria;
import diad.client.ws.vscbo.elements.WSShoppingOrCartListElement;
import diad.client.ws.vscbo.elements.WSSimpleShoppingOrCartListElement;
import diad.client.ws.vscbo.requests.AddToCouponsInput;
import diad.client.ws.vscbo.requests.CancelPaymentProgressInput;
import diad.client.ws.vscbo.requests.GetUserInfoInput;
import diad.client.ws.vscbo.requests.LoginInput;
import diad.client.ws.vscbo.requests.PurchaseNotificationInput;
import diad.client.ws.vscbo.responses.AddToCartOutput;
import diad.client.ws.vscbo.responses.AddToCouponsOutput;
import diad.client.ws.vscbo.responses.CouponDetailsOutput;
import diad.client.ws.vscbo.responses.DetailedCartContentOutput;
import diad.client.ws.vscbo.responses.GetClientInfoOutput;
import diad.client.ws.vscbo.responses.GetLoyaltyPointsOutput;
import diad.client.ws.vscbo.responses.GetUserInfoOutput;
import diad.client.ws.vscbo.responses.LoginOutput;
import diad.client.ws.vscbo.responses.LoginWithSameUserOutput;
import diad.client.ws.vscbo.responses.ProductDetailsOutput;
import diad.client.ws.vscbo.responses.PurchaseNotificationOutput;
import diad.client.ws.vscbo.responses.RemoveFromCartOutput;
import diad.client.ws.vscbo.responses.SearchOutput;
import diad.client.ws.vscbo.responses.ShoppingListOutput;

import java.util.ArrayList;
import java.util.List;

public class BLTaskManager
{
	private final static String TAG = "BLTaskManager";

    /**
     * Image levels passed to GetProductBitmapFromMemoryOrTryToDownloadIfThisIsABackgroundThread;
     * every image request made in this class uses the list level.
     */
    public static final int _PRODUCT_IMAGE_LEVEL_FOR_LIST = 1;
    public static final int _PRODUCT_IMAGE_LEVEL_FOR_DETAILS = 2;

	/**
	 * Receives every OnPre and OnPost callback; CLoginTask checks it for null, but the other tasks
	 * call it directly, so it must be set before they run.
	 */
	private IBLTaskListener _listener = null;
	
	/**
	 * Each task builds its own BO2Parser from this URL, so tasks share no parser state.
	 */
	private String _vscServerURL = "";
	
	private BLMainManager _BLMainManager = null;
	
	/**
	 * Chooses the full-name order: Hungarian gives last name then first name, every other language
	 * gives first name then last name.
	 */
	private BLCommon.EBLLanguage _BLLanguage = BLCommon.EBLLanguage.EBLL_English;

	/**
	 * Written by the CPayTask constructor on each Pay call and read later by CPayTask and by
	 * CSuccessfuliChecqueCsekkTask, so the cheque-success cleanup follows the latest Pay call's
	 * choice, or true if Pay has never been called.
	 */
	private boolean _saveShoppingList = true;
	
	public BLTaskManager( IBLTaskListener listener, String vscServerURL, BLMainManager blMainManager, BLCommon.EBLLanguage lang )
	{
		_listener = listener;
		_vscServerURL = vscServerURL;
		_BLMainManager = blMainManager;
		_BLLanguage = lang;
	}

	/**
	 * Runs synchronously on the caller's thread and only clears the local basket; no server call
	 * is made.
	 */
	public void ClearBasketList()
	{
		_BLMainManager.ClearBasketList();
	}

	/**
	 * content becomes the barcode that CAddItemTask sends to AddToCart for the current user.
	 */
	public void AddItem( String content, String format )
	{
		CAddItemTask addItem = new CAddItemTask();
		addItem.execute( new String[]{ content, format } );
	}

	/**
	 * ERIC_One removes a single unit; ERIC_All removes as many units as the local basket holds for
	 * that barcode.
	 */
	public enum ERemoveItemCount
	{
		ERIC_One,
		ERIC_All
	}
	
	/**
	 * The enum travels to the task as the string "one" or "all"; the task compares only against
	 * "one", so any other value removes the full local count.
	 */
	public void RemoveItem( String content, ERemoveItemCount removeItemCount )
	{
		CRemoveItemTask removeItem = new CRemoveItemTask();

		if ( removeItemCount == ERemoveItemCount.ERIC_One )
		{
			removeItem.execute( new String[]{ content, "one" } );
		}
		else
		{
			removeItem.execute( new String[]{ content, "all" } );
		}
	}
	
	/**
	 * The PIN is hashed before it reaches the task, and the mode is sent by name and parsed back
	 * with valueOf. Building CPayTask overwrites _saveShoppingList at once, before the request
	 * starts.
	 */
	public void Pay( EPaymentMode payMode, String pin, boolean saveShoppingList )
	{
		CPayTask pay = new CPayTask( saveShoppingList );

		String pinHash = BLCommon.MakePasswordHash( pin );
		
		pay.execute( new String[]{ payMode.name(), pinHash } );
	}

	/**
	 * A non-empty couponBarcode in the QR code replaces content as the barcode to look up; for
	 * example, content "X" with a QR barcode of "" still sends "X". The QR code's coupon also
	 * seeds the task's coupon.
	 */
	public void AddCoupon( String content, EWSReceivingMode receivingMode, String format, CouponQRCode couponQRCode, boolean refreshDetailsAlways )
	{
		CAddCouponTask addCouponTask = new CAddCouponTask( couponQRCode, receivingMode, refreshDetailsAlways );
		
		String msgBarcode = content;
		
		if ( couponQRCode != null )
		{
			if ( couponQRCode.couponBarcode.length() > 0 )
			{
				msgBarcode = couponQRCode.couponBarcode;
			}
		}

		addCouponTask.execute( new String[]{ msgBarcode, format } );
	}
	
	/**
	 * The SCoupon object itself is handed to the task, which may replace its details field with
	 * the server's copy.
	 */
	public void UseCoupon( SCoupon coupon )
	{
		CUseCouponsTask useCouponsTask = new CUseCouponsTask();
		
		useCouponsTask.execute( coupon );
	}
	
	/**
	 * cmd is not sent to the server; it comes back unchanged in OnPostDownloadBasketContent, so
	 * the caller can tell which request finished.
	 */
	public void DownloadBasketContent( Integer cmd )
	{
		CDownloadBasketContentTask downloadBasketContentTask = new CDownloadBasketContentTask();
		
		downloadBasketContentTask.execute( cmd );
	}
	
	/**
	 * The flag becomes the marker string "SHOW" or "DONTSHOW", which doInBackground returns so
	 * that onPostExecute can rebuild the boolean.
	 */
	public void DownloadShoppingList( boolean showList )
	{
		CDownloadShoppingListTask downloadShoppingListTask = new CDownloadShoppingListTask();
		
		if ( showList )
		{
			downloadShoppingListTask.execute( "SHOW" );
		}
		else
		{
			downloadShoppingListTask.execute( "DONTSHOW" );
		}
	}
	
	/**
	 * Logout is sent as a purchase notification in exit mode; local state is cleared only if the
	 * server answers ERS_OK.
	 */
	public void Logout()
	{
		CLogoutTask logoutTask = new CLogoutTask();
		
		logoutTask.execute( "" );
	}

	/**
	 * Asks the server to cancel a payment in progress for the stored user and basket; the reply is
	 * not examined.
	 */
	public void CancelPaymentProgress()
	{
		CCancelPaymentProgressTask cancelPaymentProgressTask = new CCancelPaymentProgressTask();
		
		cancelPaymentProgressTask.execute( "" );
	}
	
	
	/**
	 * Fetches loyalty points after a payment finished elsewhere and then clears the local purchase
	 * state.
	 */
	public void SuccessfuliChecquePayment()
	{
		CSuccessfuliChecqueCsekkTask successfuliChecqueCsekkTask = new CSuccessfuliChecqueCsekkTask();
		
		successfuliChecqueCsekkTask.execute( "" );
	}
	
	public void GetClientInfo()
	{
		CGetClientInfoTask getClientInfoTask = new CGetClientInfoTask();
		
		getClientInfoTask.execute( "" );
	}
	
	/**
	 * clearShoppingList is applied on the UI thread and only after an ERS_OK reply; the image
	 * flags control downloads done in the background.
	 */
	public void GetUserInfo( String userID, String clientVersion, 
			boolean clearShoppingList, boolean downloadImagesOfProductPromotions, boolean downloadImagesOfCouponPromotions )
	{
		CGetUserInfoTask getUserInfoTask = new CGetUserInfoTask( clearShoppingList, downloadImagesOfProductPromotions, downloadImagesOfCouponPromotions );
		
		getUserInfoTask.execute( userID, clientVersion );
	}
	
	/**
	 * The flags control the steps that run after a successful login: coupon detail refresh,
	 * shopping-list sync or load, clearing first, and keeping the recommended-product list.
	 */
	public void Login( String userID, String gcmRegID, String clientVersion, 
			boolean refreshCouponDetailsAlways, boolean syncShoppingList, 
			boolean clearShoppingListBeforeSyncOrLoad, boolean enableStoreGeneralRecommendedProductList )
	{
		CLoginTask loginTask = new CLoginTask( refreshCouponDetailsAlways, syncShoppingList, clearShoppingListBeforeSyncOrLoad, enableStoreGeneralRecommendedProductList );
		
		loginTask.execute( userID, gcmRegID, clientVersion );
	}
	
	/**
	 * The search is written to the local log before the request starts, so it is logged even if
	 * the request fails. The boolean and int arguments are turned into strings here and parsed
	 * back in the task.
	 */
	public void Search( String author, String title, String subtitle, boolean andCondition, int offset, int count )
	{
		_BLMainManager.getLocalLog().Search( author, title );
		
		CSearchTask searchTask = new CSearchTask();
		
		searchTask.execute( new String[]{ author, title, subtitle, Boolean.toString(andCondition), Integer.toString(offset), Integer.toString(count) } );
	}

	/**
	 * The barcode list is copied into an array, which becomes the task's varargs parameters.
	 */
	public void GetProductDetails( List<String> barcodeList )
	{
		CGetProductDetailsTask getProductDetailsTask = new CGetProductDetailsTask();
		
		String[] arrayBarcodes = new String[barcodeList.size()];
		
		barcodeList.toArray( arrayBarcodes );
		
		getProductDetailsTask.execute( arrayBarcodes );
	}
	
	private class CGetProductDetailsTask extends AsyncTask< String, String, String >
	{
		/**
		 * Stays null if the parser or the call throws, and OnPostGetProducctDetails then receives
		 * null.
		 */
		private ProductDetailsOutput productDetailsOutput = null;
		
		@Override
		protected void onPreExecute()
		{
			_listener.OnPreGetProductDetails();
		}
		
		@Override
		protected String doInBackground( String... params )
		{
			try
			{
				BO2Parser bo2Parser = new BO2Parser( _vscServerURL );

				List<String> barcodes = new ArrayList<String>();
				
				int i;
				// Copies the varargs back into a list, because GetProductDetails takes a List.
				for ( i = 0; i < params.length; i++ )
				{
					barcodes.add( params[i] );
				}
				
				productDetailsOutput = bo2Parser.GetProductDetails( barcodes );

				// Images are fetched here, on the background thread, and only for an ERS_OK reply,
				// so the UI side finds them already in memory.
				if ( productDetailsOutput.resultCode == EResponseStatus.ERS_OK )
				{
					// a background threadben toltjuk le a kepeket
					
					for ( i = 0; i < productDetailsOutput.productDetails.size(); i++ )
					{
						_BLMainManager.GetProductBitmapFromMemoryOrTryToDownloadIfThisIsABackgroundThread( productDetailsOutput.productDetails.get(i), _PRODUCT_IMAGE_LEVEL_FOR_LIST );
					}
				}
			}
			catch ( Exception e )
			{
				
			}
			
			return "";
		}
		
		@Override
		protected void onProgressUpdate( String... params )
		{
		
		}
		
		@Override
		protected void onPostExecute( String result )
		{
			_listener.OnPostGetProducctDetails( productDetailsOutput );
		}
	}

	private class CSearchTask extends AsyncTask< String, String, String >
	{
		/**
		 * Stays null if the parser or the call throws, and OnPostSearch then receives null.
		 */
		private SearchOutput searchOutput = null;
		
		@Override
		protected void onPreExecute()
		{
			_listener.OnPreSearch();
		}
		
		@Override
		protected String doInBackground( String... params )
		{
			try
			{
				BO2Parser bo2Parser = new BO2Parser( _vscServerURL );

				String asyncTransactionId = "";
				
				String userId = _BLMainManager.getLoginInfo().userId;
				
				// The parameter order matches the array built in Search: author, title, subtitle,
				// andCondition, offset, count.
				searchOutput = bo2Parser.Search( userId, asyncTransactionId, params[0], params[1], params[2], Boolean.parseBoolean( params[3] ), Integer.parseInt( params[4] ), Integer.parseInt( params[5] ) );

				if ( searchOutput.resultCode == EResponseStatus.ERS_OK )
				{
					// a background threadben toltjuk le a kepeket
					
					for ( int i = 0; i < searchOutput.items.size(); i++ )
					{
						// Images for all result items are fetched in the background before the UI
						// is notified.
						_BLMainManager.GetProductBitmapFromMemoryOrTryToDownloadIfThisIsABackgroundThread( searchOutput.items.get(i), _PRODUCT_IMAGE_LEVEL_FOR_LIST );
					}
				}
			}
			catch ( Exception e )
			{
				
			}
			
			return "";
		}
		
		@Override
		protected void onProgressUpdate( String... params )
		{
		
		}
		
		@Override
		protected void onPostExecute( String result )
		{
			_listener.OnPostSearch( searchOutput );
		}
	}

	private class CLoginTask extends AsyncTask< String, String, String >
	{
		/**
		 * Stays ELEC_None only when the reply passes every check in the error mapping below; any
		 * other value makes doInBackground log out and stop early.
		 */
		private ELoginErrorCode loginErrorCode;
		
		private LoginOutput loginOutput;
		
		private boolean _refreshCouponDetailsAlways;
		
		private boolean _syncShoppingList; // mindig van loadshoppinglist, de ez eloinditja a szinkront
		
		private boolean _clearShoppingListBeforeSyncOrLoad;
		
		private boolean _enableStoreGeneralRecommendedProductList;
		
		public CLoginTask( boolean refreshCouponDetailsAlways, boolean syncShoppingList, boolean clearShoppingListBeforeSyncOrLoad, boolean enableStoreGeneralRecommendedProductList )
		{
			loginErrorCode = ELoginErrorCode.ELEC_None;
			
			// This placeholder is discarded, because doInBackground sets loginOutput to null
			// before the call.
			loginOutput = new LoginOutput();
			
			_refreshCouponDetailsAlways = refreshCouponDetailsAlways;
			
			_syncShoppingList = syncShoppingList;
			
			_clearShoppingListBeforeSyncOrLoad = clearShoppingListBeforeSyncOrLoad;
			
			_enableStoreGeneralRecommendedProductList = enableStoreGeneralRecommendedProductList;
		}
		
		@Override
		protected void onPreExecute()
		{
			if ( _listener != null )
			{
				_listener.OnPreLogin();
			}
		}
		
		@Override
		protected String doInBackground( String... params )
		{
			BO2Parser bo2Parser;
			
			List< SCoupon > couponList;
			
			try
			{
				LoginInput loginInput = new LoginInput();
				
				loginInput.userId = params[0];
				
				loginInput.gcmRegId = params[1];
				
				loginInput.clientVersion = params[2];
				
				loginInput.autoCancelPaymentProgress = true;
				
				loginErrorCode = ELoginErrorCode.ELEC_None;
				
				// Cleared so that the inner catch can tell whether the call produced an output
				// before it failed.
				loginOutput = null;
				
				bo2Parser = new BO2Parser( _vscServerURL );
				
				couponList = new ArrayList< SCoupon >();
				
				try
				{
					// The coupon list is loaded here and kept in couponList for the detail refresh
					// later on, even though that refresh happens only after login succeeds.
					_BLMainManager.InitCouponList( true );
					
					couponList = _BLMainManager.getCouponList();
					
					// The same-user path needs a non-empty id equal to the stored one; for
					// example, stored "u1" and input "u1" take it, while an empty input never
					// does. Names and loyalty values then come from the stored login info, not
					// from the reply.
					if ( loginInput.userId.equals( _BLMainManager.getLoginInfo().userId ) && loginInput.userId.length() > 0 )
					{
						LoginWithSameUserOutput loginWithSameUserOutput = bo2Parser.LoginWithSameUser( loginInput );
						
						loginOutput = loginWithSameUserOutput.CopyToLoginOutput();
						
						// ugyanazzal a userrel lepett be, ezert az adatokat az eredeti belepes szerint toltjuk ki
						loginOutput.userFirstName = _BLMainManager.getLoginInfo().userFirstName; 
						loginOutput.userLastName = _BLMainManager.getLoginInfo().userLastName;
						loginOutput.userLoyaltyPoints = _BLMainManager.getLoginInfo().userLoyaltyPoints;
                        loginOutput.generalLoyaltyPointRate = _BLMainManager.getLoginInfo().generalLoyaltyPointRate;
                        loginOutput.userLoyaltyPointMultiplier = _BLMainManager.getLoginInfo().userLoyaltyPointMultiplier;
					}
					else
					{
						loginOutput = bo2Parser.Login( loginInput );
					}
				}
				catch ( Exception e )
				{
					// loginOutput was set to null above, so a thrown call gets an empty error
					// output, and the session is dropped as on any other login error.
					if ( loginOutput == null )
					{
						loginOutput = new LoginOutput();
					}
					loginOutput.resultCode = EResponseStatus.ERS_ERROR;
					
					loginErrorCode = ELoginErrorCode.ELEC_Unknown_Error;
					
					_BLMainManager.Logout();
					
					return "";
				}
				
				// Checks run in this order: communication error, missing user, empty name,
				// inactive, new PIN requested, then any other non-OK result. Because the
				// empty-name test comes before the inactive test, an ERS_OK or inactive reply
				// whose first and last names are both "" is reported as ELEC_Not_Exists_User.
				if ( loginOutput.resultCode == EResponseStatus.ERS_COMMUNICATION_ERROR )
				{
					loginErrorCode = ELoginErrorCode.ELEC_Communication_Error;
				}
				else if ( loginOutput.resultCode == EResponseStatus.ERS_NOT_EXISTS_USER )
				{
					loginErrorCode = ELoginErrorCode.ELEC_Not_Exists_User;
				}
				else if ( loginOutput.userFirstName.length() + loginOutput.userLastName.length() == 0 )
				{
					loginErrorCode = ELoginErrorCode.ELEC_Not_Exists_User;
				}
				else if ( loginOutput.resultCode == EResponseStatus.ERS_INACTIVE_USER )
				{
					loginErrorCode = ELoginErrorCode.ELEC_Inactive_User;
				}
				else if ( loginOutput.resultCode == EResponseStatus.ERS_REQUESTED_NEW_PIN )
				{
					loginErrorCode = ELoginErrorCode.ELEC_Requested_New_Pin;
				}
				else if( loginOutput.resultCode != EResponseStatus.ERS_OK )
				{
					loginErrorCode = ELoginErrorCode.ELEC_Unknown_Error;
				}
				
				// On any error the session is dropped and the shopping-list, coupon and basket
				// steps below are all skipped; onPostExecute still reports loginOutput and the
				// code.
				if ( loginErrorCode != ELoginErrorCode.ELEC_None )
				{
					_BLMainManager.Logout();
					
					return "";
				}
				else
				{
					// On success a new SLoginInfo built from the input id and the reply replaces
					// the stored one.
					SLoginInfo loginInfo = new SLoginInfo();
					loginInfo.userId = loginInput.userId;
					loginInfo.userFirstName = loginOutput.userFirstName;
					loginInfo.userLastName = loginOutput.userLastName;
					if ( _BLLanguage == BLCommon.EBLLanguage.EBLL_Hungary )
					{
						loginInfo.userFullName = loginOutput.userLastName + " " + loginOutput.userFirstName;
					}
					else
					{
						loginInfo.userFullName = loginOutput.userFirstName + " " + loginOutput.userLastName;
					}
					loginInfo.userLoyaltyPoints = loginOutput.userLoyaltyPoints;
					loginInfo.userLoyaltyPointMultiplier = loginOutput.userLoyaltyPointMultiplier;
					loginInfo.generalLoyaltyPointRate = loginOutput.generalLoyaltyPointRate;
					loginInfo.basketID = loginOutput.basketID;
					// The recommended list is copied into a new ArrayList, or replaced by an empty
					// list when the flag is off.
					if ( _enableStoreGeneralRecommendedProductList )
					{
						loginInfo.toUserRecommendedProduct = new ArrayList<>( loginOutput.toUserRecommendedProduct );
					}
					else
					{
						loginInfo.toUserRecommendedProduct = new ArrayList<>();
					}
					_BLMainManager.setLoginInfo( loginInfo );
					
					// The local log is cleared only after a successful login, so a new session
					// starts with an empty log.
					_BLMainManager.ClearLocalLog();
					
					_BLMainManager.setUsersProductCriterias( loginOutput.productCriterias );
					
					// When the server opened a new basket, coupons marked as used are restored
					// locally.
					if ( loginOutput.createdNewBasket )
					{
						_BLMainManager.RestoreAllUsedCoupon();
					}
				}
			}
			catch ( Exception e )
			{
				// An exception anywhere in the login step ends the background work, and the
				// listener gets whatever loginOutput and error code were set so far.
				return "";
			}
			
			try
			{
				// A missing server list is replaced with an empty one, so the size check below
				// cannot fail on null.
				if ( loginOutput.shoppingList == null )
				{
					loginOutput.shoppingList = new ArrayList< WSShoppingOrCartListElement >();
				}
				
				if ( _clearShoppingListBeforeSyncOrLoad )
				{
					_BLMainManager.ClearShoppingList();
				}
				
				// In sync mode the local list is loaded first, and then every server item is
				// cloned, its image fetched and it is appended as a system addition; a non-empty
				// server list sets the Got_From_Server warning.
				if ( _syncShoppingList )
				{
					_BLMainManager.LoadShoppingList();
						
					if ( loginOutput.shoppingList.size() > 0 )
					{
						_BLMainManager.setWarningToHaveShoppingList( EShoppingListWarningState.ESLWS_Need_Warning_Got_From_Server );
						
						for ( WSShoppingOrCartListElement item: loginOutput.shoppingList )
						{
							SShoppingListItem shoppingListItem = new SShoppingListItem();
							shoppingListItem.product = item.product.Clone();
							shoppingListItem.productNumberOnList = item.quantity;
							
							_BLMainManager.GetProductBitmapFromMemoryOrTryToDownloadIfThisIsABackgroundThread( item.product, _PRODUCT_IMAGE_LEVEL_FOR_LIST );
							
							_BLMainManager.AddToShoppingList( shoppingListItem, EAddingMode.EAM_System );
						}
					}
				}
				else
				{
					// betoltjuk, hogy az esetleges not emptyt be tudjuk allitani
					_BLMainManager.LoadShoppingList();
					
					// Without sync the list is still loaded, so that the Is_In_Memory warning can
					// be set when local items exist.
					if ( ! _BLMainManager.IsShoppingListEmpty() )
					{
						_BLMainManager.setWarningToHaveShoppingList( EShoppingListWarningState.ESLWS_Need_Warning_Is_In_Memory );
					}
				}
				
				// Runs after either branch and sets No_Need_Warning whenever the list is empty at
				// the end, overriding any warning set above.
				if ( _BLMainManager.IsShoppingListEmpty() )
				{
					_BLMainManager.setWarningToHaveShoppingList( EShoppingListWarningState.ESLWS_No_Need_Warning );
				}
			}
			catch ( Exception e )
			{
				
			}
				
			try
			{
				// Only coupons from the snapshot taken before login are queried: offline-received
				// ones, or all of them when refreshCouponDetailsAlways is set; they go in a single
				// request.
				List<String> queryCouponCodes = new ArrayList<String>();
				 
				for ( int i = 0; i < couponList.size(); i++ )
				{
					SCoupon coupon = couponList.get(i);
					
					if ( coupon.offlineReceived || _refreshCouponDetailsAlways )
					{
						queryCouponCodes.add( coupon.details.couponBarcode );
					}
				}
				// elinditasa a letoltesnek, ha van, mindegy, hogy error van-e, nem mutatunk semmit akkor sem
				
				if ( queryCouponCodes.size() > 0 )
				{
					CouponDetailsOutput couponDetailsOutput = bo2Parser.GetCouponDetails( queryCouponCodes );
					if ( couponDetailsOutput.resultCode == EResponseStatus.ERS_OK )
					{	
						int queryCount = couponDetailsOutput.couponDetails.size();

						if ( queryCount > 0 )
						{
							for ( int i = 0; i < queryCount; i++ )
							{
								// Each returned detail is matched to a stored coupon by barcode
								// and written back under that coupon's keyIndex.
								SCoupon storedCoupon = _BLMainManager.GetCouponByBarcode( couponDetailsOutput.couponDetails.get(i).couponBarcode );
								
								_BLMainManager.RefreshCouponDetails( storedCoupon.keyIndex, couponDetailsOutput.couponDetails.get(i) );
							}
						}
					}
				}
			}
			catch ( Exception e )
			{
				
			}
			
			try
			{
				// The basket is rebuilt from the login reply's cart content, with cloned products
				// and fetched images; if that content is missing, the exception is swallowed and
				// the stored basket stays unchanged.
				ArrayList< SBasketListItem > basketList = new ArrayList< SBasketListItem >();
				
				for ( WSShoppingOrCartListElement item: loginOutput.detailedCartContent.cartContent )
				{
					SBasketListItem basketListItem = new SBasketListItem( item.product.Clone(), item.quantity, item.useCoupon );
					
					basketListItem.image = _BLMainManager.GetProductBitmapFromMemoryOrTryToDownloadIfThisIsABackgroundThread( basketListItem.product, _PRODUCT_IMAGE_LEVEL_FOR_LIST );
					
					basketList.add( basketListItem );
				}
				
				// setBasketList replaces the stored basket with the new list as a whole, and the
				// category coupons are set after it.
				_BLMainManager.setBasketList( basketList );
				
				_BLMainManager.setBasketCouponList( loginOutput.detailedCartContent.categoryCoupons );
			}
			catch ( Exception e )
			{
				
			}
			
			return "";
		}
		
		@Override
		protected void onProgressUpdate( String... params )
		{
		
		}
		
		@Override
		protected void onPostExecute( String result )
		{
			if ( _listener != null )
			{
				_listener.OnPostLogin( loginOutput, loginErrorCode );
			}
		}
	}
	
	private class CGetUserInfoTask extends AsyncTask< String, String, String >
	{
		private GetUserInfoOutput getUserInfoOutput;
		private boolean _downloadImagesOfProductPromotions = false;
		private boolean _downloadImagesOfCouponPromotions = false;
        private boolean _clearShoppingList;

		/**
		 * Only the constructor stores the flags; the work they control happens in doInBackground
		 * and onPostExecute.
		 */
		public CGetUserInfoTask( boolean clearShoppingList, boolean downloadImagesOfProductPromotions, boolean downloadImagesOfCouponPromotions )
		{
			getUserInfoOutput = new GetUserInfoOutput();
            _clearShoppingList = clearShoppingList;
			_downloadImagesOfProductPromotions = downloadImagesOfProductPromotions;
			_downloadImagesOfCouponPromotions = downloadImagesOfCouponPromotions;
		}
		
		@Override
		protected void onPreExecute()
		{
			_listener.OnPreGetUserInfo();
		}
		
		@Override
		protected String doInBackground( String... params )
		{
			try
			{
				GetUserInfoInput getUserInfoInput = new GetUserInfoInput();
				
				getUserInfoInput.userId = params[0];
				
				getUserInfoInput.clientVersion = params[1];

				// Set to null before the call; a thrown call leaves an empty error output for
				// onPostExecute.
				getUserInfoOutput = null;
				
				try
				{
					BO2Parser bo2Parser = new BO2Parser( _vscServerURL );
					
					getUserInfoOutput = bo2Parser.GetUserInfo( getUserInfoInput );

					// The stored login info is replaced in the same way as on CLoginTask's success
					// path, but toUserRecommendedProduct is not set here.
					SLoginInfo loginInfo = new SLoginInfo();
					loginInfo.userId = getUserInfoInput.userId;
					loginInfo.userFirstName = getUserInfoOutput.userFirstName;
					loginInfo.userLastName = getUserInfoOutput.userLastName;
					if ( _BLLanguage == BLCommon.EBLLanguage.EBLL_Hungary )
					{
						loginInfo.userFullName = getUserInfoOutput.userLastName + " " + getUserInfoOutput.userFirstName;
					}
					else
					{
						loginInfo.userFullName = getUserInfoOutput.userFirstName + " " + getUserInfoOutput.userLastName;
					}
					loginInfo.userLoyaltyPoints = getUserInfoOutput.userLoyaltyPoints;
					loginInfo.userLoyaltyPointMultiplier = getUserInfoOutput.userLoyaltyPointMultiplier;
					loginInfo.generalLoyaltyPointRate = getUserInfoOutput.generalLoyaltyPointRate;
					loginInfo.basketID = getUserInfoOutput.basketID;
					_BLMainManager.setLoginInfo( loginInfo );
					
					int i;
					// Each promotion item is sorted by the first non-empty field among
					// productBarcode, couponBarcode and navigateURL. Product images are fetched
					// only when _downloadImagesOfProductPromotions is set, and a coupon promotion
					// goes to LoadCouponBitmap.
					for ( i = 0; i < getUserInfoOutput.promotion.items.size(); i++ )
					{
						if ( getUserInfoOutput.promotion.items.get(i).productBarcode.length() > 0 )
						{
							// ez termek promocio
							if ( _downloadImagesOfProductPromotions )
							{
								_BLMainManager.GetProductBitmapFromMemoryOrTryToDownloadIfThisIsABackgroundThread( getUserInfoOutput.promotion.items.get(i).product, _PRODUCT_IMAGE_LEVEL_FOR_LIST );
							}
						}
						else if ( getUserInfoOutput.promotion.items.get(i).couponBarcode.length() > 0 )
						{
							// ez kupon promocio
							_BLMainManager.LoadCouponBitmap( getUserInfoOutput.promotion.items.get(i).coupon, true, true );
						}
						else if ( getUserInfoOutput.promotion.items.get(i).navigateURL.length() > 0 )
						{
							// a navigalo URL-hez itt nincs teendo
						}
					}
				}
				catch ( Exception e )
				{
					// If the failure happens after the reply arrived, for example while handling
					// promotions, the received output is kept but its resultCode is replaced by
					// ERS_ERROR.
					if ( getUserInfoOutput == null )
					{
						getUserInfoOutput = new GetUserInfoOutput();
					}
					getUserInfoOutput.resultCode = EResponseStatus.ERS_ERROR;
				}
			}
			catch ( Exception e )
			{
				
			}
			
			return "";
		}
		
		@Override
		protected void onProgressUpdate( String... params )
		{
		
		}
		
		@Override
		protected void onPostExecute( String result )
		{
			// Stays "" unless the reply is ERS_OK, and it uses the same name order as the stored
			// full name.
			String userNameInLanguageOrder = "";
			
			if ( getUserInfoOutput.resultCode == EResponseStatus.ERS_OK )
			{
				if ( _clearShoppingList )
				{
					// The shopping list is cleared on the UI thread, and only after a successful
					// reply.
					_BLMainManager.ClearShoppingList();
				}

				if ( _BLLanguage == BLCommon.EBLLanguage.EBLL_Hungary )
				{
					userNameInLanguageOrder = getUserInfoOutput.userLastName + " " + getUserInfoOutput.userFirstName;
				}
				else
				{
					userNameInLanguageOrder = getUserInfoOutput.userFirstName + " " + getUserInfoOutput.userLastName;
				}
			}
			
			_listener.OnPostGetUserInfo( getUserInfoOutput, userNameInLanguageOrder );
		}
	}

	/**
	 * Fetches client-level info; a thrown call leaves an empty error output.
	 */
	private class CGetClientInfoTask extends AsyncTask< String, String, String >
	{
		private GetClientInfoOutput getClientInfoOutput;
		
		public CGetClientInfoTask()
		{
			getClientInfoOutput = new GetClientInfoOutput();
		}
		
		@Override
		protected void onPreExecute()
		{
			_listener.OnPreGetClientInfo();
		}
		
		@Override
		protected String doInBackground( String... params )
		{
			try
			{
				getClientInfoOutput = null;
				
				try
				{
					BO2Parser bo2Parser = new BO2Parser( _vscServerURL );
					
					getClientInfoOutput = bo2Parser.GetClientInfo();
				}
				catch ( Exception e )
				{
					if ( getClientInfoOutput == null )
					{
						getClientInfoOutput = new GetClientInfoOutput();
					}
					getClientInfoOutput.resultCode = EResponseStatus.ERS_ERROR;
				}
			}
			catch ( Exception e )
			{
				
			}
			
			return "";
		}
		
		@Override
		protected void onProgressUpdate( String... params )
		{
		
		}
		
		@Override
		protected void onPostExecute( String result )
		{
			_listener.OnPostGetClientInfo( getClientInfoOutput );
		}
	}

	private class CSuccessfuliChecqueCsekkTask extends AsyncTask< String, String, String >
	{	
		/**
		 * -1 means the points are unknown; it stays -1 when the query fails or returns a non-OK
		 * result.
		 */
		private int newLoyaltyPoints;
		
		public CSuccessfuliChecqueCsekkTask()
		{
			newLoyaltyPoints = -1;
		}
		
		@Override
		protected void onPreExecute()
		{
			_listener.OnPreSuccessfuliChecquePayment();
		}
		
		@Override
		protected String doInBackground( String... params )
		{
			SLoginInfo loginInfo = _BLMainManager.getLoginInfo();
			
			BO2Parser bo2Parser = new BO2Parser( _vscServerURL );
			
			newLoyaltyPoints = -1;

			try
			{
				GetLoyaltyPointsOutput loyaltyPointsOutput = bo2Parser.GetLoyaltyPoints( loginInfo.userId );
				if ( loyaltyPointsOutput.resultCode == EResponseStatus.ERS_OK )
				{
					// loyaltypontokSzama is taken only from an ERS_OK reply.
					newLoyaltyPoints = loyaltyPointsOutput.loyaltypontokSzama;
				}
			}
			catch ( Exception e )
			{
				
			}
			
			return "";
		}
		
		@Override
		protected void onProgressUpdate( String... params )
		{
		
		}
		
		@Override
		protected void onPostExecute( String result )
		{
			// Cleanup runs whatever the outcome of the points query: used coupons are deleted, the
			// shopping list is either cleared or has its bought items removed depending on
			// _saveShoppingList, and the basket and its coupons are cleared before the listener is
			// told.
			_BLMainManager.DeleteAllUsedCoupon();
			
			if ( ! ( _saveShoppingList ) )
			{
				_BLMainManager.ClearShoppingList();
			}
			else
			{
				_BLMainManager.RemoveAllBuyedItemFromShoppingList();
			}
			
			_BLMainManager.ClearBasketList();
			
			_BLMainManager.ClearBasketCouponList();
			
			_listener.OnPostSuccessfuliChecquePayment( newLoyaltyPoints );
		}
	}
	
	protected class CCancelPaymentProgressTask extends AsyncTask< String, String, String >
	{
		@Override
		protected void onPreExecute()
		{
			_listener.OnPreCancelPaymentProgress();
		}
		
		@Override
		protected String doInBackground( String... params )
		{
			try
			{
				// The user and basket ids come from the stored login info; any exception is
				// swallowed, and OnPostCancelPaymentProgress is called either way.
				BO2Parser bo2Parser = new BO2Parser( _vscServerURL );
				
				CancelPaymentProgressInput input = new CancelPaymentProgressInput();
				
				input.userId = _BLMainManager.getLoginInfo().userId;
				
				input.basketId = _BLMainManager.getLoginInfo().basketID;
				
				bo2Parser.CancelPaymentProgress( input );
			}
			catch ( Exception e )
			{
				
			}
			
			return "";
		}
		
		@Override
		protected void onProgressUpdate( String... params )
		{
		
		}
		
		@Override
		protected void onPostExecute( String result )
		{
			_listener.OnPostCancelPaymentProgress();
		}
	}
	
	protected class CLogoutTask extends AsyncTask< String, String, String >
	{
		/**
		 * Keeps the constructor's default when the request throws, and onPostExecute then checks
		 * that default's resultCode.
		 */
		private PurchaseNotificationOutput _paymentOutput;
		
		public CLogoutTask()
		{
			_paymentOutput = new PurchaseNotificationOutput();
		}
		
		@Override
		protected void onPreExecute()
		{
			_listener.OnPreLogout();
		}
		
		@Override
		protected String doInBackground( String... params )
		{
			// Logout uses EPM_EXIT with an empty PIN and phone number and a null shopping list.
			EPaymentMode payMode = EPaymentMode.EPM_EXIT;
			SLoginInfo loginInfo = _BLMainManager.getLoginInfo();
			
			try
			{
				BO2Parser bo2Parser = new BO2Parser( _vscServerURL );
				
				PurchaseNotificationInput input = new PurchaseNotificationInput();
				
				input.userId = loginInfo.userId;
				
				input.pin = "";
				
				input.paymentMode = payMode;
				
				input.mobilePhoneNumber = "";
				
				input.shoppingList = null;
				
				_paymentOutput = bo2Parser.PurchaseNotification( input );
			}
			catch ( Exception e )
			{
				
			}
			
			return "";
		}
		
		@Override
		protected void onPostExecute( String result )
		{
			// Local state is cleared only on ERS_OK. Used coupons are restored here, not deleted
			// as on the payment paths, and the listener receives the reply in both cases.
			if ( _paymentOutput.resultCode == EResponseStatus.ERS_OK )
			{
				_BLMainManager.RestoreAllUsedCoupon();
				
				_BLMainManager.ClearBasketList();
				
				_BLMainManager.ClearBasketCouponList();
				
				_BLMainManager.Logout();
			}
			
			_listener.OnPostLogout( _paymentOutput );
		}
	}
	
	
	private class CDownloadShoppingListTask extends AsyncTask< String, String, String >
	{
		private ShoppingListOutput shoppingListOutput;
		
		public CDownloadShoppingListTask()
		{
			shoppingListOutput = new ShoppingListOutput();
		}
		
		@Override
		protected void onPreExecute()
		{
			_listener.OnPreDownloadShoppingList();
		}
		
		@Override
		protected String doInBackground( String... params )
		{
			try
			{
				BO2Parser bo2Parser = new BO2Parser( _vscServerURL );
				
				// The list is requested for the stored user id.
				shoppingListOutput = bo2Parser.ShoppingList( _BLMainManager.getLoginInfo().userId );
				
				if ( shoppingListOutput.resultCode == EResponseStatus.ERS_OK )
				{
					SShoppingListItem shoppingListItem;
					
					// The local list is cleared only after an ERS_OK reply and then rebuilt from
					// the server items; on failure it is left untouched.
					_BLMainManager.ClearShoppingList();
					
					for ( int i = 0; i < shoppingListOutput.shoppingList.size(); i++ )
					{
						WSShoppingOrCartListElement listElement = shoppingListOutput.shoppingList.get(i);
						
						shoppingListItem = new SShoppingListItem( listElement.product, listElement.quantity );
						
						_BLMainManager.GetProductBitmapFromMemoryOrTryToDownloadIfThisIsABackgroundThread( shoppingListItem.product, _PRODUCT_IMAGE_LEVEL_FOR_LIST );
						
						_BLMainManager.AddToShoppingList( shoppingListItem, EAddingMode.EAM_System );
					}
				}
			}
			catch ( Exception e )
			{
				
			}
			
			// The marker is returned even when the request fails, so onPostExecute always gets the
			// caller's choice; only an exact "SHOW" means true.
			return params[0];
		}
		
		@Override
		protected void onProgressUpdate( String... params )
		{
		
		}
		
		@Override
		protected void onPostExecute( String result )
		{
			boolean showList = result.equals( "SHOW" );
			
			_listener.OnPostDownloadShoppingList( shoppingListOutput, showList );
		}
	}
	
	
	/**
	 * The task type is Integer so that the caller's command value can pass through doInBackground
	 * into onPostExecute.
	 */
	private class CDownloadBasketContentTask extends AsyncTask< Integer, String, Integer >
	{
		private DetailedCartContentOutput detailedCartContentOutput;
		
		public CDownloadBasketContentTask()
		{
			detailedCartContentOutput = new DetailedCartContentOutput();
		}
		
		@Override
		protected void onPreExecute()
		{
			_listener.OnPreDownloadBasketContent();
		}
		
		@Override
		protected Integer doInBackground( Integer... cmd )
		{
			try
			{
				BO2Parser bo2Parser = new BO2Parser( _vscServerURL );
				
				// Only the request runs in the background; the basket itself is rebuilt in
				// onPostExecute.
				detailedCartContentOutput = bo2Parser.DetailedCartContent( _BLMainManager.getLoginInfo().userId );
			}
			catch ( Exception e )
			{
				
			}
			
			return cmd[0];
		}
		
		@Override
		protected void onProgressUpdate( String... params )
		{
		
		}
		
		@Override
		protected void onPostExecute( Integer result )
		{
			SBasketListItem item;
			
			// On ERS_OK the basket is cleared and rebuilt item by item on the UI thread, unlike
			// the background image downloads elsewhere in this class; on failure the stored basket
			// is kept.
			if ( detailedCartContentOutput.resultCode == EResponseStatus.ERS_OK )
			{
				_BLMainManager.ClearBasketList();
				
				_BLMainManager.setBasketCouponList( detailedCartContentOutput.categoryCoupons );
	    		
	    		for ( int i = 0; i < detailedCartContentOutput.cartContent.size(); i++ )
	    		{
	    			WSShoppingOrCartListElement cartListElement = detailedCartContentOutput.cartContent.get(i);
	    			
	    			item = new SBasketListItem( cartListElement.product, cartListElement.quantity, cartListElement.useCoupon );
	    			
	    			item.image = _BLMainManager.GetProductBitmapFromMemoryOrTryToDownloadIfThisIsABackgroundThread( cartListElement.product, _PRODUCT_IMAGE_LEVEL_FOR_LIST );
	    			
	    			_BLMainManager.AddBasketList( item );
	    		}
			}
			
			_listener.OnPostDownloadBasketContent( detailedCartContentOutput, result ); 
		}
	}
	
	private class CUseCouponsTask extends AsyncTask< SCoupon, String, String >
	{
		/**
		 * Set in doInBackground from the argument; onPostExecute may replace its details and
		 * passes it to the listener.
		 */
		private SCoupon tryCoupon;
		private AddToCouponsOutput useCouponsOutput;
		
		public CUseCouponsTask()
		{
			tryCoupon = null;
			useCouponsOutput = new AddToCouponsOutput();
		}
		
		@Override
		protected void onPreExecute()
		{
			_listener.OnPreUseCoupon();
		}
		
		@Override
		protected String doInBackground( SCoupon... coupon )
		{
			try
			{
				tryCoupon = coupon[0];
				
				BO2Parser bo2Parser = new BO2Parser( _vscServerURL );

				AddToCouponsInput addToCouponsInput = new AddToCouponsInput();
				
				addToCouponsInput.userId = _BLMainManager.getLoginInfo().userId;

				WSAddToCoupon addToCoupon = new WSAddToCoupon();
				// The request carries a single coupon, which is why only the first element of each
				// reply list is examined below.
				addToCoupon.couponBarcode = tryCoupon.details.couponBarcode;
				addToCoupon.couponUserID = tryCoupon.details.couponUserID;

				addToCouponsInput.addToCoupons.add( addToCoupon );
				
				useCouponsOutput = bo2Parser.AddToCoupons( addToCouponsInput );
			}
			catch ( Exception e )
			{
				
			}
			
			return "";
		}
		
		@Override
		protected void onProgressUpdate( String... params )
		{
		
		}
		
		@Override
		protected void onPostExecute( String result )
		{
			boolean wasSomethingError = false;
			boolean accepted = false;
			
			WSCoupon acceptedCoupon;
			WSCoupon refusedCoupon;
			
			// On ERS_OK the basket and its category coupons are rebuilt from the reply before the
			// coupon outcome is judged.
			if ( useCouponsOutput.resultCode == EResponseStatus.ERS_OK )
			{
				SBasketListItem item;
				
				_BLMainManager.ClearBasketList();
				
				_BLMainManager.setBasketCouponList( useCouponsOutput.detailedCartContent.categoryCoupons );
				
				for ( int i = 0; i < useCouponsOutput.detailedCartContent.cartContent.size(); i++ )
				{
					WSShoppingOrCartListElement cartListElement = useCouponsOutput.detailedCartContent.cartContent.get(i);
					
					item = new SBasketListItem( cartListElement.product, cartListElement.quantity, cartListElement.useCoupon );
					
					item.image = _BLMainManager.GetProductBitmapFromMemoryOrTryToDownloadIfThisIsABackgroundThread( cartListElement.product, _PRODUCT_IMAGE_LEVEL_FOR_LIST );
					
					_BLMainManager.AddBasketList( item );
				}
				
				// acceptedCoupons is checked before notUsedCoupons, and a coupon counts only when
				// its barcode equals the one sent.
				if ( useCouponsOutput.acceptedCoupons.size() > 0 )
				{
					// amit elfogadtak
					try
					{
						acceptedCoupon = useCouponsOutput.acceptedCoupons.get(0);
					}
					catch ( Exception e )
					{
						acceptedCoupon = new WSCoupon();
						acceptedCoupon.couponBarcode = "";
					}
					// An accepted match takes the server's details, writes them to the stored
					// coupon under its keyIndex and raises that coupon's used count by 1.
					if ( acceptedCoupon.couponBarcode.equals( tryCoupon.details.couponBarcode ) )
					{
						tryCoupon.details = acceptedCoupon.Clone();
						_BLMainManager.RefreshCouponDetails( tryCoupon.keyIndex, tryCoupon.details );
						_BLMainManager.AddUsedCountByKeyIndex( tryCoupon.keyIndex, 1 );
						
						accepted = true;
					}
					else
					{
						// evidencialt error van, hogy nem ua.
						wasSomethingError = true;
					}
				}
				else if ( useCouponsOutput.notUsedCoupons.size() > 0 )
				{
					// amit nem fogadtak el
					try
					{
						refusedCoupon = useCouponsOutput.notUsedCoupons.get(0);
					}
					catch ( Exception e )
					{
						refusedCoupon = new WSCoupon();
						refusedCoupon.couponBarcode = "";
					}
					// A refused match updates only the details of the object passed in; the stored
					// coupon and its used count stay as they were.
					if ( refusedCoupon.couponBarcode.equals( tryCoupon.details.couponBarcode ) )
					{
						tryCoupon.details = refusedCoupon.Clone();
					}
					else
					{
						// evidencialt error van, hogy nem ua.
						wasSomethingError = true;
					}	
				}
				else
				{
					// egyik lista sem lehetne ures, mert egy kupont kuldtunk
					wasSomethingError = true;
				}
			}
			else
			{
				wasSomethingError = true;
			}
			
			// The outcomes are: accepted true with no error; accepted false with no error for a
			// matching refusal; wasSomethingError true for a barcode mismatch, two empty lists or
			// a non-OK reply.
			_listener.OnPostUseCoupon( useCouponsOutput, tryCoupon, accepted, wasSomethingError ); 
		}
	}

	private class CAddCouponTask extends AsyncTask< String, String, String >
	{
		private String barcode;
		private EWSReceivingMode _receivingMode;
		/**
		 * Seeded from the QR code, or null without one; doInBackground may replace it with a
		 * stored or downloaded coupon, or drop it.
		 */
		private SCoupon _coupon;
		private boolean _refreshCouponDetailsAlways;
		/**
		 * When no download happens, this default output's resultCode is what reaches
		 * OnPostAddCoupon.
		 */
		private CouponDetailsOutput _couponDetailsOutput;
		
		public CAddCouponTask( CouponQRCode couponQRCode, EWSReceivingMode receivingMode, boolean refreshCouponDetailsAlways )
		{
			barcode = "";

			_couponDetailsOutput = new CouponDetailsOutput();
			
			_receivingMode = receivingMode;
			
			if ( couponQRCode != null )
			{
				_coupon = couponQRCode.ToWSCoupon();
			}
			else
			{
				_coupon = null;
			}
			
			_refreshCouponDetailsAlways = refreshCouponDetailsAlways;
		}
		
		@Override
		protected void onPreExecute()
		{
			_listener.OnPreAddCoupon();
		}
		
		@Override
		protected String doInBackground( String... params )
		{
			try
			{
				barcode = params[0];
				
				BO2Parser bo2Parser = new BO2Parser( _vscServerURL );
				
				boolean downloadDetails = true;
				
				// A stored coupon that was not received offline is copied with count 1, and its
				// download is skipped unless refreshCouponDetailsAlways is set; an
				// offline-received coupon is always downloaded again.
				if ( _BLMainManager.GetCouponCount( barcode ) > 0 )
				{
					SCoupon existCoupon = _BLMainManager.GetCouponByBarcode( barcode );
					
					if ( ! ( existCoupon.offlineReceived ) )
					{
						if ( ! _refreshCouponDetailsAlways )
						{
							downloadDetails = false;
						}
						
						_coupon = new SCoupon();
						
						_coupon.details = existCoupon.details.Clone();
						
						_coupon.count = 1;
					}
				}
				
				if ( downloadDetails )
				{
					List<String> couponList = new ArrayList<String>();
					couponList.add( barcode );
					
					try
					{
						_couponDetailsOutput = bo2Parser.GetCouponDetails( couponList );

						// ERS_OK with details builds a new coupon from the first entry; ERS_OK
						// with an empty list keeps the earlier coupon; any result other than OK or
						// a communication error drops it.
						if ( _couponDetailsOutput.resultCode == EResponseStatus.ERS_OK )
						{	
							if ( _couponDetailsOutput.couponDetails.size() > 0 )
							{
								_coupon = new SCoupon();
								
								_coupon.details = _couponDetailsOutput.couponDetails.get(0).Clone();
								
								_coupon.count = 1;
							}
						}
						else if ( _couponDetailsOutput.resultCode == EResponseStatus.ERS_COMMUNICATION_ERROR )
						{
							// kommunikacios hibanal a kupont megtartjuk
						}
						else
						{
							_coupon = null;
						}
					}
					catch ( Exception e )
					{
						
					}
				}
				
				if ( _coupon != null )
				{
					// The coupon is added to the manager only when one survived the steps above.
					_BLMainManager.AddCoupon( _coupon, true );
				}
			}
			catch ( Exception e )
			{
				
			}
			
			return "";
		}
		
		@Override
		protected void onProgressUpdate( String... params )
		{
		
		}
		
		@Override
		protected void onPostExecute( String result )
		{
			SBasketListItem relatedBasketListItem = null;
			// Success or failure is written to the local log with the barcode and receiving mode,
			// and a free related product is looked up only when the coupon names a related
			// barcode.
			if ( _coupon != null )
			{
				_BLMainManager.getLocalLog().CouponSuccessfullReaded( barcode, _receivingMode, _coupon.details.couponUserID );
				
				if ( _coupon.details.relatedProductBarcode.length() > 0 )
				{
					relatedBasketListItem = _BLMainManager.IsThereFreeRelatedProductToThisCoupon( _coupon, false );
				}
				else
				{
					relatedBasketListItem = null;
				}
			}
			else
			{
				_BLMainManager.getLocalLog().CouponUnsuccessfullReaded( barcode, _receivingMode, "" );
			}
			
			_listener.OnPostAddCoupon( barcode, _coupon, relatedBasketListItem, _couponDetailsOutput.resultCode );
		}
	}

	private class CPayTask extends AsyncTask< String, String, String >
	{
		private EPaymentMode payMode;
		
		private int newLoyaltyPoints;
		
		private PurchaseNotificationOutput paymentOutput;
		
		public CPayTask( boolean saveShoppingList )
		{
			// EPM_CASH is the fallback if the mode name passed in does not parse in
			// doInBackground.
			payMode = EPaymentMode.EPM_CASH;
			
			newLoyaltyPoints = -1;
			
			paymentOutput = new PurchaseNotificationOutput();
			
			_saveShoppingList = saveShoppingList;
		}
		
		@Override
		protected void onPreExecute()
		{
			_listener.OnPrePay();
		}
		
		@Override
		protected String doInBackground( String... params )
		{
			try
			{
				payMode = EPaymentMode.valueOf( params[0] );
			}
			catch ( Exception e )
			{
				
			}

			String pinHash = "";
			
			try
			{
				pinHash = params[1];
			}
			catch ( Exception e )
			{
				
			}
			
			// Both result fields are set to error first, so any path that never gets a reply
			// reports a failure.
			paymentOutput.resultCode = EResponseStatus.ERS_ERROR;
			paymentOutput.ePurchaseNotificationResult = EPurchaseNotificationResult.EPNR_ERROR;
			
			SLoginInfo loginInfo = _BLMainManager.getLoginInfo();

			List<WSSimpleShoppingOrCartListElement> simpleShoppingList = new ArrayList<WSSimpleShoppingOrCartListElement>();
			// The shopping list is sent only when it is to be saved and exists. Each item reports
			// remainsCount from CompareBasketListAndShoppingList and its first category id, and
			// items with a count of 0 or less are left out.
			if ( _saveShoppingList && ! _BLMainManager.IsShoppingListNULL() )
			{
				List<SShoppingListItem> shoppingList = _BLMainManager.getShoppingList(); 
				
				WSSimpleShoppingOrCartListElement sItem;
				ShoppingAndBasketListCompareResult shoppingAndBasketListCompareResult;
				for ( SShoppingListItem item: shoppingList )
				{
					sItem = new WSSimpleShoppingOrCartListElement();
					sItem.barcode = item.product.barcode;
					sItem.categoryID = item.product.category.categoryIDList.get(0);
					shoppingAndBasketListCompareResult = _BLMainManager.CompareBasketListAndShoppingList( item );
					sItem.quantity = shoppingAndBasketListCompareResult.remainsCount;
					if ( sItem.quantity > 0 )
					{
						simpleShoppingList.add( sItem );
					}
				}
			}

			BO2Parser bo2Parser = new BO2Parser( _vscServerURL );
			try
			{
				PurchaseNotificationInput input = new PurchaseNotificationInput();
				
				input.userId = loginInfo.userId;
				
				input.pin = pinHash;
				
				input.paymentMode = payMode;
				
				input.mobilePhoneNumber = "+36301111111";
				
				input.shoppingList = simpleShoppingList;

				// The local log is copied into the payment request.
				input.locallog = _BLMainManager.getLocalLog().CopyToWS();

				paymentOutput = bo2Parser.PurchaseNotification( input );
			}
			catch ( Exception e )
			{
				// A thrown request leaves the pre-set output in place and marks both its fields as
				// errors again.
				paymentOutput.ePurchaseNotificationResult = EPurchaseNotificationResult.EPNR_ERROR;
				paymentOutput.resultCode = EResponseStatus.ERS_ERROR;
			}

			// Loyalty points are queried whatever the payment result; -1 is kept when the query
			// fails.
			newLoyaltyPoints = -1;
			
			try
			{
				GetLoyaltyPointsOutput loyaltyPointsOutput = bo2Parser.GetLoyaltyPoints( loginInfo.userId );
				if ( loyaltyPointsOutput.resultCode == EResponseStatus.ERS_OK )
				{
					newLoyaltyPoints = loyaltyPointsOutput.loyaltypontokSzama;
				}
			}
			catch ( Exception e )
			{
				
			}

			return "";
		}
		
		@Override
		protected void onProgressUpdate( String... params )
		{
		
		}
		
		@Override
		protected void onPostExecute( String result )
		{
			boolean ERS_OK = ( paymentOutput.resultCode == EResponseStatus.ERS_OK );
			boolean EPNR_OK = ( paymentOutput.ePurchaseNotificationResult == EPurchaseNotificationResult.EPNR_OK );
			boolean EPM_DIGICSEKK = ( payMode == EPaymentMode.EPM_DIGICSEKK );
			
			// Local purchase state is cleared only for an OK reply with an OK purchase result in
			// any mode other than EPM_DIGICSEKK.
			boolean isClearFlow = ERS_OK && EPNR_OK && ! EPM_DIGICSEKK; 
			
			if ( isClearFlow )
			{
				_BLMainManager.DeleteAllUsedCoupon();
				
				if ( ! ( _saveShoppingList ) )
				{
					_BLMainManager.ClearShoppingList();
				}
				else
				{
					_BLMainManager.RemoveAllBuyedItemFromShoppingList();
				}
				
				_BLMainManager.ClearBasketList();
				
				_BLMainManager.ClearBasketCouponList();
			}
			
			// The listener is notified before Logout runs, so session state is still present
			// during OnPostPay.
			_listener.OnPostPay( paymentOutput, payMode, newLoyaltyPoints );
			
			// sikeres fizetes utan kijelentkezunk, kiveve DIGICSEKK fizetesnel
			if ( paymentOutput.resultCode == EResponseStatus.ERS_OK &&
					paymentOutput.ePurchaseNotificationResult == EPurchaseNotificationResult.EPNR_OK &&
					payMode != EPaymentMode.EPM_DIGICSEKK )
			{
				_BLMainManager.Logout();
			}
		}
	}
	
	private class CRemoveItemTask extends AsyncTask< String, String, String >
	{
		private String barcode;
		private RemoveFromCartOutput removeFromCartOutput;
		
		public CRemoveItemTask()
		{
			barcode = "";
			
			removeFromCartOutput = new RemoveFromCartOutput();
		}
		
		@Override
		protected void onPreExecute()
		{
			_listener.OnPreRemoveItem();
		}
		
		@Override
		protected String doInBackground( String... params )
		{
			try
			{
				barcode = params[0];
				
				BO2Parser bo2Parser = new BO2Parser( _vscServerURL );

				// The all-units count is read from the local basket, and "one" overrides it to 1;
				// for example, with 4 in the basket, "all" sends 4 and "one" sends 1.
				int removeCount = _BLMainManager.GetBasketListExistsCountByProductBarcode( barcode );
				
				if ( params[1].equals( "one" ) )
				{
					removeCount = 1;
				}
				
				removeFromCartOutput = bo2Parser.RemoveFromCart( _BLMainManager.getLoginInfo().userId, barcode, removeCount );
			}
			catch ( Exception e )
			{
				
			}
			
			return "";
		}
		
		@Override
		protected void onProgressUpdate( String... params )
		{
		
		}
		
		@Override
		protected void onPostExecute( String result )
		{
			SBasketListItem item;

			if ( removeFromCartOutput.resultCode == EResponseStatus.ERS_OK )
			{
				try
				{
					// Coupons the server removed along with the item lower the local used counts
					// by barcode before the basket is rebuilt from the reply.
					if ( removeFromCartOutput.removedCoupons != null )
					{
						for ( int i = 0; i < removeFromCartOutput.removedCoupons.size(); i++ )
						{
							_BLMainManager.SubtractUsedCountByBarcode( 
									removeFromCartOutput.removedCoupons.get(i).coupon.couponBarcode, 
									removeFromCartOutput.removedCoupons.get(i).removedCount );
						}
					}
					
					_BLMainManager.ClearBasketList();
					
					_BLMainManager.setBasketCouponList( removeFromCartOutput.detailedCartContent.categoryCoupons );
		    		
		    		for ( int i = 0; i < removeFromCartOutput.detailedCartContent.cartContent.size(); i++ )
		    		{
		    			WSShoppingOrCartListElement cartListElement = removeFromCartOutput.detailedCartContent.cartContent.get(i);
		    			
		    			item = new SBasketListItem( cartListElement.product, cartListElement.quantity, cartListElement.useCoupon );
		    			
		    			item.image = _BLMainManager.GetProductBitmapFromMemoryOrTryToDownloadIfThisIsABackgroundThread( cartListElement.product, _PRODUCT_IMAGE_LEVEL_FOR_LIST );
		    			
		    			_BLMainManager.AddBasketList( item );
		    		}
				}
				catch ( Exception e )
				{
					
				}
			}
			
			// The listener is called on failure too, with the barcode and the reply or the
			// constructor's default output.
			_listener.OnPostRemoveItem( barcode, removeFromCartOutput );
		}
	}
	
	private class CAddItemTask extends AsyncTask< String, String, String >
	{
		private String barcode;
		private AddToCartOutput addToCartOutput;
		/**
		 * Set only for an ERS_OK reply with a non-null added product, as a single unit with no
		 * coupon; onPostExecute treats its presence as success.
		 */
		private SBasketListItem addedItem;
		
		public CAddItemTask()
		{
			barcode = "";
			
			addToCartOutput = new AddToCartOutput();
			
			addedItem = null;
		}
		
		@Override
		protected void onPreExecute()
		{
			_listener.OnPreAddItem();
		}
		
		@Override
		protected String doInBackground( String... params )
		{
			try
			{
				barcode = params[0];
				
				BO2Parser bo2Parser = new BO2Parser( _vscServerURL );
				
				addToCartOutput = bo2Parser.AddToCart( _BLMainManager.getLoginInfo().userId, barcode );

				if ( addToCartOutput.resultCode == EResponseStatus.ERS_OK )
				{
					if ( addToCartOutput.added != null )
					{
						addedItem = new SBasketListItem( addToCartOutput.added, 1, false );
						
						addedItem.image = _BLMainManager.GetProductBitmapFromMemoryOrTryToDownloadIfThisIsABackgroundThread( addToCartOutput.added, _PRODUCT_IMAGE_LEVEL_FOR_LIST );
					}
				}
			}
			catch ( Exception e )
			{
				
			}

			return "";
		}
		
		@Override
		protected void onProgressUpdate( String... params )
		{
		
		}
		
		@Override
		protected void onPostExecute( String result )
		{
			List<WSProductCriteria> productCriterias = new ArrayList<WSProductCriteria>();
			
			// Only a successful addition writes a success entry to the local log, rebuilds the
			// basket from the reply and merges the product's criteria with the user's; otherwise a
			// failure entry is logged.
			if ( addedItem != null )
			{
				try
				{
					_BLMainManager.getLocalLog().ProductSuccessfullReaded( barcode );
					
					_BLMainManager.ClearBasketList();
					
					_BLMainManager.setBasketCouponList( addToCartOutput.detailedCartContent.categoryCoupons );
		    		
		    		for ( int i = 0; i < addToCartOutput.detailedCartContent.cartContent.size(); i++ )
		    		{
		    			WSShoppingOrCartListElement cartListElement = addToCartOutput.detailedCartContent.cartContent.get(i);
		    			
		    			SBasketListItem item = new SBasketListItem( cartListElement.product, cartListElement.quantity, cartListElement.useCoupon );
		    			
		    			item.image = _BLMainManager.GetProductBitmapFromMemoryOrTryToDownloadIfThisIsABackgroundThread( cartListElement.product, _PRODUCT_IMAGE_LEVEL_FOR_LIST );
		    			
		    			_BLMainManager.AddBasketList( item );
		    		}
				}
				catch ( Exception e )
				{
					
				}
				
				// a hozzaadott termek kriteriumait egyesitjuk a felhasznaloeval
				
				try
				{
					productCriterias = _BLMainManager.getProductCriteriasUnion( addedItem.product.productCriterias );
				}
				catch ( Exception e )
				{
					
				}
				
			}
			else
			{
				_BLMainManager.getLocalLog().ProductUnsuccessfullReaded( barcode );
			}
			
			// productCriterias stays an empty list when the addition failed or the merge threw.
			_listener.OnPostAddItem( barcode, addToCartOutput, addedItem, productCriterias );
		}
	}
}
