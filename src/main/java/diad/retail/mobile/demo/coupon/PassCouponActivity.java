/*
 * Shows a coupon, passed in as a JSON string, as a QR code that another device can scan, and sets
 * up the inherited NFC transmit code to send the same content. onCreate first checks that the
 * application's main manager exists, and otherwise restarts at the start activity. It then stores
 * the intent's coupon JSON in the inherited _transmitContent field, which onResume encodes into
 * the QR bitmap. Incoming NFC tags are ignored, because this screen only sends.
 */
package diad.retail.mobile.demo.coupon;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import diad.client.nfc.INfcListener;
import diad.client.nfc.NfcTransmitBaseActivity;
import diad.retail.mobile.demo.GlobalContainer;
import diad.retail.mobile.demo.R;
import diad.retail.mobile.demo.TSStartAppActivity;

/***********************************************************************************
* Activity for passing a coupon (via NFC or QR code)
***********************************************************************************/
public class PassCouponActivity
	extends NfcTransmitBaseActivity
	implements INfcListener
	{
	//*************************************
	// Callback methods to override
	//*************************************
	@Override
	protected void 
		onCreate(
			Bundle savedInstanceState
			)
		{
	    super.onCreate(savedInstanceState);		
		//-----------------------------------------------------------------------------------------------
		// Check Global state : Is this the entry activity?
		//-----------------------------------------------------------------------------------------------
		GlobalContainer gc=(GlobalContainer)this.getApplication();
		// A null main manager means the app's global state was not set up by the usual start flow,
		// so the user is sent to the start activity. CLEAR_TOP drops the activities above it, and
		// finish() removes this one.
		if (gc.getBLMainManager()==null)
			{
			// Switch to home!
			Intent i = new Intent(this, TSStartAppActivity.class);
			// Don't restore activity stack - start with a new one!
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
			startActivity(i);            
			finish();
			}
		//-----------------------------------------------------------------------------------------------
		// Determine which page to display:
		//-----------------------------------------------------------------------------------------------
		else
			{
			//--------------------------------------------------------
			// Get data from the intent:
			//--------------------------------------------------------
			if (this.getIntent().getExtras().getString("couponJsonStr")!=null)
				this._transmitContent=this.getIntent().getExtras().getString("couponJsonStr");;
			// An empty coupon string leaves nothing to transmit or encode, so the screen is
			// closed.
			if (this._transmitContent.length()==0)
				finish();
			//--------------------------------------------------------
			// Set layout, header:
			//--------------------------------------------------------
			setContentView(R.layout.send_p2p);
			Resources res = getResources();
			TextView x = (TextView) findViewById(R.id.ts_p2p_page_tvHeaderTextTop);
			x.setText(res.getString(R.string.coupon_transfer));
			x=(TextView) findViewById(R.id.send_transaction_id);
			// The transaction id line of the send_p2p layout is hidden on this screen.
			x.setVisibility(View.GONE);
			// Set vendor and service as reference:
			SetNFCParameters(
				this,
				this.getApplicationContext().getPackageName()
				);
			//--------------------------------------------------------
			// Fill fix texts (if QR code is the only option available
			//--------------------------------------------------------
			if (_adapter==null)
				{
				// A null inherited adapter is treated as NFC being unavailable, so the status and
				// guide texts tell the sender that only the QR code can be used.
				x = (TextView) findViewById(R.id.nfc_status);
				x.setText(getString(R.string.nfc_not_available));
				x = (TextView) findViewById(R.id.nfc_guide);
				x.setText(getString(R.string.nfc_not_only_qr_code_guide_on_sender));
				}
			}
		}
	  
	 /**
	  * Received NFC content is ignored because this screen only sends.
	  */
	 @Override
	public void 
	 	OnNfcTagFound(
	 		String receivedJSON
	 		)
		{
		//DO NOTHING!
		}
	
	@Override
	protected void 
		onResume(
			)
		{
		// Building the code here means it is redrawn each time the screen comes back to the
		// foreground.
		super.onResume();
		//--------------------------------------------------------
		// Render QR code
		// QR code is rendered even if NFC is available
		//--------------------------------------------------------
		Resources res = this.getResources();
		//--------------------------------------------------------
		// Determine display size
		//--------------------------------------------------------
	    Display display = this.getWindowManager().getDefaultDisplay();
	    Point size = new Point();
	    // The QR code is a square at 90 percent of the shorter display side, so it fits in either
	    // orientation. For example, 720x1280 gives 720, times 0.9 = 648 pixels per side, truncated
	    // by the int cast.
	    int width=display.getWidth();
	    int height=display.getHeight();
	    int maxWidthOrHeight;
	    if (width<height)
	    	maxWidthOrHeight=width;
	    else
	   		maxWidthOrHeight=height;	     
	    int qrcodeMaxWidthPixel=maxWidthOrHeight;
	    qrcodeMaxWidthPixel=(int) (qrcodeMaxWidthPixel*0.9);
		int qrcodeMaxHeightPixel=qrcodeMaxWidthPixel;
		//--------------------------------------------------------
		// Create QR code bitmap
		//--------------------------------------------------------
	    try 
	    	{
			// Any failure while encoding or drawing, such as content too long for a QR code, is
			// swallowed and leaves the image view unchanged.
			MultiFormatWriter barcodeWriter = new MultiFormatWriter();
			BitMatrix bitMatrix = barcodeWriter.encode(_transmitContent, BarcodeFormat.QR_CODE, qrcodeMaxWidthPixel, qrcodeMaxHeightPixel);
			int width1 = bitMatrix.getWidth();
			int height1 = bitMatrix.getHeight();
			// The matrix is copied row by row into a flat array at index y*width+x, so the stride
			// passed to setPixels is the matrix width. Set modules become opaque black and all
			// others opaque white.
			int[] pixels = new int[width1 * height1];
			for (int y = 0; y < height1; y++) 
				{
				int offset = y * width1;
				for (int x = 0; x < width1; x++)
					pixels[offset + x] = bitMatrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
				}
			Bitmap bitmapQrCode = Bitmap.createBitmap(width1, height1, Bitmap.Config.ARGB_8888);
			bitmapQrCode.setPixels(pixels, 0, width1, 0, 0, width1, height1);
			ImageView iwQrCode = (ImageView) findViewById(R.id.check_user_validity_qrcode_image);
			iwQrCode.setImageBitmap(bitmapQrCode);
	    	}
	    catch (Exception exc)
	    	{
	        //-------------------------------
	        // Oops ... it happens anywhere ;-)
	        //-------------------------------
	    	}
		}		 
	  
	 @Override
	protected void 
	 	onPause(
	 		)
		{
		super.onPause();
		}	 
	}
