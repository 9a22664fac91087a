package diad.client.ws.vscbo.requests;

import diad.client.ws.vscbo.DiadBOConstants;
import diad.client.ws.vscbo.elements.WSLocalLog;
import diad.client.ws.vscbo.elements.WSSimpleShoppingOrCartListElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Payment request. The cart is sent as barcode and quantity pairs, not as full products.
 */
public class PurchaseNotificationInput { // Perform payment and print customer ticket.

    public String userId = ""; // Asus DiadPoint100 MAC id
    public String pin = ""; // The customer's unique id (same on web and mobile)
    public DiadBOConstants.EPaymentMode paymentMode = DiadBOConstants.EPaymentMode.EPM_CASH; // Payment type (value of DiadBOConstants.EPaymentMode)
    /**
     * Each line uses categoryID -1 unless only a category offer is wanted.
     */
    public List<WSSimpleShoppingOrCartListElement> shoppingList = new ArrayList<WSSimpleShoppingOrCartListElement>();
    public String mobilePhoneNumber = "";
    public WSLocalLog locallog = new WSLocalLog(); // AP Local Logs
}
