/*
 * Serializable holder of home-page theme settings: background, banner type, category, logo,
 * activity skin, sign-in entry, refresh timer, gray mode, A/B log ids and promotion backgrounds.
 * Every field is public and the class has no logic, so parsing, defaults and checks all come from
 * the code that fills and reads it.
 */
package com.quanoto.modules.main.model;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.main.model.spring.TrackInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeV7ConfigModel implements Serializable {

    /**
     * A fixed serialVersionUID lets stored instances still deserialize after compatible field
     * changes, as long as this value is left alone.
     */
    private static final long serialVersionUID = 8123934599769863554L;
    //背景
    public String bgImg;

    //banner
    public int bannerType;

    //品类
    public JSONObject category;

    //logo
    public String logoImg;
    public String logoLink;
    public String logoLottie;
    public TrackInfo logoTrackInfo;

    //活动皮肤
    public String activityLink;
    public String activityImg;
    public String activityLottie;
    public TrackInfo activityTrackInfo;

    //考拉豆（签到）
    public String quanotoBeanLink;
    public String quanotoBeanImg;
    /**
     * The signed and unsigned image and Lottie fields sit side by side, and nothing in this class
     * chooses between them by this flag.
     */
    public boolean quanotoBeanSign;
    public String quanotoBeanImgSign;
    public String quanotoBeanLottie;
    public String quanotoBeanLottieSign;
    public TrackInfo quanotoBeanTrackInfo;
    //刷新数据的定时器
    public int refreshTime;
    //是否灰色掉首页
    public boolean homeGray;

    //ab测使用的logid
    public List<String> abTrackData;

    /**
     * This field stays 0 when never set, and the promotion strings below stay null.
     */
    public int promotionContentBgHeight;

    public String promotionContentBg;

    public String promotionCornerBg;

    public String withMindLogoLink;

    public String withMindLogoImg;

    /**
     * Declared as the concrete ArrayList rather than List, so only an ArrayList can be assigned.
     */
    public ArrayList<String> updateModuleTags;
}
