/*
 * Declares a callback pair around each user-service operation: an OnPre hook before the request
 * and an OnPost hook that receives the typed output. Ten operations each have exactly one pre and
 * one post hook. Pre hooks for operations with a request type take that input and return an object
 * of the same type. The hooks for loyalty card lookup, coupon type listing and user information
 * take no argument and return nothing. Each post hook's parameter type matches a return type of
 * UserBOParser's operations.
 */
package diad.client.ws.userbo;

import diad.client.ws.userbo.requests.changeCouponInterestInput;
import diad.client.ws.userbo.requests.changePINInput;
import diad.client.ws.userbo.requests.changePersonalCriteriaInput;
import diad.client.ws.userbo.requests.changePersonalDataInput;
import diad.client.ws.userbo.requests.extendedRegistrationInput;
import diad.client.ws.userbo.requests.registrationInput;
import diad.client.ws.userbo.requests.setUserInformationInput;
import diad.client.ws.userbo.responses.changeCouponInterestOutput;
import diad.client.ws.userbo.responses.changePINOutput;
import diad.client.ws.userbo.responses.changePersonalCriteriaOutput;
import diad.client.ws.userbo.responses.changePersonalDataOutput;
import diad.client.ws.userbo.responses.extendedRegistrationOutput;
import diad.client.ws.userbo.responses.getAllCouponTypeAndCriteriaOutput;
import diad.client.ws.userbo.responses.getLoyaltyCardNumberOutput;
import diad.client.ws.userbo.responses.getUserInformationOutput;
import diad.client.ws.userbo.responses.registrationOutput;
import diad.client.ws.userbo.responses.setUserInformationOutput;

public interface IUserBOTaskListener
{
    // =====================================================================================================================================
    // PRE
    // =====================================================================================================================================
    registrationInput OnPreRegistration(registrationInput pRequest);
    extendedRegistrationInput OnPreExtendedRegistration(extendedRegistrationInput pRequest);
    /**
     * This hook returns nothing and takes no request, although UserBOParser.GetLoyaltyCardNumber
     * takes a getLoyaltyCardNumberInput.
     */
    void OnPreQueryLoyaltyCardNumber();
    changeCouponInterestInput OnPreChangeCouponInterest(changeCouponInterestInput pRequest);
    changePersonalCriteriaInput OnPreChangePersonalCriteria(changePersonalCriteriaInput pRequest);
    changePersonalDataInput OnPreChangePersonalData(changePersonalDataInput pRequest);
    void OnPreGetAllCouponTypeAndCriteria();
    /**
     * This hook has no parameter, although UserBOParser.GetUserInformation takes a
     * getUserInformationInput.
     */
    void OnPreGetUserInformation();
    changePINInput OnPreChangePIN(changePINInput pRequest);
    setUserInformationInput OnPreSetUserInformation(setUserInformationInput pRequest);
    // =====================================================================================================================================
    // POST
    // =====================================================================================================================================
    void OnPostRegistration(registrationOutput pResponse);
    void OnPostExtendedRegistration(extendedRegistrationOutput pResponse);
    /**
     * Named for a query but typed with getLoyaltyCardNumberOutput, the return type of
     * UserBOParser.GetLoyaltyCardNumber.
     */
    void OnPostQueryLoyaltyCardNumber(getLoyaltyCardNumberOutput pResponse);
    void OnPostGetAllCouponTypeAndCriteria(getAllCouponTypeAndCriteriaOutput pResponse);
    void OnPostChangePersonalData(changePersonalDataOutput pResponse);
    void OnPostChangePIN(changePINOutput pResponse);
    void OnPostChangeCouponInterest(changeCouponInterestOutput pResponse);
    void OnPostChangePersonalCriteria(changePersonalCriteriaOutput pResponse);
    void OnPostSetUserInformation(setUserInformationOutput pResponse);
    void OnPostGetUserInformation(getUserInformationOutput pResponse);
}
