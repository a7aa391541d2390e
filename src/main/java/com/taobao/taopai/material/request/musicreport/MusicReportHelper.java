/*
 * Static entry points that turn a music action into a report. Each action maps to an event code
 * and goes through reportMusic, which builds the params and hands them to a new MaterialCenter.
 */
package com.taobao.taopai.material.request.musicreport;

import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.material.MaterialCenter;

public class MusicReportHelper {

    public static void reportPublish(MusicInfo musicInfo) {
        reportMusic(musicInfo, IMusicReportConst.EVENT_TYPE_POST);
    }

    public static void reportDownload(MusicInfo musicInfo) {
        reportMusic(musicInfo, IMusicReportConst.EVENT_TYPE_DOWNLOAD);
    }

    public static void reportListen(MusicInfo musicInfo) {
        reportMusic(musicInfo, IMusicReportConst.EVENT_TYPE_LISTEN);
    }

    public static void reportMerge(MusicInfo musicInfo) {
        reportMusic(musicInfo, IMusicReportConst.EVENT_TYPE_MERGE);
    }

    private static void reportMusic(MusicInfo musicInfo, String event) {
        // Music with vendor type 10 is never reported. musicInfo must not be null.
        if (musicInfo.vendorType == 10) {
            return;
        }
        MusicReportParams params = new MusicReportParams(musicInfo.musicId, musicInfo.vendorType);
        // The timestamp is in whole seconds; for example, 1700000000123 ms becomes 1700000000.
        params.putEvent(event, String.valueOf(System.currentTimeMillis() / 1000));
        MaterialCenter materialCenter = new MaterialCenter();
        materialCenter.reportMusic(params);
    }

}
