/*
 * Parser for a page of one live type. It lays the rooms out through LiveIndexRequest.addRooms,
 * which shares the manager's loaded room ids, so rooms already in the feed are skipped and
 * dividers continue from the feed's earlier rooms.
 */
package com.quanoto.modules.netlive.manager;

import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.netlive.model.feed.LivePageInfo;
import com.quanoto.modules.netlive.model.feed.LiveRecPageView;
import com.quanoto.modules.netlive.model.feed.enc.LivePageInfoResultModel;

import app.json.TimedJson;

/** Reads a page of one live type's rooms (/api/live/recommend/List) as the feed's rows. */
public class LiveRecommendRequest extends JsonResponseParser<LivePageInfoResultModel> {
    final LiveManager manager;

    public LiveRecommendRequest(LiveManager manager) {
        this.manager = manager;
    }

    @Override
    public LivePageInfoResultModel onSimpleParse(String body) throws Exception {
        LivePageInfoResultModel result = new LivePageInfoResultModel();
        LivePageInfo pageInfo = TimedJson.parseBean(body, LivePageInfo.class);
        // A null parse or a missing page yields a result with no rows added and hasMore not set
        // here.
        LiveRecPageView page = pageInfo != null ? pageInfo.getLivePageInfo() : null;
        if (page != null) {
            LiveIndexRequest.addRooms(manager, result.getLiveFeedTypes(), page.getLiveRecList());
            // Any value other than NO_MORE means another page can be asked for.
            result.setHasMore(page.getHasMore() != LiveRecPageView.NO_MORE);
        }
        return result;
    }
}
