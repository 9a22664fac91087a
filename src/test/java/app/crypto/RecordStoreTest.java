package app.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecordStoreTest {

  private static RecordTable table() {
    Hashtable columns = new Hashtable();
    columns.put("id", ValueType.LONG);
    columns.put("alias", ValueType.STRING);
    columns.put("amount", ValueType.INTEGER);
    columns.put("fixed", ValueType.BOOLEAN);
    return new RecordTable(columns);
  }

  @Test
  public void savedRecordLoadsBackFromStorage() {
    // The storage needs its context before any RecordStore uses it.
    FileStorage.getInstance().init(RuntimeEnvironment.getApplication());
    RecordStore written = new RecordStore("testdb", FileStorage.getInstance());
    // Nothing is saved under "testdb" yet, so load reports false.
    assertFalse(written.load());
    RecordTable cards = table();
    written.putEntry("cards", cards);
    Record card = new Record(cards.getColumns());
    card.setValue("alias", "home");
    card.setValue("amount", Integer.valueOf(1500));
    card.setValue("fixed", Boolean.TRUE);
    cards.addRecord(card);
    assertTrue(written.save());

    // A second store over the same name reads what the first saved; tables must be registered
    // before load.
    RecordStore read = new RecordStore("testdb", FileStorage.getInstance());
    RecordTable loaded = table();
    read.putEntry("cards", loaded);
    assertTrue(read.load());
    assertEquals(1, loaded.getRecords().size());
    Record back = (Record) loaded.getRecords().elementAt(0);
    assertEquals("home", back.getValue("alias"));
    assertEquals(Integer.valueOf(1500), back.getValue("amount"));
    assertEquals(Boolean.TRUE, back.getValue("fixed"));
    // The id was never set, yet it loads back as 0 rather than null.
    assertEquals(Long.valueOf(0), back.getValue("id"));
  }
}
