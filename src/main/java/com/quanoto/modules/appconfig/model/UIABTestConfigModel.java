/*
 * Plain serializable holder of UI A/B-test switches and feature flags; every field is public and
 * preset, so a freshly created instance already carries the defaults.
 */
package com.quanoto.modules.appconfig.model;

import java.io.Serializable;

public class UIABTestConfigModel implements Serializable {

    /**
     * Default value 1 for the eight A/B test switch fields below.
     */
    public static final int UI_SWITCH_NEW = 1;
    /**
     * Fixed stream version id; changing it makes earlier serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 4124046385471458155L;
    /**
     * 首页Abtest开关
     */
    public int appHomeAbtestSwitch = UI_SWITCH_NEW;
    /**
     * app搜索条Abtest开关
     */
    public int appSearchBarAbtestSwitch = UI_SWITCH_NEW;
    /**
     * app搜索列表Abtest开关
     */
    public int appSearchListAbtestSwitch = UI_SWITCH_NEW;
    /**
     * app搜索导航AB测试开关
     */
    public int appSearchNavAbtestSwitch = UI_SWITCH_NEW;
    /**
     * 购物车440 AB测试
     */
    public int cart440AbTest = UI_SWITCH_NEW;
    /**
     * 购物车420 AB测试
     */
    public int cart420AbTest = UI_SWITCH_NEW;
    /**
     * 购物车AB测试开关
     */
    public int appCartAbtestSwitch = UI_SWITCH_NEW;
    /**
     * 商详AB测试开关
     */
    public int appGoodsDetailAbtestSwitch = UI_SWITCH_NEW;
    /**
     * 团圈定位开关
     */
    public int communityLocation = 2;
    /**
     * Unlike the switches above, these flags start at 0 or false, except goodsDetailGWEnable,
     * which starts true.
     */
    public int paywayAbTest = 0;
    public boolean goodsDetailGWEnable = true;
    public boolean goodsDetailBaitiaoGWEnable = false;
    public boolean goodsDetailCouponGWEnable = false;
    public int kefuAbtest = 0;
}
