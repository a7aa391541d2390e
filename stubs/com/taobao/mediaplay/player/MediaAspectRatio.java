// Stand-in for the Taobao media-play SDK's scaling modes (com.taobao.mediaplay.player.MediaAspectRatio),
// the maker's video engine.
package com.taobao.mediaplay.player;

public enum MediaAspectRatio {
    DW_FIT_CENTER,
    DW_CENTER_CROP,
    DW_FIT_X_Y
}
