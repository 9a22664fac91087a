/*
 * Feeds a fixed four-field success reply into the owning processor's handleResponse.
 */
package app.payment;

class ResponseTask implements Runnable
{
	final PaymentProcessor owner;

	ResponseTask(PaymentProcessor owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		String[] values = new String[]{Messages.lookup(45), "ResponseCode", "ResponseDescription", Messages.lookup(45)};
		owner.handleResponse(values);
	}
}
