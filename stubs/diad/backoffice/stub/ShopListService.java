// Stands in for the back office, which cannot be had here: part of the replacement server in stubs/diad/backoffice/stub.
package diad.backoffice.stub;

import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import diad.backoffice.stub.BackOfficeStore.User;

/**
 * Stands in for the back office's two raw-XML posts: the shop service's login
 * (/shop_service/ShopService, does the user have a saved shopping list) and UserDB's
 * saveListWithoutAuth (/UserDB/UserServices, store a shopping list under a loyalty card code).
 * The requests come from the app's raw templates (R.raw.login, R.raw.save_list_without_auth_request)
 * and are read plainly, whatever their operation element is named: the card code is the first
 * element whose text is a known card code, the list is every products element with its
 * productBarcode and quantity. The replies carry the prefixes S: and ns2: that the app's path
 * lookups name.
 */
class ShopListService implements BackOfficeServer.Service
{
	static final String NS_SHOP = "http://shop_service/";
	static final String NS_USERDB = "http://userdb/";

	private final BackOfficeStore store;
	/** true: UserDB's saveListWithoutAuth; false: the shop service's login. */
	private final boolean saveList;

	ShopListService(BackOfficeStore store, boolean saveList)
	{
		this.store = store;
		this.saveList = saveList;
	}

	@Override
	public String handle(String op, Element r, Xml x, String base)
	{
		if (r == null)
		{
			return null;
		}
		User u = user(r);
		if (saveList)
		{
			Map<String, Integer> list = new LinkedHashMap<String, Integer>();
			NodeList products = r.getElementsByTagNameNS("*", "products");
			for (int i = 0; i < products.getLength(); i++)
			{
				Element p = (Element) products.item(i);
				list.put(Xml.text(p, "productBarcode"), Xml.integer(p, "quantity", 0));
			}
			String status = u == null ? "USER_NOT_FOUND" : store.products.keySet().containsAll(list.keySet()) ? "RESULT_OK" : "RESULT_ERROR";
			if (status.equals("RESULT_OK"))
			{
				u.shoppingList.clear();
				for (Map.Entry<String, Integer> item : list.entrySet())
				{
					if (item.getValue() > 0)
					{
						u.shoppingList.put(item.getKey(), item.getValue());
					}
				}
			}
			x.leaf("resultCode", status);
			return "saveListWithoutAuthResponse";
		}
		x.open("response").leaf("resultCode", u == null ? "USER_NOT_FOUND" : "RESULT_OK");
		if (u != null)
		{
			for (Map.Entry<String, Integer> item : u.shoppingList.entrySet())
			{
				x.open("shoppingList").leaf("quantity", item.getValue()).leaf("productBarcode", item.getKey()).close();
			}
		}
		x.close();
		return "LoginResponse";
	}

	/** The user whose card code is the text of an element of the request. */
	private User user(Element r)
	{
		NodeList all = r.getElementsByTagNameNS("*", "*");
		for (int i = 0; i < all.getLength(); i++)
		{
			User u = store.usersByCard.get(all.item(i).getTextContent().trim());
			if (u != null)
			{
				return u;
			}
		}
		return null;
	}
}
