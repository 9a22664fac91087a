/*
 * Shows the detail page of the coupon that the application's main manager holds as the one to
 * display, and lets the user share it or go to other screens. onCreate fills the image, name,
 * discount, description and expiry views from that coupon and logs that its details were opened.
 * The share button stores the coupon image and QR content in activity fields, then starts
 * CGenerateImageToShareTask, which places a QR code beside the image, writes a JPEG to external
 * storage and opens a send chooser. Two handlers show and hide a progress dialog around that task.
 */
package diad.retail.mobile.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;
import android.widget.Toast;

import com.fenretor.conversions.CString;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import diad.client.bl.elements.SCoupon;
import diad.client.coupon.CouponQRCode;
import diad.client.ws.vscbo.elements.WSLogForwardedCouponItem;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;

public class TSCouponPageActivity extends Activity {
	
	/**
	 * Progress dialog for image generation; null whenever no dialog is showing, which is what lets
	 * the show handler open a new one.
	 */
	private ProgressDialog _waitingDialog = null;
	/**
	 * Coupon bitmap and QR text written by the share click and read by the background task, so
	 * both must be set before the task is executed.
	 */
	private Bitmap _imageToShare = null;
	private String _qrContentToShare = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no main manager there is no coupon to show, so the page returns to the start
		// activity, clearing the activities above it, and finishes without setting a layout.
		if(((GlobalContainer)getApplication()).getBLMainManager() == null) {
    		Intent restartIntent = new Intent(this, TSStartAppActivity.class);
        	restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	startActivity(restartIntent);
        	finish();
    	}
    	else {
    		setContentView(R.layout.ts_coupon_page);
            Resources res = getResources();

    		// Every button gets its own BelowButtonsListener, which has no state and chooses its
    		// action from the clicked view's id.
    		Button ibShare = (Button)findViewById(R.id.ts_coupon_page_bShare);
    		ibShare.setOnClickListener(new BelowButtonsListener());
    		Button ibP2P = (Button)findViewById(R.id.ts_coupon_page_bP2P);
    		ibP2P.setOnClickListener(new BelowButtonsListener());
    			    		
    		Button bWelcome = (Button)findViewById(R.id.ts_coupon_page_bWelcome);
    		bWelcome.setOnClickListener(new BelowButtonsListener());
    		Button bCoupon = (Button)findViewById(R.id.ts_coupon_page_bCoupon);
    		bCoupon.setOnClickListener(new BelowButtonsListener());
    		Button bShoppingList = (Button)findViewById(R.id.ts_coupon_page_bShoppingList);
    		bShoppingList.setOnClickListener(new BelowButtonsListener());
    		Button bShoppingBasket = (Button)findViewById(R.id.ts_coupon_page_bShoppingBasket);
    		bShoppingBasket.setOnClickListener(new BelowButtonsListener());
    		Button bSearch = (Button)findViewById(R.id.ts_coupon_page_bSearch);
    		bSearch.setOnClickListener(new BelowButtonsListener());
    		    		    				
			ImageView ivCouponImage = (ImageView)findViewById(R.id.ts_coupon_page_ivCouponImage);			
			SCoupon infoItem = ((GlobalContainer)getApplication()).getBLMainManager().getTemporaryCouponToShowDetail();
			// The activity closes when no coupon is selected, so the code below can read
			// infoItem.details.
			if(infoItem == null) {
				finish();
				return;
			}
			// Without a loaded bitmap, the placeholder drawable is shown centered and unscaled
			// instead of fit to the view.
			Bitmap couponImage = ((GlobalContainer)getApplication()).getBLMainManager().LoadCouponBitmap(infoItem.details, false, false);
			if(couponImage != null) {
				ivCouponImage.setScaleType(ScaleType.FIT_CENTER);
				ivCouponImage.setImageDrawable(new BitmapDrawable(couponImage));
			}
			else {
				ivCouponImage.setScaleType(ScaleType.CENTER);
				ivCouponImage.setImageDrawable(res.getDrawable(R.drawable.none));
			}
			ivCouponImage.setBackgroundColor(Color.TRANSPARENT);
			
			TextView tvCouponName = (TextView)findViewById(R.id.ts_coupon_page_tvCouponName);
			tvCouponName.setText(infoItem.details.couponName);
			
			TextView tvDiscount = (TextView)findViewById(R.id.ts_coupon_page_tvDiscountValue);
			String price;
			// For type "*" the discount value is a price multiplier shown as a percent off: a
			// value of 0.8 gives 100 - 100*0.8 = 20, shown as "-20" followed by the discount unit.
			// Any other type treats the value as an amount, placed into the currency string where
			// "%s" stands.
			if(infoItem.details.discountType.equals("*")) {
				tvDiscount.setText("-" + CString.ToString(new BigDecimal(100).subtract(new BigDecimal(100).multiply(infoItem.details.discountValue)), 0, ",") + " " + res.getString(R.string.discount_unit));
			}
			else {
				price = CString.ToString(infoItem.details.discountValue, 0, ",");
		    	tvDiscount.setText("-" + res.getString(R.string.currency).replace("%s", price));
		    }
			
			TextView tvDescription = (TextView)findViewById(R.id.ts_coupon_page_tvProductDescription);
			// The description is rendered as HTML; an empty one shows a fixed notice.
			if(infoItem.details.description.length() > 0) {
				tvDescription.setText(Html.fromHtml(infoItem.details.description));
			}
			else {
				tvDescription.setText(res.getString(R.string.ts_there_are_not_any_description));
			}
			
			TextView tvExpiry = (TextView)findViewById(R.id.ts_coupon_page_tvValidUntilValue);
			String formattedExpiryString;
			// The expiry must hold at least eight characters, split 4/2/2 and joined with dots, so
			// "12345678" shows as "1234.56.78."; a shorter string throws here.
			formattedExpiryString = infoItem.details.expiry.substring(0,4) + "." + infoItem.details.expiry.substring(4,6) + "." + infoItem.details.expiry.substring(6,8) + ".";
			tvExpiry.setText(formattedExpiryString);
			
			// This null check comes after infoItem.details is already read above; a null coupon
			// finishes the activity before reaching it.
			if(infoItem != null) {
				((GlobalContainer)getApplication()).getBLMainManager().getLocalLog().OpenedCouponDetails(infoItem.details.couponBarcode);	
			}
    		    				
    		// Tapping the top area closes the page.
    		View toastPlace = findViewById(R.id.ts_coupon_page_rlTop);
    		toastPlace.setOnClickListener(new View.OnClickListener() {			
    			public void onClick(View v) {
    				finish();
    			}
    		}); 
    		    		
    		// -1 is Activity.RESULT_OK, returned to whatever started this page for a result.
    		setResult(-1);
    	}
	}
	
	private class BelowButtonsListener implements View.OnClickListener {
		public BelowButtonsListener() {			
		}

		/**
		 * Any exception thrown while handling a click is caught at the end and dropped, so the
		 * click ends without further effect.
		 */
		public void onClick(View v) {
			try {
				Resources res = getResources();
				switch (v.getId()) {
				
					case R.id.ts_coupon_page_bShare:
						// The coupon is read again from the main manager at click time instead of
						// being kept from onCreate.
						SCoupon coupon = ((GlobalContainer)getApplication()).getBLMainManager().getTemporaryCouponToShowDetail();
						if(coupon != null) {
							if(coupon.details.allowSharing) {
								Bitmap couponImage = ((GlobalContainer)getApplication()).getBLMainManager().LoadCouponBitmap(coupon.details, false, false);
								if(couponImage != null) {
									// The generated image is written to external storage, so
									// sharing stops with a warning dialog when storage is not
									// mounted.
									if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
										((GlobalContainer)getApplication()).getBLMainManager().getLocalLog().CouponForwarded(coupon.details.couponBarcode, WSLogForwardedCouponItem.EWSForwardingMode.EFM_Social);
										
										// These two fields must be filled before execute(),
										// because doInBackground reads them on a worker thread.
										_imageToShare = couponImage;
										CouponQRCode couponQRCode = new CouponQRCode(coupon.details, ((GlobalContainer)getApplication()).getBLMainManager().getLoginInfo().userId);
										_qrContentToShare = couponQRCode.GetQRCodeContent();
							        	
							        	CGenerateImageToShareTask generateImageToShareTask = new CGenerateImageToShareTask();
										generateImageToShareTask.execute("");
									}
									else {
										AlertDialog.Builder builder = new AlertDialog.Builder(TSCouponPageActivity.this);
			                        	builder.setMessage(getResources().getString(R.string.warning_dialog_no_sd_card)).setCancelable(true).setNegativeButton(getResources().getString(R.string.warning_dialog_ok), new DialogInterface.OnClickListener() {
			                                public void onClick(DialogInterface dialog, int id) {
			                                    dialog.cancel();
			                                }
			                            });
			                            AlertDialog alert = builder.create();
			                            alert.show();
									}
								}
								else {
									AlertDialog.Builder builder = new AlertDialog.Builder(TSCouponPageActivity.this);
		                        	builder.setMessage(getResources().getString(R.string.warning_dialog_no_picture_to_share)).setCancelable(true).setNegativeButton(getResources().getString(R.string.warning_dialog_ok), new DialogInterface.OnClickListener() {
		                                public void onClick(DialogInterface dialog, int id) {
		                                    dialog.cancel();
		                                }
		                            });
		                            AlertDialog alert = builder.create();
		                            alert.show();
								}
							}
							else {
								Toast.makeText(getApplicationContext() , getResources().getString(R.string.coupon_sharing_not_allowed), Toast.LENGTH_LONG).show();
							}
						}													
						break;
					
					case R.id.ts_coupon_page_bP2P:
						// The forwarding is logged before the QR content is checked, so an empty
						// content string is logged but opens nothing.
						coupon = ((GlobalContainer)getApplication()).getBLMainManager().getTemporaryCouponToShowDetail();
						if(coupon != null) {
							if(coupon.details.allowSharing) {
								((GlobalContainer)getApplication()).getBLMainManager().getLocalLog().CouponForwarded(coupon.details.couponBarcode, WSLogForwardedCouponItem.EWSForwardingMode.EFM_Unknown);
										
								CouponQRCode couponQRCode = new CouponQRCode(coupon.details, ((GlobalContainer)getApplication()).getBLMainManager().getLoginInfo().userId);
								String qrCodeJsonStr = couponQRCode.GetQRCodeContent();
					    		if(qrCodeJsonStr.length() > 0) {
					    			try {
					    				Intent intent = new Intent(getApplicationContext() , PassCouponActivity.class);
						    			// PassCouponActivity receives the QR content as an extra
						    			// whose key comes from a string resource.
						    			intent.putExtra(res.getString(R.string._COUPON_JSON_STRING), qrCodeJsonStr);						    			
										startActivity(intent);
					    			}
					    			catch (Exception e) {
					    				Toast.makeText(getApplicationContext() , getResources().getString(R.string.ts_coupon_nfc_p2p_is_not_possible), Toast.LENGTH_LONG).show();
									}
					    		}						
							}
							else {
								Toast.makeText(getApplicationContext() , getResources().getString(R.string.coupon_sharing_not_allowed), Toast.LENGTH_LONG).show();
							}
						}						
						break;
				
					case R.id.ts_coupon_page_bWelcome:
						Intent welcomeIntent = new Intent(getApplicationContext() , TSWelcomeActivity.class);
						// CLEAR_TOP with REORDER_TO_FRONT brings the welcome screen back and drops
						// the activities above it; every navigation case then finishes this page.
						welcomeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(welcomeIntent);

						finish();
						break;
					
					case R.id.ts_coupon_page_bCoupon:
						Intent couponListIntent = new Intent(getApplicationContext() , TSCouponListActivity.class);
						couponListIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						// The coupon list is started with a request code, but this page finishes
						// right after, so no result is handled here.
						startActivityForResult(couponListIntent, R.id._INTENT_SELECTCOUPON_REQUEST_CODE);
						
						finish();
						break;
					
					case R.id.ts_coupon_page_bShoppingList:
						Intent shoppingListIntent = new Intent(getApplicationContext() , TSShoppingListActivity.class);
						shoppingListIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(shoppingListIntent);

						finish();
						break;
					
					case R.id.ts_coupon_page_bShoppingBasket:
						Intent basketIntent = new Intent(getApplicationContext() , TSMainActivity.class);
						basketIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(basketIntent);

						finish();
						break;
					
					case R.id.ts_coupon_page_bSearch:
						Intent searchIntent = new Intent(TSCouponPageActivity.this, TSSearchActivity.class);
			        	searchIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				        startActivity(searchIntent);
				        
				        finish();

						break;
					
					default:
						break;
				}
			}
			catch (Exception e) {}
		}
	}
	
	@Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
    	super.onPause();
    }
	
    /**
     * Both handlers are created with the activity on the UI thread, so their messages run there
     * and can touch the dialog. arg1 and arg2 carry the string resource ids for the dialog's title
     * and message; the dialog is indeterminate and cancelable.
     */
    private Handler ShowWaitingDialogHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	try {
        		Resources res = getResources();
                
        		if(_waitingDialog == null) {
                	// A second show message while a dialog is open does nothing, since only a null
                	// field opens a new one.
                	_waitingDialog = ProgressDialog.show(TSCouponPageActivity.this, res.getString(msg.arg1), res.getString(msg.arg2), true, true);
                }
        	}
        	catch (Exception e) {}

            super.handleMessage(msg);
        }
    };
    
    private Handler HideWaitingDialogHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	try {
	            if(_waitingDialog != null) {
	            	_waitingDialog.dismiss();
	            	// Clearing the field lets the next show message open a new dialog.
	            	_waitingDialog = null;
	            }
        	}
        	catch (Exception e) {}

            super.handleMessage(msg);
        }
    };
	
    /**
     * Runs the share flow: onPreExecute shows the waiting dialog, doInBackground builds and stores
     * the image, and onPostExecute hides the dialog and opens the chooser. The result string is
     * not used to pass data; the file URI travels in _sharedBmpUri.
     */
    private class CGenerateImageToShareTask extends AsyncTask<String, String, String> {
		private Uri _sharedBmpUri;
		
		@Override
		protected void onPreExecute()
		{
			Message msg = new Message();
			msg.arg1 = R.string.waiting_dialog_please_wait;
			msg.arg2 = R.string.waiting_dialog_generate_image_to_share;
			ShowWaitingDialogHandler.sendMessage(msg);
		}
		
		// Scales the coupon image to at most 600 px, puts the QR code on its right and stores the result
		protected String doInBackground(String... params) {
			try {
				if (_imageToShare != null) {
					Bitmap productImage;
					Bitmap qrImage;

					// If the width exceeds 600 it is pinned to 600 and the height follows the
					// aspect ratio; otherwise the height is pinned. Example: 1200x800 becomes
					// 600x400, and 300x900 becomes 200x600.
					if (!(_imageToShare.getWidth() <= 600 && _imageToShare.getHeight() <= 600)) {
						int scaledWidth;
						int scaledHeight;
						if (_imageToShare.getWidth() > 600) {
							scaledWidth = 600;
							scaledHeight = (int) ((double) scaledWidth
									/ (double) _imageToShare.getWidth() * (double) _imageToShare.getHeight());
						} else {
							scaledHeight = 600;
							scaledWidth = (int) ((double) scaledHeight
									/ (double) _imageToShare.getHeight() * (double) _imageToShare.getWidth());
						}
						productImage = Bitmap.createScaledBitmap(
								_imageToShare, scaledWidth, scaledHeight, true);
					} else {
						productImage = _imageToShare;
					}

					int qrcodeWidthPixel = 600;
					int qrcodeHeightPixel = 600;
					
					// The QR square is 600 px, shrunk to the image height when the image is
					// shorter. For the 600x400 example the QR is 400x400 and the canvas is
					// 1000x400.
					if (productImage.getHeight() < qrcodeHeightPixel) {
						qrcodeHeightPixel = productImage.getHeight();
						qrcodeWidthPixel = qrcodeHeightPixel;
					}

					int newWidth = productImage.getWidth() + qrcodeWidthPixel;
					int newHeight = productImage.getHeight();

					Bitmap newProductImage = Bitmap.createBitmap(newWidth,
							newHeight, Config.ARGB_8888);
					Canvas canvas = new Canvas(newProductImage);
					// White fills any area that neither bitmap covers, such as space above and
					// below a QR shorter than a tall image.
					canvas.drawColor(Color.WHITE);
					canvas.drawBitmap(productImage, 0, 0, null);

					qrImage = MakeQR(_qrContentToShare, qrcodeWidthPixel,
							qrcodeHeightPixel);
					// The QR is drawn right of the image and centered vertically: with a 600x700
					// image and a 600 QR its top sits at (700-600)/2 = 50.
					canvas.drawBitmap(qrImage, productImage.getWidth(),
							(productImage.getHeight() - qrcodeHeightPixel) / 2,
							null);

					// A fixed name means each share overwrites the previously generated file.
					String name = "imageToShare.jpg";
					_sharedBmpUri = StoreImage(newProductImage, name);
				}
			} catch (Exception e) {
			}

			// The result string is unused; onPostExecute reads _sharedBmpUri directly and opens
			// no chooser when generation failed and the URI is null.
			return "";
		}
		
		protected void onProgressUpdate(String... values) {
    	}
		
        /**
         * The dialog is hidden through the handler before anything else, so it also closes when
         * generation failed.
         */
        protected void onPostExecute(String result) {
        	HideWaitingDialogHandler.sendMessage(new Message());
        	if (_sharedBmpUri == null)
        	{
        		// A null URI means generation or storing failed, reported with the same message as
        		// missing storage.
        		Toast.makeText(getApplicationContext(), getResources().getString(R.string.warning_dialog_no_sd_card), Toast.LENGTH_LONG).show();
        		return;
        	}
        	
        	Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			shareIntent.setType("image/jpg");
			shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
			// The image is attached as a stream using the file URI from StoreImage; the text extra
			// is empty.
			shareIntent.putExtra(Intent.EXTRA_STREAM, _sharedBmpUri);
			startActivity(Intent.createChooser(shareIntent, "Send options"));
        }
	}
    
    private Uri StoreImage(Bitmap imageData, String filename) {
		FileOutputStream fileOutputStream = null;

		File path = Environment.getExternalStorageDirectory();
		File file = new File(path, filename);
		try {
			fileOutputStream = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);

		imageData.compress(CompressFormat.JPEG, 50, bos);

		try {
			// The buffered stream is flushed and closed first so that its buffered bytes reach the
			// file before the underlying stream is closed.
			bos.flush();
			bos.close();
			fileOutputStream.flush();
			fileOutputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return Uri.parse("file://" + file.getAbsolutePath());
	}
    
    /**
     * Encodes the content as a QR code with ZXing and copies the module matrix into an ARGB
     * bitmap; it returns null when encoding throws.
     */
    private Bitmap MakeQR(String qrcontent, int qrcodeWidthPixel, int qrcodeHeightPixel) 
    { 
    	Bitmap bitmap = null; 
    	
    	try { 
    		MultiFormatWriter mfw = new MultiFormatWriter(); 
    		BitMatrix bm = mfw.encode(qrcontent, BarcodeFormat.QR_CODE, qrcodeWidthPixel, qrcodeHeightPixel); 
    		
    		// The bitmap takes the matrix's own dimensions rather than the requested ones.
    		int width = bm.getWidth();
    		int height = bm.getHeight();
    		int[] pixels = new int[width * height];
    		for (int y = 0; y < height; y++) {
    			int offset = y * width;
    			for (int x = 0; x < width; x++) {
    				// Set modules become opaque black and clear ones opaque white, filled row by
    				// row at index y * width + x.
    				pixels[offset + x] = bm.get(x, y) ?
    					0xFF000000 : 0xFFFFFFFF;
    			}
    		}

			bitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    	} 
    	catch (Exception e) { 
    	}
    	
    	return bitmap; 
    } 
}
