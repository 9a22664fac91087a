/*
 * Groups the enums used by the back-office client for purchase notification results, payment
 * modes, response statuses, basket states and module states. It declares no fields or methods of
 * its own, so the final class serves as a namespace for the nested enums.
 */
package diad.client.ws.vscbo;

public final class DiadBOConstants
{
    ////////////////////////////////////////////////////////////////////////////
    // Enum data types

    // EPurchaseNotificationResult
    public enum EPurchaseNotificationResult
    {
        /**
         * Outcomes of a purchase notification: a generic error, success, or refusal because of too
         * few loyalty points, an unavailable user BO or a bad loyalty PIN.
         */
        EPNR_ERROR,
        EPNR_OK,
        EPNR_NOT_ENOUGH_LOYALTY_POINT,
        EPNR_USER_BO_NOT_AVALABLE,
        EPNR_BAD_LOYALTY_PIN
    }

    // EPaymentMode
    public enum EPaymentMode
    {
        /**
         * Payment mode values; the list puts tenders such as loyalty and cash alongside EXIT and
         * UNKNOWN.
         */
        EPM_EXIT,
        EPM_LOYALTY,
        EPM_CASH,
        EPM_DIGICSEKK,
        EPM_UNKNOWN
    }

    // EResponseStatus
    public enum EResponseStatus
    {
        /**
         * Wide status set for back-office replies: ERS_OK and ERS_ERROR come first, then specific
         * failures for products, barcodes, categories, images, criteria, users and communication.
         */
        ERS_OK,
        ERS_ERROR,
        ERS_PERMISSION_DENIED,
        ERS_NOT_EXISTS_PRODUCT_BARCODE,
        ERS_NOT_EXISTS_PRODUCT_BARCODE_IN_CONNECTION_LIST,
        ERS_EDITED_PRODUCT_BARCODE_IN_CONNECTION_LIST,
        ERS_NOT_EXISTS_CATEGORY_ID,
        ERS_NOT_EXISTS_PARENT_CATEGORY_ID,
        ERS_NOT_EMPTY_CATEGORY_THERE_ARE_PRODUCTS,
        ERS_NOT_EMPTY_CATEGORY_THERE_ARE_SUB_CATEGORIES,
        ERS_THE_NEW_PARENT_CATEGORY_IS_A_CHILD_CATEGORY_OF_ITSELF,
        ERS_THE_NEW_PARENT_CATEGORY_IS_ITSELF,
        ERS_THE_NEW_BARCODE_ALREADY_EXISTS,
        ERS_UNKNOWN_DATABASE_ERROR,
        ERS_NOT_SUPPORTED_FILE_FORMAT,
        ERS_BAD_URL_OR_UNAVAILABLE_IMAGE_FILE,
        ERS_IMAGE_FILE_WRITING_ERROR,
        ERS_BYTE_ARRAY_TO_BUFF_IMAGE_CONVERTING_ERROR,
        ERS_IMAGE_RESOLUTION_IS_TOO_LOW,
        ERS_NOT_EXISTS_CRITERIA_IN_LIST,
        ERS_THE_NEW_CRITERA_ALREADY_EXISTS,
        ERS_NOT_EXISTS_CRITERIA,
        ERS_THERE_ARE_PRODUCTS_ASSIGN_TO_THIS_CRITERIA,
        ERS_NOT_EXISTS_USER,
        ERS_COMMUNICATION_ERROR,
        ERS_INACTIVE_USER,
        ERS_REQUESTED_NEW_PIN
    }

    // EBasketStatus
    public enum EBasketStatus
    {
        /**
         * Basket states, listed from shopping through paying to paid, then cancelled and
         * paid-and-closed.
         */
        EBS_IN_SHOPPING,
        EBS_IN_PAYING,
        EBS_PAYED,
        EBS_CANCELED,
        EBS_PAYED_AND_CLOSED
    }

    // EModulStatus
    public enum EModulStatus
    {
        /**
         * Module health values: OK, database not available, general error or communication error.
         */
        EMS_OK,
        EMS_DB_NOT_AVAILABLE,
        EMS_ERROR,
        EMS_COMMUNICATION_ERROR
    }

}
