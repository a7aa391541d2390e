/*
 * Sends one post per page request with the tab id and page number, and parses the body with
 * fastjson into RespVideoMusicContent. Its content goes to onPageLoaded as the page. An empty
 * body, missing content or a request error each become onPageFailed with the same load type.
 */
package com.quanoto.modules.seeding.videomusic.model;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.seeding.videomusic.data.RespVideoMusicContent;

import app.util.StringHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the music of one picker tab ("str_tab") from the community host, a page at a time. The
 * path is a chosen name in the pattern of the community's video paths.
 */
public class VideoMusicListModel extends VideoListModel {
    public static final String PATH = "/api/video/music/list";

    private final String tabId;

    public VideoMusicListModel(Bundle bundle) {
        super(bundle);
        // A bundle without "str_tab" asks with an empty tab id.
        tabId = this.bundle.getString("str_tab", "");
    }

    @Override
    protected void request(int page, final int loadType) {
        Map<String, Object> params = new HashMap<>();
        params.put("tabId", tabId);
        params.put("pageNum", page);
        RequestBuilder<RespVideoMusicContent> builder = new RequestBuilder<>();
        builder.setHost(ApiHosts.getCommunityHost()).setPath(PATH).setParams(params);
        builder.setParser(new JsonResponseParser<RespVideoMusicContent>() {
            @Override
            public RespVideoMusicContent onSimpleParse(String json) {
                // An empty body parses to null, which the callback below treats as a failed page.
                return StringHelper.isEmptyChars(json) ? null : JSON.parseObject(json, RespVideoMusicContent.class);
            }
        });
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<RespVideoMusicContent>() {
            @Override
            public void onSuccess2(RespVideoMusicContent response) {
                // A missing answer and an answer without content both count as failed, so the
                // list's callbacks hear onDataLoadFail.
                if (response == null || response.getContent() == null) {
                    onPageFailed(loadType);
                } else {
                    onPageLoaded(loadType, response.getContent());
                }
            }

            @Override
            public void onError(int code, String message, Object extra) {
                onPageFailed(loadType);
            }
        });
        // Each request gets its own engine.
        new QuanotoRequestEngine().post(builder);
    }
}
