/*
 * Turns a tab list response into PageData holding one KLVideoMusicTab per entry, each naming
 * KLVideoMusicFragmentList by class name and carrying its own Bundle of arguments. Shared
 * arguments are built once, then copied into a fresh bundle per tab, and the tab id is added as
 * both the tab key and the statistic id.
 */
package com.quanoto.modules.seeding.videomusic.data;

import android.os.Bundle;

import com.quanoto.modules.seeding.videomusic.basic.KLVideoMusicFragmentList;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.core.modules.seeding.videomusic.page.PageData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RespVideoMusicTab {

    public List<RespVideoMusicTabInner> tabs;

    static {
        ReportUtil.addClassCallTime(-1453779930);
    }

    public PageData getContent() {
        PageData pageData = new PageData();
        // A null tab list leaves the data list unset on the returned PageData.
        if (tabs != null) {
            List resultList = new ArrayList<>();
            pageData.setDataList(resultList);

            // Holds the arguments every tab shares and is never handed to a tab itself.
            Bundle publicBundle = new Bundle();

            publicBundle.putInt("int_http", 8194);
            publicBundle.putString("str_statistic_type", "communityVideomusicPage");

            for (RespVideoMusicTabInner inner : tabs) {
                Bundle bundle = new Bundle();
                // Copying into a new bundle per tab keeps each tab's id separate; sharing one
                // bundle would leave every tab with the last id written.
                bundle.putAll(publicBundle);
                bundle.putString("str_tab", inner.id);
                bundle.putString("str_statistic_id", inner.id);
                // The fragment is named by its class name string, with the bundle as its
                // arguments.
                KLVideoMusicTab tab = new KLVideoMusicTab(KLVideoMusicFragmentList.class.getName(), bundle);
                tab.setTabId(inner.id);
                tab.setTabName(inner.name);
                resultList.add(tab);
            }
        }
        return pageData;
    }

    public static class RespVideoMusicTabInner implements Serializable {

        public String id;
        public String name;

        static {
            ReportUtil.addClassCallTime(137661081);
        }
    }
}
