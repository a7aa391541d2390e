package com.taobao.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.preference.PreferenceManager;

import com.taobao.slide.compare.HashCompare;
import com.taobao.slide.compare.IntCompare;
import com.taobao.update.apk.history.ApkUpdateHistory;
import com.taobao.update.datasource.slide.TtidCompare;
import com.taobao.update.framework.UpdateRuntime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Rules of the Taobao SDK pieces that decide whether an update or config condition holds, and what the
 * update history keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class TaobaoSdkRulesTest {

    @Test
    public void channelIdComparesOnlyItsPartBeforeTheAt() {
        TtidCompare compare = new TtidCompare();
        assertTrue(compare.equals("1234@abc", "1234"));
        assertFalse(compare.equalsNot("1234@abc", "1234"));
        assertFalse(compare.equals("1234@abc", "1234@abc"));
        // without an "@" after the first character the plain string rules apply
        assertTrue(compare.equals("@1234", "@1234"));
        assertTrue(compare.fuzzy("1234@abc", "12"));
        assertTrue(compare.fuzzyNot(null, "12"));
    }

    @Test
    public void numbersCompareAsDecimalsAndBadInputThrows() {
        IntCompare compare = new IntCompare();
        assertTrue(compare.equals("010", "10"));
        assertTrue(compare.greaterEquals("7", "7"));
        assertFalse(compare.less("8", "7"));
        try {
            compare.equals("ten", "10");
            fail();
        } catch (NumberFormatException expected) {
            // not a number
        }
    }

    @Test
    public void hashBucketRuleNeedsThreeNumbers() {
        HashCompare compare = new HashCompare();
        assertTrue(compare.equals("device-1", "100,0,99"));
        assertFalse(compare.equals("device-1", "100,100,200"));
        try {
            compare.equals("device-1", "100,10");
            fail();
        } catch (IllegalArgumentException expected) {
            // two numbers only
        }
    }

    @Test
    public void updateHistoryKeepsTheLastUpdateUntilReset() {
        UpdateRuntime.init(RuntimeEnvironment.getApplication());
        ApkUpdateHistory.Data data = new ApkUpdateHistory.Data();
        data.fromVersion = "1.0.0";
        data.toVersion = "1.1.0";
        ApkUpdateHistory.update(data);

        assertEquals("1.1.0", ApkUpdateHistory.getData().toVersion);
        ApkUpdateHistory.reset();
        assertNull(ApkUpdateHistory.getData());

        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("update_history", "{broken").commit();
        assertNull(ApkUpdateHistory.getData());
    }
}
