/*
 * Runs the coupon details request off the UI thread and reports back to a listener. Each
 * GetCouponDetails call starts its own task. On the UI thread, onPreExecute builds an empty
 * request and lets the listener fill it. The background step sends it through CouponBOParser and
 * can also load each returned coupon's bitmap. onPostExecute hands the response, which is null on
 * failure, back to the listener, so the listener must not be null.
 */
package diad.client.ws.couponbo;

import android.os.AsyncTask;

import diad.client.bl.BLCommon;
import diad.client.bl.BLMainManager;
import diad.client.ws.couponbo.requests.getCouponDetailsRequest;
import diad.client.ws.couponbo.responses.getCouponDetailsResponse;
import diad.client.ws.vscbo.elements.WSCoupon;

public class CouponBOTaskManager {
	private ICouponBOTaskListener _listener = null;
	private String _couponServerURL = "";
	private BLMainManager _BLMainManager = null;
	private BLCommon.EBLLanguage _BLLanguage = BLCommon.EBLLanguage.EBLL_English;

	// ////////////////////////////////////////////////////////////////////////////
	// constructor's
	// ////////////////////////////////////////////////////////////////////////////
	public CouponBOTaskManager(ICouponBOTaskListener listener, String couponServerURL, BLMainManager BLMainManager, BLCommon.EBLLanguage BLLanguage) {
		_listener = listener;
		_couponServerURL = couponServerURL;
		_BLMainManager = BLMainManager;
		_BLLanguage = BLLanguage;
	}

	// ////////////////////////////////////////////////////////////////////////////
	// other methods
	// ////////////////////////////////////////////////////////////////////////////
	public void GetCouponDetails(boolean downloadBitmap) {
		CGetCouponDetails getCouponDetails = new CGetCouponDetails(downloadBitmap);
		// Each call creates and runs a new task instance, because an AsyncTask can be executed
		// only once.
		getCouponDetails.execute();
	}

	// ////////////////////////////////////////////////////////////////////////////
	// helper methods
	// ////////////////////////////////////////////////////////////////////////////
	private class CGetCouponDetails extends AsyncTask<String, String, String> {
		private getCouponDetailsRequest _getCouponDetailsInput = null;
		private getCouponDetailsResponse _getCouponDetailsOutput = null;
		private boolean _downloadBitmap = false;

		public CGetCouponDetails(boolean downloadBitmap) {
			_downloadBitmap = downloadBitmap;
		}

		@Override
		protected void onPreExecute() {
			_getCouponDetailsInput = new getCouponDetailsRequest();
			// Runs on the UI thread before doInBackground, so the listener's changes to the
			// request are in place when it is sent.
			_listener.OnPreGetCouponDetails(_getCouponDetailsInput);
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				CouponBOParser couponBOParser = new CouponBOParser(_couponServerURL);
				_getCouponDetailsOutput = couponBOParser.getCouponDetails(_getCouponDetailsInput);
				// When the request failed, the output is null and the resulting exception is
				// swallowed here; onPostExecute still delivers null.
				if (_downloadBitmap && _getCouponDetailsOutput.coupons != null)
					for (int i = 0; i < _getCouponDetailsOutput.coupons.size(); i++) {
						// Each list element is wrapped in a new WSCoupon before its bitmap is
						// loaded.
						WSCoupon couponDetails = new WSCoupon(_getCouponDetailsOutput.coupons.get(i));
						_BLMainManager.LoadCouponBitmap(couponDetails, true, true);
					}
			} catch (Exception e) {
			}
			return "";
		}

		@Override
		protected void onProgressUpdate(String... values) {
		}

		@Override
		protected void onPostExecute(String result) {
			// Called on the UI thread even after a failure, with null in that case.
			_listener.OnPostGetCouponDetails(_getCouponDetailsOutput);
		}

	}

}
