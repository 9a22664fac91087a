/*
 * Reply to a personal criteria change; only resultCode is returned.
 */
package diad.client.ws.userbo.responses;

import diad.client.ws.userbo.elements.syncResponse;

public class changePersonalCriteriaOutput extends syncResponse {}
