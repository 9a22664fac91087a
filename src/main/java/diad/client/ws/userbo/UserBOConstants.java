/*
 * Declares the ResponseStatus enum, a fixed set of six user-service result codes.
 */
package diad.client.ws.userbo;

public final class UserBOConstants
{
    public enum ResponseStatus
    {
        RESULT_OK,
        RESULT_ERROR,
        USER_NOT_FOUND,
        ACCESS_DENIED,
        USER_EXISTS,
        WRONG_EMAIL_FORMAT
    }

}
