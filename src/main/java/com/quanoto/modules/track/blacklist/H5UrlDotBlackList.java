package com.quanoto.modules.track.blacklist;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The H5 pages whose dots are not sent, as read from the "trackConfigH5" config group: a list of
 * urls. A new instance holds an empty list.
 */
public class H5UrlDotBlackList implements Serializable {

    private List<String> urls = new ArrayList<>();

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls == null ? new ArrayList<String>() : urls;
    }
}
