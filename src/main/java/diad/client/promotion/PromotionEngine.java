/*
 * Shows a rotating banner of promotion images and handles taps on the image currently shown. Start
 * launches a background task that cycles through the promotion's items. For each item it gets the
 * image bytes from an in-memory map, else from a private file, else from the item's image URL,
 * caches them, and posts the item to the UI thread, which decodes, displays and records it as
 * current. A tap opens the current item's navigation URL, or asks the listener for a coupon dialog
 * (finished by AfterShowDialogOfPromotionCouponSaving), or asks it for product details. Stop
 * clears the loop flag and removes image files whose id is not in the memory map.
 */
package diad.client.promotion;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import diad.client.bl.BLMainManager;
import diad.client.bl.elements.SCoupon;
import diad.client.ws.vscbo.elements.WSPromotion;
import diad.client.ws.vscbo.elements.WSPromotionItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

/**
 * The view itself is the banner, and _imageView simply points back to this instance.
 */
public class PromotionEngine extends ImageView implements View.OnClickListener {
	// ////////////////////////////////////////////////////////////////////////////
	// member's
	// ////////////////////////////////////////////////////////////////////////////
	private static final int _TOP_PADDING_IN_DP = 5;
	/**
	 * Wait used when neither the item's showTime nor the promotion's changeTime is positive.
	 */
	private static final int _DEFAULT_TIME_IN_MS = 3000;
	/**
	 * showTime and changeTime are in seconds, so showTime 5 becomes 5000 ms.
	 */
	private static final int _TIME_MULTIPLIER = 1000;

	private Context _context = null;
	private ImageView _imageView = null;
	private BLMainManager _blMainManager = null;
	private WSPromotion _promotion = new WSPromotion();
	private IPromotionEngineListener _listener = null;
	/**
	 * Image bytes keyed by promotion item id, filled by both the load and the save helper; the
	 * file cleanup keeps only files whose id is a key here.
	 */
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, byte[]> _promotionImages = new HashMap<Integer, byte[]>();
	private CPromotionShowTask _promotionShowTask = null;
	/**
	 * Shared between Start/Stop and the background loop; once false, the loop ends after its
	 * current sleep and later progress updates are ignored.
	 */
	private boolean _taskRunning = false;
	/**
	 * Item whose bitmap is on screen, or null after a failed load; onClick acts only on this.
	 */
	private WSPromotionItem _actualPromotionItem = null;

	// ////////////////////////////////////////////////////////////////////////////
	// constructor's
	// ////////////////////////////////////////////////////////////////////////////
	public PromotionEngine(Context context, IPromotionEngineListener listener, BLMainManager blMainManager, WSPromotion promotion) {
		super(context);
		this._context = context;
		this._listener = listener;
		this._blMainManager = blMainManager;
		this._promotion = promotion;

		WindowManager wm = (WindowManager) _context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// Banner height is one 5.5th of the display width, e.g. 1080 px wide gives (int) 196.36 =
		// 196 px.
		int pxBmHeight = (int) ((float) display.getWidth() / (float) 5.5);
		// 5 dp converted to pixels, e.g. 10 px at density 2.0.
		int pxTopPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _TOP_PADDING_IN_DP, this.getResources().getDisplayMetrics());

		RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, pxBmHeight);
		// Pins the banner to the bottom of its parent; these params only take effect inside a
		// RelativeLayout.
		rlParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);

		this.setLayoutParams(rlParams);
		this.setPadding(0, pxTopPadding, 0, 0);
		this.setScaleType(ScaleType.CENTER_INSIDE);
		this.setBackgroundResource(android.R.color.transparent);
		this.setOnClickListener(this);
		this._imageView = this;
	}

	// ////////////////////////////////////////////////////////////////////////////
	// other methods
	// ////////////////////////////////////////////////////////////////////////////
	@Override
	public void onClick(View v) {
		if (_actualPromotionItem != null) {
			// Acts on a Clone of the current item, so the scheme prefix added below is written to
			// the copy's field.
			WSPromotionItem item = _actualPromotionItem.Clone();
			try {
				// Checked in order: navigation URL, then coupon barcode, then product barcode, and
				// only the first non-empty one runs; any exception is swallowed and the tap does
				// nothing.
				if (item.navigateURL.length() > 0) {
					this._blMainManager.getLocalLog().PromoClicked(item.id, true);
					if (!item.navigateURL.startsWith("http://") && !item.navigateURL.startsWith("https://"))
						item.navigateURL = "http://" + item.navigateURL;
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.navigateURL));
					_context.startActivity(browserIntent);
				} else if (item.couponBarcode.length() > 0) {
					// The coupon branch logs nothing here; the click is logged in
					// AfterShowDialogOfPromotionCouponSaving once the dialog answer is known.
					if (item.coupon.couponBarcode.length() > 0 && this._listener != null) {
						this._listener.OnShowDialogOfPromotionCouponSaving(item);
					}

				} else if (item.productBarcode.length() > 0) {
					this._blMainManager.getLocalLog().PromoClicked(item.id, true);
					if (this._listener != null) {
						this._listener.OnShowProductDetails(item);
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * The listener calls this after its dialog. The click is logged with the answer, and on yes a
	 * one-count coupon built from a clone of the item's coupon is added. Its image is then fetched
	 * in the background unless it is already cached.
	 */
	public void AfterShowDialogOfPromotionCouponSaving(WSPromotionItem item, boolean dialogYES) {
		this._blMainManager.getLocalLog().PromoClicked(item.id, dialogYES);
		if (dialogYES && item.coupon.couponBarcode.length() > 0) {
			SCoupon coupon = new SCoupon();
			coupon.details = item.coupon.Clone();
			coupon.count = 1;
			this._blMainManager.AddCoupon(coupon, false);
			if (!this._blMainManager.IsCouponImageExistsInMemoryOrInFile(coupon.details.couponBarcode)) {
				CDownloadImageTask downloadImageTask = new CDownloadImageTask();
				downloadImageTask.execute(coupon);

			}
		}
	}

	// ////////////////////////////////////////////////////////////////////////////
	// public methods
	// ////////////////////////////////////////////////////////////////////////////
	public void Start() {
		this._promotionShowTask = new CPromotionShowTask();
		// set before the task starts, so its loop does not exit at once
		_taskRunning = true;
		// From Honeycomb on, plain execute() runs tasks serially on one thread, so this endless
		// loop would block other AsyncTasks such as CDownloadImageTask; the thread pool avoids
		// that.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
			this._promotionShowTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		else
			this._promotionShowTask.execute("");
	}

	/**
	 * The loop stops at its next flag check, but file deletion runs at once on the calling thread.
	 */
	public void Stop() {
		_taskRunning = false;
		DeletePromotionsBitmapFilesIfNotExistsInCache();
	}

	// ////////////////////////////////////////////////////////////////////////////
	// helper methods
	// ////////////////////////////////////////////////////////////////////////////
	private byte[] LoadPromotionBitmapArray(WSPromotionItem promotionItem, boolean enableDownloadImage) {
		byte[] result = null;

		if (_promotionImages.containsKey(promotionItem.id))
			result = _promotionImages.get(promotionItem.id);
		else {
			String fileName = "diad_pi_" + Integer.toString(promotionItem.id);
			try {
				// Read image from internal file into the memory cache
				File file = this._blMainManager.getApplication().getFileStreamPath(fileName);
				if (file.exists()) {
					FileInputStream fis = this._blMainManager.getApplication().openFileInput(fileName);
					result = new byte[(int) file.length()];
					fis.read(result);
					fis.close();
					if (result != null) {
						_promotionImages.put(promotionItem.id, result);
						return result;
					}
				}

			} catch (Exception e) {
				result = null;
			}
			// Load first time image from internet and save the file cache
			if (enableDownloadImage) {
				// Reached when no file exists or reading it threw.
				result = getImageBitmapArray(promotionItem.imageURL);
			}
		}

		return result;
	}

	/**
	 * The file is rewritten only when it is missing or its size differs, e.g. a 20000-byte file
	 * with a 20000-byte array is left alone. An existing map entry for the id is never replaced.
	 */
	private void SavePromotionBitmapArray(WSPromotionItem promotionItem, byte[] imageBitmapArray, boolean enableSaveImage) {
		if (imageBitmapArray != null) {
			// Image try save to internal application storage
			if (enableSaveImage)
				try {

					// 1. create a new file in the app's files directory
					String fileName = "diad_pi_" + Integer.toString(promotionItem.id);
					File file = this._blMainManager.getApplication().getFileStreamPath(fileName);
					if (!file.exists() || file.length() != imageBitmapArray.length) {
						// 2. create a stream to write down the file
						FileOutputStream fos = this._blMainManager.getApplication().openFileOutput(fileName, Context.MODE_PRIVATE);
						// 3. write the image bytes to the opened stream
						fos.write(imageBitmapArray);
						fos.close();
					}

				} catch (Exception e) {
				}
			// Add image to memory
			try {
				if (!_promotionImages.containsKey(promotionItem.id)) {
					if (imageBitmapArray != null)
						_promotionImages.put(promotionItem.id, imageBitmapArray);
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Keeps "diad_pi_42" only if 42 is a key in the memory map, so images never loaded in this
	 * session are removed.
	 */
	public void DeletePromotionsBitmapFilesIfNotExistsInCache() {
		File file = _context.getFilesDir();

		FilenameFilter filter = new FilenameFilter() {
			@Override
			public boolean accept(File dir, String filename) {
				return filename.startsWith("diad_pi_");
			}
		};

		File[] files = file.listFiles(filter);
		for (File f : files) {
			// Strips the prefix, so "diad_pi_42" gives "42".
			String promotionItemId = f.getName().substring("diad_pi_".length());
			if (!_promotionImages.containsKey(Integer.parseInt(promotionItemId)))
				f.delete();
		}
	}

	/**
	 * Reads the whole response body into memory in 8 KB chunks; returns null for a null or empty
	 * URL or on any error.
	 */
	private byte[] getImageBitmapArray(String imageURL) {
		byte[] result = null;

		if (imageURL != null && imageURL.length() != 0)
			try {

				URL aURL = new URL(imageURL);
				InputStream is = (InputStream) aURL.getContent();
				byte[] buffer = new byte[8192];
				int bytesRead;
				ByteArrayOutputStream output = new ByteArrayOutputStream();
				while ((bytesRead = is.read(buffer)) != -1) {
					output.write(buffer, 0, bytesRead);
				}

				result = output.toByteArray();

			} catch (Exception e) {
			}

		return result;
	}

	// ////////////////////////////////////////////////////////////////////////////
	// async tasks
	// ////////////////////////////////////////////////////////////////////////////
	private class CPromotionShowTask extends AsyncTask<String, WSPromotionItem, String> {
		/**
		 * Index of the next item to show; with 3 items it runs 0, 1, 2, 0, and so on.
		 */
		private int promotionIndex = 0;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... arg) {
			while (_taskRunning) {
				long startTime = System.currentTimeMillis();
				WSPromotionItem promotionItem = _promotion.items.get(promotionIndex);
				byte[] bitmapArray = LoadPromotionBitmapArray(promotionItem, true);
				// Saving before publishing lets the UI callback's no-download load find the bytes;
				// a missing image publishes a null array, which clears the banner.
				if (bitmapArray != null) {
					SavePromotionBitmapArray(promotionItem, bitmapArray, true);
					publishProgress(promotionItem);
				} else
					publishProgress((WSPromotionItem[]) null);

				promotionIndex++;
				if (promotionIndex >= _promotion.items.size()) {
					promotionIndex = 0;
				}

				long stopTime = System.currentTimeMillis();
				if (_taskRunning) {
					if (promotionItem.showTime > 0) {
						try {
							// Sleeps for the show time minus the time spent loading, e.g. showTime
							// 5 with a 1200 ms load gives 3800 ms; the floor is 1 ms.
							long waitTime = promotionItem.showTime * _TIME_MULTIPLIER - (stopTime - startTime);
							if (waitTime <= 0)
								waitTime = 1;
							Thread.sleep(waitTime);
						} catch (Exception e) {
						}
					} else if (_promotion.changeTime > 0) {
						try {
							// The promotion-wide changeTime applies only when the item's own
							// showTime is not positive.
							long waitTime = _promotion.changeTime * _TIME_MULTIPLIER - (stopTime - startTime);
							if (waitTime <= 0)
								waitTime = 1;
							Thread.sleep(waitTime);
						} catch (Exception e) {
						}
					} else {

						// Last fallback: 3000 ms minus the load time, floored at 1 ms.
						long waitTime = _DEFAULT_TIME_IN_MS - (stopTime - startTime);
						if (waitTime <= 0)
							waitTime = 1;

						try {
							Thread.sleep(waitTime);
						} catch (Exception e) {
						}
					}
				}
			}

			return "";
		}

		@Override
		protected void onProgressUpdate(WSPromotionItem... promotionItem) {
			if (_taskRunning) {
				if (promotionItem != null) {
					// Loads without downloading; the bytes are normally in the map already because
					// the background pass saved them first.
					byte[] imageBitmapArray = LoadPromotionBitmapArray(promotionItem[0], false);
					Bitmap bm = null;
					if (imageBitmapArray != null) {
						bm = BitmapFactory.decodeByteArray(imageBitmapArray, 0, imageBitmapArray.length);
					}

					// If decoding fails, the previous image and current item stay unchanged.
					if (bm != null) {
						try {
							_imageView.setImageBitmap(bm);
							_imageView.invalidate();
							// The current item changes only after its bitmap is set, so a tap
							// always matches what is shown.
							_actualPromotionItem = promotionItem[0];
							_blMainManager.getLocalLog().PromoViewed(promotionItem[0].id);
						} catch (Exception e) {
						}
					}
				} else {
					// Clearing the current item makes taps do nothing until a later image loads.
					_actualPromotionItem = null;
					_imageView.setImageBitmap(null);
					_imageView.invalidate();
				}
			}
		}

		@Override
		protected void onPostExecute(String result) {
		}
	}

	/**
	 * Fetches the image of a coupon saved from the dialog off the UI thread.
	 */
	private class CDownloadImageTask extends AsyncTask<SCoupon, String, String> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(SCoupon... coupon) {
			_blMainManager.LoadCouponBitmap(coupon[0].details, true, true);
			return "";
		}

		@Override
		protected void onProgressUpdate(String... result) {
		}

		@Override
		protected void onPostExecute(String result) {
		}
	}

}
