/*
 * Builds and stores transaction template records in a record table whose columns and value types
 * come from one shared schema. createTransaction creates a new record from that schema,
 * substitutes a zero amount and the current date when the null-value flag is set, and hands every
 * argument to fillFields, which writes each one into its column. createTransaction does not add
 * the record to the table. saveFirst adds it and then moves it to the front, so the most recently
 * saved template sits at index 0.
 */
package app.crypto;

import java.util.Hashtable;

public final class TransactionTemplate extends RecordTable {

  private static final LogTag log = Log2.createTag(TransactionTemplate.class, -1745129419);

  /**
   * Schema shared by the table and by every record created here, mapping each column name to its
   * value type. Values written by fillFields must match these types, so the two booleans,
   * value_min, value_div and value_max are boxed as Boolean, Integer and Long. The id column is
   * listed but not written by this class.
   */
  private static final Hashtable defaults = new Hashtable() {{
    put("id", ValueType.LONG);
    put("trantype", ValueType.STRING);
    put("alias", ValueType.STRING);
    put("supplier", ValueType.STRING);
    put("amount", ValueType.STRING);
    put("currency", ValueType.STRING);
    put("notes", ValueType.STRING);
    put("notes2", ValueType.STRING);
    put("notes3", ValueType.STRING);
    put("noteslabel", ValueType.STRING);
    put("notes2label", ValueType.STRING);
    put("notes3label", ValueType.STRING);
    put("issuerid", ValueType.STRING);
    put("trid", ValueType.STRING);
    put("mrid", ValueType.STRING);
    put("mmid", ValueType.STRING);
    put("date", ValueType.STRING);
    put("end_date", ValueType.STRING);
    put("bankid", ValueType.STRING);
    put("fixed_value", ValueType.BOOLEAN);
    put("null_value", ValueType.BOOLEAN);
    put("value_min", ValueType.INTEGER);
    put("value_max", ValueType.LONG);
    put("value_div", ValueType.INTEGER);
    put("expiration_date", ValueType.STRING);
    put("TopupProvId", ValueType.STRING);
    put("TopupProvName", ValueType.STRING);
    put("TopupProdId", ValueType.STRING);
    put("TopupProdName", ValueType.STRING);
    put("TopupPhoneNo", ValueType.STRING);
    put("payerid", ValueType.STRING);
  }};


  /**
   * Protected on a final class, so only code in this package can construct the table; it passes
   * the shared schema to the record table base.
   */
  protected TransactionTemplate() {
    super(defaults);
  }


  /**
   * Copies each argument into the matching column of the given record, one setValue per column,
   * with no checks on the values. Primitives are wrapped in the box type that the schema declares
   * for that column.
   */
  private void fillFields(Record record, 
                          String tranType,
                          String alias,
                          String supplier,
                          String amount,
                          String currency,
                          String notes,
                          String notes2,
                          String notes3,
                          String notesLabel,
                          String notes2Label,
                          String notes3Label,
                          String issuerId,
                          String trid,
                          String mrid,
                          String mmid,
                          String date,
                          String endDate,
                          String bankId,
                          boolean fixedValue,
                          boolean nullValue,
                          int valueMin,
                          long valueMax,
                          int valueDiv,
                          String expirationDate,
                          String topupProvId,
                          String topupProvName,
                          String topupProdId,
                          String topupProdName,
                          String topupPhoneNo,
                          String payerId) {
    record.setValue("trantype", tranType);
    record.setValue("alias", alias);
    record.setValue("supplier", supplier);
    record.setValue("amount", amount);
    record.setValue("currency", currency);
    record.setValue("notes", notes);
    record.setValue("notes2", notes2);
    record.setValue("notes3", notes3);
    record.setValue("noteslabel", notesLabel);
    record.setValue("notes2label", notes2Label);
    record.setValue("notes3label", notes3Label);
    record.setValue("issuerid", issuerId);
    record.setValue("trid", trid);
    record.setValue("mrid", mrid);
    record.setValue("mmid", mmid);
    record.setValue("date", date);
    record.setValue("end_date", endDate);
    record.setValue("bankid", bankId);
    record.setValue("fixed_value", new Boolean(fixedValue));
    record.setValue("null_value", new Boolean(nullValue));
    record.setValue("value_min", new Integer(valueMin));
    record.setValue("value_max", new Long(valueMax));
    record.setValue("value_div", new Integer(valueDiv));
    record.setValue("expiration_date", expirationDate);
    record.setValue("TopupProvId", topupProvId);
    record.setValue("TopupProvName", topupProvName);
    record.setValue("TopupProdId", topupProdId);
    record.setValue("TopupProdName", topupProdName);
    record.setValue("TopupPhoneNo", topupPhoneNo);
    record.setValue("payerid", payerId);
  }


  public Record createTransaction(String tranType,
                                  String alias,
                                  String supplier,
                                  String amount,
                                  String currency,
                                  String notes,
                                  String notes2,
                                  String notes3,
                                  String notesLabel,
                                  String notes2Label,
                                  String notes3Label,
                                  String issuerId,
                                  String trid,
                                  String mrid,
                                  String mmid,
                                  String date,
                                  String endDate,
                                  String bankId,
                                  boolean fixedValue,
                                  boolean nullValue,
                                  int valueMin,
                                  long valueMax,
                                  int valueDiv,
                                  String expirationDate,
                                  String topupProvId,
                                  String topupProvName,
                                  String topupProdId,
                                  String topupProdName,
                                  String topupPhoneNo,
                                  String payerId) {
    // A fresh record built from the schema; it stays outside the table until it is passed to
    // saveFirst.
    Record record = new Record(defaults);
    String actualAmount;
    String actualDate;
    String actualExpirationDate;

    // A null-value template gets a zero amount and today's date as both date and expiration date
    if (nullValue) {
      actualAmount = "0";
      // The current time from Clock is formatted as a compact date, and the same string is reused
      // as the expiration date, so both fields hold the same day.
      actualDate = DateUtils.formatCompactDate(Clock.currentTime());
      actualExpirationDate = actualDate;
    } else {
      // Without the null-value flag, the caller's amount, date and expiration date pass through
      // unchanged.
      actualAmount = amount;
      actualDate = date;
      actualExpirationDate = expirationDate;
    }

    // The argument order must match the fillFields parameter list exactly, because most parameters
    // are Strings and a swapped pair would still compile.
    fillFields(record,
               tranType,
               alias,
               supplier,
               actualAmount,
               currency,
               notes,
               notes2,
               notes3,
               notesLabel,
               notes2Label,
               notes3Label,
               issuerId,
               trid,
               mrid,
               mmid,
               actualDate,
               endDate,
               bankId,
               fixedValue,
               nullValue,
               valueMin,
               valueMax,
               valueDiv,
               actualExpirationDate,
               topupProvId,
               topupProvName,
               topupProdId,
               topupProdName,
               topupPhoneNo,
               payerId);
    return record;
  }


  /**
   * Adds the record to the table and then makes it element 0. With more than one record,
   * removeElement drops its first matching occurrence and insertElementAt puts it at the front,
   * shifting the rest down by one. For example, saving C into [A, B] ends as [C, A, B] when
   * addRecord appends. This relies on getRecords returning the table's live vector.
   */
  public void saveFirst(Record record) {
    addRecord(record);
    if (getRecords().size() > 1) {
      getRecords().removeElement(record);
      getRecords().insertElementAt(record, 0);
    }
  }


}
