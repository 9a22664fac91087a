/*
 * Holds the constants shared by the push-message code, plus a helper that re-sends a push event
 * inside the app as a broadcast with _DISPLAY_MESSAGE_ACTION. The broadcast carries the message
 * type and text in the MESSAGE_TYPE and MESSAGE extras.
 */
package diad.retail.mobile.demo.gcm;

import android.content.Context;
import android.content.Intent;

/**************************************************************************
* GCM utilities
**************************************************************************/
public final class CommonUtilities
	{
    // intent filter name - put here for general use
    public static final String _DISPLAY_MESSAGE_ACTION =	"diad.retail.mobile.demo.gcm.DISPLAY_MESSAGE";
    public final static String _MSG_CONTENT_IS_COUPON="coupon";
    /**
     * Evaluates to "coupon_available".
     */
    public final static String _MSG_COUPON_IS_AVAILABLE=_MSG_CONTENT_IS_COUPON+"_available";
    // TODO: put the GCM sender ID:
    public static final String _SENDER_ID = "YOUR_GCM_SENDER_ID";
    // broadcast = intent
    public static void sendMessage(Context context, int messageType, String receivedMessage)
		{
        Intent intent;
        intent=new Intent(_DISPLAY_MESSAGE_ACTION);
        intent.putExtra("MESSAGE_TYPE", messageType);
        intent.putExtra("MESSAGE", receivedMessage);
        context.sendBroadcast(intent);
    	}
	/**
	 * These are the values for sendMessage's messageType; receivers compare the MESSAGE_TYPE extra
	 * against them.
	 */
	public static final int _REGISTERED=1,_UNREGISTERED=2,_MESSAGE_RECEIVED=3,_ERROR=4;
	}
