package com.quanoto.ui.cart.gift;

import com.quanoto.base.util.StringUtils;
import com.quanoto.meta.cart.CartTagInfo;
import com.quanoto.meta.cart.GiftScheme;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the parsed schemes. The adapter shares this same list. schemeList stays null until a
 * response has been parsed.
 */
public class GiftSchemeManager {

	private List<GiftScheme> schemeList;
	
	
	private void parseSchemes(JSONArray ruleList) {
		try {
			// The list is replaced before the loop. If an entry throws, the remaining ones are
			// dropped and the schemes read so far are kept.
			schemeList = new ArrayList<GiftScheme>();
			for (int i = 0; i < ruleList.length(); i++) {
				JSONObject rule = ruleList.b(i);
				GiftScheme scheme = new GiftScheme();
				scheme.setThreshold(rule.n("threshold"));
				scheme.setSatisfied(rule.n("isSatisfied"));
				scheme.setTakeAll(rule.l("isTakeAllGift"));

				scheme.setGiftList(parseGifts(rule
						.o("activityGiftList")));
				schemeList.add(scheme);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A failing entry ends the loop. The gifts read before it are still returned.
	 */
	private List<CartTagInfo> parseGifts(JSONArray giftList) {
		List<CartTagInfo> list = new ArrayList<CartTagInfo>();
		CartTagInfo info;
		try {
			for (int i = 0; i < giftList.length(); i++) {
				JSONObject item = giftList.b(i);
				info = new CartTagInfo();
				// The fields are reused: label is the goods id sent on submit, and tag is the
				// status text, where non-empty means unavailable. title is the image URL, icon is
				// the exchange price, url is the original price, and description is the name.
				info.setLabel(item.r("giftGoodsId"));
				info.setTag(item.r("giftStatus"));
				info.setSelected(item.n("selected") == 1);
				info.setTitle(item.r("imageUrl"));
				info.setIcon(item.r("money"));
				info.setUrl(item.r("actualCurrentPrice"));
				info.setDescription(item.r("title"));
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
	 * Only satisfied sections (value 1) react, and gifts with a non-empty status are never
	 * changed. The tapped gift flips. Unless the scheme is takeAll, other available gifts in its
	 * section are cleared. Selections in every other section are cleared, so at most one section
	 * holds selections.
	 */
	public void toggleSelection(int section, int position) {
		GiftScheme scheme = schemeList.get(section);
		if (scheme.getSatisfied() != 1) {
			// 不能兑换
		} else {
			for (int i = 0; i < schemeList.size(); i++) {
				if (i == section) {
					List<CartTagInfo> list = schemeList.get(i).getGiftList();
					if(!StringUtils.isValidText(list.get(position).getTag())){
						for (CartTagInfo tag : list) {
							if(!StringUtils.isValidText(tag.getTag())){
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
	 * A null response keeps the previous schemes. Parse errors are printed and swallowed.
	 */
	public void parseResponse(JSONObject json) {
		if (json == null)
			return;
		try {
			JSONObject activityScheme = json.p("activityScheme");
			parseSchemes(activityScheme.o("activityRuleList"));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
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
