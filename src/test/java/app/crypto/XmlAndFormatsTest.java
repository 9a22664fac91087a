package app.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.GregorianCalendar;
import java.util.Hashtable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XmlAndFormatsTest {

  @Test
  public void responseParserReadsNestedElementsAndEntities() {
    ResponseParser parser = new ResponseParser();
    assertTrue(parser.parse("<?xml version=\"1.0\"?><Reply><StatusCode>0</StatusCode>"
        + "<Payee>Gas &amp; Power</Payee><ResponseDetails><ResponseMessage>done</ResponseMessage>"
        + "</ResponseDetails></Reply>"));
    XmlElement root = parser.getRoot();
    assertEquals("Reply", root.getTagName());
    assertEquals("0", ResponseParser.getValue(root, "StatusCode"));
    assertEquals("Gas & Power", ResponseParser.getValue(root, "Payee"));
    assertEquals("done", ResponseParser.getValueByPath(root, new String[] {"ResponseDetails", "ResponseMessage"}));
    assertEquals("none", ResponseParser.getValueOr(root, "Missing", "none"));
    // Empty input does not parse.
    assertFalse(new ResponseParser().parse(""));
  }

  @Test
  public void commentsAreSkippedWholeAndAttributeValuesEndAtTheirOwnQuote() {
    ResponseParser parser = new ResponseParser();
    // The first comment holds a '>' that must not end it, and the double-quoted value holds an
    // apostrophe.
    assertTrue(parser.parse("<Reply><!-- a>b --><StatusCode>0</StatusCode><Text><!-- c -->Hello</Text>"
        + "<Card alias=\"Anna's\" type='visa'/></Reply>"));
    XmlElement root = parser.getRoot();
    assertEquals("0", ResponseParser.getValue(root, "StatusCode"));
    assertEquals("Hello", ResponseParser.getValue(root, "Text"));
    XmlElement card = ResponseParser.findChild(root, "Card");
    assertEquals("Anna's", card.getAttributes().get("alias"));
    assertEquals("visa", card.getAttributes().get("type"));
  }

  @Test
  public void anEmptyDynamicStringLooksUpAsEmptyText() {
    assertEquals("", Messages.lookup(Messages.registerDynamicString("")));
  }

  @Test
  public void dateUtilsFormats() {
    // Months count from 0, so this is 5 January 2024, 07:08:09 local time.
    long time = new GregorianCalendar(2024, 0, 5, 7, 8, 9).getTimeInMillis();
    assertEquals("20240105", DateUtils.formatCompactDate(time));
    assertEquals("20240105070809", DateUtils.formatCompactDateTime(time, false));
    // With the flag set, the 123 ms are appended as four digits, "0123".
    assertEquals("202401050708090123", DateUtils.formatCompactDateTime(time + 123, true));
    assertEquals("2024-01-05 07:08:09", DateUtils.formatDateTime(time));
    assertEquals("2024.01.05", DateUtils.formatDotted("20240105"));
    // A four-character input comes back without dots.
    assertEquals("2024", DateUtils.formatDotted("2024"));
    assertEquals("20240105", DateUtils.stripDots("2024.01.05"));
    assertEquals("", DateUtils.stripDots(null));
  }

  private static Record denomination(int min, long max, int div, String expiry) {
    Hashtable columns = new Hashtable();
    columns.put("null_value", ValueType.BOOLEAN);
    columns.put("value_min", ValueType.INTEGER);
    columns.put("value_max", ValueType.LONG);
    columns.put("value_div", ValueType.INTEGER);
    columns.put("expiration_date", ValueType.STRING);
    Record r = new Record(columns);
    r.setValue("value_min", Integer.valueOf(min));
    r.setValue("value_max", Long.valueOf(max));
    r.setValue("value_div", Integer.valueOf(div));
    r.setValue("expiration_date", expiry);
    return r;
  }

  private static String message(int id, String value) {
    return Messages.lookup(id).replace("${Value}", value).replace("${Currency}", "HUF");
  }

  @Test
  public void amountValidatorRules() {
    // Amounts are shown in hundredths: min 1000 reads "10.00", step 500 "5.00", max 100000
    // "1000.00".
    Record r = denomination(1000, 100000, 500, "");
    assertNull(AmountValidator.validateAmount("", false, r, "HUF", 0));
    // An empty amount passes unless required; when required it fails with the step value.
    assertEquals(message(179, "5.00"), AmountValidator.validateAmount("", true, r, "HUF", 0));
    // "05" fails with the same message as the empty input, but naming the minimum.
    assertEquals(message(179, "10.00"), AmountValidator.validateAmount("05", true, r, "HUF", 0));
    assertEquals(message(157, "10.00"), AmountValidator.validateAmount("5", true, r, "HUF", 0));
    assertEquals(message(158, "1000.00"), AmountValidator.validateAmount("2000", true, r, "HUF", 0));
    // 12 is inside the range but not a multiple of the 5.00 step; 15 is.
    assertEquals(message(159, "5.00"), AmountValidator.validateAmount("12", true, r, "HUF", 0));
    assertNull(AmountValidator.validateAmount("15", true, r, "HUF", 0));
    assertEquals(Messages.lookup(156),
        AmountValidator.validateAmount("15", true, denomination(1000, 0, 500, "20000101"), "HUF", 0));
  }
}
