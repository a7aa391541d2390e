// Stand-in for the Taobao media-play SDK's media kind (com.taobao.mediaplay.MediaType), the maker's
// video engine.
package com.taobao.mediaplay;

public enum MediaType {
    VIDEO,
    LIVE,
    AUDIO
}
