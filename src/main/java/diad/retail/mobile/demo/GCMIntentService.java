/*
 * Receives Google Cloud Messaging callbacks for the app. Registration and unregistration update
 * GCMRegistrar's registered-on-server flag and pass the registration id on through
 * CommonUtilities.sendMessage, and errors are forwarded the same way. Incoming pushes that carry a
 * non-empty message and messageType are turned into a status-bar notification. Only a
 * coupon_available message of type coupon produces one, and tapping it opens
 * GCMReceivePushCouponActivity with both values as extras.
 */
package diad.retail.mobile.demo;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

import diad.retail.mobile.demo.gcm.CommonUtilities;

import java.util.Random;

public class GCMIntentService extends GCMBaseIntentService {

    private Random _rand = new Random();
    public GCMIntentService() {
        super("YOUR_GCM_SENDER_ID");
    }
	
	private Context _context;
	
	private Handler StartActivityHandler = new Handler() {  
	    @Override
	    public void handleMessage(Message msg){   
	        super.handleMessage(msg);   
	    }   
	};   

    @Override
    protected void onRegistered(Context context, String registrationId) {
        // Marks the device as registered on the server before reporting the new id.
        GCMRegistrar.setRegisteredOnServer(context, true);
        CommonUtilities.sendMessage(context, 1 ,registrationId);
        
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
        GCMRegistrar.setRegisteredOnServer(context, false);
        CommonUtilities.sendMessage(context, 2 ,registrationId);
     
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        String message = intent.getExtras().getString("message");
		String messageType = intent.getExtras().getString("messageType");
		
		// A push is dropped unless both extras are present and non-empty.
		if (message==null || messageType==null || message.length()<=0 ||messageType.length()<=0)
		{
			return;
		}
		
		boolean isAppRunning = false;
		if (((GlobalContainer)getApplication()).getBLMainManager() != null)
		{
		}
		
		if (isAppRunning == false)
		{
			generateNotification(context, message ,messageType );
		}
		else
		{
			_context = context;
			  try {
				  final Intent gcmReceivePushCouponIntent = new Intent(_context , GCMReceivePushCouponActivity.class);

				  gcmReceivePushCouponIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				  gcmReceivePushCouponIntent.putExtra("PUSH_MESSAGE_TYPE" , messageType);
				  gcmReceivePushCouponIntent.putExtra("PUSH_MESSAGE" , message);
				  
				  _context.startActivity(gcmReceivePushCouponIntent);
			  } 
			  catch (Exception e) 
			  {
			  }
		}
    }

    @Override
    protected void onDeletedMessages(Context context, int total) {
       
    }

    @Override
    public void onError(Context context, String errorId) {
        CommonUtilities.sendMessage(context, 4 ,errorId);
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        CommonUtilities.sendMessage(context, 4 ,errorId);
        // After reporting the error, the base class still decides whether to retry.
        return super.onRecoverableError(context, errorId);
    }
    
    // Create a notification to inform the user that server has sent a message.
    @SuppressWarnings("deprecation")
	private void generateNotification(Context context, String message ,String messageType) {
        int icon = R.drawable.icon;
        
        long when = System.currentTimeMillis();

        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
     
        String unknown_message_type_text = context.getString(R.string.notification_unknown_message_type) 
			+ " " 
			+ messageType ;
        // Only type coupon with message coupon_available shows a notification; any other
        // combination returns without showing anything.
        if (messageType.equals("coupon"))
        {
        	boolean isCouponAvailable = message.equals("coupon_available");
					
        	if (isCouponAvailable == true)
        	{	
	        	String notify_string = context.getString(R.string.notification_you_are_downloadable_coupon);
	        	
	        	// Uses the pre-builder Notification API, hence the deprecation suppression; the
	        	// ticker text and the content text are the same string.
	        	Notification notification = new Notification(icon, notify_string, when);
	            
	        	String title = context.getString(R.string.app_name);
	        	
	        	// The tap target gets the same two extras the push carried, so it sees the push as
	        	// it arrived.
	        	Intent notificationIntent = new Intent(context, GCMReceivePushCouponActivity.class);
	            
	            // set intent so it does not start a new activity
	        	notificationIntent.putExtra("PUSH_MESSAGE_TYPE" , messageType);
	        	notificationIntent.putExtra("PUSH_MESSAGE" , message);
	            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	            
	            // The post time in milliseconds, cast to int, serves as both the PendingIntent
	            // request code and the notification id, so successive pushes normally get their
	            // own notification and pending intent instead of replacing earlier ones.
	            PendingIntent intent =
	                    PendingIntent.getActivity(context, (int)when, notificationIntent, 0);
	            notification.setLatestEventInfo(context, title, notify_string, intent);
	            // Auto-cancel removes the notification once the user taps it.
	            notification.flags |= Notification.FLAG_AUTO_CANCEL;
	
	            // Register sound
	            notification.defaults |= Notification.DEFAULT_SOUND;
	
	            notification.defaults |= Notification.DEFAULT_VIBRATE;
	            
	            notificationManager.notify((int)when, notification);
        	}
        }    
    }
}
