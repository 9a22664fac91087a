/*
 * Decoded reply to a Dcx message: ids plus a status code and text, with -1 for the unset numbers.
 */
package diad.client.ws.vscbo.elements;

public class WSDcxResponseDecoded
{
	// Fields
	public String		messageID					= "";
	public String		invoiceId					= "";
	public Integer		transactionId				= -1;
	public Integer		statusCode					= -1;
	public String		statusMessage				= "";
}
