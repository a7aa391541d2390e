/*
 * Request parameters for fetching music categories, where clientVersion starts at 1 and
 * channelCode at 0 unless the caller sets them.
 */
package com.taobao.taopai.business.music2.request.category;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class MusicCategoryParams implements Serializable {

    public int channelCode;

    public int clientVersion = 1;

    static {
        ReportUtil.addClassCallTime(550083953);
    }
}
