/*
 * Keeps recent search terms as a JSON string array in preferences, with one key per handled
 * SearchType and the common key when the type is null. getHistory parses the stored array.
 * saveHistory reads it, moves or inserts the term at the front, trims it and writes it back.
 * clearHistory stores an empty string, which getHistory then reads as an empty list.
 */
package com.quanoto.modules.search.key;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quanoto.modules.search.SearchType;

import app.util.PreferenceUtils;
import app.util.StringHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryHelper {
    private static final String KEY_RECENTLY = "recently_search_key";
    private static final String KEY_RECENTLY_FOR_SEEDING = "recently_search_for_seeding_key";
    private static final String KEY_RECENTLY_FOR_SEEDING_TAG_ID = "recently_search_for_seeding_tag_id";
    private static final String KEY_RECENTLY_FOR_SEEDING_TAG_NAME = "recently_search_for_seeding_tag_name";
    /**
     * Longer terms are dropped silently, except for the two tag search types, which are stored at
     * any length.
     */
    private static final int SEARCH_MAX_LENGTH = 15;
    /**
     * Upper bound on stored entries; the oldest one is dropped once a new term would go past it.
     */
    private static final int MAX_SAVE_NUM = 25;

    public static List<String> getHistory(SearchType type) {
        String result = null;
        if (type != null) {
            // A type with no case here leaves result null, which falls to the empty-list branch.
            switch (type) {
                case SEEDING_SEARCH:
                    result = PreferenceUtils.getString(KEY_RECENTLY_FOR_SEEDING, null);
                    break;
                case COMMON_SEARCH:
                    result = PreferenceUtils.getString(KEY_RECENTLY, null);
                    break;
                case TAG_SEARCH_NAME:
                    result = PreferenceUtils.getString(KEY_RECENTLY_FOR_SEEDING_TAG_NAME, null);
                    break;
                case TAG_SEARCH_ID:
                    result = PreferenceUtils.getString(KEY_RECENTLY_FOR_SEEDING_TAG_ID, null);
                default:
                    break;
            }
        } else {
            result = PreferenceUtils.getString(KEY_RECENTLY, null);
        }
        if (!TextUtils.isEmpty(result)) {
            // fastjson builds a fresh list from the stored text, so saveHistory can edit it in
            // place before writing it back.
            return JSON.parseArray(result, String.class);
        } else {
            return new ArrayList<String>();
        }
    }

    public static void clearHistory(SearchType type) {
        if (type == null) {
            // Clearing writes an empty string rather than removing the key; getHistory treats that
            // as no history.
            PreferenceUtils.putString(KEY_RECENTLY, "");
        } else {
            switch (type) {
                case SEEDING_SEARCH:
                    PreferenceUtils.putString(KEY_RECENTLY_FOR_SEEDING, "");
                    break;
                case COMMON_SEARCH:
                    PreferenceUtils.putString(KEY_RECENTLY, "");
                    break;
                case TAG_SEARCH_NAME:
                    PreferenceUtils.putString(KEY_RECENTLY_FOR_SEEDING_TAG_NAME, "");
                    break;
                case TAG_SEARCH_ID:
                    PreferenceUtils.putString(KEY_RECENTLY_FOR_SEEDING_TAG_ID, "");
                default:
                    break;
            }
        }
    }

    public static void saveHistory(String content, SearchType type) {
        if (StringHelper.isNotEmpty(content)) {
            // Example: a 16-character term with COMMON_SEARCH or a null type returns here unsaved,
            // while the same term with TAG_SEARCH_NAME is kept.
            if (type != SearchType.TAG_SEARCH_NAME && type != SearchType.TAG_SEARCH_ID && content.length() > SEARCH_MAX_LENGTH) {
                return;
            }
            List<String> searchHistory = getHistory(type);
            if (searchHistory == null) {
                searchHistory = new ArrayList<String>(2);
            }
            // Removing an existing copy first keeps entries unique, so searching "a" again moves
            // it to the front instead of duplicating it.
            if (searchHistory.contains(content)) {
                searchHistory.remove(content);
            }
            searchHistory.add(0, content);
            // Only one entry was added, so removing the single index MAX_SAVE_NUM is enough: a
            // full list of 25 plus the new term has 26 entries, and the last one goes.
            if (searchHistory.size() > MAX_SAVE_NUM) {
                searchHistory.remove(MAX_SAVE_NUM);
            }
            // The write-back uses the same key choice as getHistory so the next read sees this
            // list; a type with no case here is read but not written.
            if (type == null) {
                PreferenceUtils.putString(KEY_RECENTLY, JSON.toJSONString(searchHistory));
            } else {
                switch (type) {
                    case SEEDING_SEARCH:
                        PreferenceUtils.putString(KEY_RECENTLY_FOR_SEEDING, JSON.toJSONString(searchHistory));
                        break;
                    case COMMON_SEARCH:
                        PreferenceUtils.putString(KEY_RECENTLY, JSON.toJSONString(searchHistory));
                        break;
                    case TAG_SEARCH_NAME:
                        PreferenceUtils.putString(KEY_RECENTLY_FOR_SEEDING_TAG_NAME, JSON.toJSONString(searchHistory));
                        break;
                    case TAG_SEARCH_ID:
                        PreferenceUtils.putString(KEY_RECENTLY_FOR_SEEDING_TAG_ID, JSON.toJSONString(searchHistory));
                    default:
                        break;
                }
            }
        }
    }
}
