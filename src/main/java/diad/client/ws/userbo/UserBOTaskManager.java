/*
 * Runs each user back-office web service call as an Android AsyncTask, so the network request
 * happens off the UI thread while a listener hears before and after it. Each public method builds
 * a new private task. That task hashes the PIN with BLCommon.MakePasswordHash and lets the
 * listener adjust the request in onPreExecute on the UI thread. It then sends the request through
 * a fresh UserBOParser built on the stored server URL in doInBackground, and passes the output to
 * the listener in onPostExecute. Exceptions in the background step are swallowed, so a failed call
 * reaches the listener as a null output.
 */
package diad.client.ws.userbo;

import android.os.AsyncTask;

import diad.client.bl.BLCommon;
import diad.client.bl.BLMainManager;
import diad.client.ws.userbo.requests.changeCouponInterestInput;
import diad.client.ws.userbo.requests.changePINInput;
import diad.client.ws.userbo.requests.changePersonalCriteriaInput;
import diad.client.ws.userbo.requests.changePersonalDataInput;
import diad.client.ws.userbo.requests.extendedRegistrationInput;
import diad.client.ws.userbo.requests.getLoyaltyCardNumberInput;
import diad.client.ws.userbo.requests.getUserInformationInput;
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

import java.util.List;

public class UserBOTaskManager {
    /**
     * Every task calls this listener for both its pre and post hooks through the enclosing
     * instance, so it must be non-null before any public method starts a task.
     */
    private IUserBOTaskListener _listener = null;
    /**
     * Each task builds its own UserBOParser from this address when its background step runs.
     */
    private String _userServerURL = "";
    private BLMainManager _BLMainManager = null;
    private BLCommon.EBLLanguage _BLLanguage = BLCommon.EBLLanguage.EBLL_English;

    /**
     * Stores the references without checking them; a null listener only shows up when a task's
     * onPreExecute dereferences it.
     */
    public UserBOTaskManager(IUserBOTaskListener listener, String userServerURL, BLMainManager BLMainManager, BLCommon.EBLLanguage BLLanguage){
        this._listener = listener;
        this._userServerURL = userServerURL;
        this._BLMainManager = BLMainManager;
        this._BLLanguage = BLLanguage;
    }


    //region Asynch Task Members
    private class CRegistrationTask extends AsyncTask<String, String, String> {
        /**
         * Built in the constructor, then replaced by whatever the listener returns in
         * onPreExecute; that returned object is what gets sent.
         */
        private registrationInput _registrationInput = null;

        /**
         * Stays null if the parser call throws, and the listener receives it either way.
         */
        private registrationOutput _registrationOutput = null;

        /**
         * The PIN is hashed once and the same hash is copied into customer.password, so neither
         * field carries the raw PIN. This relies on registrationInput creating its customer
         * object, since that field is dereferenced directly.
         */
        public CRegistrationTask(String PIN){
            _registrationInput = new registrationInput();
            _registrationInput.pin = BLCommon.MakePasswordHash(PIN);
            _registrationInput.customer.password = _registrationInput.pin;
            // Uses the fixed literal "registration" as the login rather than a user name; the
            // listener can still change it before sending.
            _registrationInput.login = "registration";
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground. The listener must hand back a request
            // object, because the returned value, not the original, is what the background step
            // sends.
            _registrationInput = _listener.OnPreRegistration(_registrationInput);
        }

        @Override
        protected String doInBackground(String... params) {
            try{
                //do online query
                UserBOParser userBoParser = new UserBOParser(_userServerURL);
                // Any exception from building or sending the request is caught by the empty
                // handler below, leaving the output null.
                _registrationOutput = userBoParser.Registration(_registrationInput);
            }catch (Exception exc){
            }

            // The returned string is ignored; results travel through the task's fields instead.
            return "";
        }

        @Override
        protected void onProgressUpdate(String... text) {
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread after doInBackground finishes, so the listener may update
            // views here; it must treat a null output as a failed call.
            _listener.OnPostRegistration(_registrationOutput);
        }
    }

    private class CExtendedRegistrationTask extends AsyncTask<String, String, String> {
        private extendedRegistrationInput _extendedRegistrationInput = null;

        private extendedRegistrationOutput _extendedRegistrationOutput = null;

        /**
         * The two lists are assigned by reference, so caller changes made before the background
         * step runs end up in the request.
         */
        public CExtendedRegistrationTask(String PIN, List<Integer> couponInterestList, List<Integer> productCriteriaList){
            _extendedRegistrationInput = new extendedRegistrationInput();
            // Same hashing as plain registration: the PIN hash also becomes customer.password.
            _extendedRegistrationInput.pin = BLCommon.MakePasswordHash(PIN);
            _extendedRegistrationInput.customer.password = _extendedRegistrationInput.pin;
            _extendedRegistrationInput.couponInterest = couponInterestList;
            _extendedRegistrationInput.criteria = productCriteriaList;
            _extendedRegistrationInput.login = "registration";
        }

        @Override
        protected void onPreExecute() {
            // As with registration, the listener's return value becomes the request that is sent.
            _extendedRegistrationInput = _listener.OnPreExtendedRegistration(_extendedRegistrationInput);
        }

        @Override
        protected String doInBackground(String... params) {
            try{
                //do online query
                UserBOParser userBoParser = new UserBOParser(_userServerURL);
                // A throw here leaves the extended output null for the listener.
                _extendedRegistrationOutput = userBoParser.ExtendedRegistration(_extendedRegistrationInput);
            }catch (Exception exc){
            }

            return "";
        }

        @Override
        protected void onProgressUpdate(String... text) {
        }

        @Override
        protected void onPostExecute(String result) {
            _listener.OnPostExtendedRegistration(_extendedRegistrationOutput);
        }
    }

    /**
     * Has no constructor or request field. The user name and PIN arrive as execute arguments and
     * the request is built inside doInBackground, off the UI thread.
     */
    private class CQueryLoyaltyNumberTask extends AsyncTask<String, String, String> {
        private getLoyaltyCardNumberOutput _getLoyaltyCardNumberOutput = null;

        @Override
        protected void onPreExecute() {
            // This hook gets no request object, so the listener cannot change what is sent.
            _listener.OnPreQueryLoyaltyCardNumber();
        }

        @Override
        protected String doInBackground(String... params) {
            try{
                getLoyaltyCardNumberInput getLoyaltyCardNumberRequest = new getLoyaltyCardNumberInput();
                // For QueryLoyaltyCardNumber("user1", "1234"), params is {"user1", "1234"}, so
                // uesrName is "user1" and pin is MakePasswordHash("1234"). With fewer than two
                // arguments, the array access throws and the catch leaves the output null.
                getLoyaltyCardNumberRequest.uesrName = params[0];
                getLoyaltyCardNumberRequest.pin = BLCommon.MakePasswordHash(params[1]);

                //do online query
                UserBOParser userBoParser = new UserBOParser(_userServerURL);
                _getLoyaltyCardNumberOutput = userBoParser.GetLoyaltyCardNumber(getLoyaltyCardNumberRequest);
            }catch (Exception exc){
            }

            return "";
        }

        @Override
        protected void onProgressUpdate(String... text) {
        }

        @Override
        protected void onPostExecute(String result) {
            // Delivers null if building the request or the call failed.
            _listener.OnPostQueryLoyaltyCardNumber(_getLoyaltyCardNumberOutput);
        }
    }

    private class CChangeCouponInterestTask extends AsyncTask<String, String, String> {
        private changeCouponInterestInput _changeCouponInterestInput = null;

        private changeCouponInterestOutput _changeCouponInterestOutput = null;

        /**
         * Sets only the user name and hashed PIN; any other request field stays at its default
         * unless the listener's hook fills it.
         */
        public CChangeCouponInterestTask(String userName, String PIN){
            _changeCouponInterestInput = new changeCouponInterestInput();
            _changeCouponInterestInput.userName = userName;
            _changeCouponInterestInput.pin = BLCommon.MakePasswordHash(PIN);
        }

        @Override
        protected void onPreExecute() {
            // The listener's returned request replaces the one built in the constructor.
            _changeCouponInterestInput = _listener.OnPreChangeCouponInterest(_changeCouponInterestInput);
        }

        @Override
        protected String doInBackground(String... params) {
            try{
                //do online query
                UserBOParser userBoParser = new UserBOParser(_userServerURL);
                // A throw leaves the output null.
                _changeCouponInterestOutput = userBoParser.ChangeCouponInterest(_changeCouponInterestInput);
            }catch (Exception exc){
            }

            return "";
        }

        @Override
        protected void onProgressUpdate(String... text) {
        }

        @Override
        protected void onPostExecute(String result) {
            _listener.OnPostChangeCouponInterest(_changeCouponInterestOutput);
        }
    }

    private class CChangePersonalCriteriaTask extends AsyncTask<String, String, String> {
        private changePersonalCriteriaInput _changePersonalCriteriaInput = null;

        private changePersonalCriteriaOutput _changePersonalCriteriaOutput = null;

        /**
         * Only the hashed PIN and user name are set here; other fields depend on the listener's
         * pre hook.
         */
        public CChangePersonalCriteriaTask(String userName, String PIN){
            _changePersonalCriteriaInput = new changePersonalCriteriaInput();
            _changePersonalCriteriaInput.pin = BLCommon.MakePasswordHash(PIN);
            _changePersonalCriteriaInput.userName = userName;
        }

        @Override
        protected void onPreExecute() {
            // Whatever the listener returns is what the background step sends.
            _changePersonalCriteriaInput = _listener.OnPreChangePersonalCriteria(_changePersonalCriteriaInput);
        }

        @Override
        protected String doInBackground(String... params) {
            try{
                //do online query
                UserBOParser userBoParser = new UserBOParser(_userServerURL);
                _changePersonalCriteriaOutput = userBoParser.ChangePersonalCriteria(_changePersonalCriteriaInput);
            }catch (Exception exc){
            }

            return "";
        }

        @Override
        protected void onProgressUpdate(String... text) {
        }

        @Override
        protected void onPostExecute(String result) {
            _listener.OnPostChangePersonalCriteria(_changePersonalCriteriaOutput);
        }
    }

    private class CChangePersonalDataTask extends AsyncTask<String, String, String> {
        private changePersonalDataInput _changePersonalDataInput = null;

        private changePersonalDataOutput _changePersonalDataOutput = null;

        /**
         * Sets no user name, only the hashed PIN. Every other field keeps its default unless
         * OnPreChangePersonalData sets it.
         */
        public CChangePersonalDataTask(String PIN){
            _changePersonalDataInput = new changePersonalDataInput();
            _changePersonalDataInput.pin = BLCommon.MakePasswordHash(PIN);
        }

        @Override
        protected void onPreExecute() {
            _changePersonalDataInput = _listener.OnPreChangePersonalData(_changePersonalDataInput);
        }

        @Override
        protected String doInBackground(String... params) {
            try{
                //do online query
                UserBOParser userBoParser = new UserBOParser(_userServerURL);
                // A throw leaves the output null for the listener.
                _changePersonalDataOutput = userBoParser.ChangePersonalData(_changePersonalDataInput);
            }catch (Exception exc){
            }

            return "";
        }

        @Override
        protected void onProgressUpdate(String... text) {
        }

        @Override
        protected void onPostExecute(String result) {
            _listener.OnPostChangePersonalData(_changePersonalDataOutput);
        }
    }

    /**
     * Sends no credentials and takes no input, so the listener only hears that the call started.
     */
    private class CGetAllCouponTypeAndCriteriaTask extends AsyncTask<String, String, String> {
        private getAllCouponTypeAndCriteriaOutput _getAllCouponTypeAndCriteriaOutput = null;

        @Override
        protected void onPreExecute() {
            _listener.OnPreGetAllCouponTypeAndCriteria();
        }

        @Override
        protected String doInBackground(String... params) {
            try{
                //do online query
                UserBOParser userBoParser = new UserBOParser(_userServerURL);
                // This parser method takes no request; an exception leaves the output null.
                _getAllCouponTypeAndCriteriaOutput = userBoParser.getAllCouponTypeAndCriteria();
            }catch (Exception exc){
            }

            return "";
        }

        @Override
        protected void onProgressUpdate(String... text) {
        }

        @Override
        protected void onPostExecute(String result) {
            _listener.OnPostGetAllCouponTypeAndCriteria(_getAllCouponTypeAndCriteriaOutput);
        }
    }

    /**
     * Like the loyalty query, it reads the user ID and PIN from execute arguments and builds the
     * request in doInBackground.
     */
    private class CGetUserInformationTask extends AsyncTask<String, String, String> {
        private getUserInformationOutput _getUserInformationOutput = null;

        @Override
        protected void onPreExecute() {
            _listener.OnPreGetUserInformation();
        }

        @Override
        protected String doInBackground(String... params) {
            try{
                getUserInformationInput getUserInformationRequest = new getUserInformationInput();
                // Expects params[0] to be the user ID and params[1] the raw PIN; missing arguments
                // throw inside the try and yield a null output.
                getUserInformationRequest.userID = params[0];
                getUserInformationRequest.PIN = BLCommon.MakePasswordHash(params[1]);

                //do online query
                UserBOParser userBoParser = new UserBOParser(_userServerURL);
                _getUserInformationOutput = userBoParser.GetUserInformation(getUserInformationRequest);
            }catch (Exception exc){
            }

            return "";
        }

        @Override
        protected void onProgressUpdate(String... text) {
        }

        @Override
        protected void onPostExecute(String result) {
            _listener.OnPostGetUserInformation(_getUserInformationOutput);
        }
    }

    private class CSetUserInformationTask extends AsyncTask<String, String, String> {
        private setUserInformationInput _setUserInformationInput = null;

        private setUserInformationOutput _setUserInformationOutput = null;

        /**
         * The PIN hash is stored in both PIN and userInformation.password, so the two always match
         * when the request leaves the constructor. This relies on setUserInformationInput creating
         * its userInformation object.
         */
        public CSetUserInformationTask(String userID, String PIN){
            _setUserInformationInput = new setUserInformationInput();
            _setUserInformationInput.userID = userID;
            _setUserInformationInput.PIN = BLCommon.MakePasswordHash(PIN);
            _setUserInformationInput.userInformation.password = _setUserInformationInput.PIN;
        }

        @Override
        protected void onPreExecute() {
            // The listener gets the prefilled request and returns the one to send, typically after
            // adding the user's details.
            _setUserInformationInput = _listener.OnPreSetUserInformation(_setUserInformationInput);
        }

        @Override
        protected String doInBackground(String... params) {
            try{
                //do online query
                UserBOParser userBoParser = new UserBOParser(_userServerURL);
                _setUserInformationOutput = userBoParser.SetUserInformation(_setUserInformationInput);
            }catch (Exception exc){
            }

            return "";
        }

        @Override
        protected void onProgressUpdate(String... text) {
        }

        @Override
        protected void onPostExecute(String result) {
            _listener.OnPostSetUserInformation(_setUserInformationOutput);
        }
    }

    private class CChangePINTask extends AsyncTask<String, String, String> {
        private changePINInput _changePINInput = null;

        private changePINOutput _changePINOutput = null;

        /**
         * Both PINs go through the same hash, so the old and new values are compared and stored
         * only in hashed form. No check is made here that they differ.
         */
        public CChangePINTask(String userName, String oldPIN, String newPIN){
            _changePINInput = new changePINInput();
            _changePINInput.userName = userName;
            _changePINInput.oldPIN = BLCommon.MakePasswordHash(oldPIN);
            _changePINInput.newPIN = BLCommon.MakePasswordHash(newPIN);
        }

        @Override
        protected void onPreExecute() {
            // The listener may replace the request; its return value is sent.
            _changePINInput = _listener.OnPreChangePIN(_changePINInput);
        }

        @Override
        protected String doInBackground(String... params) {
            try{
                //do online query
                UserBOParser userBoParser = new UserBOParser(_userServerURL);
                // A throw leaves the output null, which the listener must read as failure.
                _changePINOutput = userBoParser.ChangePIN(_changePINInput);
            }catch (Exception exc){
            }

            return "";
        }

        @Override
        protected void onProgressUpdate(String... text) {
        }

        @Override
        protected void onPostExecute(String result) {
            _listener.OnPostChangePIN(_changePINOutput);
        }
    }
    // endregion

    // region App Custom Interfaces
    public void Registration(String PIN) {
        // A new task is created per call because an AsyncTask instance can be executed only once.
        // execute must be called from the UI thread.
        CRegistrationTask registration = new CRegistrationTask(PIN);
        registration.execute();
    }

    public void ExtendedRegistration(String PIN, List<Integer> couponInterestList, List<Integer> productCriteriaList) {
        // The lists are handed over as is and are read when the background step runs.
        CExtendedRegistrationTask extendedRegistration = new CExtendedRegistrationTask(PIN, couponInterestList, productCriteriaList);
        extendedRegistration.execute();
    }

    public void QueryLoyaltyCardNumber(String userName, String PIN) {
        CQueryLoyaltyNumberTask queryLoyaltyIDOnlineTask = new CQueryLoyaltyNumberTask();
        // The user name and PIN go in as execute arguments, in that order, because the task reads
        // them as params[0] and params[1].
        queryLoyaltyIDOnlineTask.execute(userName, PIN);
    }

    public void ChangeCouponInterest(String userName, String PIN) {
        CChangeCouponInterestTask changeCouponInterestTask = new CChangeCouponInterestTask(userName, PIN);
        // The constructor hashes the PIN immediately, on the caller's thread.
        changeCouponInterestTask.execute();
    }

    public void ChangePersonalCriteria(String userName, String PIN) {
        CChangePersonalCriteriaTask changePersonalCriteriaTask = new CChangePersonalCriteriaTask(userName, PIN);
        changePersonalCriteriaTask.execute();
    }

    public void ChangePersonalData(String PIN) {
        CChangePersonalDataTask changePersonalDataTask = new CChangePersonalDataTask(PIN);
        // Only the PIN is passed; any identity the request needs comes from the listener's pre
        // hook.
        changePersonalDataTask.execute();
    }

    public void GetAllCouponTypeAndCriteria() {
        CGetAllCouponTypeAndCriteriaTask getAllCouponTypeAndCriteriaTask = new CGetAllCouponTypeAndCriteriaTask();
        // With the default executor, tasks started through execute run one after another on a
        // shared background thread, so this waits behind any task already running.
        getAllCouponTypeAndCriteriaTask.execute();
    }

    public void GetUserInformation(String userID, String PIN) {
        CGetUserInformationTask getUserInformationTask = new CGetUserInformationTask();
        // The argument order must match params[0] as the user ID and params[1] as the PIN.
        getUserInformationTask.execute(userID, PIN);
    }

    public void SetUserInformation(String userID, String PIN) {
        CSetUserInformationTask setUserInformationTask = new CSetUserInformationTask(userID, PIN);
        // The constructor copies the PIN hash into both places before the listener adds the user's
        // details.
        setUserInformationTask.execute();
    }

    public void ChangePIN(String userName, String oldPIN, String newPIN) {
        CChangePINTask changePINTask = new CChangePINTask(userName, oldPIN, newPIN);
        // Both the old and new PINs are hashed before the task runs.
        changePINTask.execute();
    }
    //endregion
}
