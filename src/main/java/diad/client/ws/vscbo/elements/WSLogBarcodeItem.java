/*
 * Basic log entry holding a barcode with a long timestamp and a count, all zeroed by default.
 */
package diad.client.ws.vscbo.elements;

public class WSLogBarcodeItem
{
    public long		timeStamp	= 0;
    public String	barcode		= "";
    public int		count		= 0;
}
