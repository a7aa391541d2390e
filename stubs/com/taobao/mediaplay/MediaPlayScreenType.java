// Stand-in for the Taobao media-play SDK's screen mode (com.taobao.mediaplay.MediaPlayScreenType),
// the maker's video engine.
package com.taobao.mediaplay;

public enum MediaPlayScreenType {
    NORMAL,
    PORTRAIT_FULL_SCREEN,
    LANDSCAPE_FULL_SCREEN
}
