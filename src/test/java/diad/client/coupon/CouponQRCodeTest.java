package diad.client.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import diad.client.bl.elements.SCoupon;
import diad.client.ws.vscbo.elements.WSCoupon;

import java.math.BigDecimal;

import org.junit.Test;

public class CouponQRCodeTest {

    @Test
    public void theNewestReaderTakesBackTheContentOfEveryVersion() {
        WSCoupon coupon = new WSCoupon();
        coupon.couponBarcode = "1234567";
        coupon.couponName = "Tea -20%";
        coupon.expiry = "20261231";
        coupon.allowSharing = true;
        coupon.couponType.text = "product";
        coupon.discountType = "%";
        coupon.discountValue = new BigDecimal("20.00");
        // The reader hands back the sender in this encoded form, not the raw user id.
        String sender = CouponQRCodeVer1.EncodeForwardCouponUniqueUserID("LB123456789");

        // All are CouponQRCodeVer1 subclasses, and the newest reader must accept what each of them
        // writes.
        CouponQRCodeVer1[] written = {new CouponQRCodeVer1(coupon, "LB123456789"), new CouponQRCodeVer2(coupon, "LB123456789"),
                new CouponQRCodeVer3(coupon, "LB123456789"), new CouponQRCode(coupon, "LB123456789")};
        for (CouponQRCodeVer1 qr : written) {
            String name = qr.getClass().getSimpleName();
            CouponQRCode read = new CouponQRCode();
            assertTrue(name, read.FromQRCodeContent(qr.GetQRCodeContent()));
            SCoupon back = read.ToWSCoupon();
            assertEquals(name, "1234567", back.details.couponBarcode);
            assertEquals(name, "Tea -20%", back.details.couponName);
            assertEquals(name, "20261231", back.details.expiry);
            assertTrue(name, back.details.allowSharing);
            assertEquals(name, "product", back.details.couponType.text);
            assertEquals(name, sender, back.details.couponUserID);
            // Any coupon read from a QR code is marked as received offline.
            assertTrue(name, back.offlineReceived);
            // Discount fields are checked only for writers that are CouponQRCodeVer3 instances;
            // compareTo ignores scale, so 20.00 matches 20.
            if (qr instanceof CouponQRCodeVer3) {
                assertEquals(name, "%", back.details.discountType);
                assertEquals(name, 0, new BigDecimal("20").compareTo(back.details.discountValue));
            }
        }
    }

    @Test
    public void contentOfAnUnknownVersionIsRefused() {
        CouponQRCodeVer1[] readers = {new CouponQRCodeVer2(), new CouponQRCodeVer3(), new CouponQRCode()};
        for (CouponQRCodeVer1 reader : readers) {
            // Version 5 is newer than every reader, so each of them refuses it.
            assertFalse(reader.getClass().getSimpleName(), reader.FromQRCodeContent("{\"vr\":5,\"cb\":\"1\"}"));
        }
    }
}
