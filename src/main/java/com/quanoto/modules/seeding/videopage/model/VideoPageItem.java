package com.quanoto.modules.seeding.videopage.model;

import com.quanoto.modules.video.models.VideoCell;

/**
 * A row of the goods video list: the video and the goods texts that GoodVideoView shows
 * (refreshView). VideoType supplies them.
 */
public interface VideoPageItem {
    VideoCell getVideoInfo();

    String getTitle();

    String getBenefit();

    String getPrice();

    String getActionText();
}
