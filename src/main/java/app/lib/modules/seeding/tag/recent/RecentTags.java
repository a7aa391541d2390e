package app.lib.modules.seeding.tag.recent;

import com.quanoto.modules.seeding.idea.tag.item.Tag;
import com.quanoto.modules.seeding.search.keyword.SearchType;

import org.json.JSONArray;

import java.util.List;

import app.util.PreferenceUtils;
import search.history.SearchHistory;

/**
 * The tags used last, newest first: the tag page's history row (SearchHistory.getRecentTags)
 * reads them from the two parallel lists of names and ids.
 */
public final class RecentTags {

    private static final int MAX_COUNT = 10;

    private RecentTags() {
    }

    /** Puts the tag at the front; an entry of the same id moves there. */
    public static void add(Tag tag) {
        if (tag == null) {
            return;
        }
        List<String> names = SearchHistory.getRecentSearch(SearchType.TAG_SEARCH_NAME);
        List<String> ids = SearchHistory.getRecentSearch(SearchType.TAG_SEARCH_ID);
        if (names.size() != ids.size()) {
            names.clear();
            ids.clear();
        }
        String id = String.valueOf(tag.getId());
        int index = ids.indexOf(id);
        if (index >= 0) {
            ids.remove(index);
            names.remove(index);
        }
        ids.add(0, id);
        names.add(0, tag.getName() == null ? "" : tag.getName());
        while (ids.size() > MAX_COUNT) {
            ids.remove(ids.size() - 1);
            names.remove(names.size() - 1);
        }
        PreferenceUtils.putString("recently_search_for_seeding_tag_name", new JSONArray(names).toString());
        PreferenceUtils.putString("recently_search_for_seeding_tag_id", new JSONArray(ids).toString());
    }
}
