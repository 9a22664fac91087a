package com.fenretor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.math.BigDecimal;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenretor.conversions.CString;
import com.fenretor.conversions.Hex;
import com.fenretor.preferences.ObscuredSharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FenretorHelpersTest {

    public static class Item {
        public String barcode;
        public int count;
    }

    @Test
    public void obscuredPreferencesReadBackWhatTheyStoreAndHideIt() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences plain = context.getSharedPreferences("obscured", Context.MODE_PRIVATE);
        ObscuredSharedPreferences prefs = new ObscuredSharedPreferences(context, plain);
        Item item = new Item();
        item.barcode = "9789630000001";
        item.count = 3;
        prefs.edit().putClass("ITEM0", item).commit();
        prefs.edit().putInt("COUNT", 42).commit();

        Item back = (Item) prefs.getClass("ITEM0", Item.class);
        assertEquals("9789630000001", back.barcode);
        assertEquals(3, back.count);
        assertEquals(42, prefs.getInt("COUNT", 0));
        assertFalse(plain.getString("ITEM0", "").contains("9789630000001"));

        assertNull(prefs.getClass("MISSING", Item.class));
        assertEquals(7, prefs.getInt("MISSING", 7));
        prefs.edit().remove("ITEM0").commit();
        assertFalse(prefs.contains("ITEM0"));
    }

    @Test
    public void numbersAndBytesBecomeText() {
        assertEquals("1,234,568", CString.ToString(new BigDecimal("1234567.5"), 0, ","));
        assertEquals("1234.57", CString.ToString(new BigDecimal("1234.567"), 2, ""));
        assertEquals("-990", CString.ToString(new BigDecimal("-990"), 0, ","));
        assertEquals("00ff1a", Hex.byteArraytoHexString(new byte[] {0, (byte) 0xff, 0x1a}));
    }
}
