/*
 * Reply of a like or unlike call, where result is a single flag that stays false unless the parsed
 * reply sets it.
 */
package com.taobao.taopai.business.music2.request.like;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class MusicLikeModel implements Serializable {
    public boolean result;

    static {
        ReportUtil.addClassCallTime(1778411564);
    }
}
