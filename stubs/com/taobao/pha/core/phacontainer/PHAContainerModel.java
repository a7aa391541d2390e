// Stand-in for the PHA (progressive hybrid app) container SDK's manifest model: the pages, frames,
// tab bar, tab header and worker of a PHA manifest. The container engine is not in the app; the
// tree's tab container fills this model from the manifest JSON (public fields, read by fastjson).
package com.taobao.pha.core.phacontainer;

import android.net.Uri;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PHAContainerModel implements Serializable {

    public String pageUrl;
    public String backgroundColor;
    public String title;
    public String titleBarColor;
    public String titleImage;
    public List<Page> pages = new ArrayList<Page>();
    public TabBar tabBar;
    public List<String> offlineResources;
    public Worker worker;
    /** The manifest's data prefetch entries (a JSON array when present). */
    public Object dataPrefetch;
    /** The manifest's package resources (a JSON object when present). */
    public Object packageResources;
    /** Name and icons shown by the splash view, and how long (ms) it stays. */
    public String pageName;
    public ArrayList<String> icons = new ArrayList<String>();
    public int splashViewTimeout;
    /** Whether the splash view is hidden once the page has loaded; false keeps it shown. */
    public boolean splashViewClose = true;

    /** One page of the manifest; a page may hold frames (child pages shown side by side). */
    public static class Page implements Serializable {
        public String key;
        public String pagePath;
        public String html;
        public String priority;
        public boolean manifestPreset;
        public String backgroundColor;
        public String title;
        public String titleImage;
        public String titleImageClickUrl;
        public String titleBarColor;
        public String titleBarBtnColor;
        public String titleTextColor;
        public boolean pullRefresh;
        public Boolean enablePullRefresh;
        public String pullRefreshBackgroundColor;
        public String pullRefreshColorScheme;
        public int layoutIndex;
        public TabHeader tabHeader;
        public List<String> offlineResources;
        public List<Page> frames = new ArrayList<Page>();
    }

    public static class TabBar implements Serializable {
        public String backgroundColor;
        public String selectedColor;
        public String textColor;
        public int selectedIndex;
        public int iconSize;
        public int fontSize;
        public int height;
        public int spacing;
        public int lineHeight;
        public List<TabBarItem> items = new ArrayList<TabBarItem>();
    }

    public static class TabBarItem implements Serializable {
        public String pagePath;
        public String name;
        public String icon;
        public String activeIcon;
    }

    /** A header shown above a page's frames: inline html or a url, "static" or scrolling. */
    public static class TabHeader implements Serializable {
        public String key;
        public String html;
        public String url;
        public String position;
    }

    public static class Worker implements Serializable {
        public String url;
        public String source;
        public boolean prefetch;
    }

    /**
     * Prepares a manifest page for building: the page and each of its frames get the manifest's
     * offline resources when they name none, and the frames are numbered in order (layoutIndex).
     * The manifest uri is not needed by the stand-in.
     */
    public static void setUpLayoutIndex(PHAContainerModel model, Page page, List<String> offlineResources, Uri uri) {
        if (page == null) {
            return;
        }
        if (page.offlineResources == null) {
            page.offlineResources = offlineResources;
        }
        if (page.frames == null) {
            return;
        }
        for (int i = 0; i < page.frames.size(); i++) {
            Page frame = page.frames.get(i);
            if (frame == null) {
                continue;
            }
            frame.layoutIndex = i;
            if (frame.offlineResources == null) {
                frame.offlineResources = offlineResources;
            }
        }
    }
}
