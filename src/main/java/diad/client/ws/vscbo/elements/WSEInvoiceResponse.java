/*
 * Bundles a transaction id and a QR code string with decoded Dcx request and response records,
 * each starting as a default instance.
 */
package diad.client.ws.vscbo.elements;

public class WSEInvoiceResponse
{
    public String                   transactionID         = "";
    public String                   QRCode                = "";
    public WSDcxRequestDecoded      dcxRequestDecoded     = new WSDcxRequestDecoded();
    public WSDcxResponseDecoded     dcxResponseDecoded    = new WSDcxResponseDecoded();
}
