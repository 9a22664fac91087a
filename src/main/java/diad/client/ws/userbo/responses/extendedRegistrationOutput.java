/*
 * Reply to an extended registration, identical in shape to registrationOutput.
 */
package diad.client.ws.userbo.responses;

public class extendedRegistrationOutput extends registrationOutput {}
