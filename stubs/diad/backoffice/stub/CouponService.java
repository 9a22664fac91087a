// Stands in for the back office, which cannot be had here: part of the replacement server in stubs/diad/backoffice/stub.
package diad.backoffice.stub;

import java.util.List;
import java.util.Set;

import org.w3c.dom.Element;

import diad.backoffice.stub.BackOfficeStore.Coupon;

/**
 * Stands in for the back office's coupon services: CouponBO (/KuponDB/CouponServices, coupon
 * details by barcode) and CouponDownloadBO (/KuponDB/CouponDownloadService, the coupons waiting
 * for a push registration id, which a push announces and the app then downloads).
 */
class CouponService implements BackOfficeServer.Service
{
	private final BackOfficeStore store;

	CouponService(BackOfficeStore store)
	{
		this.store = store;
	}

	@Override
	public String handle(String op, Element r, Xml x, String base)
	{
		String wrapper = op.replaceFirst("Request$", "") + "Response";
		if (op.equals("getCouponDetails"))
		{
			Xml coupons = new Xml();
			for (String barcode : Xml.texts(r, "couponBarcodes"))
			{
				Coupon c = store.coupons.get(barcode);
				if (c != null)
				{
					details(coupons, c, base);
				}
			}
			x.leaf("resultCode", coupons.toString().length() > 0 ? "RESULT_OK" : "RESULT_ERROR").raw(coupons);
		}
		else if (op.equals("saveCouponsForMobileRegIdRequest"))
		{
			x.leaf("resultCode", save(Xml.texts(r, "couponBarcodes"), java.util.Collections.singletonList(Xml.text(r, "mobileRegId"))));
		}
		else if (op.equals("saveCouponForMobileRegIdsRequest"))
		{
			x.leaf("resultCode", save(java.util.Collections.singletonList(Xml.text(r, "couponBarcode")), Xml.texts(r, "mobileRegIds")));
		}
		else if (op.equals("deleteCouponsForMobileRegIdRequest"))
		{
			String regId = Xml.text(r, "mobileRegId");
			if (regId.length() > 0)
			{
				store.pushCouponsOf(regId).removeAll(Xml.texts(r, "couponBarcodes"));
			}
			x.leaf("resultCode", regId.length() > 0 ? "RESULT_OK" : "RESULT_ERROR");
		}
		else if (op.equals("downloadCouponsForMobileRegIdRequest"))
		{
			String regId = Xml.text(r, "mobileRegId");
			x.leaf("resultCode", regId.length() > 0 ? "RESULT_OK" : "RESULT_ERROR");
			if (regId.length() > 0)
			{
				x.leaves("couponBarcodes", store.pushCouponsOf(regId));
			}
		}
		else
		{
			return null;
		}
		return wrapper;
	}

	/** Queues the coupons for the registration ids; all of them must be known and non-empty. */
	private String save(List<String> barcodes, List<String> regIds)
	{
		if (barcodes.isEmpty() || regIds.isEmpty() || regIds.contains("") || !store.coupons.keySet().containsAll(barcodes))
		{
			return "RESULT_ERROR";
		}
		for (String regId : regIds)
		{
			Set<String> queue = store.pushCouponsOf(regId);
			queue.addAll(barcodes);
		}
		return "RESULT_OK";
	}

	/** CouponBO's couponDetails. */
	private void details(Xml x, Coupon c, String base)
	{
		x.open("coupons").leaf("allowMultiplication", c.allowMultiplication).leaf("allowSharing", c.allowSharing)
				.leaf("companyID", store.setting("companyID")).leaf("couponBarcode", c.barcode).leaf("couponID", c.couponID)
				.leaf("couponIssuer", store.setting("couponIssuer")).leaf("couponLimit", c.couponLimit).leaf("couponName", c.name);
		x.open("couponType").leaf("id", c.type).leaf("text", store.couponTypes.get(c.type)).close();
		x.leaf("description", c.description).leaf("discountType", c.discountType).leaf("discountValue", c.discountValue)
				.leaf("expiry", c.expiry).leaf("loyaltyDiscountValue", c.loyaltyDiscountValue)
				.leaf("pictureURL", base + "/images/coupon-" + c.barcode + ".png").leaf("productBarcode", c.product)
				.leaf("productCategoryID", c.isProductCoupon() ? -1 : c.category).leaf("productLimit", c.productLimit).close();
	}
}
