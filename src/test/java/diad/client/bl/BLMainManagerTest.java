package diad.client.bl;

import static org.junit.Assert.assertEquals;

import diad.client.bl.elements.SBasketListItem;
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
            product.category.categoryIDList.add(Integer.parseInt("1001"));
            bl.AddBasketList(new SBasketListItem(product, 2, false));
        }
        assertEquals(4, bl.GetBasketListExistsCountByProductCategoryID(Arrays.asList(Integer.parseInt("1001"))));

        WSProductCriteria criteria = new WSProductCriteria();
        criteria.id = Integer.parseInt("300");
        bl.setUsersProductCriterias(Arrays.asList(criteria));
        assertEquals(1, bl.getProductCriteriasUnion(Arrays.asList(Integer.parseInt("300"))).size());
    }
}
