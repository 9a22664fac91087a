/*
 * Runs one stored callback with its source and data, and logs any exception it throws instead of
 * passing it on.
 */
package app.payment;

class CallbackTask implements Runnable
{
	final RequestWorker owner;
	private final Callback callback;
	private final Object source;
	private final Object data;

	CallbackTask(RequestWorker owner, Callback callback, Object source, final Object data)
	{
		this.owner = owner;
		this.callback = callback;
		this.source = source;
		this.data = data;
	}

	@Override
	public void run()
	{
		try
		{
			callback.onEvent(source, data);
		}
		catch (Exception ex)
		{
			// The log message names the owner's listener, not the callback, so the owner must
			// still be set when the task runs.
			AppLog.reportError(this, "error in " + AppLog.simpleName(owner.listener) + ".callback()", ex);
		}
	}
}
