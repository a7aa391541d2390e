/*
 * Reads and clears recent search history kept in preferences. Each SearchType has its own key, and
 * its value is a JSON array of strings. Tag history is stored as two parallel arrays, names and
 * ids, which getRecentTags pairs by index.
 */
package search.history;

import com.quanoto.modules.seeding.idea.tag.item.Tag;
import com.quanoto.modules.seeding.search.keyword.SearchType;

import producttag.ProductTagFactory;
import app.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 历史搜索记录
 */
public class SearchHistory {

    /**
     * Returns null rather than an empty list when the two arrays differ in length, after wiping
     * both: two names with one id clears the history. Each id must parse as a long for
     * Long.parseLong.
     */
    public static List<Tag> getRecentTags(){
        List<Tag> tagList = new ArrayList<>();
        List<String> searchTagNameList = getRecentSearch(SearchType.TAG_SEARCH_NAME);
        List<String> searchTagIdList = getRecentSearch(SearchType.TAG_SEARCH_ID);
        if (searchTagIdList.size() != searchTagNameList.size()){
            clearTagHistory();
            return null;
        }
        for (int i = 0; i< searchTagIdList.size(); i++){
            tagList.add(ProductTagFactory.createTag(searchTagNameList.get(i), Long.parseLong(searchTagIdList.get(i))));
        }
        return tagList;
    }

    /**
     * 清除所有标签搜素历史记录
     */
    public static void clearTagHistory() {
        clearRecentSearch(SearchType.TAG_SEARCH_NAME);
        clearRecentSearch(SearchType.TAG_SEARCH_ID);
    }

    /**
     * 清除指定类型的搜索记录
     *
     * @param pType 搜索类型，为空时按普通搜索
     */
    public static void clearRecentSearch(SearchType pType) {
        // A null type clears the common search key. History is cleared by storing an empty string,
        // not by removing the key.
        if (null == pType) {
            PreferenceUtils.putString("recently_search_key", "");
        } else {
            switch (pType) {
                case COMMON_SEARCH:
                    PreferenceUtils.putString("recently_search_key", "");
                    break;
                case SEEDING_SEARCH:
                    PreferenceUtils.putString("recently_search_for_seeding_key", "");
                    break;
                case TAG_SEARCH_NAME:
                    PreferenceUtils.putString("recently_search_for_seeding_tag_name", "");
                    break;
                case TAG_SEARCH_ID:
                    PreferenceUtils.putString("recently_search_for_seeding_tag_id", "");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 获取最近搜索
     * @param type 搜索类型，为空时按普通搜索
     * @return list
     */
    public static List<String> getRecentSearch(SearchType type) {
        // A null type reads the common key, and a type without a key leaves the value null. The
        // result is never null, which getRecentTags relies on when comparing sizes.
        String recentSearch = null;
        if (null != type) {
            switch (type) {
                case COMMON_SEARCH:
                    recentSearch = PreferenceUtils.getString("recently_search_key", null);
                    break;
                case SEEDING_SEARCH:
                    recentSearch = PreferenceUtils.getString("recently_search_for_seeding_key", null);
                    break;
                case TAG_SEARCH_NAME:
                    recentSearch = PreferenceUtils.getString("recently_search_for_seeding_tag_name", null);
                    break;
                case TAG_SEARCH_ID:
                    recentSearch = PreferenceUtils.getString("recently_search_for_seeding_tag_id", null);
                    break;
                default:
                    break;
            }
        } else {
            recentSearch = PreferenceUtils.getString("recently_search_key", null);
        }
        List<String> list = new ArrayList<>();

        if (recentSearch != null) {
            try {
                JSONArray jsonArray = new JSONArray(recentSearch);
                for (int i = 0; i < jsonArray.length(); i++) {
                    list.add(jsonArray.getString(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

}
