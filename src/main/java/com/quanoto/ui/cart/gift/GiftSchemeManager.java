/*
 * Parses the rule reply into GiftScheme objects, keeps them as the only store of gift selection
 * state, and enforces the selection rules on taps. The adapter draws this same list, and
 * GiftExchangeActivity reads the selected gifts from it for the count and the submit request.
 * schemeList is null until a reply has been parsed, so the counting and selection methods must not
 * run before parseResponse.
 */
package com.quanoto.ui.cart.gift;

import com.quanoto.base.util.StringUtils;
import com.quanoto.meta.cart.CartTagInfo;
import com.quanoto.meta.cart.GiftScheme;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GiftSchemeManager {

	/**
	 * Replaced with a new list on each successful parseSchemes call; the adapter holds the same
	 * list object.
	 */
	private List<GiftScheme> schemeList;
	
	
	/**
	 * Missing numeric or boolean keys default to 0 or false. If one entry throws, the list keeps
	 * the schemes parsed before it.
	 */
	private void parseSchemes(JSONArray ruleList) {
		try {
			schemeList = new ArrayList<GiftScheme>();
			for (int i = 0; i < ruleList.length(); i++) {
				JSONObject rule = ruleList.getJSONObject(i);
				GiftScheme scheme = new GiftScheme();
				scheme.setThreshold(rule.optInt("threshold"));
				scheme.setSatisfied(rule.optInt("isSatisfied"));
				scheme.setTakeAll(rule.optBoolean("isTakeAllGift"));

				scheme.setGiftList(parseGifts(rule
						.optJSONArray("activityGiftList")));
				schemeList.add(scheme);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * If the gift array is missing, length() throws on null and an empty list is returned, so the
	 * scheme shows no rows. selected equals 1 marks a gift chosen by default.
	 */
	private List<CartTagInfo> parseGifts(JSONArray giftList) {
		List<CartTagInfo> list = new ArrayList<CartTagInfo>();
		CartTagInfo info;
		try {
			for (int i = 0; i < giftList.length(); i++) {
				JSONObject item = giftList.getJSONObject(i);
				info = new CartTagInfo();
				info.setLabel(item.optString("giftGoodsId"));
				info.setTag(item.optString("giftStatus"));
				info.setSelected(item.optInt("selected") == 1);
				info.setTitle(item.optString("imageUrl"));
				info.setIcon(item.optString("money"));
				info.setUrl(item.optString("actualCurrentPrice"));
				info.setDescription(item.optString("title"));
				list.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	public int countSelected() {
		int count = 0;
		for (int j = 0; j < schemeList.size(); j++) {
			for (CartTagInfo tag : schemeList.get(j).getGiftList()) {
				if (tag.isSelected()) {
					count++;
				}
			}
		}
		return count;
	}
	
	/**
	 * Taps on an unsatisfied scheme or on a gift with a status text are ignored. Otherwise the
	 * tapped gift flips and every gift in other schemes is deselected, so a selection never spans
	 * two schemes.
	 */
	public void toggleSelection(int section, int position) {
		GiftScheme scheme = schemeList.get(section);
		if (scheme.getSatisfied() != 1 || StringUtils.isValidText(scheme.getGiftList().get(position).getTag())) {
			// 不能兑换
		} else {
			for (int i = 0; i < schemeList.size(); i++) {
				if (i == section) {
					List<CartTagInfo> list = schemeList.get(i).getGiftList();
					if(!StringUtils.isValidText(list.get(position).getTag())){
						for (CartTagInfo tag : list) {
							if(!StringUtils.isValidText(tag.getTag())){
								// In a scheme that is not take-all, the other available gifts are
								// cleared. For example, with A selected and B tapped, B becomes
								// selected and A is cleared; tapping B again leaves nothing
								// selected.
								if (list.indexOf(tag) == position) {
									tag.setSelected(!tag.isSelected());
								} else {
									if (!schemeList.get(i).isTakeAll()) {
										tag.setSelected(false);
									}
								}
							}
						}
					}
				} else {
					for (CartTagInfo tag : schemeList.get(i).getGiftList()) {
						if (tag.isSelected()) {
							tag.setSelected(!tag.isSelected());
						}
					}
				}
			}
		}
	}
	
	/**
	 * A null reply is ignored. If activityScheme is missing, the null dereference is caught and
	 * schemeList keeps its previous value.
	 */
	public void parseResponse(JSONObject json) {
		if (json == null)
			return;
		try {
			JSONObject activityScheme = json.optJSONObject("activityScheme");
			parseSchemes(activityScheme.optJSONArray("activityRuleList"));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns gifts in scheme order and then in list order; the activity joins their labels in
	 * that order for the submit request.
	 */
	public List<CartTagInfo> getSelectedGifts() {
		List<CartTagInfo> list = new ArrayList<CartTagInfo>();
		for (int i = 0; i < schemeList.size(); i++) {
			for (CartTagInfo gift : schemeList.get(i).getGiftList()) {
				if (gift.isSelected())
					list.add(gift);
			}
		}
		return list;
	}
	
	public List<GiftScheme> getSchemes() {
		return schemeList;
	}
}
