package com.quanoto.ui.order;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 商品项显示视图
 */
class GoodsItemHolder {
	ImageView imageView; // 商品图
	TextView sizeView; // 商品规格
	TextView introduceView; // 商品描述
	TextView numView; // 商品数目
	TextView priceView; // 商品价格
	TextView afterStateView; // 商品售后状态
	TextView rateView;
	/**
	 * All fields are package-private and set directly, with no accessors.
	 */
	TextView lineView;
}
