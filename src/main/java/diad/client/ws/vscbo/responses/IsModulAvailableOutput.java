/*
 * Async response adding no fields beyond resultCode and debug messages.
 */
package diad.client.ws.vscbo.responses;

public class IsModulAvailableOutput extends AsyncResponse
{
}
