/*
 * Carries coupon data as a version 3 QR code payload: the version 2 fields plus a discount type
 * and value. GetQRCodeContent writes the @Expose fields as JSON. FromQRCodeContent reads the "vr"
 * marker to choose a parser and hands older formats to the parent. ToWSCoupon adds the discount
 * fields to the coupon the parent builds.
 */
package diad.client.coupon;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import diad.client.bl.elements.SCoupon;
import diad.client.ws.vscbo.elements.WSCoupon;

import java.math.BigDecimal;

/**
 * Запись данных о купоне в виде QR кода версии 3.
 */
public class CouponQRCodeVer3 extends CouponQRCodeVer2 {

    /**
     * Тип скидки.
     */
    @Expose
    @SerializedName("dt")
    public String discountType = "";

    /**
     * Размер скидки.
     */
    @Expose
    @SerializedName("dv")
    public BigDecimal discountValue = BigDecimal.ZERO;

    //________________________________
    public CouponQRCodeVer3() {
        this.version = 3;
    }

    public CouponQRCodeVer3(WSCoupon fromCoupon, String UserID) {
        super(fromCoupon, UserID);
        // Assigned after super(...), so this object holds version 3 whatever the parent
        // constructor stored.
        this.version = 3;

        // Новые поля версии 3
        discountType = fromCoupon.discountType;
        discountValue = fromCoupon.discountValue;
    }

    //________________________________
    @Override
    public String GetQRCodeContent() {
        // Only @Expose fields are written and dates use yyyyMMddHHmmss; FromQRCodeContent builds
        // an identical Gson so both directions agree.
        final Gson gson = new GsonBuilder()
                .setDateFormat("yyyyMMddHHmmss")
                .excludeFieldsWithoutExposeAnnotation().create();

        String result = "";
        try {
            // Rounds the field itself, so the object keeps the change: 12.345 becomes 12.35, while
            // 12.3 has scale 1 and is left as is.
            if (discountValue.scale() > 2) {
                discountValue = discountValue.setScale(2, BigDecimal.ROUND_HALF_UP);
            }
            // Drops trailing zeros after rounding, so 7.50 is written as 7.5.
            discountValue = discountValue.stripTrailingZeros();
            // Any exception leaves the empty string as the result.
            result = gson.toJson(this, getClass());
        } catch (Exception ex) {
        }
        return result;
    }

    @Override
    public boolean FromQRCodeContent(String content) {
        // Выявление версии формата
        boolean result = true;

        // The version is found by substring search before any parsing. No "vr" key means version 1
        // and "vr":2 means version 2, and the parent parses both; only "vr":3 is parsed here, and
        // anything else returns false.
        String tmpVer = "\"vr\"";
        if (!content.contains(tmpVer)) {
            // Формат 1-ой версии
            result = super.FromQRCodeContent(content);
        } else {
            tmpVer = "\"vr\":2";
            if (content.contains(tmpVer)) {
                // Формат 2-ой версии
                result = super.FromQRCodeContent(content);
            } else {
                tmpVer = "\"vr\":3";
                if (content.contains(tmpVer)) {
                    // Формат версии 3
                    try {
                        final Gson gson = new GsonBuilder()
                                .setDateFormat("yyyyMMddHHmmss")
                                .excludeFieldsWithoutExposeAnnotation().create();
                        // Parsed into a separate object and copied afterwards, so this object
                        // stays unchanged if Gson throws.
                        final CouponQRCodeVer3 qrCode = gson.fromJson(content, getClass());
                        // Старые поля базовой версии
                        this.couponBarcode = qrCode.couponBarcode;
                        this.couponName = qrCode.couponName;
                        this.expiry = qrCode.expiry;
                        this.productLimit = qrCode.productLimit;
                        this.allowMultiplication = qrCode.allowMultiplication;
                        this.couponLimit = qrCode.couponLimit;
                        this.allowSharing = qrCode.allowSharing;
                        this.pictureURL = qrCode.pictureURL;
                        this.relatedProductBarcode = qrCode.relatedProductBarcode;
                        this.relatedCategoryID = qrCode.relatedCategoryID;

                        // Старые поля 2-ой версии
                        this.couponTypeId = qrCode.couponTypeId;
                        this.couponTypeText = qrCode.couponTypeText;
                        this.couponUserID = qrCode.couponUserID;

                        // Новые поля версии 3
                        this.discountType = qrCode.discountType;
                        this.discountValue = qrCode.discountValue;
                    } catch (Exception ex) {
                        result = false;
                    }
                } else {
                    result = false;
                }
            }

        }

        return result;
    }

    @Override
    public SCoupon ToWSCoupon() {
        // Sets only the two discount fields on the details of the coupon the parent returns.
        final SCoupon sCoupon = super.ToWSCoupon();
        sCoupon.details.discountType = discountType;
        sCoupon.details.discountValue = discountValue;
        return sCoupon;
    }
}
