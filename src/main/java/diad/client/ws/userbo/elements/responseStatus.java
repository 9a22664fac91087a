/*
 * Result codes for user-side calls; changePINInput carries one, starting at ACCESS_DENIED.
 */
package diad.client.ws.userbo.elements;

public enum responseStatus {
    RESULT_OK,
    RESULT_ERROR,
    USER_NOT_FOUND,
    ACCESS_DENIED,
    USER_EXISTS,
    WRONG_EMAIL_FORMAT,
    REQUESTED_NEW_PIN,
    INACTIVE_USER,
    ACTIVE_USER
}
