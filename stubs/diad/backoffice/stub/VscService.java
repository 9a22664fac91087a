// Stands in for the back office, which cannot be had here: part of the replacement server in stubs/diad/backoffice/stub.
package diad.backoffice.stub;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;

import diad.backoffice.stub.BackOfficeStore.Basket;
import diad.backoffice.stub.BackOfficeStore.Cart;
import diad.backoffice.stub.BackOfficeStore.Coupon;
import diad.backoffice.stub.BackOfficeStore.Line;
import diad.backoffice.stub.BackOfficeStore.Product;
import diad.backoffice.stub.BackOfficeStore.Promotion;
import diad.backoffice.stub.BackOfficeStore.User;

/**
 * Stands in for the back office's VSCBO ("BO2") service at /diad_vsc_modul_service/DiadVsc: the
 * shop session (login by loyalty card code, basket, coupons, search, payment). The server wraps
 * the fields written here in one return element.
 */
class VscService implements BackOfficeServer.Service
{
	private final BackOfficeStore store;

	VscService(BackOfficeStore store)
	{
		this.store = store;
	}

	@Override
	public String handle(String op, Element body, Xml x, String base) throws Exception
	{
		Element request = Xml.child(body, "request") != null ? Xml.child(body, "request") : body;
		if (op.equals("getModulVersion"))
		{
			x.text(store.setting("wsVersionNumber"));
		}
		else if (op.equals("getModulStatus"))
		{
			x.text("EMS_OK");
		}
		else if (op.equals("isModulAvailable"))
		{
			x.leaf("resultCode", "ERS_OK");
		}
		else if (op.equals("GetClientInfo"))
		{
			x.leaf("resultCode", "ERS_OK").leaf("latestClientBuildNumber", store.setting("latestClientBuildNumber"))
					.leaf("wsVersionNumber", store.setting("wsVersionNumber"));
			if (store.setting("latestClientPath").length() > 0)
			{
				x.leaf("latestClientPath", store.setting("latestClientPath"));
			}
		}
		else if (op.equals("GetProductDetails"))
		{
			int found = 0;
			Xml items = new Xml();
			for (String barcode : Xml.texts(body, "productBarcodes"))
			{
				Product p = store.products.get(barcode);
				if (p != null)
				{
					product(items, "productDetails", p, p.price(), true, base);
					found++;
				}
			}
			x.leaf("resultCode", found > 0 ? "ERS_OK" : "ERS_NOT_EXISTS_PRODUCT_BARCODE").raw(items);
		}
		else if (op.equals("GetCouponDetails"))
		{
			int found = 0;
			Xml items = new Xml();
			for (String barcode : Xml.texts(body, "couponCodes"))
			{
				Coupon c = store.coupons.get(barcode);
				if (c != null)
				{
					coupon(items, "couponDetails", c, "", base);
					found++;
				}
			}
			x.leaf("resultCode", found > 0 ? "ERS_OK" : "ERS_ERROR").raw(items);
		}
		else if (op.equals("Search"))
		{
			search(body, x, base);
		}
		else
		{
			String userId = Xml.text(request, op.equals("ShoppingList") ? "torzsvasarloId" : "userId");
			User u = store.usersByCard.get(userId);
			if (u == null)
			{
				x.leaf("resultCode", "ERS_NOT_EXISTS_USER");
				return known(op) ? op + "Response" : null;
			}
			if (!u.active)
			{
				x.leaf("resultCode", "ERS_INACTIVE_USER");
				if (op.equals("Login"))
				{
					// the app's login reads the names before the result code: an unknown user has none
					x.leaf("userFirstName", u.firstName).leaf("userLastName", u.lastName);
				}
				return known(op) ? op + "Response" : null;
			}
			if (!userOperation(op, request, u, x, base))
			{
				return null;
			}
		}
		return op + "Response";
	}

	private static boolean known(String op)
	{
		return op.matches("Login|LoginWithSameUser|GetUserInfo|DetailedCartContent|AddToCart|RemoveFromCart|ShoppingList"
				+ "|GetLoyaltyPoints|AddToCoupons|PurchaseNotification|PurchaseQueryStatus|CancelPaymentProgress");
	}

	private boolean userOperation(String op, Element request, User u, Xml x, String base)
	{
		if (op.equals("Login") || op.equals("LoginWithSameUser"))
		{
			login(op.equals("Login"), request, u, x, base);
		}
		else if (op.equals("GetUserInfo"))
		{
			userInfo(u, x, base);
		}
		else if (op.equals("DetailedCartContent"))
		{
			cart(x, null, store.basketOf(u), base);
		}
		else if (op.equals("AddToCart"))
		{
			Product p = store.products.get(Xml.text(request, "vonalkod"));
			Basket b = store.basketOf(u);
			if (p == null || !b.status.equals("EBS_IN_SHOPPING"))
			{
				x.leaf("resultCode", p == null ? "ERS_NOT_EXISTS_PRODUCT_BARCODE" : "ERS_PERMISSION_DENIED");
				return true;
			}
			Integer quantity = b.items.get(p.barcode);
			b.items.put(p.barcode, quantity == null ? 1 : quantity + 1);
			x.leaf("resultCode", "ERS_OK");
			product(x, "added", p, p.price(), true, base);
			cart(x, "detailedCartContent", b, base);
		}
		else if (op.equals("RemoveFromCart"))
		{
			removeFromCart(request, store.basketOf(u), x, base);
		}
		else if (op.equals("ShoppingList"))
		{
			x.leaf("resultCode", "ERS_OK");
			shoppingList(x, u, base);
		}
		else if (op.equals("GetLoyaltyPoints"))
		{
			x.leaf("resultCode", "ERS_OK").leaf("loyaltypontokSzama", u.points);
		}
		else if (op.equals("AddToCoupons"))
		{
			addToCoupons(request, store.basketOf(u), x, base);
		}
		else if (op.equals("PurchaseNotification"))
		{
			purchase(request, u, x, base);
		}
		else if (op.equals("PurchaseQueryStatus"))
		{
			Basket b = u.basket != null ? u.basket : u.lastBasket;
			x.leaf("resultCode", b == null ? "ERS_ERROR" : "ERS_OK");
			if (b != null)
			{
				x.leaf("basketStatus", b.status).leaf("paymentMode", b.paymentMode);
			}
		}
		else if (op.equals("CancelPaymentProgress"))
		{
			Basket b = u.basket;
			String basketId = Xml.text(request, "basketId");
			if (b == null || (basketId.length() > 0 && !basketId.equals(b.id)))
			{
				x.leaf("resultCode", "ERS_ERROR");
				return true;
			}
			x.leaf("resultCode", "ERS_OK").leaf("previousBasketStatus", b.status);
			if (b.status.equals("EBS_IN_PAYING"))
			{
				b.status = "EBS_IN_SHOPPING";
				b.paymentMode = "EPM_UNKNOWN";
			}
			x.leaf("newBasketStatus", b.status);
		}
		else
		{
			return false;
		}
		return true;
	}

	private void login(boolean withUserData, Element request, User u, Xml x, String base)
	{
		String gcmRegId = Xml.text(request, "gcmRegId");
		if (gcmRegId.length() > 0 && !gcmRegId.equals(u.regId))
		{
			// the coupons waiting for the user's device follow its new registration id
			Set<String> waiting = store.pushCoupons.remove(u.regId);
			if (waiting != null)
			{
				store.pushCouponsOf(gcmRegId).addAll(waiting);
			}
			u.regId = gcmRegId;
		}
		boolean createdNewBasket = u.basket == null;
		Basket b = store.basketOf(u);
		// "If true and the selected Basket is in PaymentProgress status, then the BO cancel it"
		if (b.status.equals("EBS_IN_PAYING") && !"false".equals(Xml.text(request, "autoCancelPaymentProgress")))
		{
			b.status = "EBS_IN_SHOPPING";
			b.paymentMode = "EPM_UNKNOWN";
		}
		x.leaf("resultCode", "ERS_OK");
		if (withUserData)
		{
			x.leaf("userFirstName", u.firstName).leaf("userLastName", u.lastName).leaf("userLoyaltyPoints", u.points)
					.leaf("generalLoyaltyPointRate", store.setting("generalLoyaltyPointRate")).leaf("userLoyaltyPointMultiplier", u.multiplier);
		}
		shoppingList(x, u, base);
		cart(x, "detailedCartContent", b, base);
		x.leaf("basketID", b.id).leaf("basketStatus", b.status).leaf("createdNewBasket", createdNewBasket);
		for (Map.Entry<Integer, String> c : store.criteria.entrySet())
		{
			x.open("productCriterias").leaf("id", c.getKey()).leaf("text", c.getValue()).close();
		}
		int recommended = 0;
		for (Product p : store.products.values())
		{
			if (recommended < 4 && !b.items.containsKey(p.barcode) && !java.util.Collections.disjoint(p.criteria, u.criteria))
			{
				product(x, "toUserRecommendedProduct", p, p.price(), false, base);
				recommended++;
			}
		}
	}

	private void userInfo(User u, Xml x, String base)
	{
		x.leaf("resultCode", "ERS_OK").leaf("userFirstName", u.firstName).leaf("userLastName", u.lastName)
				.leaf("userLoyaltyPoints", u.points).leaf("generalLoyaltyPointRate", store.setting("generalLoyaltyPointRate"))
				.leaf("userLoyaltyPointMultiplier", u.multiplier);
		if (u.basket != null)
		{
			x.leaf("basketID", u.basket.id).leaf("basketStatus", u.basket.status);
		}
		x.open("promotion").leaf("changeTime", store.setting("promotionChangeTime"));
		for (Promotion p : store.promotions)
		{
			x.open("items").leaf("id", p.id).leaf("imageURL", base + "/images/promotion-" + p.id + ".png")
					.leaf("navigateURL", p.navigateURL.startsWith("/") ? base + p.navigateURL : p.navigateURL)
					.leaf("couponBarcode", p.coupon).leaf("productBarcode", p.product).leaf("showTime", p.showTime);
			if (store.coupons.containsKey(p.coupon))
			{
				coupon(x, "coupon", store.coupons.get(p.coupon), "", base);
			}
			if (store.products.containsKey(p.product))
			{
				Product product = store.products.get(p.product);
				product(x, "product", product, product.price(), false, base);
			}
			x.close();
		}
		x.close().leaf("facebook_page_id", store.setting("facebookPageId"));
	}

	private void search(Element body, Xml x, String base)
	{
		String author = Xml.text(body, "author").toLowerCase();
		String title = Xml.text(body, "title").toLowerCase();
		String subtitle = Xml.text(body, "subtitle").toLowerCase();
		boolean and = "true".equals(Xml.text(body, "andCondition"));
		int from = Math.max(0, Xml.integer(body, "from", 0));
		int limit = Xml.integer(body, "limit", 0);
		List<Product> found = new ArrayList<Product>();
		for (Product p : store.products.values())
		{
			boolean[] given = { author.length() > 0, title.length() > 0, subtitle.length() > 0 };
			boolean[] hit = { p.author.toLowerCase().contains(author), p.title.toLowerCase().contains(title),
					p.subTitle.toLowerCase().contains(subtitle) };
			boolean all = true;
			boolean any = false;
			for (int i = 0; i < 3; i++)
			{
				all &= !given[i] || hit[i];
				any |= given[i] && hit[i];
			}
			if (and ? all : any || !(given[0] || given[1] || given[2]))
			{
				found.add(p);
			}
		}
		x.leaf("resultCode", "ERS_OK");
		int to = limit > 0 ? Math.min(found.size(), from + limit) : found.size();
		for (int i = from; i < to; i++)
		{
			product(x, "items", found.get(i), found.get(i).price(), true, base);
		}
		x.leaf("itemsCount", found.size());
	}

	private void removeFromCart(Element request, Basket b, Xml x, String base)
	{
		String barcode = Xml.text(request, "vonalkod");
		Integer quantity = b.items.get(barcode);
		if (quantity == null || !b.status.equals("EBS_IN_SHOPPING"))
		{
			x.leaf("resultCode", quantity == null ? "ERS_NOT_EXISTS_PRODUCT_BARCODE" : "ERS_PERMISSION_DENIED");
			return;
		}
		int removed = Math.min(quantity, Math.max(1, Xml.integer(request, "removeCount", 1)));
		if (removed == quantity)
		{
			b.items.remove(barcode);
		}
		else
		{
			b.items.put(barcode, quantity - removed);
		}
		Map<Coupon, Integer> dropped = store.dropUnusableCoupons(b);
		x.leaf("resultCode", "ERS_OK");
		cart(x, "detailedCartContent", b, base);
		x.leaf("removedCount", removed);
		for (Map.Entry<Coupon, Integer> d : dropped.entrySet())
		{
			x.open("removedCoupons").leaf("removedCount", d.getValue());
			coupon(x, "coupon", d.getKey(), "", base);
			x.close();
		}
	}

	private void addToCoupons(Element request, Basket b, Xml x, String base)
	{
		Xml accepted = new Xml();
		Xml notUsed = new Xml();
		for (Element item : Xml.children(request, "addToCoupons"))
		{
			Coupon c = store.coupons.get(Xml.text(item, "couponBarcode"));
			if (c == null)
			{
				x.leaf("resultCode", "ERS_ERROR");
				return;
			}
			boolean use = b.status.equals("EBS_IN_SHOPPING") && store.canUse(b, c);
			if (use)
			{
				Integer used = b.coupons.get(c.barcode);
				b.coupons.put(c.barcode, used == null ? 1 : used + 1);
			}
			coupon(use ? accepted : notUsed, use ? "acceptedCoupons" : "notUsedCoupons", c, Xml.text(item, "couponUserID"), base);
		}
		x.leaf("resultCode", "ERS_OK").raw(notUsed).raw(accepted);
		cart(x, "detailedCartContent", b, base);
	}

	private void purchase(Element request, User u, Xml x, String base)
	{
		String mode = Xml.text(request, "paymentMode");
		Basket b = store.basketOf(u);
		Cart cart = store.price(b);
		String result = "EPNR_OK";
		if (mode.equals("EPM_EXIT"))
		{
			b.status = "EBS_CANCELED";
			close(u, b);
		}
		else if (!mode.matches("EPM_CASH|EPM_LOYALTY|EPM_DIGICSEKK"))
		{
			x.leaf("resultCode", "ERS_ERROR");
			return;
		}
		else if (!b.status.equals("EBS_IN_SHOPPING"))
		{
			x.leaf("resultCode", "ERS_PERMISSION_DENIED");
			return;
		}
		else if (mode.equals("EPM_LOYALTY") && !BackOfficeStore.pinMatches(u, Xml.text(request, "pin")))
		{
			result = "EPNR_BAD_LOYALTY_PIN";
		}
		else if (mode.equals("EPM_LOYALTY") && u.points < cart.sumLoyaltyPrice)
		{
			result = "EPNR_NOT_ENOUGH_LOYALTY_POINT";
		}
		else
		{
			b.paymentMode = mode;
			u.shoppingList.clear();
			for (Element item : Xml.children(request, "shoppingList"))
			{
				String barcode = Xml.text(item, "barcode");
				int quantity = Xml.integer(item, "quantity", 0);
				if (store.products.containsKey(barcode) && quantity > 0)
				{
					u.shoppingList.put(barcode, quantity);
				}
			}
			if (mode.equals("EPM_DIGICSEKK"))
			{
				// The payment library finishes it; CancelPaymentProgress or the next login's
				// autoCancelPaymentProgress returns the basket to shopping.
				b.status = "EBS_IN_PAYING";
			}
			else
			{
				if (mode.equals("EPM_LOYALTY"))
				{
					u.points -= cart.sumLoyaltyPrice;
				}
				else
				{
					u.points += u.multiplier.multiply(BigDecimal.valueOf(cart.sumLoyaltyToGet)).intValue();
				}
				b.status = "EBS_PAYED";
				store.recordPurchase(u, b, mode, cart);
				close(u, b);
			}
		}
		// A refused payment (wrong PIN, too few points) is an error whose reason is the purchase result.
		x.leaf("resultCode", result.equals("EPNR_OK") ? "ERS_OK" : "ERS_ERROR");
		cart(x, "detailedCartContentOutput", b, cart, base);
		x.leaf("basketID", b.id);
		x.open("eInvoiceResponse").leaf("transactionID", "TR" + b.id);
		if (mode.equals("EPM_DIGICSEKK") && result.equals("EPNR_OK"))
		{
			eInvoice(x, u, b, cart, Xml.text(request, "mobilePhoneNumber"));
		}
		x.close().leaf("ePurchaseNotificationResult", result);
	}

	private static void close(User u, Basket b)
	{
		u.lastBasket = b;
		u.basket = null;
	}

	/** The e-invoice that the app hands to the card payment library. */
	private void eInvoice(Xml x, User u, Basket b, Cart cart, String mobile)
	{
		SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
		String value = cart.sumDiscountCash.toPlainString();
		x.leaf("QRCode", "INV" + b.id + ";" + value + ";" + store.setting("currency"));
		x.open("dcxRequestDecoded").leaf("messageId", "MSG" + b.id).leaf("merchantId", store.setting("merchantId"))
				.leaf("merchantModuleId", store.setting("merchantModuleId")).leaf("clientId", u.card).leaf("invoiceId", "INV" + b.id)
				.leaf("issuerId", store.setting("issuerId")).leaf("issueDate", day.format(new Date()))
				.leaf("expirationDate", day.format(new Date(System.currentTimeMillis() + 7L * 24 * 3600 * 1000))).leaf("value", value)
				.leaf("currencyCode", store.setting("currency")).leaf("fixedValue", true).leaf("valueMin", value).leaf("valueMax", value)
				.leaf("valueDivisor", 1).leaf("mobilTel", mobile).leaf("sendNotification", 0).leaf("feeAllocation", 0)
				.leaf("templateAllowed", false).leaf("notes", "Basket " + b.id).close();
		x.open("dcxResponseDecoded").leaf("messageID", "MSG" + b.id).leaf("invoiceId", "INV" + b.id).leaf("transactionId", b.id)
				.leaf("statusCode", 0).leaf("statusMessage", "PENDING").close();
	}

	private void shoppingList(Xml x, User u, String base)
	{
		for (Map.Entry<String, Integer> item : u.shoppingList.entrySet())
		{
			Product p = store.products.get(item.getKey());
			x.open("shoppingList").leaf("quantity", item.getValue());
			product(x, "product", p, p.price(), true, base);
			x.leaf("useCoupon", false).close();
		}
	}

	/** DetailedCartContentOutput, as the element name or (name null) as the reply's own fields. */
	private void cart(Xml x, String name, Basket b, String base)
	{
		cart(x, name, b, store.price(b), base);
	}

	private void cart(Xml x, String name, Basket b, Cart cart, String base)
	{
		if (name != null)
		{
			x.open(name);
		}
		x.leaf("resultCode", "ERS_OK").leaf("sumCash", cart.sumCash).leaf("sumDiscountCash", cart.sumDiscountCash)
				.leaf("sumLoyaltyPrice", cart.sumLoyaltyPrice).leaf("sumLoyaltyToGet", cart.sumLoyaltyToGet);
		for (Line line : cart.lines)
		{
			x.open("cartContent").leaf("quantity", line.quantity);
			// The basket's rows carry their connected products: the app recommends them for the selected row.
			product(x, "product", line.product, line.price, true, base);
			x.leaf("useCoupon", line.useCoupon).close();
		}
		for (Map.Entry<Coupon, Integer> c : cart.categoryCoupons.entrySet())
		{
			x.open("categoryCoupons").leaf("count", c.getValue());
			coupon(x, "details", c.getKey(), "", base);
			x.close();
		}
		if (name != null)
		{
			x.close();
		}
	}

	/** WSProduct. Every product carries its category path (own id first) and two image paths. */
	void product(Xml x, String name, Product p, BigDecimal calculatedPrice, boolean withConnected, String base)
	{
		BackOfficeStore.Category category = store.categories.get(p.category);
		x.open(name).leaf("id", p.id).leaf("title", p.title).leaf("subTitle", p.subTitle).leaf("author", p.author)
				.leaf("listPrice", p.listPrice).leaf("discountPrice", p.discountPrice).leaf("loyaltyPointsPrice", p.loyaltyPointsPrice)
				.leaf("loyaltyPointsToGet", p.loyaltyPointsToGet).leaf("barcode", p.barcode).leaf("isbn", p.isbn)
				.leaf("publisher", p.publisher).leaf("publishYear", p.publishYear).leaf("blurb", p.blurb).leaf("pageCount", p.pageCount)
				.leaf("placeCode", category.place).leaf("inStock", p.inStock);
		x.open("category").leaves("categoryIDList", store.categoryPath(p.category)).leaf("categoryName", category.name).close();
		x.leaf("calculatedPrice", calculatedPrice).leaf("imagesPathOnServer", "/images/product-" + p.barcode + "-1.png")
				.leaf("imagesPathOnServer", "/images/product-" + p.barcode + "-2.png");
		if (withConnected)
		{
			for (String barcode : p.connected)
			{
				Product c = store.products.get(barcode);
				product(x, "connectedProducts", c, c.price(), false, base);
			}
		}
		x.leaves("productCriterias", p.criteria).close();
	}

	/** WSCoupon; a basket coupon has no product and category 0, a product coupon category -1. */
	void coupon(Xml x, String name, Coupon c, String couponUserID, String base)
	{
		x.open(name).leaf("companyID", store.setting("companyID")).leaf("couponBarcode", c.barcode).leaf("couponID", c.couponID)
				.leaf("couponIssuer", store.setting("couponIssuer")).leaf("couponName", c.name);
		x.open("couponType").leaf("id", c.type).leaf("text", store.couponTypes.get(c.type)).close();
		x.leaf("description", c.description).leaf("discountType", c.discountType).leaf("discountValue", c.discountValue)
				.leaf("loyaltyDiscountValue", c.loyaltyDiscountValue).leaf("expiry", c.expiry)
				.leaf("pictureURL", base + "/images/coupon-" + c.barcode + ".png").leaf("productLimit", c.productLimit)
				.leaf("allowMultiplication", c.allowMultiplication).leaf("couponLimit", c.couponLimit).leaf("allowSharing", c.allowSharing)
				.leaf("relatedProductBarcode", c.product).leaf("relatedCategoryID", c.isProductCoupon() ? -1 : c.category)
				.leaf("couponUserID", couponUserID).close();
	}
}
