/*
 * Parses a response body into AlbumCollectInfo for the JsonResponseParser pipeline.
 */
package com.quanoto.modules.collection;

import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.modules.net.JsonResponseParser;

/** Parses a page of /api/album/favor/list for the collection it loads. */
public class AlbumFavorListRequest extends JsonResponseParser<AlbumCollectInfo> {
    private final AlbumCollection albumCollection;

    public AlbumFavorListRequest(AlbumCollection albumCollection) {
        this.albumCollection = albumCollection;
    }

    @Override
    public AlbumCollectInfo onSimpleParse(String body) {
        AlbumCollectInfo info = JsonUtils.parseObject(body, AlbumCollectInfo.class);
        // When parseObject yields null, a fresh empty AlbumCollectInfo is returned instead, so
        // this method never returns null.
        return info != null ? info : new AlbumCollectInfo();
    }
}
