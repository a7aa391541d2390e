/*
 * Serializable holder for home page settings such as background images, refresh interval, updated
 * module tags, logo and bean entries with their tracking info, and icon style.
 */
package com.quanoto.modules.main.model;

import com.quanoto.modules.main.model.spring.TrackInfo;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeV6ConfigModel implements Serializable {
    /**
     * A fixed serialVersionUID keeps stored forms readable after class edits, as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 5698127341532294491L;

    public String bgImg;
    public int refreshTime; //重新拉取接口间隔时间
    public ArrayList<String> updateModuleTags;
    public boolean abTest; //AB 测试

    public String logoImg;      //Logo 图
    public String logoLink;     //点击跳转链接
    public TrackInfo logoTrackInfo; //埋点事件

    public String quanotoBeanImg;     //Bean 图标
    public String quanotoBeanLink;    //Bean 链接
    public TrackInfo quanotoBeanTrackInfo; //埋点事件

    public String promotionBgImg;   //促销会场背景图
    public int iconStyle;

    static {
        ReportUtil.addClassCallTime(-2087249117);
    }

}
