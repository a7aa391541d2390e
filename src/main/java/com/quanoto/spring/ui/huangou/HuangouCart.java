/*
 * Holds the parsed schemes of an exchange activity and the selection state of their gifts.
 * parseScheme reads activityScheme.activityRuleList into CartPromotionGroup objects whose generic
 * fields carry rule data: selectedCount is the threshold, totalCount is isSatisfied (1 means
 * usable) and expanded is isTakeAllGift (several picks allowed). Each gift is a CartTagInfo whose
 * label, tag, title, icon, url and description carry goods id, status text, image URL, exchange
 * price, original price and title. toggleSelection keeps selections inside one scheme;
 * countSelected and getSelectedGifts read them back.
 */
package com.quanoto.spring.ui.huangou;

import com.quanoto.base.util.StringUtils;
import com.quanoto.meta.cart.CartPromotionGroup;
import com.quanoto.meta.cart.CartTagInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动页面的数据
 * 
 */
public class HuangouCart {
	// 活动方案，目前仅允许选中1个方案里的选项
	private List<CartPromotionGroup> schemes;

	/**
	 * 解析活动方案列表
	 * 
	 * @param rules
	 */
	private void parseRules(JSONArray rules) {
		try {
			// Each parse replaces the list, so a reload drops earlier selections; if one rule
			// throws, the rules before it stay and the rest are skipped.
			schemes = new ArrayList<CartPromotionGroup>();

			for (int i = 0; i < rules.length(); ++i) {
				JSONObject rule = rules.getJSONObject(i);
				CartPromotionGroup scheme = new CartPromotionGroup();
				scheme.setSelectedCount(rule.optInt("threshold"));
				scheme.setTotalCount(rule.optInt("isSatisfied"));
				scheme.setExpanded(rule.optBoolean("isTakeAllGift"));
				List<CartTagInfo> gifts = parseGifts(rule.optJSONArray("activityGiftList"));
				scheme.setItems(gifts);

				schemes.add(scheme);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 单个活动方案的数据
	 * 
	 * @param gifts
	 * @return
	 */
	private List<CartTagInfo> parseGifts(JSONArray gifts) {
		List<CartTagInfo> giftList = new ArrayList<CartTagInfo>();

		try {
			// When activityGiftList is absent, gifts is null, the exception is caught here and the
			// scheme gets an empty gift list.
			for (int i = 0; i < gifts.length(); ++i) {
				JSONObject gift = gifts.getJSONObject(i);
				CartTagInfo ct = new CartTagInfo();
				ct.setLabel(gift.optString("giftGoodsId"));// 商品id
				ct.setTag(gift.optString("giftStatus"));
				ct.setSelected(gift.optInt("selected") == 1);
				ct.setTitle(gift.optString("imageUrl"));// 商品图片链接
				ct.setIcon(gift.optString("money"));// 换购价
				ct.setUrl(gift.optString("actualCurrentPrice"));// 原价
				ct.setDescription(gift.optString("title"));// 商品描述

				giftList.add(ct);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return giftList;
	}

	/**
	 * 选中的商品个数
	 * 
	 * @return
	 */
	public int countSelected() {
		int count = 0;
		for (int i = 0; i < schemes.size(); ++i) {
			List<CartTagInfo> tags = schemes.get(i).getItems();
			for (CartTagInfo tag : tags) {
				if (tag.isSelected()) {
					++count;
				}
			}
		}
		return count;
	}

	/**
	 * 当第i个方案里第j个商品被点击，更新活动页面Cart中的数据
	 * 
	 * @param sectionIndex
	 * @param itemIndex
	 */
	public void toggleSelection(int sectionIndex, int itemIndex) {
		// Clicks are ignored when the scheme is not satisfied or the gift has a non-empty status
		// text, the same cases the adapter draws as disabled.
		if (schemes.get(sectionIndex).getTotalCount() != 1) {// 当前方案不可换购
			return;
		}
		if (StringUtils.isValidText(schemes.get(sectionIndex).getItems().get(itemIndex).getTag())) {// 不可选
			return;
		}

		// Example: scheme 0 has item 1 selected and the user taps item 0 of single-pick scheme 1;
		// scheme 0 item 1 is cleared and scheme 1 item 0 becomes selected, and a second tap clears
		// it so nothing is selected.
		for (int i = 0; i < schemes.size(); ++i) {
			if (i == sectionIndex) {
				List<CartTagInfo> items = schemes.get(i).getItems();
				if (StringUtils.isValidText(items.get(itemIndex).getTag())) {// 不可选
					continue;
				}

				for (CartTagInfo tag : items) {
					if (StringUtils.isValidText(tag.getTag())) {// 不可选
						continue;
					}
					// 切换被点击商品的选中状态；方案不允许多选时取消其他商品的选中
					if (items.indexOf(tag) == itemIndex) {
						tag.setSelected(!tag.isSelected());
					} else if (!schemes.get(i).isExpanded()) {
						tag.setSelected(false);
					}
				}
			} else {
				List<CartTagInfo> items = schemes.get(i).getItems();
				for (CartTagInfo tag : items) {
					// 取消其他方案里的选中
					if (tag.isSelected()) {
						tag.setSelected(!tag.isSelected());
					}
				}
			}
		}
	}

	/**
	 * 解析活动数据源
	 * 
	 * @param data
	 */
	public void parseScheme(JSONObject data) {
		try {
			if (data != null) {
				JSONObject scheme = data.optJSONObject("activityScheme");
				// If activityScheme is missing, scheme is null, the exception is caught, and
				// schemes keeps its previous value.
				JSONArray activityRules = scheme.optJSONArray("activityRuleList");
				parseRules(activityRules);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 所有选中的商品，将要提交给服务端
	 * 
	 * @return
	 */
	public List<CartTagInfo> getSelectedGifts() {
		List<CartTagInfo> giftList = new ArrayList<CartTagInfo>();

		for (int i = 0; i < schemes.size(); ++i) {
			List<CartTagInfo> tags = schemes.get(i).getItems();
			for (CartTagInfo tag : tags) {
				if (tag.isSelected()) {
					giftList.add(tag);
				}
			}
		}
		return giftList;
	}

	/**
	 * 活动方案列表
	 * 
	 * @return
	 */
	public List<CartPromotionGroup> getSchemes() {
		return schemes;
	}

}
