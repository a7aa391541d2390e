/*
 * Reads the MusicInfo that a result Intent carries as the serializable extra "music_info", casting
 * it; an absent extra yields null.
 */
package com.taobao.taopai.business.util;

import android.content.Intent;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.music2.request.list.MusicInfo;

public class TPBusinessUtil {

    static {
        ReportUtil.addClassCallTime(-1779966974);
    }

    public static MusicInfo getSelectedMusic(Intent data) {
        return (MusicInfo) data.getSerializableExtra("music_info");
    }
}
