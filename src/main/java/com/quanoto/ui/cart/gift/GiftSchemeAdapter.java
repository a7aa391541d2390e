/*
 * Sectioned list adapter that draws one header per gift scheme and one row per gift in it. Each
 * header shows the scheme's threshold and a hint chosen from the scheme's satisfied and take-all
 * flags. Each row shows the gift's image, name, exchange price, crossed-out original price, status
 * text and check mark. A row is greyed when its scheme is not satisfied or when the gift has a
 * status text. These are the same two conditions under which GiftSchemeManager.toggleSelection
 * ignores a tap, so greyed rows cannot be selected. The adapter reads the list it was given and
 * never changes it.
 */
package com.quanoto.ui.cart.gift;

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
import com.quanoto.meta.cart.CartTagInfo;
import com.quanoto.meta.cart.GiftScheme;
import com.quanoto.spring.common.image.QuanotoImageLoader;
import com.quanoto.spring.common.widget.kaolawidget.QuanotoImageView;

import java.util.List;

public class GiftSchemeAdapter extends SectionedAdapter {
	private List<GiftScheme> schemes;

	public GiftSchemeAdapter(List<GiftScheme> schemes) {
		this.schemes = schemes;
	}

	/**
	 * Satisfied schemes get one of two hints depending on whether every gift may be taken or only
	 * one; unsatisfied schemes get the cannot-exchange hint.
	 */
	private String getExchangeHint(Context context, GiftScheme scheme) {
		if (scheme.getSatisfied() == 1) {
			if(scheme.isTakeAll()){
			    return context.getString(R.string.huangou_more_than_one_text);
			}else{
			    return context.getString(R.string.huangou_only_one_text);
			}
		} else {
			return context.getString(R.string.huangou_can_not_exchange);
		}
	}

	/**
	 * These fields hold the child views of whichever row getItemView bound last, and the two
	 * colour helpers act on them; they are valid only during a getItemView call.
	 */
	private LinearLayout itemLayout;
	private ImageView selectedIcon;
	private ImageView goodsImage;
	private TextView nameView, priceView, skuView, originalPriceView;
	
	/**
	 * Hides the check icon and greys the background and texts; the original-price view is not
	 * touched because it is always grey.
	 */
	private void setDisabledColors(Context context) {
		selectedIcon.setVisibility(View.INVISIBLE);
		itemLayout.setBackgroundColor(context.getResources().getColor(R.color.huangou_back_gray));
		nameView.setTextColor(context.getResources().getColor(R.color.weakgray));
		priceView.setTextColor(context.getResources().getColor(R.color.weakgray));
		skuView.setTextColor(context.getResources().getColor(R.color.weakgray));
	}
	
	private void setEnabledColors(Context context) {
		selectedIcon.setVisibility(View.VISIBLE);
		itemLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
		nameView.setTextColor(context.getResources().getColor(R.color.text_normal));
		priceView.setTextColor(context.getResources().getColor(R.color.text_normal));
		skuView.setTextColor(context.getResources().getColor(R.color.text_normal));
	}
	
	/**
	 * Rows are recycled, so each call looks up the child views again and resets every property it
	 * may change. Otherwise a greyed or checked state left from another gift would show through.
	 */
	@Override
	public View getItemView(int section, int position, View convertView,
			ViewGroup parent) {
		Context context = parent.getContext();
		LinearLayout layout;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = (LinearLayout) inflater.inflate(
					R.layout.huangou_scheme_item, null);
		} else {
			layout = (LinearLayout) convertView;
		}
		itemLayout = (LinearLayout) layout.findViewById(R.id.huangou_scheme_item_layout);
		selectedIcon = (ImageView) layout.findViewById(R.id.item_selected_iv);
		goodsImage = (ImageView) layout.findViewById(R.id.huangou_goods_iv);
		nameView = (TextView) layout.findViewById(R.id.huangou_goods_name);
		priceView = (TextView) layout.findViewById(R.id.huangou_goods_price);
		skuView = (TextView) layout.findViewById(R.id.huangou_goods_sku);
		originalPriceView = (TextView) layout.findViewById(R.id.huangou_goods_original_price);

		GiftScheme scheme = schemes.get(section);
		CartTagInfo tag = scheme.getGiftList().get(position);
		selectedIcon.setImageResource(R.drawable.check_unselected);
		// Gift fields are reused by the manager: title holds the image URL, description the gift
		// name, url the original price and label the goods id.
		QuanotoImageLoader.displayThumbnail(tag.getTitle(), 80, 80, false, (QuanotoImageView) goodsImage);
		nameView.setText(tag.getDescription());
		// icon holds the exchange price text; it is empty when the gift has no money field.
		priceView.setText("  换购价" + "\n" + "￥" + (StringUtils.isValidText(tag.getIcon()) ? StringUtils.formatDecimal(Double.valueOf(tag.getIcon())) : ""));
		originalPriceView.setText("￥" + tag.getUrl());
		originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		originalPriceView.setTextColor(context.getResources().getColor(R.color.weakgray));
		// The enabled look is applied first so that a recycled row previously greyed starts clean;
		// the two checks below can then grey it.
		setEnabledColors(context);
		
		// For example, a scheme with satisfied 0 greys every row in its section, even gifts with
		// no status text.
		if (scheme.getSatisfied() != 1) {
			setDisabledColors(context);
		}
		
		// A non-empty status text greys the row and takes the place of the SKU text; an empty
		// status clears the old SKU text.
		String status = tag.getTag();
		if (StringUtils.isValidText(status)) {
			setDisabledColors(context);
			skuView.setText(status);
		}else{
			skuView.setText("");
		}
		// The check mark follows the gift's selected flag, which GiftSchemeManager changes on taps
		// before the list is redrawn.
		if (tag.isSelected()) {
			selectedIcon.setImageResource(R.drawable.check_selected);
		} else {
			selectedIcon.setImageResource(R.drawable.check_unselected);
		}

		return layout;
	}

	/**
	 * Headers are recycled the same way as rows; the text is rebuilt on each call, with the
	 * threshold shown in red between the fixed Chinese phrases and followed by the hint.
	 */
	@Override
	public View getHeaderView(int section, View convertView, ViewGroup parent) {
		Context context = parent.getContext();
		LinearLayout layout;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = (LinearLayout) inflater.inflate(
					R.layout.huangou_scheme_section, null);
		} else {
			layout = (LinearLayout) convertView;
		}
		TextView sectionText = (TextView) layout .findViewById(R.id.scheme_section_tv);
		sectionText.setText(Html.fromHtml("满" + "<font color=\"#D22147\">"
				+ schemes.get(section).getThreshold() + "</font>"
				+ "可换购" + getExchangeHint(context, schemes.get(section))));
		sectionText.setBackgroundColor(context.getResources().getColor(R.color.white));
		// The 12dp and 8dp paddings are converted to pixels for the screen density on each bind.
		sectionText.setPadding(DensityUtils.dpToPxInt(12), DensityUtils.dpToPxInt(8), DensityUtils.dpToPxInt(12), DensityUtils.dpToPxInt(8));
		
		return layout;
	}

	/**
	 * The list does not use item objects or ids; taps are resolved by section and position in
	 * GiftItemClickListener instead.
	 */
	@Override
	public Object getSectionItem(int section, int position) {
		return null;
	}

	@Override
	public int getSectionCount() {
		return schemes.size();
	}

	@Override
	public long getSectionItemId(int section, int position) {
		return 0;
	}

	@Override
	public int getSectionItemCount(int section) {
		return schemes.get(section).getGiftList().size();
	}
}
