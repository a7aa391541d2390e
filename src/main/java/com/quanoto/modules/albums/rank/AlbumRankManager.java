package com.quanoto.modules.albums.rank;

/**
 * State of the rank album page's loads that the page hands to its list: the list style
 * (nothing in this version's answer sets another than 0).
 */
public class AlbumRankManager {

    public int mStyleType;
}
