/*
 * Decoded request fields of a Dcx message: merchant and client identifiers, an invoice id, dates
 * held as strings, a value with its currency and limits, and notification and fee settings.
 * Strings default to empty, the Integer fields to -1 and the BigDecimal amounts to ZERO.
 */
package diad.client.ws.vscbo.elements;

import java.math.BigDecimal;

public class WSDcxRequestDecoded
{
	// Fields
	public String		messageId				= "";
	public String		merchantId				= "";
	public String		merchantModuleId		= "";
	public String		clientId				= "";
	public String		clientKey				= "";
	public String		invoiceId				= "";
	/**
	 * The boxed Integer fields could hold null but start at -1.
	 */
	public Integer		issuerId				= -1;
	public String		issueDate				= "";
	public String		payDate					= "";
	public String		expirationDate			= "";
	public BigDecimal	value					= BigDecimal.ZERO;
	public String		currencyCode			= "";
	public boolean		fixedValue				= false;
	public BigDecimal	valueMin				= BigDecimal.ZERO;
	public BigDecimal 	valueMax				= BigDecimal.ZERO;
	public BigDecimal	valueDivisor			= BigDecimal.ZERO;
	public String		mobilTel				= "";
	public Integer		sendNotification		= -1;
	public Integer		feeAllocation			= -1;
	public boolean		templateAllowed			= false;
	public String		templateExpirationDate	= "";
	public String		notes					= "";
	public String		notes2					= "";
	public String		notes3					= "";
}
