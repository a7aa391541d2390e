/*
 * Tests for the search history kept per SearchType by SearchHistoryHelper: each test writes
 * through saveHistory and reads back through getHistory, which lists keys newest first. A re-saved
 * key moves to the front, a common-search key over fifteen characters is not stored, and a history
 * holds at most twenty-five keys. Clearing one type leaves the other type untouched.
 */
package com.quanoto.modules.search.key;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quanoto.modules.search.SearchType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchHistoryHelperTest {

    @Before
    public void startWithoutHistory() {
        // Preferences outlive a test here, so each starts from a cleared history.
        SearchHistoryHelper.clearHistory(SearchType.COMMON_SEARCH);
        // Both types are cleared because the length test writes to tag-search history as well as
        // common-search history.
        SearchHistoryHelper.clearHistory(SearchType.TAG_SEARCH_NAME);
    }

    @Test
    public void repeatedKeyMovesToFrontInsteadOfAppearingTwice() {
        SearchHistoryHelper.saveHistory("shoes", SearchType.COMMON_SEARCH);
        SearchHistoryHelper.saveHistory("bags", SearchType.COMMON_SEARCH);
        // The second "shoes" removes the earlier entry and goes to the front, so the history keeps
        // two entries, not three.
        SearchHistoryHelper.saveHistory("shoes", SearchType.COMMON_SEARCH);

        assertEquals(Arrays.asList("shoes", "bags"), SearchHistoryHelper.getHistory(SearchType.COMMON_SEARCH));
    }

    @Test
    public void keyLongerThanFifteenIsDroppedForCommonButKeptForTagSearch() {
        // Sixteen characters is one more than the common-search limit of fifteen, so only the
        // tag-search history keeps it.
        String longKey = "abcdefghijklmnop"; // 16 characters
        SearchHistoryHelper.saveHistory(longKey, SearchType.COMMON_SEARCH);
        SearchHistoryHelper.saveHistory(longKey, SearchType.TAG_SEARCH_NAME);

        assertTrue(SearchHistoryHelper.getHistory(SearchType.COMMON_SEARCH).isEmpty());
        assertEquals(Arrays.asList(longKey), SearchHistoryHelper.getHistory(SearchType.TAG_SEARCH_NAME));
    }

    @Test
    public void historyKeepsTheNewestTwentyFive() {
        // Twenty-six saves go one past the cap, so the oldest key, k1, is dropped: index 0 holds
        // k26 and index 24 holds k2.
        for (int i = 1; i <= 26; i++) {
            SearchHistoryHelper.saveHistory("k" + i, SearchType.COMMON_SEARCH);
        }
        List<String> history = SearchHistoryHelper.getHistory(SearchType.COMMON_SEARCH);
        assertEquals(25, history.size());
        assertEquals("k26", history.get(0));
        assertEquals("k2", history.get(24));
    }

    @Test
    public void clearedHistoryReadsBackEmpty() {
        SearchHistoryHelper.saveHistory("shoes", SearchType.COMMON_SEARCH);
        SearchHistoryHelper.clearHistory(SearchType.COMMON_SEARCH);
        assertTrue(SearchHistoryHelper.getHistory(SearchType.COMMON_SEARCH).isEmpty());
    }
}
