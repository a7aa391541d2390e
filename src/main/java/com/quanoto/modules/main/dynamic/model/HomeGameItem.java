/*
 * Describes one game entry, with its image, its name and name color, a click URL, a useLogin flag,
 * and tracking fields. HomeGameModel keeps a list of these in gameInfoList.
 */
package com.quanoto.modules.main.dynamic.model;

import com.quanoto.modules.main.model.spring.TrackInfo;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class HomeGameItem implements Serializable {
    private static final long serialVersionUID = -530608687855742736L;

    public String gameImg;
    public String gameNameColor;
    public String gameName;
    public String clickUrl;
    public boolean useLogin;
    public String biMark;
    public String bizName;
    public String scmInfo;
    public TrackInfo trackInfo;

    static {
        ReportUtil.addClassCallTime(2112782521);
    }
}
