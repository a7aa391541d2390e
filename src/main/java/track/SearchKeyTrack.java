/*
 * Records clicks and exposures of recent-search entries on the search key page. The entry's
 * position ends the spm and the search text sits in the scm, so position "2" with content "shoes"
 * gives scm "20140736.kw_query.shoes._".
 */
package track;

import android.content.Context;
import android.view.View;

public class SearchKeyTrack extends UtTrack {

    public static void trackRecentSearch(Context context, String content, String position) {
        UtTrack.trackClick(context,
                "a215sy.page_kla_searchkeypage.recentlysearched." + position,
                "20140736.kw_query." + content + "._");
    }

    public static void trackRecentSearchView(View actionView, String content, String position) {
        trackExposure(actionView,
                "a215sy.page_kla_searchkeypage.recentlysearched." + position,
                "20140736.kw_query." + content + "._");
    }
}
