/*
 * Counts user events such as barcode reads, product and coupon actions, searches and promo views
 * and clicks in sixteen in-memory maps, each keyed by an event-detail object and mapping it to how
 * many times it was recorded. Each recording method builds a fresh key stamped with the current
 * time, looks it up in its own map and stores 1 or the old count plus one. CopyToWS turns every
 * map into a matching list of web-service items on a new WSLocalLog, taking each key's fields and
 * each count. The maps are emptied only by ClearAllLog, since copying leaves them as they are.
 */
package diad.client.log;

import android.annotation.SuppressLint;

import diad.client.ws.vscbo.elements.WSLocalLog;
import diad.client.ws.vscbo.elements.WSLogAddedToShoppingListItem;
import diad.client.ws.vscbo.elements.WSLogBarcodeItem;
import diad.client.ws.vscbo.elements.WSLogCouponItem;
import diad.client.ws.vscbo.elements.WSLogDeletedCouponItem;
import diad.client.ws.vscbo.elements.WSLogDetailedProductInfoItem;
import diad.client.ws.vscbo.elements.WSLogForwardedCouponItem;
import diad.client.ws.vscbo.elements.WSLogPromoClickItem;
import diad.client.ws.vscbo.elements.WSLogPromoItem;
import diad.client.ws.vscbo.elements.WSLogSearchItem;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Holds all state in the map fields below; no method here synchronizes access to them.
 */
public class LocalLog {
	/**
	 * In every map the value is the number of times an equal key was recorded, starting at 1;
	 * whether two keys are equal is decided by the key class's equals and hashCode.
	 */
	private HashMap <LogBarcodeItem, Integer> _productBarcodesOfConnectedProductClick = new HashMap<LogBarcodeItem, Integer>(); // (barcode, count)
	private HashMap <LogAddedToShoppingListItem, Integer> _productBarcodesOfConnectedProductAddedToShoppingList = new HashMap<LogAddedToShoppingListItem, Integer>(); // (barcode, count)
	private HashMap <LogBarcodeItem, Integer> _productBarcodesOfOpenedProductDetails = new HashMap<LogBarcodeItem, Integer>(); // (barcode, count)
	/**
	 * Keyed by forwarding details, so the same barcode forwarded with different modes can take
	 * separate entries.
	 */
	private HashMap <LogForwardingItem, Integer> _couponBarcodesOfForwardedCoupons = new HashMap<LogForwardingItem, Integer>(); // (barcode, mode, count)
	private HashMap <LogBarcodeItem, Integer> _allSuccessReadedProductBarcodes = new HashMap<LogBarcodeItem, Integer>(); // (barcode, count)
	private HashMap <LogBarcodeItem, Integer> _allUnsuccessReadedProductBarcodes = new HashMap<LogBarcodeItem, Integer>(); // (barcode, count)
	/**
	 * Shared key type with the unsuccessful-coupon map below; both carry receiving mode and coupon
	 * user ID besides the barcode and time stamp.
	 */
	private HashMap <LogCouponItem, Integer> _allSuccessReadedCouponBarcodes = new HashMap<LogCouponItem, Integer>(); // (barcode, userid, count)
	private HashMap <LogCouponItem, Integer> _allUnsuccessReadedCouponBarcodes = new HashMap<LogCouponItem, Integer>(); // (barcode, userid, count)
	private HashMap <LogBarcodeItem, Integer> _allReadedUnknownBarcodes = new HashMap<LogBarcodeItem, Integer>(); // (barcode, count)
	private HashMap <LogSearchItem, Integer> _searchStrings = new HashMap<LogSearchItem, Integer>(); // (author, title, count)
	/**
	 * Android lint would suggest a SparseArray for Integer keys; the annotation silences that
	 * check so this stays a HashMap like the others.
	 */
	@SuppressLint("UseSparseArrays")
	private HashMap <Integer, Integer> _promoIDListOfView = new HashMap<Integer, Integer>(); // (promoID, count)
	/**
	 * Its key carries the promo ID and the dialog answer, so its entries are finer-grained than
	 * the view counts in the map above, which are keyed by ID alone.
	 */
	private HashMap <LogPromoClickItem, Integer> _promoIDListOfClick = new HashMap<LogPromoClickItem, Integer>(); // (promoID, dialogYes, count)
	private HashMap <LogBarcodeItem, Integer> _couponBarcodesOfOfferedCouponsButNotUsed = new HashMap<LogBarcodeItem, Integer>(); // (barcode, count)
	private HashMap <LogBarcodeItem, Integer> _couponBarcodesOfOpenedCouponDetails = new HashMap<LogBarcodeItem, Integer>(); // (barcode, count)
	/**
	 * These keys and the detailed-product-info keys hold their barcode and time stamp inside a
	 * nested barcodeItem rather than as direct fields.
	 */
	private HashMap <LogDeletedCouponItem, Integer> _couponBarcodesOfDeletedCoupons = new HashMap<LogDeletedCouponItem, Integer>(); // (barcode, type, count)
	private HashMap <LogDetailedProductInfoItem, Integer> _detailedProductInfoActions = new HashMap<LogDetailedProductInfoItem, Integer>(); // (barcode, action, count)
	
	/**
	 * Empties all sixteen maps, so counting starts again from nothing; a later CopyToWS then
	 * yields empty lists.
	 */
	public void ClearAllLog() {
		_productBarcodesOfConnectedProductClick.clear();
		_productBarcodesOfConnectedProductAddedToShoppingList.clear();
		_productBarcodesOfOpenedProductDetails.clear();
		_couponBarcodesOfForwardedCoupons.clear();
		_allSuccessReadedProductBarcodes.clear();
		_allUnsuccessReadedProductBarcodes.clear();
		_allSuccessReadedCouponBarcodes.clear();
		_allUnsuccessReadedCouponBarcodes.clear();
		_allReadedUnknownBarcodes.clear();
		_searchStrings.clear();
		_promoIDListOfClick.clear();
		_promoIDListOfView.clear();
		_couponBarcodesOfOfferedCouponsButNotUsed.clear();
		_couponBarcodesOfOpenedCouponDetails.clear();
		_couponBarcodesOfDeletedCoupons.clear();
		_detailedProductInfoActions.clear();
	}
	
	/**
	 * Builds a new WSLocalLog with one list per map and fills each from its map's entries. The
	 * order within a list follows HashMap iteration and is unspecified. The maps are only read, so
	 * the same counts are copied again on the next call unless ClearAllLog runs in between.
	 */
	public WSLocalLog CopyToWS() {
		WSLocalLog wsLocalLog = new WSLocalLog();
		
		// One iterator variable per key type; the barcode-item iterator is reassigned for each of
		// the six maps that share that key type.
		Iterator <Entry<LogBarcodeItem, Integer>> itBII;
		Iterator <Entry<LogAddedToShoppingListItem, Integer>> itATSLI;
		Iterator <Entry<LogForwardingItem, Integer>> itLFI;
		Iterator <Entry<LogCouponItem, Integer>> itCII;
		Iterator <Entry<LogSearchItem, Integer>> itLSI;
		Iterator <Entry<LogPromoClickItem, Integer>> itPCII;
		Iterator <Entry<Integer, Integer>> itII;
		Iterator <Entry<LogDeletedCouponItem, Integer>> itDCI;
		Iterator <Entry<LogDetailedProductInfoItem, Integer>> itDPII;
		
		// Each entry becomes one item: time stamp and barcode from the key, count from the value.
		// For example, a key with barcode "123" and value 3 gives an item with count 3.
		itBII = _productBarcodesOfConnectedProductClick.entrySet().iterator();
		while (itBII.hasNext()) {
			Map.Entry<LogBarcodeItem, Integer> pairs = itBII.next();
			WSLogBarcodeItem wsLogBarcodeItem = new WSLogBarcodeItem();
			wsLogBarcodeItem.timeStamp = pairs.getKey().timeStamp;
			wsLogBarcodeItem.barcode = pairs.getKey().barcode;
			wsLogBarcodeItem.count = pairs.getValue();
			wsLocalLog.productBarcodesOfConnectedProductClick.add(wsLogBarcodeItem);
		}
		
		// The web-service item keeps time stamp, barcode and count in its nested barcodeItem,
		// while the adding place sits on the item itself.
		itATSLI = _productBarcodesOfConnectedProductAddedToShoppingList.entrySet().iterator();
		while (itATSLI.hasNext()) {
			Map.Entry<LogAddedToShoppingListItem, Integer> pairs = itATSLI.next();
			WSLogAddedToShoppingListItem wsLogAddedToShoppingListItem = new WSLogAddedToShoppingListItem();
			wsLogAddedToShoppingListItem.barcodeItem.timeStamp = pairs.getKey().timeStamp;
			wsLogAddedToShoppingListItem.barcodeItem.barcode = pairs.getKey().barcode;
			wsLogAddedToShoppingListItem.addingPlace = pairs.getKey().addingPlace;
			wsLogAddedToShoppingListItem.barcodeItem.count = pairs.getValue();
			wsLocalLog.productBarcodesOfConnectedProductAddedToShoppingList.add(wsLogAddedToShoppingListItem);
		}
		
		itBII = _productBarcodesOfOpenedProductDetails.entrySet().iterator();
		while (itBII.hasNext()) {
			Map.Entry<LogBarcodeItem, Integer> pairs = itBII.next();
			WSLogBarcodeItem wsLogBarcodeItem = new WSLogBarcodeItem();
			wsLogBarcodeItem.timeStamp = pairs.getKey().timeStamp;
			wsLogBarcodeItem.barcode = pairs.getKey().barcode;
			wsLogBarcodeItem.count = pairs.getValue();
			wsLocalLog.productBarcodesOfOpenedProductDetails.add(wsLogBarcodeItem);
		}
		
		// The forwarding mode goes on the outer item; barcode, time stamp and count go into its
		// nested barcodeItem.
		itLFI = _couponBarcodesOfForwardedCoupons.entrySet().iterator();
		while (itLFI.hasNext()) {
			Map.Entry<LogForwardingItem, Integer> pairs = itLFI.next();
			WSLogForwardedCouponItem wsLogForwardedCouponItem = new WSLogForwardedCouponItem();
			wsLogForwardedCouponItem.barcodeItem.timeStamp = pairs.getKey().timeStamp;
			wsLogForwardedCouponItem.barcodeItem.barcode = pairs.getKey().barcode;
			wsLogForwardedCouponItem.mode = pairs.getKey().mode;
			wsLogForwardedCouponItem.barcodeItem.count = pairs.getValue();
			wsLocalLog.couponBarcodesOfForwardedCoupons.add(wsLogForwardedCouponItem);
		}
		
		itBII = _allSuccessReadedProductBarcodes.entrySet().iterator();
		while (itBII.hasNext()) {
			Map.Entry<LogBarcodeItem, Integer> pairs = itBII.next();
			WSLogBarcodeItem wsLogBarcodeItem = new WSLogBarcodeItem();
			wsLogBarcodeItem.timeStamp = pairs.getKey().timeStamp;
			wsLogBarcodeItem.barcode = pairs.getKey().barcode;
			wsLogBarcodeItem.count = pairs.getValue();
			wsLocalLog.allSuccessReadedProductBarcodes.add(wsLogBarcodeItem);
		}
		
		itBII = _allUnsuccessReadedProductBarcodes.entrySet().iterator();
		while (itBII.hasNext()) {
			Map.Entry<LogBarcodeItem, Integer> pairs = itBII.next();
			WSLogBarcodeItem wsLogBarcodeItem = new WSLogBarcodeItem();
			wsLogBarcodeItem.timeStamp = pairs.getKey().timeStamp;
			wsLogBarcodeItem.barcode = pairs.getKey().barcode;
			wsLogBarcodeItem.count = pairs.getValue();
			wsLocalLog.allUnsuccessReadedProductBarcodes.add(wsLogBarcodeItem);
		}
		
		// Coupon items carry receiving mode and coupon user ID on the outer object and barcode
		// data in barcodeItem; the unsuccessful-coupon map below is copied the same way.
		itCII = _allSuccessReadedCouponBarcodes.entrySet().iterator();
		while (itCII.hasNext()) {
			Map.Entry<LogCouponItem, Integer> pairs = itCII.next();
			WSLogCouponItem wsLogCouponItem = new WSLogCouponItem();
			wsLogCouponItem.barcodeItem.timeStamp = pairs.getKey().timeStamp;
			wsLogCouponItem.barcodeItem.barcode = pairs.getKey().barcode;
			wsLogCouponItem.receivingMode = pairs.getKey().receivingMode;
			wsLogCouponItem.couponUserID = pairs.getKey().couponUserID;
			wsLogCouponItem.barcodeItem.count = pairs.getValue();
			wsLocalLog.allSuccessReadedCouponBarcodes.add(wsLogCouponItem);
		}

		itCII = _allUnsuccessReadedCouponBarcodes.entrySet().iterator();
		while (itCII.hasNext()) {
			Map.Entry<LogCouponItem, Integer> pairs = itCII.next();
			WSLogCouponItem wsLogCouponItem = new WSLogCouponItem();
			wsLogCouponItem.barcodeItem.timeStamp = pairs.getKey().timeStamp;
			wsLogCouponItem.barcodeItem.barcode = pairs.getKey().barcode;
			wsLogCouponItem.receivingMode = pairs.getKey().receivingMode;
			wsLogCouponItem.couponUserID = pairs.getKey().couponUserID;
			wsLogCouponItem.barcodeItem.count = pairs.getValue();
			wsLocalLog.allUnsuccessReadedCouponBarcodes.add(wsLogCouponItem);
		}
		
		itBII = _allReadedUnknownBarcodes.entrySet().iterator();
		while (itBII.hasNext()) {
			Map.Entry<LogBarcodeItem, Integer> pairs = itBII.next();
			WSLogBarcodeItem wsLogBarcodeItem = new WSLogBarcodeItem();
			wsLogBarcodeItem.timeStamp = pairs.getKey().timeStamp;
			wsLogBarcodeItem.barcode = pairs.getKey().barcode;
			wsLogBarcodeItem.count = pairs.getValue();
			wsLocalLog.allReadedUnknownBarcodes.add(wsLogBarcodeItem);
		}

		// Search entries copy both author and title along with the time stamp and count.
		itLSI = _searchStrings.entrySet().iterator();
		while (itLSI.hasNext()) {
			Map.Entry<LogSearchItem, Integer> pairs = itLSI.next();
			WSLogSearchItem wsLogSearchItem = new WSLogSearchItem();
			wsLogSearchItem.timeStamp = pairs.getKey().timeStamp;
			wsLogSearchItem.author = pairs.getKey().author;
			wsLogSearchItem.title = pairs.getKey().title;
			wsLogSearchItem.count = pairs.getValue();
			wsLocalLog.searchStrings.add(wsLogSearchItem);
		}
		
		// The promo ID and count go into the nested promoItem, and the time stamp and dialog
		// answer go on the outer item.
		itPCII = _promoIDListOfClick.entrySet().iterator();
		while (itPCII.hasNext()) {
			Map.Entry<LogPromoClickItem, Integer> pairs = itPCII.next();
			WSLogPromoClickItem wsLogPromoClickItem = new WSLogPromoClickItem();
			wsLogPromoClickItem.timeStamp = pairs.getKey().timeStamp;
			wsLogPromoClickItem.promoItem.id = pairs.getKey().id;
			wsLogPromoClickItem.dialogYES = pairs.getKey().dialogYES;
			wsLogPromoClickItem.promoItem.count = pairs.getValue();
			wsLocalLog.promoIDListOfClick.add(wsLogPromoClickItem);
		}
		
		// View entries have no time stamp; the Integer key itself becomes the item ID.
		itII = _promoIDListOfView.entrySet().iterator();
		while (itII.hasNext()) {
			Map.Entry<Integer, Integer> pairs = itII.next();
			WSLogPromoItem wsLogPromoItem = new WSLogPromoItem();
			wsLogPromoItem.id = pairs.getKey();
			wsLogPromoItem.count = pairs.getValue();
			wsLocalLog.promoIDListOfView.add(wsLogPromoItem);
		}
		
		itBII = _couponBarcodesOfOfferedCouponsButNotUsed.entrySet().iterator();
		while (itBII.hasNext()) {
			Map.Entry<LogBarcodeItem, Integer> pairs = itBII.next();
			WSLogBarcodeItem wsLogBarcodeItem = new WSLogBarcodeItem();
			wsLogBarcodeItem.timeStamp = pairs.getKey().timeStamp;
			wsLogBarcodeItem.barcode = pairs.getKey().barcode;
			wsLogBarcodeItem.count = pairs.getValue();
			wsLocalLog.couponBarcodesOfOfferedCouponsButNotUsed.add(wsLogBarcodeItem);
		}

		itBII = _couponBarcodesOfOpenedCouponDetails.entrySet().iterator();
		while (itBII.hasNext()) {
			Map.Entry<LogBarcodeItem, Integer> pairs = itBII.next();
			WSLogBarcodeItem wsLogBarcodeItem = new WSLogBarcodeItem();
			wsLogBarcodeItem.timeStamp = pairs.getKey().timeStamp;
			wsLogBarcodeItem.barcode = pairs.getKey().barcode;
			wsLogBarcodeItem.count = pairs.getValue();
			wsLocalLog.couponBarcodesOfOpenedCouponDetails.add(wsLogBarcodeItem);
		}
		
		// Here the source key also nests its time stamp and barcode in barcodeItem, so both sides
		// are read and written through that field.
		itDCI = _couponBarcodesOfDeletedCoupons.entrySet().iterator();
		while (itDCI.hasNext()) {
			Map.Entry<LogDeletedCouponItem, Integer> pairs = itDCI.next();
			WSLogDeletedCouponItem wsLogDeletedCouponItem = new WSLogDeletedCouponItem();
			wsLogDeletedCouponItem.barcodeItem.timeStamp = pairs.getKey().barcodeItem.timeStamp;
			wsLogDeletedCouponItem.barcodeItem.barcode = pairs.getKey().barcodeItem.barcode;
			wsLogDeletedCouponItem.type = pairs.getKey().type;
			wsLogDeletedCouponItem.barcodeItem.count = pairs.getValue();
			wsLocalLog.couponBarcodesOfDeletedCoupons.add(wsLogDeletedCouponItem);
		}

		// Same nested layout as deleted coupons, with the action enum copied on the outer item.
		itDPII = _detailedProductInfoActions.entrySet().iterator();
		while (itDPII.hasNext()) {
			Map.Entry<LogDetailedProductInfoItem, Integer> pairs = itDPII.next();
			WSLogDetailedProductInfoItem wsLogDetailedProductInfoItem = new WSLogDetailedProductInfoItem();
			wsLogDetailedProductInfoItem.barcodeItem.timeStamp = pairs.getKey().barcodeItem.timeStamp;
			wsLogDetailedProductInfoItem.barcodeItem.barcode = pairs.getKey().barcodeItem.barcode;
			wsLogDetailedProductInfoItem.action = pairs.getKey().action;
			wsLogDetailedProductInfoItem.barcodeItem.count = pairs.getValue();
			wsLocalLog.detailedProductInfoActions.add(wsLogDetailedProductInfoItem);
		}
		
		return wsLocalLog;
	}

	/**
	 * Records one click. The key's time stamp is the current time in milliseconds, so an existing
	 * entry is found only if the key's equality ignores the time stamp or it happens to match.
	 */
	public void ConnectedProductClicked(String barcode) {
		LogBarcodeItem logBarcodeItem = new LogBarcodeItem();
		logBarcodeItem.timeStamp = new Date().getTime();
		logBarcodeItem.barcode = barcode;
		// A null result means no equal key is stored yet, since counts are never stored as null.
		Integer count = _productBarcodesOfConnectedProductClick.get(logBarcodeItem);
		
		if(count == null) {
			// The first occurrence of a key starts its count at 1.
			_productBarcodesOfConnectedProductClick.put(logBarcodeItem, 1);
		}
		else {
			// HashMap.put on an equal key replaces only the value, so the stored key and its first
			// time stamp stay. Example: a count of 2 becomes 3. A count at Integer.MAX_VALUE would
			// wrap to a negative number.
			_productBarcodesOfConnectedProductClick.put(logBarcodeItem, count + 1);
		}
	}
	
	/**
	 * Counts a forwarding under a key made of barcode, mode and current time, using the same
	 * look-up-then-put pattern as the other recorders.
	 */
	public void CouponForwarded(String barcode, WSLogForwardedCouponItem.EWSForwardingMode mode) {
		LogForwardingItem logForwardingItem = new LogForwardingItem();
		logForwardingItem.timeStamp = new Date().getTime();
		logForwardingItem.barcode = barcode;
		logForwardingItem.mode = mode;
		Integer count = _couponBarcodesOfForwardedCoupons.get(logForwardingItem);
		
		if(count == null) {
			_couponBarcodesOfForwardedCoupons.put(logForwardingItem, 1);
		}
		else {
			_couponBarcodesOfForwardedCoupons.put(logForwardingItem, count + 1);
		}
	}

	/**
	 * The adding place is part of the key, so one barcode added from two places can be counted in
	 * two entries.
	 */
	public void ConnectedProductAddedToShoppingList(String barcode,
			WSLogAddedToShoppingListItem.EWSShoppingListAddingPlace addingPlace) {
		LogAddedToShoppingListItem logAddedToShoppingListItem = new LogAddedToShoppingListItem();
		logAddedToShoppingListItem.timeStamp = new Date().getTime();
		logAddedToShoppingListItem.barcode = barcode;
		logAddedToShoppingListItem.addingPlace = addingPlace;
		Integer count = _productBarcodesOfConnectedProductAddedToShoppingList.get(logAddedToShoppingListItem);
		
		if(count == null) {
			_productBarcodesOfConnectedProductAddedToShoppingList.put(logAddedToShoppingListItem, 1);
		}
		else {
			_productBarcodesOfConnectedProductAddedToShoppingList.put(logAddedToShoppingListItem, count + 1);
		}
	}

	/**
	 * Counts an opening of product details under a fresh time-stamped barcode key.
	 */
	public void ProductDetailsOpened(String barcode) {
		LogBarcodeItem logBarcodeItem = new LogBarcodeItem();
		logBarcodeItem.timeStamp = new Date().getTime();
		logBarcodeItem.barcode = barcode;
		Integer count = _productBarcodesOfOpenedProductDetails.get(logBarcodeItem);
		
		if(count == null) {
			_productBarcodesOfOpenedProductDetails.put(logBarcodeItem, 1);
		}
		else {
			_productBarcodesOfOpenedProductDetails.put(logBarcodeItem, count + 1);
		}
	}

	/**
	 * Records a successful product read; unsuccessful reads below go to a separate map, so one
	 * barcode can be counted in both.
	 */
	public void ProductSuccessfullReaded(String barcode) {
		LogBarcodeItem logBarcodeItem = new LogBarcodeItem();
		logBarcodeItem.timeStamp = new Date().getTime();
		logBarcodeItem.barcode = barcode;
		Integer count = _allSuccessReadedProductBarcodes.get(logBarcodeItem);
		
		if(count == null) {
			_allSuccessReadedProductBarcodes.put(logBarcodeItem, 1);
		}
		else {
			_allSuccessReadedProductBarcodes.put(logBarcodeItem, count + 1);
		}
	}

	/**
	 * Fills the unsuccessful-product map with the same key shape as the successful one.
	 */
	public void ProductUnsuccessfullReaded(String barcode) {
		LogBarcodeItem logBarcodeItem = new LogBarcodeItem();
		logBarcodeItem.timeStamp = new Date().getTime();
		logBarcodeItem.barcode = barcode;
		Integer count = _allUnsuccessReadedProductBarcodes.get(logBarcodeItem);
		
		if(count == null) {
			_allUnsuccessReadedProductBarcodes.put(logBarcodeItem, 1);
		}
		else {
			_allUnsuccessReadedProductBarcodes.put(logBarcodeItem, count + 1);
		}
	}

	/**
	 * Receiving mode and coupon user ID are both set on the key before the lookup, so they take
	 * part in matching an existing entry.
	 */
	public void CouponSuccessfullReaded(String barcode, WSLogCouponItem.EWSReceivingMode receivingMode, String couponUserID) {
		LogCouponItem logCouponItem = new LogCouponItem();
		logCouponItem.timeStamp = new Date().getTime();
		logCouponItem.barcode = barcode;
		logCouponItem.receivingMode = receivingMode;
		logCouponItem.couponUserID = couponUserID;
		Integer count = _allSuccessReadedCouponBarcodes.get(logCouponItem);
		
		if(count == null) {
			_allSuccessReadedCouponBarcodes.put(logCouponItem, 1);
		}
		else {
			_allSuccessReadedCouponBarcodes.put(logCouponItem, count + 1);
		}
	}

	/**
	 * Same key construction as the successful coupon read, stored in the unsuccessful-coupon map.
	 */
	public void CouponUnsuccessfullReaded(String barcode, WSLogCouponItem.EWSReceivingMode receivingMode, String couponUserID) {
		LogCouponItem logCouponItem = new LogCouponItem();
		logCouponItem.timeStamp = new Date().getTime();
		logCouponItem.barcode = barcode;
		logCouponItem.receivingMode = receivingMode;
		logCouponItem.couponUserID = couponUserID;
		Integer count = _allUnsuccessReadedCouponBarcodes.get(logCouponItem);
		
		if(count == null) {
			_allUnsuccessReadedCouponBarcodes.put(logCouponItem, 1);
		}
		else {
			_allUnsuccessReadedCouponBarcodes.put(logCouponItem, count + 1);
		}
	}

	/**
	 * Unknown barcodes are counted under a plain barcode key in their own map.
	 */
	public void UnknownTagReaded(String barcode) {
		LogBarcodeItem logBarcodeItem = new LogBarcodeItem();
		logBarcodeItem.timeStamp = new Date().getTime();
		logBarcodeItem.barcode = barcode;
		Integer count = _allReadedUnknownBarcodes.get(logBarcodeItem);
		
		if(count == null) {
			_allReadedUnknownBarcodes.put(logBarcodeItem, 1);
		}
		else {
			_allReadedUnknownBarcodes.put(logBarcodeItem, count + 1);
		}
	}

	/**
	 * The key holds both author and title; either may be any string the caller passes, including
	 * null, as far as this method is concerned.
	 */
	public void Search(String author, String title) {
		LogSearchItem searchItem = new LogSearchItem();
		searchItem.timeStamp = new Date().getTime();
		searchItem.author = author;
		searchItem.title = title;
		Integer count = _searchStrings.get(searchItem);
		
		if(count == null) {
			_searchStrings.put(searchItem, 1);
		}
		else {
			_searchStrings.put(searchItem, count + 1);
		}
	}

	/**
	 * The only recorder with no time stamp: the boxed promo ID is the key, so repeated views of
	 * one ID always reach the same entry. Example: two calls with 7 store 1, then 2.
	 */
	public void PromoViewed(int id) {
		Integer count = _promoIDListOfView.get(id);
		
		if(count == null) {
			_promoIDListOfView.put(id, 1);
		}
		else {
			_promoIDListOfView.put(id, count + 1);
		}
	}

	/**
	 * Whether the dialog answer was yes is part of the key, so clicks with yes and with no can be
	 * counted apart for the same promo.
	 */
	public void PromoClicked(int id, boolean dialogYES) {
		LogPromoClickItem promoClickItem = new LogPromoClickItem();
		promoClickItem.timeStamp = new Date().getTime();
		promoClickItem.id = id;
		promoClickItem.dialogYES = dialogYES;
		Integer count = _promoIDListOfClick.get(promoClickItem);
		
		if(count == null) {
			_promoIDListOfClick.put(promoClickItem, 1);
		}
		else {
			_promoIDListOfClick.put(promoClickItem, count + 1);
		}
	}

	/**
	 * Counts a coupon offered but not used under a time-stamped barcode key.
	 */
	public void OfferedCouponNotUsed(String barcode) {
		LogBarcodeItem barcodeItem = new LogBarcodeItem();
		barcodeItem.timeStamp = new Date().getTime();
		barcodeItem.barcode = barcode;
		Integer count = _couponBarcodesOfOfferedCouponsButNotUsed.get(barcodeItem);
		
		if(count == null) {
			_couponBarcodesOfOfferedCouponsButNotUsed.put(barcodeItem, 1);
		}
		else {
			_couponBarcodesOfOfferedCouponsButNotUsed.put(barcodeItem, count + 1);
		}
	}

	/**
	 * Counts an opening of coupon details the same way as product details, in a separate map.
	 */
	public void OpenedCouponDetails(String barcode) {
		LogBarcodeItem barcodeItem = new LogBarcodeItem();
		barcodeItem.timeStamp = new Date().getTime();
		barcodeItem.barcode = barcode;
		Integer count = _couponBarcodesOfOpenedCouponDetails.get(barcodeItem);
		
		if(count == null) {
			_couponBarcodesOfOpenedCouponDetails.put(barcodeItem, 1);
		}
		else {
			_couponBarcodesOfOpenedCouponDetails.put(barcodeItem, count + 1);
		}
	}

	/**
	 * Time stamp and barcode are written into the key's nested barcodeItem, so that nested object
	 * must already exist when the key is constructed, or these assignments throw
	 * NullPointerException.
	 */
	public void DeletedCoupon(String barcode, WSLogDeletedCouponItem.EWSDeletedCouponType deletedCouponType) {
		LogDeletedCouponItem deletedCouponItem = new LogDeletedCouponItem();
		deletedCouponItem.barcodeItem.timeStamp = new Date().getTime();
		deletedCouponItem.barcodeItem.barcode = barcode;
		deletedCouponItem.type = deletedCouponType;
		Integer count = _couponBarcodesOfDeletedCoupons.get(deletedCouponItem);

		if(count == null) {
			_couponBarcodesOfDeletedCoupons.put(deletedCouponItem, 1);
		}
		else {
			_couponBarcodesOfDeletedCoupons.put(deletedCouponItem, count + 1);
		}
	}

	/**
	 * Like DeletedCoupon, fills the nested barcodeItem and keys the count on barcode, time stamp
	 * and action together.
	 */
	public void DetailedProductAction(String barcode, WSLogDetailedProductInfoItem.EWSDetailedProductInfoActions action) {
		LogDetailedProductInfoItem detailedProductInfoItem = new LogDetailedProductInfoItem();
		detailedProductInfoItem.barcodeItem.timeStamp = new Date().getTime();
		detailedProductInfoItem.barcodeItem.barcode = barcode;
		detailedProductInfoItem.action = action;
		Integer count = _detailedProductInfoActions.get(detailedProductInfoItem);

		if(count == null) {
			_detailedProductInfoActions.put(detailedProductInfoItem, 1);
		}
		else {
			_detailedProductInfoActions.put(detailedProductInfoItem, count + 1);
		}
	}

}
