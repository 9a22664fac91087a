// Stands in for the back office, which cannot be had here: part of the replacement server in stubs/diad/backoffice/stub.
package diad.backoffice.stub;

import java.io.InputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stands in for the back office: the shop's data (catalogue, coupons, promotions, users, baskets,
 * purchases) behind the replacement server in this package. It is loaded from
 * backoffice-data.xml and changed in memory only. One user store serves every service, so a card
 * code made at registration logs in at VSCBO and its PIN hash pays with loyalty points.
 */
public class BackOfficeStore
{
	static final class Category
	{
		int id;
		int parent;
		String name;
		String place;
	}

	static final class Product
	{
		int id;
		String barcode, title, subTitle, author, publisher, isbn, blurb, colour;
		int publishYear, pageCount, loyaltyPointsPrice, loyaltyPointsToGet, inStock, category;
		BigDecimal listPrice, discountPrice;
		List<Integer> criteria = new ArrayList<Integer>();
		List<String> connected = new ArrayList<String>();

		/** The unit price charged without coupons. */
		BigDecimal price()
		{
			return discountPrice.signum() > 0 ? discountPrice : listPrice;
		}
	}

	static final class Coupon
	{
		String barcode, couponID, name, description, discountType, expiry, product, colour;
		int type, productLimit, couponLimit, category;
		boolean allowMultiplication, allowSharing;
		BigDecimal discountValue, loyaltyDiscountValue;

		boolean isProductCoupon()
		{
			return product.length() > 0;
		}

		boolean isExpired()
		{
			return expiry.compareTo(new SimpleDateFormat("yyyyMMdd").format(new Date())) < 0;
		}

		/** How many times one basket may use it. */
		int maxUses()
		{
			return allowMultiplication ? (couponLimit == 0 ? Integer.MAX_VALUE : couponLimit) : 1;
		}

		BigDecimal apply(BigDecimal price)
		{
			BigDecimal result = "*".equals(discountType) ? price.multiply(discountValue) : price.subtract(discountValue);
			return result.signum() < 0 ? BigDecimal.ZERO : result.setScale(0, BigDecimal.ROUND_HALF_UP);
		}
	}

	static final class Promotion
	{
		int id, showTime;
		String product = "", coupon = "", navigateURL = "", colour;
	}

	static final class User
	{
		int userId;
		String card, userName, pinHash, firstName, lastName, email, phone = "", regId = "";
		String invoiceName = "", invoiceAddress = "";
		boolean invoiceNeeded, active = true;
		int points, gender = 1, title = 1, age = 1, emailNotices, mobileNotices, receivePushCoupons;
		BigDecimal multiplier = BigDecimal.ONE;
		Set<Integer> interests = new LinkedHashSet<Integer>();
		Set<Integer> criteria = new LinkedHashSet<Integer>();
		Map<String, Integer> shoppingList = new LinkedHashMap<String, Integer>();
		Basket basket;
		/** The last closed basket (paid or cancelled). */
		Basket lastBasket;
	}

	static final class Basket
	{
		String id;
		String status = "EBS_IN_SHOPPING";
		String paymentMode = "EPM_UNKNOWN";
		Map<String, Integer> items = new LinkedHashMap<String, Integer>();
		Map<String, Integer> coupons = new LinkedHashMap<String, Integer>();
	}

	/** A line of the priced cart. */
	static final class Line
	{
		Product product;
		int quantity;
		boolean useCoupon;
		BigDecimal price;
	}

	/** The priced cart: lines, basket-level coupons and the totals. */
	static final class Cart
	{
		List<Line> lines = new ArrayList<Line>();
		Map<Coupon, Integer> categoryCoupons = new LinkedHashMap<Coupon, Integer>();
		BigDecimal sumCash = BigDecimal.ZERO, sumDiscountCash = BigDecimal.ZERO;
		int sumLoyaltyPrice, sumLoyaltyToGet;
	}

	static final class Purchase
	{
		String basketId, userCard, paymentMode, transactionId;
		BigDecimal total;
		int loyaltyPoints;
	}

	final Map<String, String> settings = new HashMap<String, String>();
	final Map<Integer, String> criteria = new LinkedHashMap<Integer, String>();
	final Map<Integer, String> couponTypes = new LinkedHashMap<Integer, String>();
	final Map<Integer, Category> categories = new LinkedHashMap<Integer, Category>();
	final Map<String, Product> products = new LinkedHashMap<String, Product>();
	final Map<String, Coupon> coupons = new LinkedHashMap<String, Coupon>();
	final List<Promotion> promotions = new ArrayList<Promotion>();
	final Map<String, User> usersByCard = new LinkedHashMap<String, User>();
	/** Coupon barcodes waiting for download, by push registration id. */
	final Map<String, Set<String>> pushCoupons = new HashMap<String, Set<String>>();
	final List<Purchase> purchases = new ArrayList<Purchase>();
	private int nextCardNumber;
	private int nextBasketId;
	private int nextUserId = 1;

	/** Loads the data file from the class path (name null) or from the given file. */
	public static BackOfficeStore load(String fileName) throws Exception
	{
		InputStream in = fileName == null ? BackOfficeStore.class.getResourceAsStream("backoffice-data.xml")
				: new java.io.FileInputStream(fileName);
		try
		{
			BackOfficeStore store = new BackOfficeStore();
			store.read(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement());
			return store;
		}
		finally
		{
			in.close();
		}
	}

	private void read(Element root)
	{
		for (int i = 0; i < root.getAttributes().getLength(); i++)
		{
			Node a = root.getAttributes().item(i);
			settings.put(a.getNodeName(), a.getNodeValue());
		}
		nextCardNumber = Integer.parseInt(setting("nextCardNumber"));
		nextBasketId = Integer.parseInt(setting("nextBasketId"));
		for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling())
		{
			if (!(n instanceof Element))
			{
				continue;
			}
			Element e = (Element) n;
			String kind = e.getTagName();
			if (kind.equals("criteria"))
			{
				criteria.put(num(e, "id"), e.getAttribute("text"));
			}
			else if (kind.equals("couponType"))
			{
				couponTypes.put(num(e, "id"), e.getAttribute("text"));
			}
			else if (kind.equals("category"))
			{
				Category c = new Category();
				c.id = num(e, "id");
				c.parent = num(e, "parent");
				c.name = e.getAttribute("name");
				c.place = e.getAttribute("place");
				categories.put(c.id, c);
			}
			else if (kind.equals("product"))
			{
				Product p = new Product();
				p.id = num(e, "id");
				p.barcode = e.getAttribute("barcode");
				p.title = e.getAttribute("title");
				p.subTitle = e.getAttribute("subTitle");
				p.author = e.getAttribute("author");
				p.publisher = e.getAttribute("publisher");
				p.isbn = e.getAttribute("isbn");
				p.blurb = e.getAttribute("blurb");
				p.colour = e.getAttribute("colour");
				p.publishYear = num(e, "publishYear");
				p.pageCount = num(e, "pageCount");
				p.loyaltyPointsPrice = num(e, "loyaltyPointsPrice");
				p.loyaltyPointsToGet = num(e, "loyaltyPointsToGet");
				p.inStock = num(e, "inStock");
				p.category = num(e, "category");
				p.listPrice = new BigDecimal(e.getAttribute("listPrice"));
				p.discountPrice = new BigDecimal(e.getAttribute("discountPrice"));
				for (String id : words(e.getAttribute("criteria")))
				{
					p.criteria.add(Integer.valueOf(id));
				}
				p.connected.addAll(words(e.getAttribute("connected")));
				products.put(p.barcode, p);
			}
			else if (kind.equals("coupon"))
			{
				Coupon c = new Coupon();
				c.barcode = e.getAttribute("barcode");
				c.couponID = e.getAttribute("couponID");
				c.name = e.getAttribute("name");
				c.description = e.getAttribute("description");
				c.discountType = e.getAttribute("discountType");
				c.expiry = e.getAttribute("expiry");
				c.product = e.getAttribute("product");
				c.colour = e.getAttribute("colour");
				c.type = num(e, "type");
				c.productLimit = num(e, "productLimit");
				c.couponLimit = num(e, "couponLimit");
				c.category = num(e, "category");
				c.allowMultiplication = Boolean.parseBoolean(e.getAttribute("allowMultiplication"));
				c.allowSharing = Boolean.parseBoolean(e.getAttribute("allowSharing"));
				c.discountValue = new BigDecimal(e.getAttribute("discountValue"));
				c.loyaltyDiscountValue = new BigDecimal(e.getAttribute("loyaltyDiscountValue"));
				coupons.put(c.barcode, c);
			}
			else if (kind.equals("promotion"))
			{
				Promotion p = new Promotion();
				p.id = num(e, "id");
				p.showTime = num(e, "showTime");
				p.product = e.getAttribute("product");
				p.coupon = e.getAttribute("coupon");
				p.navigateURL = e.getAttribute("navigateURL");
				p.colour = e.getAttribute("colour");
				promotions.add(p);
			}
			else if (kind.equals("user"))
			{
				User u = new User();
				u.userId = nextUserId++;
				u.card = e.getAttribute("card");
				u.userName = e.getAttribute("userName");
				u.email = u.userName;
				u.pinHash = e.getAttribute("pinHash");
				u.firstName = e.getAttribute("firstName");
				u.lastName = e.getAttribute("lastName");
				u.points = num(e, "points");
				u.multiplier = new BigDecimal(e.getAttribute("multiplier"));
				u.active = Boolean.parseBoolean(e.getAttribute("active"));
				u.gender = num(e, "gender");
				u.phone = e.getAttribute("phone");
				u.regId = e.getAttribute("regId");
				for (String id : words(e.getAttribute("interests")))
				{
					u.interests.add(Integer.valueOf(id));
				}
				for (String id : words(e.getAttribute("criteria")))
				{
					u.criteria.add(Integer.valueOf(id));
				}
				for (String item : words(e.getAttribute("shoppingList")))
				{
					String[] parts = item.split(":");
					u.shoppingList.put(parts[0], Integer.valueOf(parts[1]));
				}
				if (u.regId.length() > 0)
				{
					pushCouponsOf(u.regId).addAll(words(e.getAttribute("pushCoupons")));
				}
				usersByCard.put(u.card, u);
			}
		}
	}

	private static int num(Element e, String name)
	{
		String value = e.getAttribute(name);
		return value.length() == 0 ? 0 : Integer.parseInt(value);
	}

	private static List<String> words(String value)
	{
		return value.trim().length() == 0 ? new ArrayList<String>() : Arrays.asList(value.trim().split("\\s+"));
	}

	String setting(String name)
	{
		String value = settings.get(name);
		return value == null ? "" : value;
	}

	Set<String> pushCouponsOf(String regId)
	{
		Set<String> set = pushCoupons.get(regId);
		if (set == null)
		{
			set = new LinkedHashSet<String>();
			pushCoupons.put(regId, set);
		}
		return set;
	}

	/** Own category id first, then its parents. */
	List<Integer> categoryPath(int id)
	{
		List<Integer> path = new ArrayList<Integer>();
		for (Category c = categories.get(id); c != null && !path.contains(c.id); c = categories.get(c.parent))
		{
			path.add(c.id);
		}
		return path;
	}

	User userByName(String userName)
	{
		for (User u : usersByCard.values())
		{
			if (u.userName.equalsIgnoreCase(userName))
			{
				return u;
			}
		}
		return null;
	}

	static boolean pinMatches(User u, String pinHash)
	{
		return pinHash != null && pinHash.length() > 0 && u.pinHash.equalsIgnoreCase(pinHash);
	}

	static boolean isEmail(String s)
	{
		return s != null && s.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
	}

	/** A new user with a fresh loyalty card code ("LB" and 9 digits), or the given free code. */
	User createUser(String card, String userName, String pinHash)
	{
		User u = new User();
		u.userId = nextUserId++;
		if (card == null || card.length() == 0)
		{
			do
			{
				card = String.format("LB%09d", nextCardNumber++);
			}
			while (usersByCard.containsKey(card));
		}
		u.card = card;
		u.userName = userName;
		u.email = userName;
		u.pinHash = pinHash;
		usersByCard.put(card, u);
		return u;
	}

	/** The user's open basket, a new one if none is open. */
	Basket basketOf(User u)
	{
		if (u.basket == null)
		{
			u.basket = new Basket();
			u.basket.id = Integer.toString(nextBasketId++);
		}
		return u.basket;
	}

	/** How many units one use of a product coupon discounts. */
	private static int unitsPerUse(Coupon c, int quantity)
	{
		return c.productLimit == 0 ? quantity : c.productLimit;
	}

	/** Whether a category or basket coupon applies to the product. */
	boolean coversProduct(Coupon c, Product p)
	{
		return c.category == 0 || categoryPath(p.category).contains(c.category);
	}

	Cart price(Basket b)
	{
		Cart cart = new Cart();
		for (Map.Entry<String, Integer> item : b.items.entrySet())
		{
			Product p = products.get(item.getKey());
			int quantity = item.getValue();
			int discounted = 0;
			Coupon used = null;
			for (Map.Entry<String, Integer> applied : b.coupons.entrySet())
			{
				Coupon c = coupons.get(applied.getKey());
				if (c.isProductCoupon() && c.product.equals(p.barcode))
				{
					used = c;
					discounted = Math.min(quantity, applied.getValue() * unitsPerUse(c, quantity));
					break;
				}
			}
			if (discounted > 0)
			{
				addLine(cart, p, discounted, true, used.apply(p.price()));
				cart.sumLoyaltyPrice -= used.loyaltyDiscountValue.intValue() * b.coupons.get(used.barcode);
			}
			if (quantity > discounted)
			{
				addLine(cart, p, quantity - discounted, false, p.price());
			}
			cart.sumCash = cart.sumCash.add(p.listPrice.multiply(BigDecimal.valueOf(quantity)));
			cart.sumLoyaltyPrice += p.loyaltyPointsPrice * quantity;
			cart.sumLoyaltyToGet += p.loyaltyPointsToGet * quantity;
		}
		for (Map.Entry<String, Integer> applied : b.coupons.entrySet())
		{
			Coupon c = coupons.get(applied.getKey());
			if (c.isProductCoupon())
			{
				continue;
			}
			BigDecimal covered = BigDecimal.ZERO;
			for (Line line : cart.lines)
			{
				if (coversProduct(c, line.product))
				{
					covered = covered.add(line.price.multiply(BigDecimal.valueOf(line.quantity)));
				}
			}
			BigDecimal discount = covered.subtract(c.apply(covered));
			if (!"*".equals(c.discountType))
			{
				discount = c.discountValue.multiply(BigDecimal.valueOf(applied.getValue())).min(covered);
			}
			cart.sumDiscountCash = cart.sumDiscountCash.subtract(discount);
			cart.sumLoyaltyPrice -= c.loyaltyDiscountValue.intValue() * applied.getValue();
			cart.categoryCoupons.put(c, applied.getValue());
		}
		if (cart.sumLoyaltyPrice < 0)
		{
			cart.sumLoyaltyPrice = 0;
		}
		return cart;
	}

	private static void addLine(Cart cart, Product p, int quantity, boolean useCoupon, BigDecimal price)
	{
		Line line = new Line();
		line.product = p;
		line.quantity = quantity;
		line.useCoupon = useCoupon;
		line.price = price;
		cart.lines.add(line);
		cart.sumDiscountCash = cart.sumDiscountCash.add(price.multiply(BigDecimal.valueOf(quantity)));
	}

	/** Whether the basket can take one more use of the coupon. */
	boolean canUse(Basket b, Coupon c)
	{
		Integer usedObj = b.coupons.get(c.barcode);
		int used = usedObj == null ? 0 : usedObj;
		if (c.isExpired() || used >= c.maxUses())
		{
			return false;
		}
		if (c.isProductCoupon())
		{
			Integer quantity = b.items.get(c.product);
			return quantity != null && used * unitsPerUse(c, quantity) < quantity;
		}
		return coversAnyItem(b, c);
	}

	private boolean coversAnyItem(Basket b, Coupon c)
	{
		for (String barcode : b.items.keySet())
		{
			if (coversProduct(c, products.get(barcode)))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Drops the coupon uses that the basket's items no longer carry, after a removal; returns the
	 * number dropped by coupon.
	 */
	Map<Coupon, Integer> dropUnusableCoupons(Basket b)
	{
		Map<Coupon, Integer> dropped = new LinkedHashMap<Coupon, Integer>();
		for (String barcode : new ArrayList<String>(b.coupons.keySet()))
		{
			Coupon c = coupons.get(barcode);
			int used = b.coupons.get(barcode);
			int keep = used;
			if (c.isProductCoupon())
			{
				Integer quantity = b.items.get(c.product);
				while (keep > 0 && (quantity == null || (keep - 1) * unitsPerUse(c, quantity) >= quantity))
				{
					keep--;
				}
			}
			else if (!coversAnyItem(b, c))
			{
				keep = 0;
			}
			if (keep > 0)
			{
				b.coupons.put(barcode, keep);
			}
			else
			{
				b.coupons.remove(barcode);
			}
			if (keep < used)
			{
				dropped.put(c, used - keep);
			}
		}
		return dropped;
	}

	Purchase recordPurchase(User u, Basket b, String paymentMode, Cart cart)
	{
		Purchase p = new Purchase();
		p.basketId = b.id;
		p.userCard = u.card;
		p.paymentMode = paymentMode;
		p.transactionId = "TR" + b.id;
		p.total = cart.sumDiscountCash;
		p.loyaltyPoints = cart.sumLoyaltyPrice;
		purchases.add(p);
		return p;
	}
}
