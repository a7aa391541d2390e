package com.quanoto.modules.seeding.videoedit;

import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.modules.seeding.video.PublishVideoIdeaInfo;

import app.util.PreferenceUtils;

/**
 * Keeps the like video being edited (its idea info, cover and video path) so that the edit pages
 * opened from a link can take it up again. The idea info with its cover path is kept in the
 * preferences as JSON.
 */
public final class LikeVideoCacheManager {

    static final String KEY_CACHE = "like_video_edit_cache";

    private static final LikeVideoCacheManager INSTANCE = new LikeVideoCacheManager();

    private PublishVideoIdeaInfo videoIdeaInfo;
    private String coverPath;
    private String videoPath;
    private PublishVideoIdeaInfo cachedVideoInfo;

    private LikeVideoCacheManager() {
    }

    public static LikeVideoCacheManager getInstance() {
        return INSTANCE;
    }

    /** Reads the kept idea info back (null when nothing was kept). */
    public void loadCache() {
        String json = PreferenceUtils.getString(KEY_CACHE, null);
        cachedVideoInfo = json == null ? null : JsonUtils.parseObject(json, PublishVideoIdeaInfo.class);
    }

    public PublishVideoIdeaInfo getCachedVideoInfo() {
        return cachedVideoInfo;
    }

    /** Keeps the idea info with its cover path. */
    public void saveVideoCover(String coverPath, PublishVideoIdeaInfo info) {
        if (info == null) {
            return;
        }
        info.setCoverUrl(coverPath);
        cachedVideoInfo = info;
        PreferenceUtils.putString(KEY_CACHE, JsonUtils.toJSONString(info));
    }

    public void setVideoIdeaInfo(PublishVideoIdeaInfo videoIdeaInfo) {
        this.videoIdeaInfo = videoIdeaInfo;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
