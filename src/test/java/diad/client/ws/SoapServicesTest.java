/*
 * Runs the SOAP service parsers against a JDK HttpServer bound to loopback. Each test sets reply,
 * and status where needed, before calling a parser; the server's handler stores the request path,
 * SOAPAction header and body, which the test checks alongside the parsed output. The cases cover
 * return fields mapped into output objects, a stopped server giving a communication error, a SOAP
 * fault giving null, list fields sent as repeated elements, and the report for a value that fails
 * to convert.
 */
package diad.client.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenretor.soap.SoapResponseParser;
import com.sun.net.httpserver.HttpServer;

import diad.client.log.LocalLog;
import diad.client.ws.couponbo.CouponBOParser;
import diad.client.ws.couponbo.requests.getCouponDetailsRequest;
import diad.client.ws.coupondownloadbo.CouponDownloadBOParser;
import diad.client.ws.coupondownloadbo.requests.saveCouponsForMobileRegIdInput;
import diad.client.ws.userbo.UserBOConstants;
import diad.client.ws.userbo.UserBOParser;
import diad.client.ws.userbo.requests.getUserInformationInput;
import diad.client.ws.userbo.responses.getUserInformationOutput;
import diad.client.ws.vscbo.BO2Parser;
import diad.client.ws.vscbo.DiadBOConstants.EResponseStatus;
import diad.client.ws.vscbo.elements.WSLogAddedToShoppingListItem.EWSShoppingListAddingPlace;
import diad.client.ws.vscbo.requests.PurchaseNotificationInput;
import diad.client.ws.vscbo.responses.AddToCartOutput;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.LinkedList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.RobolectricTestRunner;

/** The project's SOAP parsers against a loopback endpoint that answers a fixed reply. */
@RunWith(RobolectricTestRunner.class)
public class SoapServicesTest {
    private HttpServer server;
    /**
     * status and reply are what the next exchange answers; tests change them before the call they
     * affect.
     */
    private int status = 200;
    private String reply = "";
    /**
     * Filled by the handler on each exchange, so they hold the most recent request.
     */
    private String path, soapAction, request;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; base() reads the real one back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            path = exchange.getRequestURI().toString();
            soapAction = exchange.getRequestHeaders().getFirst("SOAPAction");
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // Reads the body one byte at a time until end of stream, then decodes it as UTF-8.
            for (int b; (b = in.read()) != -1; ) body.write(b);
            request = body.toString("UTF-8");
            byte[] bytes = reply.getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "text/xml;charset=utf-8");
            // The length given is the reply's UTF-8 byte count, not its character count, so
            // multi-byte text is framed correctly.
            exchange.sendResponseHeaders(status, bytes.length);
            // Closing the body stream completes the exchange.
            try (OutputStream out = exchange.getResponseBody()) { out.write(bytes); }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static String envelope(String body) {
        return "<?xml version=\"1.0\" ?><S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\"><S:Body>"
                + body + "</S:Body></S:Envelope>";
    }

    @Test
    public void vscboReturnFieldsLandInTheOutputAndAFailedCallIsACommunicationError() {
        // The reply exercises conversions: an escaped ampersand, a decimal comma in listPrice, an
        // empty categoryName, a repeated imagesPathOnServer, and a second cartContent without
        // useCoupon.
        reply = envelope("<ns2:AddToCartResponse xmlns:ns2=\"http://server.ws.diad/\"><return>"
                + "<resultCode>ERS_OK</resultCode>"
                + "<added><barcode>5990000000001</barcode><title>Tea &amp; honey</title><listPrice>12,5</listPrice>"
                + "<category><categoryIDList>7</categoryIDList><categoryName></categoryName></category>"
                + "<imagesPathOnServer>/img/a.jpg</imagesPathOnServer><imagesPathOnServer>/img/b.jpg</imagesPathOnServer></added>"
                + "<detailedCartContent><sumDiscountCash>990</sumDiscountCash>"
                + "<cartContent><quantity>2</quantity><product><barcode>5990000000001</barcode></product><useCoupon>true</useCoupon></cartContent>"
                + "<cartContent><quantity>1</quantity><product><barcode>5990000000002</barcode></product></cartContent>"
                + "</detailedCartContent></return></ns2:AddToCartResponse>");

        // The parser appends its service path to the base URL, as the next assert shows.
        AddToCartOutput out = new BO2Parser(base()).AddToCart("LB123456789", "5990000000001");

        assertEquals("/diad_vsc_modul_service/DiadVsc?wsdl", path);
        // The SOAPAction header arrives quoted, as namespace plus operation name.
        assertEquals("\"http://server.ws.diad/AddToCart\"", soapAction);
        assertTrue(request, request.contains("AddToCart xmlns:n0=\"http://server.ws.diad/\"><userId>LB123456789</userId><vonalkod>5990000000001</vonalkod></n0:AddToCart>"));
        assertEquals(EResponseStatus.ERS_OK, out.resultCode);
        assertEquals("Tea & honey", out.added.title);
        // "12,5" becomes 12.5, so the comma is read as the decimal separator.
        assertEquals(new BigDecimal("12.5"), out.added.listPrice);
        // A single categoryIDList element still fills a list, here [7].
        assertEquals(Arrays.asList(7), out.added.category.categoryIDList);
        assertEquals(Arrays.asList("/img/a.jpg", "/img/b.jpg"), out.added.imagesPathOnServer);
        assertEquals(new BigDecimal("990"), out.detailedCartContent.sumDiscountCash);
        assertEquals(2, out.detailedCartContent.cartContent.size());
        assertEquals(2, out.detailedCartContent.cartContent.get(0).quantity);
        assertTrue(out.detailedCartContent.cartContent.get(0).useCoupon);
        assertEquals("5990000000002", out.detailedCartContent.cartContent.get(1).product.barcode);

        // The URL is captured while the server is bound; after stop the same call yields
        // ERS_COMMUNICATION_ERROR as its result code rather than throwing.
        String closed = base();
        server.stop(0);
        assertEquals(EResponseStatus.ERS_COMMUNICATION_ERROR, new BO2Parser(closed).AddToCart("LB123456789", "5990000000001").resultCode);
    }

    @Test
    public void userBoFieldsUnderTheWrapperLandInTheOutputAndAFaultGivesNull() {
        // Here the output fields sit directly under the response element, with no return wrapper
        // as in the AddToCart reply.
        reply = envelope("<ns2:getUserInformationResponse xmlns:ns2=\"http://webServices.retailuserdbmaven.example/\">"
                + "<resultCode>RESULT_OK</resultCode>"
                + "<allCouponInterest><couponTypeId>3</couponTypeId><couponTypeName>Food</couponTypeName></allCouponInterest>"
                + "<couponInterest>3</couponInterest><couponInterest>5</couponInterest>"
                + "<userInformation><email>anna@example.org</email><first_name>Anna</first_name><user_id>17</user_id></userInformation>"
                + "</ns2:getUserInformationResponse>");
        getUserInformationInput input = new getUserInformationInput();
        // PIN and userID are sent as child elements in that order, as the request assert checks.
        input.PIN = "0a1b";
        input.userID = "LB123456789";
        UserBOParser parser = new UserBOParser(base());

        getUserInformationOutput out = parser.GetUserInformation(input);

        assertEquals("/RetailUserDBMaven/UserServices?wsdl", path);
        assertEquals("\"http://webServices.retailuserdbmaven.example/getUserInformationRequest\"", soapAction);
        assertTrue(request, request.contains("<PIN>0a1b</PIN><userID>LB123456789</userID>"));
        assertEquals(UserBOConstants.ResponseStatus.RESULT_OK, out.resultCode);
        assertEquals(1, out.allCouponInterest.size());
        assertEquals("Food", out.allCouponInterest.get(0).couponTypeName);
        // Repeated couponInterest values become a list of integers, and user_id is read as a
        // number.
        assertEquals(Arrays.asList(3, 5), out.couponInterest);
        assertEquals("Anna", out.userInformation.first_name);
        assertEquals(17, out.userInformation.user_id);

        // A 500 status carrying a SOAP Fault makes GetUserInformation return null.
        status = 500;
        reply = envelope("<S:Fault><faultcode>S:Server</faultcode><faultstring>no such user</faultstring></S:Fault>");
        assertNull(parser.GetUserInformation(input));
    }

    @Test
    public void purchaseNotificationSendsTheLocalLogWithEnumFieldsWhoseTypeNameSaysList() {
        reply = envelope("<ns2:PurchaseNotificationResponse xmlns:ns2=\"http://server.ws.diad/\"><return>"
                + "<resultCode>ERS_OK</resultCode></return></ns2:PurchaseNotificationResponse>");
        LocalLog log = new LocalLog();
        // One log entry for a connected product added from search results; CopyToWS turns the log
        // into the form the request carries.
        log.ConnectedProductAddedToShoppingList("5990000000003", EWSShoppingListAddingPlace.ESLAP_SEARCHRESULT);
        PurchaseNotificationInput input = new PurchaseNotificationInput();
        input.userId = "LB123456789";
        input.locallog = log.CopyToWS();

        assertEquals(EResponseStatus.ERS_OK, new BO2Parser(base()).PurchaseNotification(input).resultCode);
        // paymentMode is never set in this test, yet EPM_CASH is sent, and addingPlace goes out by
        // its constant name.
        assertTrue(request, request.contains("<paymentMode>EPM_CASH</paymentMode>"));
        assertTrue(request, request.contains("<barcode>5990000000003</barcode>"));
        assertTrue(request, request.contains("<addingPlace>ESLAP_SEARCHRESULT</addingPlace></productBarcodesOfConnectedProductAddedToShoppingList>"));
    }

    @Test
    public void aListFieldHoldingALinkedListSendsItsItems() {
        reply = envelope("<ns2:getCouponDetailsResponse xmlns:ns2=\"http://webServices.kupondb.bull.hu/\"></ns2:getCouponDetailsResponse>");
        getCouponDetailsRequest input = new getCouponDetailsRequest();
        // A LinkedList assigned to the list field still sends one couponBarcodes element per item,
        // in order.
        input.couponBarcodes = new LinkedList<>(Arrays.asList("1000001", "1000002"));

        new CouponBOParser(base()).getCouponDetails(input);

        assertTrue(request, request.contains("<couponBarcodes>1000001</couponBarcodes><couponBarcodes>1000002</couponBarcodes>"));
    }

    @Test
    public void theCouponSaveRequestCarriesItsBarcodesAndRegistrationId() {
        reply = envelope("<ns2:saveCouponsForMobileRegIdResponse xmlns:ns2=\"http://webServices.kupondb.example/\"></ns2:saveCouponsForMobileRegIdResponse>");
        saveCouponsForMobileRegIdInput input = new saveCouponsForMobileRegIdInput();
        // couponBarcodes already exists on a new input, so the test adds to it directly.
        input.couponBarcodes.add("1000001");
        input.mobileRegId = "REG-1";

        new CouponDownloadBOParser(base()).SaveCouponsForMobileRegId(input);

        assertTrue(request, request.contains("<couponBarcodes>1000001</couponBarcodes>"));
        assertTrue(request, request.contains("<mobileRegId>REG-1</mobileRegId>"));
    }

    @Test
    public void aValueThatFailsToConvertInANestedObjectIsReported() {
        SoapObject added = new SoapObject("", "added");
        // pageCount gets a non-numeric string inside the nested added object.
        added.addProperty("pageCount", "many");
        SoapObject result = new SoapObject("", "return");
        result.addProperty("added", added);

        // Parse returns a report string, which must name the NumberFormatException raised while
        // converting that nested value.
        assertTrue(new SoapResponseParser().Parse(new AddToCartOutput(), result).contains("NumberFormatException"));
    }
}
