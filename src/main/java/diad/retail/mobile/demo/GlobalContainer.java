/*
 * Holds process-wide state that activities reach by casting getApplication(): a debug flag, one
 * BLMainManager and an online flag. On start it installs a default uncaught-exception handler that
 * logs the error and then passes it to whatever handler was installed before. The BL manager stays
 * null until CreateBLMainManager is called, so callers check for null first.
 */
package diad.retail.mobile.demo;

import android.app.Application;
import android.util.Log;

import diad.client.bl.BLMainManager;

public class GlobalContainer extends Application
{
	private boolean		_debugMode				= false;
	
	/**
	 * Replaced on each CreateBLMainManager call; the push activity creates it only when this is
	 * still null.
	 */
	private BLMainManager _BLMainManager		= null;
	private boolean _onlineState				= true;
	

/****************************************************************************************
 * 						if an uncaught error occurred, log it
 ***************************************************************************************/
	private static final Thread.UncaughtExceptionHandler _UEH = new Thread.UncaughtExceptionHandler() 
	{
		public void uncaughtException(Thread thread, Throwable ex)
		{
			// The error is logged, then forwarded to the earlier default handler so its handling
			// still runs.
			Log.e("xxx", "UncaughtExceptionHandler", ex);
			if (_defaultUEH != null)
				_defaultUEH.uncaughtException(thread, ex);
		}
	};
	/**
	 * Static, and set only in onCreate.
	 */
	private static Thread.UncaughtExceptionHandler _defaultUEH = null;
	
	public void onCreate() 
    {
        super.onCreate();
    	// If the handler is already installed, it is not saved as its own predecessor, which would
    	// make uncaughtException call itself without end.
    	if (Thread.getDefaultUncaughtExceptionHandler() != _UEH)
    		_defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
    	Thread.setDefaultUncaughtExceptionHandler(_UEH);
    }
	
	
	/****************************************************************************************************
	 * 																Global editable setting values 
	 ***************************************************************************************************/
	public void setDebugMode(boolean debugMode)
	{
		_debugMode = debugMode;
	}
	
	public boolean getDebugMode()
	{
		return _debugMode;
	}
	
	
	/****************************************************************************************************
	 * 										Sub Managers
	 ***************************************************************************************************/
	public void CreateBLMainManager(String serverURL)
	{
		// Each call builds a new manager and drops any earlier one.
		_BLMainManager	= new BLMainManager(this, serverURL);
	}
	
	public BLMainManager getBLMainManager()
	{
		return _BLMainManager;
	}
	
	
	/****************************************************************************************************
	 * 										Online state
	 ***************************************************************************************************/
	public void setOnlineState(boolean onlineState)
	{
		_onlineState = onlineState;
	}
	
	public boolean getOnlineState()
	{
		return _onlineState;
	}
}
