package com.alipay.user.mobile.ui.widget;

/**
 * 支持设置位置样式的组件
 */
public interface AULineGroupItemInterface {
    /**
     * 设置视觉风格
     * @param visualStyle
     */
    public void setVisualStyle(int visualStyle);

    /**
     * 当前visibility
     * @return visibility
     */
    public int getVisibility();

    /**
     * 设置位置样式风格
     * @param position
     */
    public void setItemPositionStyle(int position);

}
