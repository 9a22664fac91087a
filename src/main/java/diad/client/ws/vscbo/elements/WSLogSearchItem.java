/*
 * Logs a search with timestamp, author, title and count fields.
 */
package diad.client.ws.vscbo.elements;

public class WSLogSearchItem
{
	public long		timeStamp				= 0;
	public String	author					= "";
	public String	title					= "";
	public int		count					= 0;
}
