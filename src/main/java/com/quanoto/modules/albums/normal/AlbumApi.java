/*
 * Sends an album's follow state to the server. setFollowed posts the album id and a status flag of
 * "1" (follow) or "0" (unfollow) to PATH through BrandFocusRequest.post, and its answer goes to
 * the caller's callback; follow is the shorthand for true.
 */
package com.quanoto.modules.albums.normal;

import com.quanoto.modules.brands.branddetail.BrandFocusRequest;
import com.quanoto.modules.brick.component.RequestCallbacks;

import java.util.HashMap;
import java.util.Map;

/**
 * Following (favouring) albums: the album then shows in the user's album favourites.
 */
public class AlbumApi {

    public static final String PATH = "/api/album/favor";

    private AlbumApi() {
    }

    /** Follows the album. */
    public static void follow(String albumId, RequestCallbacks.RequestCallback2 callback) {
        setFollowed(albumId, true, callback);
    }

    /**
     * Both values go as strings in one map, so the status is the text "1" or "0", not a number or
     * boolean.
     */
    public static void setFollowed(String albumId, boolean followed, RequestCallbacks.RequestCallback2 callback) {
        Map<String, String> params = new HashMap<>();
        params.put("albumId", albumId);
        params.put("status", followed ? "1" : "0");
        BrandFocusRequest.post(PATH, params, null, callback);
    }
}
