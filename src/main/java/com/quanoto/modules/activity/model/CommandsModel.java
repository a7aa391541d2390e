/*
 * Serializable data for a command popup, passed whole to the popup activity as an Intent extra.
 * The getters for the picture and the target URL substitute fixed non-empty defaults when the
 * stored value is null or empty. The other getters return their fields as stored.
 */
package com.quanoto.modules.activity.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.main.model.popwindow.HomePopWindow;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class CommandsModel extends HomePopWindow implements Serializable {

    /**
     * Must stay unchanged for serialized instances to read back into this class.
     */
    private static final long serialVersionUID = -3931885603034221664L;

    private String type;
    private String headText;
    private String mainPicUrl;

    private int state;
    private String rightBtnText;
    private String leftBtnText;
    private String mainText;
    private String mainSubText;
    private String url;

    /**
     * scmInfo and utScm feed the skip and click tracking records that the popup activity builds.
     */
    public String scmInfo;
    public String koulinCode;
    public int popupOther;
    public JSONObject ext;
    public int actionType;
    public String utScm;

    static {
        ReportUtil.addClassCallTime(-164503246);
    }

    public CommandsModel() {
        // The inherited quanotoType is always 3 for this model.
        quanotoType = 3;
    }

    public void setMainPicUrl(String mainPicUrl) {
        this.mainPicUrl = mainPicUrl;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setRightBtnText(String rightBtnText) {
        this.rightBtnText = rightBtnText;
    }

    public void setMainText(String mainText) {
        this.mainText = mainText;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMainPicUrl() {
        // Null or empty falls back to a fixed default image address.
        return TextUtils.isEmpty(mainPicUrl) ? "https://images.example/20191016cae2dfa698544d568c0e6100e3c5a9b6.jpg" : mainPicUrl;
    }

    public int getState() {
        return state;
    }

    public String getRightBtnText() {
        return rightBtnText;
    }

    public String getMainText() {
        return mainText;
    }

    public void setMainSubText(String mainSubText) {
        this.mainSubText = mainSubText;
    }

    public String getMainSubText() {
        return mainSubText;
    }

    public String getUrl() {
        // Null or empty falls back to a fixed default page address; the popup activity also uses
        // this value as its navigation target and tracking page id.
        return TextUtils.isEmpty(url) ? "https://m.shop.example" : url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
