package diad.client.log;

import static org.junit.Assert.assertEquals;

import diad.client.ws.vscbo.elements.WSLocalLog;
import diad.client.ws.vscbo.elements.WSLogDeletedCouponItem.EWSDeletedCouponType;

import org.junit.Test;

public class LocalLogTest {

    @Test
    public void eventsWithTheSameBarcodeAndTimeAddUpAndOthersStayApart() {
        LocalLog log;
        long before, after;
        // Keys carry the event time in milliseconds: log within one millisecond so they meet.
        do {
            log = new LocalLog();
            before = System.currentTimeMillis();
            log.ProductSuccessfullReaded("5990000000001");
            log.ProductSuccessfullReaded("5990000000001");
            log.ProductSuccessfullReaded("5990000000002");
            log.DeletedCoupon("1234567", EWSDeletedCouponType.EDCT_VALID);
            log.DeletedCoupon("1234567", EWSDeletedCouponType.EDCT_VALID);
            after = System.currentTimeMillis();
        } while (before != after);

        WSLocalLog ws = log.CopyToWS();

        // Two reads of the first barcode merge into one entry with count 2, and the second barcode
        // stays apart; the list order is not fixed, so the loop checks each entry by barcode.
        assertEquals(2, ws.allSuccessReadedProductBarcodes.size());
        for (int i = 0; i < 2; i++) {
            String barcode = ws.allSuccessReadedProductBarcodes.get(i).barcode;
            assertEquals(barcode.equals("5990000000001") ? 2 : 1, ws.allSuccessReadedProductBarcodes.get(i).count);
            assertEquals(before, ws.allSuccessReadedProductBarcodes.get(i).timeStamp);
        }
        assertEquals(1, ws.couponBarcodesOfDeletedCoupons.size());
        // The two deletions of one coupon with one type merge into a single item counted twice.
        assertEquals(2, ws.couponBarcodesOfDeletedCoupons.get(0).barcodeItem.count);
    }
}
