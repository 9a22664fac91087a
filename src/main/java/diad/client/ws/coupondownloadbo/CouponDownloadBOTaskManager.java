/*
 * Runs each coupon download service call in an AsyncTask, so the blocking SOAP request happens off
 * the UI thread. Each public method starts a new task. In onPreExecute the task creates an empty
 * input and hands it to the listener to fill. In doInBackground it sends that input through a new
 * CouponDownloadBOParser, and in onPostExecute it passes the output back to the listener, which is
 * null when the call failed. All tasks share the listener and server URL set in the constructor.
 * The public methods should be called on the UI thread, as AsyncTask.execute expects.
 */
package diad.client.ws.coupondownloadbo;

import android.os.AsyncTask;

import diad.client.bl.BLCommon;
import diad.client.bl.BLMainManager;
import diad.client.ws.coupondownloadbo.requests.deleteCouponsForMobileRegIdInput;
import diad.client.ws.coupondownloadbo.requests.downloadCouponsForMobileRegIdInput;
import diad.client.ws.coupondownloadbo.requests.saveCouponForMobileRegIdsInput;
import diad.client.ws.coupondownloadbo.requests.saveCouponsForMobileRegIdInput;
import diad.client.ws.coupondownloadbo.responses.deleteCouponsForMobileRegIdOutput;
import diad.client.ws.coupondownloadbo.responses.downloadCouponsForMobileRegIdOutput;
import diad.client.ws.coupondownloadbo.responses.saveCouponForMobileRegIdsOutput;
import diad.client.ws.coupondownloadbo.responses.saveCouponsForMobileRegIdOutput;

//task manager for CouponDownloadBO calls
public class CouponDownloadBOTaskManager {
	
	private BLMainManager _BLMainManager = null;
	private BLCommon.EBLLanguage _BLLanguage = BLCommon.EBLLanguage.EBLL_English;
	/**
	 * Gets the Pre callback to fill each input and the Post callback with each result. It must not
	 * be null, because every task calls it without a check.
	 */
	private ICouponDownloadBOTaskListener _listener = null;
	/**
	 * Base server URL; each background call builds a new parser from it.
	 */
	private String _couponDownloadServerURL = "";
	
	public CouponDownloadBOTaskManager(ICouponDownloadBOTaskListener listener, String couponDownloadServerURL, BLMainManager blMainManager, BLCommon.EBLLanguage lang)
	{
		_listener = listener;
		_couponDownloadServerURL = couponDownloadServerURL;
		_BLMainManager = blMainManager;
		_BLLanguage = lang;
	}
	
	/**
	 * A new task is made per call because an AsyncTask instance can be executed only once.
	 */
	public void SaveCouponForMobileRegIds()
	{
		CSaveCouponForMobileRegIds saveCouponForMobileRegIds = new CSaveCouponForMobileRegIds();
		saveCouponForMobileRegIds.execute();
	}

	public void SaveCouponsForMobileRegIds()
	{
		CSaveCouponsForMobileRegId saveCouponsForMobileRegId = new CSaveCouponsForMobileRegId();
		saveCouponsForMobileRegId.execute();
	}
	
	public void DeleteCouponsForMobileRegIds()
	{
		CDeleteCouponsForMobileRegId deleteCouponsForMobileRegId = new CDeleteCouponsForMobileRegId();
		deleteCouponsForMobileRegId.execute();
	}
	
	public void DownloadeCouponsForMobileRegIds()
	{
		CDownloadCouponsForMobileRegId downloadCouponsForMobileRegId = new CDownloadCouponsForMobileRegId();
		downloadCouponsForMobileRegId.execute();
	}
	
	/**
	 * execute() passes no params and doInBackground always returns an empty string; the real
	 * result travels in the output field.
	 */
	private class CSaveCouponForMobileRegIds extends AsyncTask<String, String, String> {
		private saveCouponForMobileRegIdsInput _saveCouponForMobileRegIdsInput = null;
		private saveCouponForMobileRegIdsOutput _saveCouponForMobileRegIdsOutput = null;
			
		@Override
		protected void onPreExecute() {
			// The input is created on the UI thread, and the listener must fill it during this
			// callback, before doInBackground reads it.
			_saveCouponForMobileRegIdsInput = new saveCouponForMobileRegIdsInput();
			_listener.OnPreSaveCouponForMobileRegIds(_saveCouponForMobileRegIdsInput);
		}
		
		@Override
		protected String doInBackground(String... params) {
			try
			{
				CouponDownloadBOParser couponDownloadBOParser = new CouponDownloadBOParser(_couponDownloadServerURL);
				// The parser already turns call failures into null. This catch covers what it lets
				// through, such as failures while building the request, and leaves the output
				// null.
				_saveCouponForMobileRegIdsOutput = couponDownloadBOParser.SaveCouponForMobileRegIds(_saveCouponForMobileRegIdsInput);
			} catch (Exception e)
			{
			}
			return "";
		}
	
		/**
		 * No progress is ever published, so this never runs.
		 */
		@Override
		protected void onProgressUpdate(String... values) {
		}
	
		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread. The output is null whenever the call failed, so the listener
			// must check it.
			_listener.OnPostSaveCouponForMobileRegIds(_saveCouponForMobileRegIdsOutput);
		}
	}
	
	/**
	 * Same lifecycle as CSaveCouponForMobileRegIds, for the saveCouponsForMobileRegId operation.
	 */
	private class CSaveCouponsForMobileRegId extends AsyncTask<String, String, String> {
		private saveCouponsForMobileRegIdInput _saveCouponsForMobileRegIdInput = null;
		private saveCouponsForMobileRegIdOutput _saveCouponsForMobileRegIdOutput = null;
			
		@Override
		protected void onPreExecute() {
			_saveCouponsForMobileRegIdInput = new saveCouponsForMobileRegIdInput();
			_listener.OnPreSaveCouponsForMobileRegId(_saveCouponsForMobileRegIdInput);
		}
		
		@Override
		protected String doInBackground(String... params) {
			try
			{
				CouponDownloadBOParser couponDownloadBOParser = new CouponDownloadBOParser(_couponDownloadServerURL);
				_saveCouponsForMobileRegIdOutput = couponDownloadBOParser.SaveCouponsForMobileRegId(_saveCouponsForMobileRegIdInput);
			} catch (Exception e)
			{
			}
			return "";
		}
	
		@Override
		protected void onProgressUpdate(String... values) {
		}
	
		@Override
		protected void onPostExecute(String result) {
			_listener.OnPostSaveCouponsForMobileRegId(_saveCouponsForMobileRegIdOutput);
		}
	}
	
	/**
	 * Same lifecycle as the save tasks, for the delete operation.
	 */
	private class CDeleteCouponsForMobileRegId extends AsyncTask<String, String, String> {
		private deleteCouponsForMobileRegIdInput _deleteCouponsForMobileRegIdInput = null;
		private deleteCouponsForMobileRegIdOutput _deleteCouponsForMobileRegIdOutput = null;
			
		@Override
		protected void onPreExecute() {
			_deleteCouponsForMobileRegIdInput = new deleteCouponsForMobileRegIdInput();
			_listener.OnPreDeleteCouponsForMobileRegId(_deleteCouponsForMobileRegIdInput);
		}
		
		@Override
		protected String doInBackground(String... params) {
			try
			{
				CouponDownloadBOParser couponDownloadBOParser = new CouponDownloadBOParser(_couponDownloadServerURL);
				_deleteCouponsForMobileRegIdOutput = couponDownloadBOParser.DeleteCouponsForMobileRegId(_deleteCouponsForMobileRegIdInput);
			} catch (Exception e)
			{
			}
			return "";
		}
	
		@Override
		protected void onProgressUpdate(String... values) {
		}
	
		@Override
		protected void onPostExecute(String result) {
			_listener.OnPostDeleteCouponsForMobileRegId(_deleteCouponsForMobileRegIdOutput);
		}
	}
	

	/**
	 * Same lifecycle as the other tasks, for the download operation. The listener receives null on
	 * any failure.
	 */
	private class CDownloadCouponsForMobileRegId extends AsyncTask<String, String, String> {
		private downloadCouponsForMobileRegIdInput _downloadCouponsForMobileRegIdInput = null;
		private downloadCouponsForMobileRegIdOutput _downloadCouponsForMobileRegIdOutput = null;
			
		@Override
		protected void onPreExecute() {
			_downloadCouponsForMobileRegIdInput = new downloadCouponsForMobileRegIdInput();
			_listener.OnPreDownloadCouponsForMobileRegId(_downloadCouponsForMobileRegIdInput);
		}
		
		@Override
		protected String doInBackground(String... params) {
			try
			{
				CouponDownloadBOParser couponDownloadBOParser = new CouponDownloadBOParser(_couponDownloadServerURL);
				_downloadCouponsForMobileRegIdOutput = couponDownloadBOParser.DownloadCouponsForMobileRegId(_downloadCouponsForMobileRegIdInput);
			} catch (Exception e)
			{
			}
			return "";
		}
	
		@Override
		protected void onProgressUpdate(String... values) {
		}
	
		@Override
		protected void onPostExecute(String result) {
			_listener.OnPostDownloadCouponsForMobileRegId(_downloadCouponsForMobileRegIdOutput);
		}
	}
}
