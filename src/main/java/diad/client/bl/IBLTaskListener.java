package diad.client.bl;

import diad.client.bl.elements.SBasketListItem;
import diad.client.bl.elements.SCoupon;
import diad.client.ws.vscbo.DiadBOConstants;
import diad.client.ws.vscbo.elements.WSProductCriteria;
import diad.client.ws.vscbo.responses.AddToCartOutput;
import diad.client.ws.vscbo.responses.AddToCouponsOutput;
import diad.client.ws.vscbo.responses.DetailedCartContentOutput;
import diad.client.ws.vscbo.responses.GetClientInfoOutput;
import diad.client.ws.vscbo.responses.GetUserInfoOutput;
import diad.client.ws.vscbo.responses.LoginOutput;
import diad.client.ws.vscbo.responses.ProductDetailsOutput;
import diad.client.ws.vscbo.responses.PurchaseNotificationOutput;
import diad.client.ws.vscbo.responses.RemoveFromCartOutput;
import diad.client.ws.vscbo.responses.SearchOutput;
import diad.client.ws.vscbo.responses.ShoppingListOutput;

import java.util.List;

/**
 * Háttér feladatok (letöltések,...)  eredményét lehet ezen a felületen keresztül fogadni GUI felőli oldalon.
 */
public interface IBLTaskListener
{
	/**logon*/
	public void OnPreLogin();
	/**logon*/
	public void OnPostLogin(LoginOutput wsLoginOutput, BLMainManager.ELoginErrorCode eLoginErrorCode);
	/**logout*/
	public void OnPreLogout();
	/**logout*/
	public void OnPostLogout(PurchaseNotificationOutput wsLogoutOutput);
	/**
	 * get user info*/
	public void OnPreGetUserInfo();
	/**
	 * get user info*/
	public void OnPostGetUserInfo(GetUserInfoOutput wsGetUserInfoOutput, String barcodeOfUser);
	/**download basket content*/
	public void OnPreDownloadBasketContent();
	/**download basket content*/
	public void OnPostDownloadBasketContent(DetailedCartContentOutput wsDetailedCartContentOutput, Integer requestSignal);
	/**search for a product*/
	public void OnPreSearch();
	/**search for a product*/
	public void OnPostSearch(SearchOutput wsSearchOutput);
	/**get product details, eg. the image of the product*/
	public void OnPreGetProductDetails();
	/**get product details, eg. the image of the product*/
	public void OnPostGetProducctDetails(ProductDetailsOutput wsProductDetailsOutput);
	/**add product to the basket*/
	public void OnPreAddItem();
	/**add product to the basket*/
	public void OnPostAddItem(String barcode, AddToCartOutput wsAddToCartOutput, SBasketListItem sChangedItem, List<WSProductCriteria> wsProductCriteriaList);
	/**remove product from the basket*/
	public void OnPreRemoveItem();
	/**remove product from the basket*/
	public void OnPostRemoveItem(String barcode, RemoveFromCartOutput wsRemoveFromCartOutput);
	/**get client info*/
	public void OnPreGetClientInfo();
	/**get client info*/
	public void OnPostGetClientInfo(GetClientInfoOutput wsGetClientInfoOutput);
	/**get the shopping list*/
	public void OnPreDownloadShoppingList();
	/**get the shopping list; reloaded: a bevásárló lista frissült-e*/
	public void OnPostDownloadShoppingList(ShoppingListOutput wsGetShoppingListOutput, boolean reloaded);
	/**pay it*/
	public void OnPrePay();
	/**pay it*/
	public void OnPostPay(PurchaseNotificationOutput wsNotificationOutput, DiadBOConstants.EPaymentMode paymentMode, int chequePayment);
	/**use a coupon*/
	public void OnPreUseCoupon();
	/**use a coupon*/
	public void OnPostUseCoupon(AddToCouponsOutput wsAddToCouponsOutput, SCoupon sUsedCouponDetails, boolean reloadBasketContentRequired, boolean reloadShoppingListRequired);
	/**add coupon*/
	public void OnPreAddCoupon();
	/**add coupon*/
	public void OnPostAddCoupon(String couponBarcode, SCoupon sAddedCoupon, SBasketListItem sChangedBasketListItem, DiadBOConstants.EResponseStatus eOnlineCouponAddResponseStatus);
	/**Get document to check cheque payment was successful.*/
	public void OnPreSuccessfuliChecquePayment();
	/**Get document to check cheque payment was successful.*/
	public void OnPostSuccessfuliChecquePayment(int invoiceID);
	/**cancel payment progress*/
	public void OnPreCancelPaymentProgress();
	/**cancel payment progress*/
	public void OnPostCancelPaymentProgress();

}
