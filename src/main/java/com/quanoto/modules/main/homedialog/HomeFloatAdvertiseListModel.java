/*
 * Holds the parsed response of the home float request: a floating advertisement, a consumption
 * allowance and a bottom pop-up bar, each of which is null when the response has no value for it.
 */
package com.quanoto.modules.main.homedialog;

import com.quanoto.modules.main.model.advertise.FloatAdvertise;
import com.quanoto.modules.main.model.advertise.FloatAllowance;
import com.quanoto.modules.main.model.advertise.FloatBottomBar;

import java.io.Serializable;

public class HomeFloatAdvertiseListModel implements Serializable {

    private static final long serialVersionUID = -6072853259027334457L;

    public FloatAdvertise suspensionPopup; //悬浮广告

    public FloatAllowance consumptionAllowance;//悬浮消费金

    public FloatBottomBar floatBottomBar; //底弹出弹窗
}
