package diad.backoffice.stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import diad.client.bl.BLCommon;
import diad.client.bl.BLMainManager;
import diad.client.bl.BLMainManager.ELoginErrorCode;
import diad.client.bl.BLTaskManager;
import diad.client.bl.IBLTaskListener;
import diad.client.ws.couponbo.CouponBOParser;
import diad.client.ws.couponbo.requests.getCouponDetailsRequest;
import diad.client.ws.couponbo.responses.getCouponDetailsResponse;
import diad.client.ws.coupondownloadbo.CouponDownloadBOParser;
import diad.client.ws.coupondownloadbo.requests.deleteCouponsForMobileRegIdInput;
import diad.client.ws.coupondownloadbo.requests.downloadCouponsForMobileRegIdInput;
import diad.client.ws.userbo.UserBOConstants.ResponseStatus;
import diad.client.ws.userbo.UserBOParser;
import diad.client.ws.userbo.requests.extendedRegistrationInput;
import diad.client.ws.userbo.requests.getUserInformationInput;
import diad.client.ws.userbo.responses.extendedRegistrationOutput;
import diad.client.ws.vscbo.BO2Parser;
import diad.client.ws.vscbo.DiadBOConstants.EBasketStatus;
import diad.client.ws.vscbo.DiadBOConstants.EPaymentMode;
import diad.client.ws.vscbo.DiadBOConstants.EPurchaseNotificationResult;
import diad.client.ws.vscbo.DiadBOConstants.EResponseStatus;
import diad.client.ws.vscbo.elements.WSAddToCoupon;
import diad.client.ws.vscbo.requests.AddToCouponsInput;
import diad.client.ws.vscbo.requests.CancelPaymentProgressInput;
import diad.client.ws.vscbo.requests.GetUserInfoInput;
import diad.client.ws.vscbo.requests.LoginInput;
import diad.client.ws.vscbo.requests.PurchaseNotificationInput;
import diad.client.ws.vscbo.responses.AddToCartOutput;
import diad.client.ws.vscbo.responses.AddToCouponsOutput;
import diad.client.ws.vscbo.responses.GetUserInfoOutput;
import diad.client.ws.vscbo.responses.LoginOutput;
import diad.client.ws.vscbo.responses.PurchaseNotificationOutput;
import diad.client.ws.vscbo.responses.RemoveFromCartOutput;
import diad.retail.mobile.demo.GlobalConstants;

import hu.calneno.commons.IOUtil;
import hu.calneno.xmlparser.Document;
import hu.calneno.xmlparser.XMLUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's SOAP client code against the back office stand-in, started in-process on a free port;
 * every client is pointed at it the way the app does it, through GlobalConstants.ServerUrl and
 * the retail.server property.
 */
@RunWith(RobolectricTestRunner.class)
public class BackOfficeTest
{
	private static final String ANNA = "LB000000001";
	private BackOfficeServer server;
	private BO2Parser vsc;

	@Before
	public void start() throws Exception
	{
		server = BackOfficeServer.start(0);
		System.setProperty("retail.server", server.getBaseUrl());
		vsc = new BO2Parser(GlobalConstants.ServerUrl(GlobalConstants._SERVER_VSCBO_URL_DEBUG));
	}

	@After
	public void stop()
	{
		System.clearProperty("retail.server");
		server.stop();
	}

	private LoginOutput login(String card)
	{
		LoginInput input = new LoginInput();
		input.userId = card;
		return vsc.Login(input);
	}

	private PurchaseNotificationOutput pay(String card, EPaymentMode mode, String pin)
	{
		PurchaseNotificationInput input = new PurchaseNotificationInput();
		input.userId = card;
		input.paymentMode = mode;
		input.pin = BLCommon.MakePasswordHash(pin);
		return vsc.PurchaseNotification(input);
	}

	@Test
	public void settingRewritesTheFixedAddressOnly()
	{
		assertEquals(server.getBaseUrl() + "/ShoppingListCreator", GlobalConstants.ServerUrl(GlobalConstants._SHOPPING_URL));
		assertEquals("http://example.org:33880/x", GlobalConstants.ServerUrl("http://example.org:33880/x"));
		System.clearProperty("retail.server");
		assertEquals("http://203.0.113.10:32880", GlobalConstants.ServerUrl(GlobalConstants._SERVER_USERBO_URL));
	}

	@Test
	public void registrationMakesACardCodeThatLogsIn()
	{
		UserBOParser user = new UserBOParser(GlobalConstants.ServerUrl(GlobalConstants._SERVER_USERBO_URL));
		extendedRegistrationInput input = new extendedRegistrationInput();
		input.customer.email = "dora@example.com";
		input.customer.first_name = "Dora";
		input.customer.last_name = "Szabo";
		input.pin = BLCommon.MakePasswordHash("2468");
		input.criteria.add(3);
		extendedRegistrationOutput registered = user.ExtendedRegistration(input);
		assertEquals(ResponseStatus.RESULT_OK, registered.resultCode);
		assertTrue(registered.userId.matches("LB\\d{9}"));
		assertEquals(ResponseStatus.USER_EXISTS, user.ExtendedRegistration(input).resultCode);

		LoginOutput login = login(registered.userId);
		assertEquals(EResponseStatus.ERS_OK, login.resultCode);
		assertEquals("Dora", login.userFirstName);
		assertTrue(login.createdNewBasket);
		assertEquals("Soups for Every Season", login.toUserRecommendedProduct.get(0).title);

		getUserInformationInput info = new getUserInformationInput();
		info.userID = registered.userId;
		info.PIN = BLCommon.MakePasswordHash("1111");
		assertEquals(ResponseStatus.ACCESS_DENIED, user.GetUserInformation(info).resultCode);
		info.PIN = input.pin;
		assertEquals(Arrays.asList(3), user.GetUserInformation(info).criteria);

		assertEquals(EResponseStatus.ERS_NOT_EXISTS_USER, login("LB999999999").resultCode);
		assertEquals(EResponseStatus.ERS_INACTIVE_USER, login("LB000000003").resultCode);
	}

	/** Runs the app's tasks until the listener's callback of that name has been called; its arguments. */
	private Object[] await(Map<String, Object[]> calls, String callback) throws InterruptedException
	{
		for (long end = System.currentTimeMillis() + 20000; !calls.containsKey(callback); Thread.sleep(20))
		{
			assertTrue(callback + " not called", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return calls.remove(callback);
	}

	@Test
	public void loginCartAndCashPurchaseThroughTheTaskManager() throws Exception
	{
		final Map<String, Object[]> calls = new ConcurrentHashMap<String, Object[]>();
		IBLTaskListener listener = (IBLTaskListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IBLTaskListener.class },
				new InvocationHandler()
				{
					@Override
					public Object invoke(Object proxy, Method method, Object[] args)
					{
						calls.put(method.getName(), args == null ? new Object[0] : args);
						return null;
					}
				});
		BLMainManager bl = new BLMainManager(RuntimeEnvironment.getApplication(), GlobalConstants.ServerUrl("http://203.0.113.10:33880"));
		BLTaskManager task = new BLTaskManager(listener, bl.getServerURL(), bl, BLCommon.EBLLanguage.EBLL_English);

		task.Login(ANNA, "", "1.0.1", true, true, true, false);
		assertEquals(ELoginErrorCode.ELEC_None, await(calls, "OnPostLogin")[1]);
		assertEquals("9780000000066", bl.getShoppingList().get(0).product.barcode);

		task.AddItem("9780000000011", "EAN_13");
		await(calls, "OnPostAddItem");
		task.AddItem("9780000000011", "EAN_13");
		await(calls, "OnPostAddItem");
		task.AddItem("9780000000035", "EAN_13");
		assertEquals(new BigDecimal("6970"), ((AddToCartOutput) await(calls, "OnPostAddItem")[1]).detailedCartContent.sumDiscountCash);
		task.AddItem("5990000000000", "EAN_13");
		assertEquals(EResponseStatus.ERS_NOT_EXISTS_PRODUCT_BARCODE, ((AddToCartOutput) await(calls, "OnPostAddItem")[1]).resultCode);
		task.RemoveItem("9780000000011", BLTaskManager.ERemoveItemCount.ERIC_One);
		assertEquals(new BigDecimal("4480"), ((RemoveFromCartOutput) await(calls, "OnPostRemoveItem")[1]).detailedCartContent.sumDiscountCash);
		assertNotNull(bl.getBasketList().get(0).image);

		task.Pay(EPaymentMode.EPM_CASH, "", true);
		Object[] paid = await(calls, "OnPostPay");
		assertEquals(EPurchaseNotificationResult.EPNR_OK, ((PurchaseNotificationOutput) paid[0]).ePurchaseNotificationResult);
		Integer.parseInt(((PurchaseNotificationOutput) paid[0]).basketID);
		assertEquals(1200 + 25 + 20, paid[2]);
		LoginOutput again = login(ANNA);
		assertTrue(again.createdNewBasket);
		assertEquals(0, again.detailedCartContent.cartContent.size());
		assertEquals("9780000000066", again.shoppingList.get(0).product.barcode);
	}

	@Test
	public void loyaltyPurchaseChecksPinAndPoints()
	{
		login(ANNA);
		vsc.AddToCart(ANNA, "9780000000059");
		assertEquals(EPurchaseNotificationResult.EPNR_BAD_LOYALTY_PIN, pay(ANNA, EPaymentMode.EPM_LOYALTY, "9999").ePurchaseNotificationResult);
		assertEquals(1200, vsc.GetLoyaltyPoints(ANNA).loyaltypontokSzama);
		assertEquals(EPurchaseNotificationResult.EPNR_OK, pay(ANNA, EPaymentMode.EPM_LOYALTY, "1234").ePurchaseNotificationResult);
		assertEquals(1200 - 450, vsc.GetLoyaltyPoints(ANNA).loyaltypontokSzama);

		login("LB000000002");
		vsc.AddToCart("LB000000002", "9780000000059");
		assertEquals(EPurchaseNotificationResult.EPNR_NOT_ENOUGH_LOYALTY_POINT,
				pay("LB000000002", EPaymentMode.EPM_LOYALTY, "4321").ePurchaseNotificationResult);
	}

	@Test
	public void cardPurchaseGivesAnEInvoiceAndCanBeCancelled()
	{
		String basketId = login(ANNA).basketID;
		vsc.AddToCart(ANNA, "9780000000073");
		PurchaseNotificationOutput paying = pay(ANNA, EPaymentMode.EPM_DIGICSEKK, "");
		assertEquals(new BigDecimal("2790"), paying.eInvoiceResponse.dcxRequestDecoded.value);
		assertEquals(Integer.valueOf(basketId), paying.eInvoiceResponse.dcxResponseDecoded.transactionId);
		CancelPaymentProgressInput cancel = new CancelPaymentProgressInput();
		cancel.userId = ANNA;
		cancel.basketId = basketId;
		assertEquals(EBasketStatus.EBS_IN_SHOPPING, vsc.CancelPaymentProgress(cancel).newBasketStatus);
	}

	@Test
	public void couponsAreUsedInTheCartAndListedForPush()
	{
		login(ANNA);
		vsc.AddToCart(ANNA, "9780000000011");
		AddToCouponsInput use = new AddToCouponsInput();
		use.userId = ANNA;
		use.addToCoupons.add(new WSAddToCoupon());
		use.addToCoupons.get(0).couponBarcode = "1000001";
		AddToCouponsOutput used = vsc.AddToCoupons(use);
		assertEquals("1000001", used.acceptedCoupons.get(0).couponBarcode);
		assertTrue(used.detailedCartContent.cartContent.get(0).useCoupon);
		assertEquals(new BigDecimal("2117"), used.detailedCartContent.sumDiscountCash);
		assertEquals("1000001", vsc.AddToCoupons(use).notUsedCoupons.get(0).couponBarcode);
		RemoveFromCartOutput removed = vsc.RemoveFromCart(ANNA, "9780000000011", 1);
		assertEquals("1000001", removed.removedCoupons.get(0).coupon.couponBarcode);

		CouponDownloadBOParser download = new CouponDownloadBOParser(GlobalConstants.ServerUrl(GlobalConstants._SERVER_COUPONDOWNLOADBO_URL));
		downloadCouponsForMobileRegIdInput pending = new downloadCouponsForMobileRegIdInput();
		pending.mobileRegId = "demo-reg-anna";
		assertEquals(Arrays.asList("1000003", "1000004"), download.DownloadCouponsForMobileRegId(pending).couponBarcodes);
		deleteCouponsForMobileRegIdInput delete = new deleteCouponsForMobileRegIdInput();
		delete.mobileRegId = "demo-reg-anna";
		delete.couponBarcodes.add("1000003");
		download.DeleteCouponsForMobileRegId(delete);
		assertEquals(Arrays.asList("1000004"), download.DownloadCouponsForMobileRegId(pending).couponBarcodes);

		getCouponDetailsRequest details = new getCouponDetailsRequest();
		details.couponBarcodes.add("1000004");
		getCouponDetailsResponse coupons = new CouponBOParser(GlobalConstants.ServerUrl(GlobalConstants._SERVER_COUPONBO_URL)).getCouponDetails(details);
		assertEquals("9780000000035", coupons.coupons.get(0).productBarcode);
		assertTrue(coupons.coupons.get(0).pictureURL.startsWith(server.getBaseUrl() + "/images/"));
	}

	@Test
	public void catalogueAndPromotions()
	{
		assertEquals(2, vsc.Search(ANNA, "", "mara", "", "", false, 0, 10).itemsCount);
		assertEquals(1, vsc.Search(ANNA, "", "mara", "winter", "", true, 0, 10).items.size());
		assertEquals("9780000000028", vsc.GetProductDetails(Arrays.asList("9780000000011")).productDetails.get(0).connectedProducts.get(0).barcode);
		GetUserInfoInput info = new GetUserInfoInput();
		info.userId = ANNA;
		GetUserInfoOutput user = vsc.GetUserInfo(info);
		assertEquals(3, user.promotion.items.size());
		assertEquals(server.getBaseUrl() + "/images/promotion-1.png", user.promotion.items.get(0).imageURL);
	}

	/** The raw posts, sent and read as AddToShoppingListManager does (its templates are the app's). */
	@Test
	public void shoppingListPostsSaveAndReport()
	{
		String envelope = "<S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\"><S:Body>%s</S:Body></S:Envelope>";
		String save = String.format(envelope, "<ns2:saveListWithoutAuth xmlns:ns2=\"http://userdb/\"><userID>" + ANNA + "</userID>"
				+ "<products><productBarcode>9780000000035</productBarcode><quantity>3</quantity></products></ns2:saveListWithoutAuth>");
		Document saved = new Document();
		saved.parse(IOUtil.httpPost(GlobalConstants.ServerUrl("http://203.0.113.10:32880/UserDB/UserServices?wsdl"), save.getBytes(), "text/xml; charset=utf-8"));
		assertEquals("RESULT_OK", XMLUtil.getTextByPath(saved.getDocumentElement(), "S:Body/ns2:saveListWithoutAuthResponse/resultCode", ""));

		String login = String.format(envelope, "<ns2:login xmlns:ns2=\"http://shop_service/\"><userCardId>" + ANNA + "</userCardId></ns2:login>");
		Document list = new Document();
		list.parse(IOUtil.httpPost(GlobalConstants.ServerUrl("http://203.0.113.10:33880/shop_service/ShopService?wsdl"), login.getBytes(), "text/xml; charset=utf-8"));
		assertEquals("3", XMLUtil.getTextByPath(list.getDocumentElement(), "S:Body/ns2:LoginResponse/response/shoppingList/quantity", "-1"));
	}
}
