/*
 * Models one row of the payment summary: left and right titles and colors, a category and
 * sub-type, tracking and selection flags, and optional attached detail such as postage, tax,
 * promotion, discount description and special views. Most members only store and return a field.
 * toParams is the one method with logic. It packages the row's promotion Param with a selection
 * flag, using the same keys and value form that FrontPromotionParam.toParams produces.
 */
package com.quanoto.modules.pay.nativesubmitpage.model.trade;

import com.quanoto.modules.pay.nativesubmitpage.model.AppActivityPromotionInfoVO;
import com.quanoto.modules.pay.nativesubmitpage.model.AppOrderPostageVo;
import com.quanoto.modules.pay.nativesubmitpage.model.AppVipDiscountDescVo;
import com.quanoto.modules.pay.nativesubmitpage.model.OrderFormPostageDetail;
import com.quanoto.modules.pay.nativesubmitpage.model.param.FrontPromotionParam;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支付清单里面的view
 */
public class TradeAmountItemView implements Serializable {

    private String lable;//类目
    private String leftTitle;//左侧的标题栏，例如 商品金额
    private String leftColor;//左侧展示文案的颜色
    private String rightColor;//右侧展示内容体的颜色
    /**
     * A nullable Integer, so compare it with equals or null-check it before unboxing.
     */
    private Integer type;//子类目
    private boolean selectable;//布尔属性，代表此view是否可以被选中
    /**
     * A plain int, so it reads 0 until set; TradeActionPointType supplies codes through getType
     * and getNegativeType, but nothing here ties this field to that enum.
     */
    private int actionPointType;//埋点属性，定义该项活动的埋点类型
    private String rightTitle;//展示的右侧金额
    private String rightTitleDesc;

    private TradeAmountItemRightTag rightTag;

    /**
     * Accessed through isAskShow and setAskShow, so JavaBeans introspection sees a property named
     * askShow, not isAskShow.
     */
    private boolean isAskShow;

    private AppOrderPostageVo appOrderPostageVo;//运费实体
    private TradeOrderFormTaxView orderFormTaxView;//税费实体
    /**
     * Stored by reference and null until set, like the postage and tax objects beside it.
     */
    private List<OrderFormPostageDetail> orderFormPostageView;//运费明细

    /**
     * Identifies the promotion this row stands for; it goes into the map built by toParams.
     */
    private FrontPromotionParam.Param param;

    private AppActivityPromotionInfoVO appActivityPromotionInfoVO;
    private AppVipDiscountDescVo appVipDiscountDescVo;

    /**
     * Null until set; the getter returns the stored list, so callers that add to it change this
     * row.
     */
    private List<TradeAmountItemSpecialView> specialViewList;

    /**
     * Fills the hasSelected key from selectable as 1 or 0, not from a separate selected state. A
     * selectable row with param p gives hasSelected=1 and param=p. A new map is built on each
     * call, and a null param is kept as a null value.
     */
    public Map<String, Object> toParams() {
        Map<String, Object> retParams = new HashMap<>();
        retParams.put("hasSelected", selectable ? 1 : 0);
        retParams.put("param", param);
        return retParams;
    }

    public int getActionPointType() {
        return actionPointType;
    }

    public AppActivityPromotionInfoVO getAppActivityPromotionInfoVO() {
        return appActivityPromotionInfoVO;
    }

    public AppOrderPostageVo getAppOrderPostageVo() {
        return appOrderPostageVo;
    }

    public AppVipDiscountDescVo getAppVipDiscountDescVo() {
        return appVipDiscountDescVo;
    }

    public String getLable() {
        return lable;
    }

    public String getLeftColor() {
        return leftColor;
    }

    public String getLeftTitle() {
        return leftTitle;
    }

    public List<OrderFormPostageDetail> getOrderFormPostageView() {
        return orderFormPostageView;
    }

    public TradeOrderFormTaxView getOrderFormTaxView() {
        return orderFormTaxView;
    }

    public FrontPromotionParam.Param getParam() {
        return param;
    }

    public String getRightColor() {
        return rightColor;
    }

    public TradeAmountItemRightTag getRightTag() {
        return rightTag;
    }

    public String getRightTitle() {
        return rightTitle;
    }

    public String getRightTitleDesc() {
        return rightTitleDesc;
    }

    public List<TradeAmountItemSpecialView> getSpecialViewList() {
        return specialViewList;
    }

    public Integer getType() {
        return type;
    }

    public boolean isAskShow() {
        return isAskShow;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setActionPointType(int actionPointType) {
        this.actionPointType = actionPointType;
    }

    public void setAppActivityPromotionInfoVO(AppActivityPromotionInfoVO appActivityPromotionInfoVO) {
        this.appActivityPromotionInfoVO = appActivityPromotionInfoVO;
    }

    public void setAppOrderPostageVo(AppOrderPostageVo appOrderPostageVo) {
        this.appOrderPostageVo = appOrderPostageVo;
    }

    public void setAppVipDiscountDescVo(AppVipDiscountDescVo appVipDiscountDescVo) {
        this.appVipDiscountDescVo = appVipDiscountDescVo;
    }

    public void setAskShow(boolean askShow) {
        isAskShow = askShow;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    public void setLeftColor(String leftColor) {
        this.leftColor = leftColor;
    }

    public void setLeftTitle(String leftTitle) {
        this.leftTitle = leftTitle;
    }

    public void setOrderFormPostageView(List<OrderFormPostageDetail> orderFormPostageView) {
        this.orderFormPostageView = orderFormPostageView;
    }

    public void setOrderFormTaxView(TradeOrderFormTaxView orderFormTaxView) {
        this.orderFormTaxView = orderFormTaxView;
    }

    public void setParam(FrontPromotionParam.Param param) {
        this.param = param;
    }

    public void setRightColor(String rightColor) {
        this.rightColor = rightColor;
    }

    public void setRightTag(TradeAmountItemRightTag rightTag) {
        this.rightTag = rightTag;
    }

    public void setRightTitle(String rightTitle) {
        this.rightTitle = rightTitle;
    }

    public void setRightTitleDesc(String rightTitleDesc) {
        this.rightTitleDesc = rightTitleDesc;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setSpecialViewList(List<TradeAmountItemSpecialView> specialViewList) {
        this.specialViewList = specialViewList;
    }

    public void setType(Integer type) {
        this.type = type;
    }

}
