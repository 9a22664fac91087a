package diad.retail.mobile.demo.gcm;

import android.content.Context;

import com.google.android.gcm.GCMRegistrar;

/**************************************************************************
* GCM connection class
**************************************************************************/
public class GCM
	{
	private Context _context;
    ConnectionDetector cd;
    //********************************************************
    // Constructor
    //********************************************************
	public GCM(
		Context context
		)
		{
		this._context=context;
		}
	//********************************************************
	// Register user
	// If return value is empty string, no registration id is available (yet)
	//********************************************************					
	public String 
		Register(
			)
		{
		// Stays empty when offline, or when registration has only just been requested and no id
		// exists yet.
		String registrationId="";
        cd = new ConnectionDetector(_context);
        //--------------------------------------------------------
        // If we have internet connection, try registration
        //--------------------------------------------------------
        if (cd.isConnectingToInternet())
        	{
            //--------------------------------------------------------
            // Make sure the device has the proper dependencies.
            //--------------------------------------------------------
	        GCMRegistrar.checkDevice(_context);
	        //--------------------------------------------------------
	        // Check if already registered
	        //--------------------------------------------------------
	        registrationId = GCMRegistrar.getRegistrationId(_context);
	        // Registration runs asynchronously; the id is not known on this call, so a later call
	        // returns it.
	        if (registrationId.equals(""))
	        	{
	            //--------------------------------------------------------
	            // No -> Automatically registers application on startup.
	            //--------------------------------------------------------
	            GCMRegistrar.register(_context, CommonUtilities._SENDER_ID);
	        	}
	        }    
		//--------------------------------------------------------
		// Return the registration id (or empty string)
		//--------------------------------------------------------
		return registrationId;
		}
	//********************************************************
	// Unregister user
	// If return value is false, there was no internet connection
	//********************************************************
	public boolean 
		Unregister(
			)
		{
        cd = new ConnectionDetector(_context);
        //--------------------------------------------------------
        // If we have internet connection,try a de-registration
        //--------------------------------------------------------
        if (cd.isConnectingToInternet())
        	{
            //--------------------------------------------------------
            // Make sure the device has the proper dependencies.
            //--------------------------------------------------------
	        GCMRegistrar.checkDevice(_context);
	        //--------------------------------------------------------
	        // Check if already registered
	        //--------------------------------------------------------
	        String registrationId = GCMRegistrar.getRegistrationId(_context);
	        // Unregistering happens only when an id exists; true is still returned when there was
	        // nothing to remove.
	        if (registrationId.length()>0)
	        	{
				GCMRegistrar.unregister(_context);
	        	}
        	}    
        else
			return false;
		// True means a connection was present, not that unregistration succeeded.
		return true;
		}
	//********************************************************
	// Cleanup
	//********************************************************
	public void 
		Destroy()
		{
		// Errors from GCM cleanup are swallowed so shutdown of the caller goes on.
		try
			{
	        //--------------------------------------------------------
			// Make sure onDestroy() method is called by GCM
	        //--------------------------------------------------------
			GCMRegistrar.onDestroy(_context);
			}
		catch (Exception exc)
			{
			//*****************************************
			// Oopsywoopsy ...
			//*****************************************
			}							
		}
	
	}
