/*
 * Reports that a music track was listened to or downloaded. Each call builds new params from the
 * track's id and vendor type and records one event, keyed by its type constant, with the current
 * Unix time in seconds. It then passes the params to a new MaterialCenter through reportMusic, and
 * nothing here waits for or receives a result.
 */
package com.taobao.taopai.business.material.request.business.musicreport;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.material.MaterialCenter;
import com.taobao.taopai.business.music2.request.list.MusicInfo;

public class MusicReportHelper {
    static {
        ReportUtil.addClassCallTime(1813778785);
    }

    public static void reportListen(MusicInfo info) {
        MusicReportParams params = new MusicReportParams(info.musicId, info.vendorType);
        // Dividing milliseconds by 1000 gives whole seconds, so 1234567 ms is sent as the string
        // "1234".
        params.putEvent(IMusicReportConst.TYPE_LISTEN, String.valueOf(System.currentTimeMillis() / 1000));
        MaterialCenter materialCenter = new MaterialCenter();
        materialCenter.reportMusic(params);
    }

    public static void reportDownload(MusicInfo info) {
        MusicReportParams params = new MusicReportParams(info.musicId, info.vendorType);
        params.putEvent(IMusicReportConst.TYPE_DOWNLOAD, String.valueOf(System.currentTimeMillis() / 1000));
        MaterialCenter materialCenter = new MaterialCenter();
        materialCenter.reportMusic(params);
    }
}
