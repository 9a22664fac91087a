/*
 * Callbacks for the three payment outcomes: failed, cancelled or successful.
 */
package hu.braderio.icheque;

public interface iChequePaymentResultListener {
	public void paymentFailed();
	public void paymentCancelled();
	public void paymentSuccess();	
}
