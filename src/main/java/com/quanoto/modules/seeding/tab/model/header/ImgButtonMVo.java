/*
 * Data for one image button in a header button row: title and description text, bubble, corner and
 * button image strings, a link, a mark, a sign-in flag, a type code and a list of portrait
 * strings. The type is meant to hold one of the three int constants declared below. As a list item
 * it reports view type 0 and a null item id.
 */
package com.quanoto.modules.seeding.tab.model.header;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class ImgButtonMVo implements BaseItem {
    private static final long serialVersionUID = -8162784683986669202L;
    //名人类型
    public static final int FAMOUS_PERSON = 1;
    //实时指标类型
    public static final int REAL_TIME = 2;
    //通用类型
    public static final int COMMON = 3;

    private String title;
    private String desc;
    private String bubbleImg;
    private String cornerImg;
    private String buttonImg;
    private String link;
    private String mark;
    private boolean needSignIn;  // 是否需要签到标识
    /**
     * Defaults to 0, which matches none of FAMOUS_PERSON, REAL_TIME or COMMON, so an unset type
     * falls outside all three cases.
     */
    private int type;
    /**
     * Null until set, and the setter stores the given list without copying it.
     */
    private List<String> portraitList;

    static {
        ReportUtil.addClassCallTime(14416478);
        ReportUtil.addClassCallTime(-1408552727);
    }

    @Override
    public int getItemType() {
        // Fixed 0, the same literal that TopicHotFeedVo returns.
        return 0;
    }

    @Override
    public String getItemId() {
        return null;
    }

    public boolean isNeedSignIn() {
        return needSignIn;
    }

    public void setNeedSignIn(boolean needSignIn) {
        this.needSignIn = needSignIn;
    }

    public List<String> getPortraitList() {
        return portraitList;
    }

    public void setPortraitList(List<String> portraitList) {
        this.portraitList = portraitList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getBubbleImg() {
        return bubbleImg;
    }

    public void setBubbleImg(String bubbleImg) {
        this.bubbleImg = bubbleImg;
    }

    public String getCornerImg() {
        return cornerImg;
    }

    public void setCornerImg(String cornerImg) {
        this.cornerImg = cornerImg;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getButtonImg() {
        return buttonImg;
    }

    public void setButtonImg(String buttonImg) {
        this.buttonImg = buttonImg;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }
}
