package diad.client.bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import diad.client.bl.elements.SBasketListItem;
import diad.client.bl.elements.SShoppingListItem;
import diad.client.ws.vscbo.elements.WSProduct;
import diad.client.ws.vscbo.elements.WSProductCriteria;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BLMainManagerTest {

    @Test
    public void categoryAndCriteriaIdsMatchByValueAboveTheBoxCache() {
        BLMainManager bl = new BLMainManager(RuntimeEnvironment.getApplication(), "http://127.0.0.1");
        for (String barcode : new String[] {"5990000000001", "5990000000002"}) {
            WSProduct product = new WSProduct();
            product.barcode = barcode;
            // 1001 lies outside the Integer cache of -128 to 127, so each boxed id is a separate
            // object and only an equals comparison matches it.
            product.category.categoryIDList.add(Integer.parseInt("1001"));
            bl.AddBasketList(new SBasketListItem(product, 2, false));
        }
        // Two products, each with quantity 2, in category 1001 add up to 4.
        assertEquals(4, bl.GetBasketListExistsCountByProductCategoryID(Arrays.asList(Integer.parseInt("1001"))));

        WSProductCriteria criteria = new WSProductCriteria();
        criteria.id = Integer.parseInt("300");
        bl.setUsersProductCriterias(Arrays.asList(criteria));
        // The lookup list holds its own boxed 300, so the criteria id matches only by value.
        assertEquals(1, bl.getProductCriteriasUnion(Arrays.asList(Integer.parseInt("300"))).size());
    }

    @Test
    public void removingACategoryLineLeavesTheProductLineOfThatCategory() {
        BLMainManager bl = new BLMainManager(RuntimeEnvironment.getApplication(), "http://127.0.0.1");
        bl.AddToShoppingList(new SShoppingListItem(product("5990000000001"), 1), BLMainManager.EAddingMode.EAM_System);
        // An empty barcode makes this a category line for 1001, beside the product line above.
        bl.AddToShoppingList(new SShoppingListItem(product(""), 3), BLMainManager.EAddingMode.EAM_System);

        bl.RemoveFromShoppingList(new SShoppingListItem(product(""), 3), 1);

        // Only the category line shrinks, from 3 to 2; the product line of the same category keeps
        // its 1.
        assertEquals(2, bl.getShoppingList().size());
        assertEquals(1, bl.getShoppingList().get(0).productNumberOnList);
        assertEquals(2, bl.getShoppingList().get(1).productNumberOnList);
    }

    @Test
    public void aBoughtProductLineStillCountsAgainstItsCategoryLine() {
        BLMainManager bl = new BLMainManager(RuntimeEnvironment.getApplication(), "http://127.0.0.1");
        bl.AddToShoppingList(new SShoppingListItem(product("5990000000001"), 2), BLMainManager.EAddingMode.EAM_System);
        bl.AddToShoppingList(new SShoppingListItem(product(""), 4), BLMainManager.EAddingMode.EAM_System);
        // Two of product 1 settle its line; the three of product 2 bring the category line from 4
        // down to 1.
        bl.AddBasketList(new SBasketListItem(product("5990000000001"), 2, false));
        bl.AddBasketList(new SBasketListItem(product("5990000000002"), 3, false));

        bl.RemoveAllBuyedItemFromShoppingList();

        assertEquals(1, bl.getShoppingList().size());
        assertEquals("", bl.getShoppingList().get(0).product.barcode);
        assertEquals(1, bl.getShoppingList().get(0).productNumberOnList);
    }

    @Test
    public void relatedCouponLookupWorksBeforeABasketIsSet() {
        BLMainManager bl = new BLMainManager(RuntimeEnvironment.getApplication(), "http://127.0.0.1");
        // With no basket set yet, the lookup gives null and does not throw.
        assertNull(bl.IsThereFreeRelatedCouponToThisProduct("5990000000001", false));
    }

    private static WSProduct product(String barcode) {
        WSProduct product = new WSProduct();
        product.barcode = barcode;
        product.category.categoryIDList.add(Integer.parseInt("1001"));
        return product;
    }
}
