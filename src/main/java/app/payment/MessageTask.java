/*
 * Shows one stored text as an error message on the code entry screen when the task runs.
 */
package app.payment;

class MessageTask implements Runnable
{
	final RequestWorker owner;
	private final String message;

	MessageTask(RequestWorker owner, String message)
	{
		this.owner = owner;
		this.message = message;
	}

	@Override
	public void run()
	{
		CodeEntryScreen.getInstance().showErrorMessage(message);
	}
}
