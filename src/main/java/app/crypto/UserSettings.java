/*
 * Keeps the app's user settings as one record in a record table built from a shared column schema.
 * Every typed getter and setter goes through firstRecord, which adds a default record to an empty
 * table and then returns element 0, so all settings live in that single row. Getters cast the
 * stored value to the type the schema declares and return the caller's default when the column is
 * null. Setters box primitives before storing them. The pfm flags are further gated by the EULA
 * screen's enabled state, and the combined check also by test mode.
 */
package app.crypto;

import java.util.Hashtable;
import java.util.Vector;

public final class UserSettings extends RecordTable {

  private static final LogTag log = Log2.createTag(UserSettings.class, 184081739);

  /**
   * Schema for the settings record, mapping each column name to its value type. Each typed getter
   * casts to the class for its column's type, so reading a column through the wrong getter fails
   * with a ClassCastException; for example, font and language are BYTE and go through getByte and
   * setByte.
   */
  private static final Hashtable defaults = new Hashtable() {{
    put("id", ValueType.LONG);
    put("font", ValueType.BYTE);
    put("password", ValueType.STRING);
    put("registered", ValueType.BOOLEAN);
    put("eula_accepted", ValueType.BOOLEAN);
    put("language", ValueType.BYTE);
    put("url", ValueType.STRING);
    put("max_results", ValueType.INTEGER);
    put("camera_config", ValueType.BYTES);

    put("userid", ValueType.STRING);
    put("bankid", ValueType.STRING);
    put("phoneno", ValueType.STRING);
    put("digiagent", ValueType.BOOLEAN);
    put("digiagent_issuerid", ValueType.STRING);
    put("digiagent_issuer_name", ValueType.STRING);
    put("mmid", ValueType.STRING);
    put("mrid", ValueType.STRING);
    put("agent_notify_mobile_enabled", ValueType.BOOLEAN);

    put("auto_focus", ValueType.BOOLEAN);
    put("guid", ValueType.STRING);
    put("navigation_buttons", ValueType.BOOLEAN);
    put("last_sms_time", ValueType.LONG);
    put("own_number", ValueType.BOOLEAN);
    put("parking_user_account_number", ValueType.STRING);
    put("payment_verification_email", ValueType.STRING);
    put("payment_verification_checked", ValueType.BOOLEAN);
    put("push_reg_id", ValueType.STRING);
    put("activation_by_phone", ValueType.BOOLEAN);
    put("first_payment", ValueType.BOOLEAN);
    put("forgotten_password", ValueType.BOOLEAN);
    put("lua_id", ValueType.STRING);
    put("pfm_reg_time", ValueType.LONG);
    put("pfm_consts_incomes", ValueType.BOOLEAN);
    put("pfm_appropriation", ValueType.BOOLEAN);
    put("pfm_add_manual_transaction", ValueType.BOOLEAN);
    put("pfm_observing_big_deviations", ValueType.BOOLEAN);
    put("os_version", ValueType.STRING);
    put("privacy_policy_accepted", ValueType.BOOLEAN);
    put("document_text", ValueType.STRING);
    put("digit_pool", ValueType.STRING);
    put("image_name", ValueType.STRING);
  }};


  /**
   * Protected on a final class, so only code in this package can construct it; the schema goes to
   * the record table base.
   */
  protected UserSettings() {
    super(defaults);
  }


  /**
   * Returns the one settings record, first adding a record built from the schema when the table is
   * empty, so no accessor ever sees an empty table. It reads element 0 from the vector fetched
   * before addRecord, which relies on getRecords returning the table's live vector.
   */
  private Record firstRecord() {
    Vector records = getRecords();
    if (records.isEmpty()) {
      addRecord(new Record(defaults));
    }
    return (Record)records.elementAt(0);
  }


  /**
   * A null stored value yields defaultValue, and that default is not written back.
   */
  private String getString(String name, String defaultValue) {
    String value = (String)firstRecord().getValue(name);
    return (value != null ? value : defaultValue);
  }

  private void setString(String name, String value) {
    firstRecord().setValue(name, value);
  }

  private long getLong(String name, long defaultValue) {
    Long value = (Long)firstRecord().getValue(name);
    return (value == null ? defaultValue : value.longValue());
  }

  private void setLong(String name, long value) {
    // Boxes the value as a Long to match the LONG columns that getLong casts back.
    firstRecord().setValue(name, Long.valueOf(value));
  }

  public String getPassword(String defaultValue) {
    return getString("password", defaultValue);
  }

  public void setPassword(String password) {
    setString("password", password);
  }

  public String getUserId(String defaultValue) {
    return getString("userid", defaultValue);
  }

  public void setUserId(String userId) {
    setString("userid", userId);
  }

  public String getBankId(String defaultValue) {
    return getString("bankid", defaultValue);
  }

  public void setBankId(String bankId) {
    setString("bankid", bankId);
  }

  public String getPhoneNo(String defaultValue) {
    return getString("phoneno", defaultValue);
  }

  public void setPhoneNo(String phoneNo) {
    setString("phoneno", phoneNo);
  }

  /**
   * Reads the digiagent flag, false when unset, exactly as isDigiAgentActive does.
   */
  public boolean nextId() {
    return getBoolean("digiagent", false);
  }

  public void setDigiAgent(boolean digiAgent) {
    setBoolean("digiagent", digiAgent);
  }

  public void setDigiAgentIssuerId(String digiAgentIssuerId) {
    setString("digiagent_issuerid", digiAgentIssuerId);
  }

  public void setDigiAgentIssuerName(String digiAgentIssuerName) {
    setString("digiagent_issuer_name", digiAgentIssuerName);
  }

  public void setMmid(String mmid) {
    setString("mmid", mmid);
  }

  public void setMrid(String mrid) {
    setString("mrid", mrid);
  }

  public String getGuid(String defaultValue) {
    return getString("guid", defaultValue);
  }

  public void setGuid(String guid) {
    setString("guid", guid);
  }

  public boolean isDigiAgentActive() {
    return getBoolean("digiagent", false);
  }

  public void setAgentNotifyMobileEnabled(boolean b) {
    setBoolean("agent_notify_mobile_enabled", b);
  }


  private boolean getBoolean(String name, boolean defaultValue) {
    Boolean value = (Boolean)firstRecord().getValue(name);
    return (value != null ? value.booleanValue() : defaultValue);
  }

  private void setBoolean(String name, boolean value) {
    firstRecord().setValue(name, new Boolean(value));
  }


  public boolean isRegistered() {
    return getBoolean("registered", false);
  }

  public void setRegistered(boolean flag) {
    setBoolean("registered", flag);
  }


  /**
   * Public, so callers can read any BYTE column by name; a null value gives the default.
   */
  public byte getByte(String name, byte defaultValue) {
    Byte value = (Byte)firstRecord().getValue(name);
    return (value != null ? value.byteValue() : defaultValue);
  }

  public void setByte(String name, byte value) {
    firstRecord().setValue(name, new Byte(value));
  }


  /**
   * Both the int default and the stored font are narrowed to a byte, so values outside -128 to 127
   * wrap; setFont(200) stores -56, and getFont then returns -56.
   */
  public int getFont(int defaultValue) {
    return getByte("font", (byte)defaultValue);
  }

  public void setFont(int font) {
    setByte("font", (byte)font);
  }


  public int getLanguage(int defaultValue) {
    return getByte("language", (byte)defaultValue);
  }


  public void setLanguage(int language) {
    setByte("language", (byte)language);
  }


  /**
   * Both the EULA flag and the privacy policy flag must be true; an unset flag counts as false.
   */
  public boolean isTermsAccepted() {
    return getBoolean("eula_accepted", false) && getBoolean("privacy_policy_accepted", false);
  }

  public void setEulaAccepted(boolean flag) {
    setBoolean("eula_accepted", flag);
  }

  public boolean isPrivacyPolicyAccepted() {
    return getBoolean("privacy_policy_accepted", false);
  }

  public void setPrivacyPolicyAccepted(boolean flag) {
    setBoolean("privacy_policy_accepted", flag);
  }


  /**
   * An unset value is replaced by 50, which is also written into the record, so the first call has
   * a side effect.
   */
  public int getMaxResults() {
    Integer intValue = (Integer)firstRecord().getValue("max_results");
    int maxResults;
    if (intValue == null) {
      setMaxResults(50);
      maxResults = 50;
    } else {
      maxResults = intValue.intValue();
    }
    return maxResults;
  }


  public void setMaxResults(int maxResults) {
    firstRecord().setValue("max_results", new Integer(maxResults));
  }


  public boolean isNavigationButtons() {
    return getBoolean("navigation_buttons", false);
  }


  public void setNavigationButtons(boolean flag) {
    setBoolean("navigation_buttons", flag);
  }


  public long getLastSmsTime() {
    return getLong("last_sms_time", 0);
  }


  public void setLastSmsTime(long time) {
    setLong("last_sms_time", time);
  }


  public boolean isOwnNumber() {
    return getBoolean("own_number", false);
  }


  public void setOwnNumber(boolean flag) {
    setBoolean("own_number", flag);
  }


  public String getParkingUserAccountNumber(String defaultValue) {
    return getString("parking_user_account_number", defaultValue);
  }


  public void setParkingUserAccountNumber(String value) {
    setString("parking_user_account_number", value);
  }


  public String getPaymentVerificationEmail(String defaultValue) {
    return getString("payment_verification_email", defaultValue);
  }


  public void setPaymentVerificationEmail(String value) {
    setString("payment_verification_email", value);
  }


  public boolean isPaymentVerificationChecked() {
    return getBoolean("payment_verification_checked", false);
  }


  public void setPaymentVerificationChecked(boolean flag) {
    setBoolean("payment_verification_checked", flag);
  }


  public boolean isActivationByPhone() {
    return getBoolean("activation_by_phone", false);
  }


  public void setActivationByPhone(boolean flag) {
    setBoolean("activation_by_phone", flag);
  }


  /**
   * Defaults to true, so a user counts as making a first payment until the flag is set to false.
   */
  public boolean isFirstPayment() {
    return getBoolean("first_payment", true);
  }


  public void setFirstPayment(boolean flag) {
    setBoolean("first_payment", flag);
  }


  public boolean isForgottenPassword() {
    return getBoolean("forgotten_password", false);
  }


  public void setForgottenPassword(boolean flag) {
    setBoolean("forgotten_password", flag);
  }


  public String getLuaId(String defaultValue) {
    return getString("lua_id", defaultValue);
  }


  public void setLuaId(String value) {
    setString("lua_id", value);
  }


  /**
   * Writes all four pfm flags together; each later read of them is also gated by the EULA screen.
   */
  public void setPfmFlags(boolean pfmConstsIncomes, boolean pfmAppropriation, boolean pfmAddManualTransaction, boolean pfmObservingBigDeviations) {
    setBoolean("pfm_consts_incomes", pfmConstsIncomes);
    setBoolean("pfm_appropriation", pfmAppropriation);
    setBoolean("pfm_add_manual_transaction", pfmAddManualTransaction);
    setBoolean("pfm_observing_big_deviations", pfmObservingBigDeviations);
  }


  /**
   * Stores wall-clock milliseconds since the epoch.
   */
  public void recordPfmRegTime() {
    setLong("pfm_reg_time", System.currentTimeMillis());
  }


  public long getPfmRegTime() {
    return getLong("pfm_reg_time", 0);
  }


  /**
   * Needs the EULA screen enabled, test mode off, and at least one of the four flags set. Each
   * flag getter also checks the EULA screen, so while it is disabled all four read false whatever
   * is stored.
   */
  public boolean isPfmEnabled() {
    return EulaScreen.getInstance().isEnabled()
        && !AppConfigHolder.getInstance().isTestMode()
        && (isPfmConstsIncomes() || isPfmAppropriation() || isPfmAddManualTransaction() || isPfmObservingBigDeviations());
  }


  public boolean isPfmConstsIncomes() {
    return EulaScreen.getInstance().isEnabled() && getBoolean("pfm_consts_incomes", false);
  }


  public boolean isPfmAppropriation() {
    return EulaScreen.getInstance().isEnabled() && getBoolean("pfm_appropriation", false);
  }


  public boolean isPfmAddManualTransaction() {
    return EulaScreen.getInstance().isEnabled() && getBoolean("pfm_add_manual_transaction", false);
  }


  public boolean isPfmObservingBigDeviations() {
    return EulaScreen.getInstance().isEnabled() && getBoolean("pfm_observing_big_deviations", false);
  }


  public String getOsVersion(String defaultValue) {
    return getString("os_version", defaultValue);
  }


  public void setOsVersion(String value) {
    setString("os_version", value);
  }

  /**
   * Set from the activation reply (AgentNotifyMobileEnabled).
   */
  public boolean isSharingEnabled() {
    // Reads the same column that setAgentNotifyMobileEnabled writes; false when unset.
    return getBoolean("agent_notify_mobile_enabled", false);
  }

  public int getNumericId() {
    // The id is stored as a long, and the int cast keeps only its low 32 bits, so an id above
    // Integer.MAX_VALUE changes value.
    return (int) getLong("id", 0);
  }

  public String getDocumentText(String defaultValue) {
    return getString("document_text", defaultValue);
  }

  public String getOrDefault(String defaultValue) {
    // Reads the digit_pool column, returning defaultValue when it is null.
    return getString("digit_pool", defaultValue);
  }

  /**
   * Name of the stored image with the given index; index 0 is the splash image.
   */
  public String getImageName(int index) {
    // Reads the single image_name column, falling back to splash.png when it is null.
    return getString("image_name", "splash.png");
  }

  public android.graphics.Bitmap getBitmap(int index) {
    // Loads whatever image getImageName names through Icons.loadImage.
    return Icons.loadImage(getImageName(index));
  }
}
