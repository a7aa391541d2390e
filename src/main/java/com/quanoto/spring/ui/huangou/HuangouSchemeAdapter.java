/*
 * Feeds the sectioned list one header per scheme and one row per gift, reading by index from the
 * schemes list it was given, the same list HuangouCart changes on selection. Headers show the
 * threshold in red plus a hint that depends on whether the scheme is satisfied and allows several
 * picks. Each row first gets the enabled style and is then greyed out if its scheme is unsatisfied
 * or it has a status text, so recycled rows never keep an earlier style. The view fields are
 * shared between calls and rebound by each getItemView before the style helpers use them.
 */
package com.quanoto.spring.ui.huangou;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.common.widgets.SectionedAdapter;
import com.quanoto.meta.cart.CartPromotionGroup;
import com.quanoto.meta.cart.CartTagInfo;
import com.quanoto.spring.common.image.QuanotoImageLoader;
import com.quanoto.spring.common.widget.kaolawidget.QuanotoImageView;

import java.util.List;

/**
 * 换购活动方案列表适配器
 * 
 */
public class HuangouSchemeAdapter extends SectionedAdapter {
	private List<CartPromotionGroup> schemes;

	public HuangouSchemeAdapter(List<CartPromotionGroup> schemes) {
		this.schemes = schemes;
	}

	@Override
	public int getSectionCount() {
		return this.schemes.size();
	}

	/**
	 * 方案标题
	 */
	@Override
	public View getHeaderView(int sectionIndex, View convertView, ViewGroup parent) {
		Context context = parent.getContext();
		LinearLayout view;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A given convertView is reused; otherwise the section layout is inflated without a
			// parent.
			view = (LinearLayout) inflater.inflate(R.layout.huangou_scheme_section, null);
		} else {
			view = (LinearLayout) convertView;
		}

		TextView schemeSection = (TextView) view.findViewById(R.id.scheme_section_tv);
		// Example: threshold 99 on a satisfied single-pick scheme gives 满, a red 99, 可换购, then the
		// only-one hint string.
		String text = "满<font color=\"#D22147\">" + schemes.get(sectionIndex).getSelectedCount() + "</font>可换购" + getSchemeHint(context, schemes.get(sectionIndex));
		schemeSection.setText(Html.fromHtml(text));
		schemeSection.setBackgroundColor(context.getResources().getColor(R.color.white));
		schemeSection.setPadding(DensityUtils.dpToPxInt(12), DensityUtils.dpToPxInt(8), DensityUtils.dpToPxInt(12), DensityUtils.dpToPxInt(8));

		return view;
	}

	@Override
	public int getSectionItemCount(int sectionIndex) {
		return this.schemes.get(sectionIndex).getItems().size();
	}

	@Override
	public Object getSectionItem(int sectionIndex, int itemIndex) {
		return null;
	}

	@Override
	public long getSectionItemId(int sectionIndex, int itemIndex) {
		return 0l;
	}

	private LinearLayout schemeLayout;
	private ImageView selectedIcon;
	private QuanotoImageView goodsImage;
	private TextView goodsNameView;
	private TextView goodsPriceView;
	private TextView goodsSkuView;
	private TextView originalPriceView;

	/**
	 * 方案里的单个商品
	 */
	@Override
	public View getItemView(int sectionIndex, int itemIndex, View convertView, ViewGroup parent) {
		Context context = parent.getContext();
		LinearLayout view;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = (LinearLayout) inflater.inflate(R.layout.huangou_scheme_item, null);
		} else {
			view = (LinearLayout) convertView;
		}

		// These lookups reassign the shared fields for the current row, which is what
		// setEnabledStyle and setDisabledStyle then act on.
		schemeLayout = (LinearLayout) view.findViewById(R.id.huangou_scheme_item_layout);
		selectedIcon = (ImageView) view.findViewById(R.id.item_selected_iv);
		goodsImage = (QuanotoImageView) view.findViewById(R.id.huangou_goods_iv);
		goodsNameView = (TextView) view.findViewById(R.id.huangou_goods_name);
		goodsPriceView = (TextView) view.findViewById(R.id.huangou_goods_price);
		goodsSkuView = (TextView) view.findViewById(R.id.huangou_goods_sku);
		originalPriceView = (TextView) view.findViewById(R.id.huangou_goods_original_price);

		CartPromotionGroup scheme = schemes.get(sectionIndex);
		CartTagInfo gift = scheme.getItems().get(itemIndex);

		selectedIcon.setImageResource(R.drawable.check_unselected);
		QuanotoImageLoader.displayThumbnail(gift.getTitle(), 80, 80, false, goodsImage);
		goodsNameView.setText(gift.getDescription());
		// Icon holds the exchange price, for example "9.9", or is empty when the gift has no money
		// field.
		goodsPriceView.setText("  换购价\n￥" + (StringUtils.isValidText(gift.getIcon()) ? StringUtils.formatDecimal(Double.valueOf(gift.getIcon())) : ""));
		// The original price is shown as parsed, with the strike-through flag OR-ed into the row's
		// paint so its other flags stay set.
		originalPriceView.setText("￥" + gift.getUrl());
		Paint p = originalPriceView.getPaint();
		p.setFlags(p.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		originalPriceView.setTextColor(context.getResources().getColor(R.color.weakgray));

		// The enabled style goes on first so a recycled row that was disabled is reset before this
		// gift's state is checked.
		setEnabledStyle(context);

		if (scheme.getTotalCount() != 1) {// 当前方案不可换购
			setDisabledStyle(context);
		}

		String sold = gift.getTag();
		if (StringUtils.isValidText(sold)) {// 此商品不可选中
			setDisabledStyle(context);

			// The status text is shown in the SKU line, and otherwise the line is cleared so a
			// recycled row does not keep old text.
			goodsSkuView.setText(sold);
		} else {
			goodsSkuView.setText("");
		}

		if (gift.isSelected()) {
			selectedIcon.setImageResource(R.drawable.check_selected);
		} else {
			selectedIcon.setImageResource(R.drawable.check_unselected);
		}

		return view;
	}

	/**
	 * @param context
	 * @param scheme
	 * @return 方案标题提示
	 */
	private String getSchemeHint(Context context, CartPromotionGroup scheme) {
		// Any totalCount other than 1 gets the can't-exchange hint whatever expanded is; satisfied
		// schemes choose between the several-picks and only-one hints.
		return scheme.getTotalCount() == 1 ? (scheme.isExpanded() ? context.getString(R.string.huangou_more_than_one_text) : context.getString(R.string.huangou_only_one_text)) : context.getString(R.string.huangou_can_not_exchange);
	}

	/**
	 * 设置不可选样式
	 * 
	 * @param context
	 */
	private void setDisabledStyle(Context context) {
		selectedIcon.setVisibility(View.INVISIBLE);
		schemeLayout.setBackgroundColor(context.getResources().getColor(R.color.huangou_back_gray));
		goodsNameView.setTextColor(context.getResources().getColor(R.color.weakgray));
		goodsPriceView.setTextColor(context.getResources().getColor(R.color.weakgray));
	}

	/**
	 * 设置可选中样式
	 * 
	 * @param context
	 */
	private void setEnabledStyle(Context context) {
		selectedIcon.setVisibility(View.VISIBLE);
		schemeLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
		goodsNameView.setTextColor(context.getResources().getColor(R.color.text_normal));
		goodsPriceView.setTextColor(context.getResources().getColor(R.color.text_normal));
	}
	
}
