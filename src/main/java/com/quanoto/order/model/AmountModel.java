/*
 * Carries one price-related row: a left label and a right value, each with a color string, plus an
 * optional postage detail list, a tax model, a type code, a show flag and a hint label. The middle
 * and right-label fields are public and read directly, while the rest sit behind getters and
 * setters. As a ListItem it can share a list with other item models, and BlackCardAmountModel and
 * OrderDetailInfoModel extend it.
 */
package com.quanoto.order.model;

import java.io.Serializable;
import java.util.List;

import app.ui.corner.ListItem;

/**
 * 跟价格相关的信息可以在这里录入
 *
 */
public class AmountModel implements ListItem,Serializable {

	private static final long serialVersionUID = 1026280198404238639L;

	/**
	 * 左边显示的label
	 */
	private String leftTitle;

	/**
	 * 左边label的颜色
	 */
	private String leftColor;

	/**
	 * 右边显示的数量
	 */
	private String rightTitle;

	/**
	 * 右边数量的颜色
	 */
	private String rightColor;

	/**
	 * 针对 金额小计 运费 显示运费详情
	 */
	private List<OrderFormPostageDetail> orderFormPostageView;

	/**
	 * 针对 海淘商品的税费模型
	 */
	private OrderFormTaxModel orderFormTaxView;
	
	/**
	 * Plain int row code, 0 when the source sets nothing.
	 */
	private int type;

    /**
     * 是否显示标签
     */
    private boolean isAskShow;

	/**
	 * 提示Lable
	 */
	private String lable;
	
	/**
	 * 创建时间 
	 * 最后一次修改时间
	 * 物流更新时间
	 */
	public String middleTitle;
	
	/**
	 * Integer partner of middleTitle, 0 by default; like the other middle and right-label fields
	 * it has no accessor.
	 */
	public int    middleType;
	
	/**
	 *  创建时间 
	 * 最后一次修改时间
	 * 物流更新时间 的颜色文本字段
	 */
	public String middleColor;
	
	/**
	 * 建议申请退款，有效期至xxxx-xx-xx
	 */
	public String rightLabel;
	
	/**
	 * 建议申请退款，有效期至 的类型
	 */
	public int	  rightLabelType;

	public String getLeftTitle() {
		return leftTitle;
	}

	public void setLeftTitle(String leftTitle) {
		this.leftTitle = leftTitle;
	}

	public String getLeftColor() {
		return leftColor;
	}

	public void setLeftColor(String leftColor) {
		this.leftColor = leftColor;
	}

	public String getRightTitle() {
		return rightTitle;
	}

	public void setRightTitle(String rightTitle) {
		this.rightTitle = rightTitle;
	}

	public String getRightColor() {
		return rightColor;
	}

	public void setRightColor(String rightColor) {
		this.rightColor = rightColor;
	}

	public List<OrderFormPostageDetail> getOrderFormPostageView() {
		return orderFormPostageView;
	}

	public void setOrderFormPostageView(List<OrderFormPostageDetail> orderFormPostageView) {
		this.orderFormPostageView = orderFormPostageView;
	}

	public OrderFormTaxModel getOrderFormTaxView() {
		return orderFormTaxView;
	}

	public void setOrderFormTaxView(OrderFormTaxModel orderFormTaxView) {
		this.orderFormTaxView = orderFormTaxView;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

    /**
     * The getter and field both use the name isAskShow, while the setter takes askShow.
     */
    public boolean isAskShow() {
        return isAskShow;
    }

    public void setAskShow(boolean askShow) {
        isAskShow = askShow;
    }

	/**
	 * The getter and setter keep the spelling lable, and bean-style mappers derive the property
	 * name from them, so renaming the pair changes that name.
	 */
	public String getLable() {
		return lable;
	}

	public void setLable(String lable) {
		this.lable = lable;
	}

}
