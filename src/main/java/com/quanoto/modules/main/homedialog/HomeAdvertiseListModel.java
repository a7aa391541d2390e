/*
 * Serializable container for home-screen advertising data: a list of floating ads, a preload flag,
 * the new-user gift popup and floating ad, and a list of native pop-ups. All fields are public and
 * hold null or false until filled.
 */
package com.quanoto.modules.main.homedialog;

import com.quanoto.modules.main.model.advertise.FloatAdvertise;
import com.quanoto.modules.main.model.popwindow.NativePopWindow;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class HomeAdvertiseListModel implements Serializable {

    public List<FloatAdvertise> advertisementList;
    /**
     * 是否需要预加载广告
     */
    public boolean adNeedPreLoad;
    /**
     * 新人有礼弹窗
     */
    public FloatAdvertise newUserPresentPopupV370;
    /**
     * 新人有礼悬浮框
     */
    public FloatAdvertise newUserPresentSuspensionPopupV370;

    public List<NativePopWindow> nativeDialog;

    static {
        ReportUtil.addClassCallTime(158133228);
    }
}
