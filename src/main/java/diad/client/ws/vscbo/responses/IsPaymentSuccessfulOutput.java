/*
 * Async response with only the inherited resultCode and debug messages.
 */
package diad.client.ws.vscbo.responses;

public class IsPaymentSuccessfulOutput extends AsyncResponse
{
}
