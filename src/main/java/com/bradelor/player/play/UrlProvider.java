package com.bradelor.player.play;

/**
 * Something that names a video URL, such as a feed item whose video is preloaded ahead of time.
 */
public interface UrlProvider {

    String getUrl();
}
