/*
 * Feeds a ListView with the goods rows of an order confirmation screen, one row per CartGoodsItem
 * in its list. getView inflates a row or reuses one, keeping the row's child views in a
 * GoodsItemHolder stored as its tag, and bindItem then fills those views from the item at that
 * position. setItems swaps in a new list and asks for a redraw; the list must not be null, because
 * getCount reads its size directly.
 */
package com.quanoto.ui.order;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.StringUtils;
import com.quanoto.spring.common.widget.kaolawidget.QuanotoImageView;
import com.quanoto.spring.common.image.QuanotoImageLoader;
import com.quanoto.meta.cart.CartGoodsItem;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;

public class CartItemAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List<CartGoodsItem> items;
	/**
	 * When true each row shows the item's tax rate; when false the rate view is hidden but still
	 * takes up its space.
	 */
	private boolean showTax;

	public CartItemAdapter(Context context, List<CartGoodsItem> items, boolean showTax) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(this.context.getApplicationContext());
		this.showTax = showTax;
	}

	/**
	 * Keeps the given list reference rather than a copy, then asks the ListView to rebuild its
	 * rows.
	 */
	public void setItems(List<CartGoodsItem> items) {
		this.items = items;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids do not follow an item when setItems changes the
		// list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodsItemHolder holder = new GoodsItemHolder();
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.order_confirm_list_item, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.order_confirm_item_image);
			holder.sizeView = (TextView) convertView.findViewById(R.id.order_confirm_item_size);
			holder.introduceView = (TextView) convertView.findViewById(R.id.order_confirm_item_introduce);
			holder.numView = (TextView) convertView.findViewById(R.id.order_confirm_item_num);
			holder.priceView = (TextView) convertView.findViewById(R.id.order_confirm_item_price);
			holder.rateView = (TextView) convertView.findViewById(R.id.order_confirm_item_rate);
			holder.afterStateView = (TextView) convertView.findViewById(R.id.tv_after_state);
			convertView.setTag(holder);
			// Only the left padding is replaced with common_margin_small, and the inflated layout
			// keeps its other paddings; this runs once per new row, so recycled rows keep it.
			int padding = (int) this.context.getResources().getDimension(R.dimen.common_margin_small);
			int paddingRight = convertView.getPaddingRight();
			int paddingBottom = convertView.getPaddingBottom();
			convertView.setPadding(padding, convertView.getPaddingTop(), paddingRight, paddingBottom);
		} else {
			holder = (GoodsItemHolder) convertView.getTag();
		}
		this.bindItem(holder, position);
		return convertView;
	}

	private void bindItem(GoodsItemHolder holder, int position) {
		// Prices print with at least one integer digit and exactly two decimals, e.g. 5 becomes
		// 5.00 and 1234.5 becomes 1234.50.
		DecimalFormat df = new DecimalFormat("##0.00");
		CartGoodsItem cartGoodsItem = this.items.get(position);
		QuanotoImageLoader.displayThumbnail(cartGoodsItem.getGoodsPictureUrl(), 60, 60, false, (QuanotoImageView) holder.imageView);
		String goodsTypeDescription = cartGoodsItem.getGoodsTypeDescription();
		// If either the combined label or the type description is non-empty, both (null read as
		// empty) are put into the exchange_flag format, the title is appended, and the whole
		// string is parsed as HTML.
		if (!TextUtils.isEmpty(goodsTypeDescription) || !TextUtils.isEmpty(cartGoodsItem.getCombinedLabel())) {
			Spanned spanned = Html.fromHtml(String.format(this.context.getString(R.string.exchange_flag),
					(cartGoodsItem.getCombinedLabel() == null ? "" : cartGoodsItem.getCombinedLabel()) + (goodsTypeDescription == null ? "" : goodsTypeDescription))
					+ cartGoodsItem.getGoodsTitle());
			holder.introduceView.setText(spanned);
		} else {
			holder.introduceView.setText(cartGoodsItem.getGoodsTitle());
		}
		holder.numView.setText(this.context.getString(R.string.multiply) + cartGoodsItem.getGoodsBuyAmount());
		holder.priceView.setText(this.context.getString(R.string.unit_of_monkey) + df.format(cartGoodsItem.getGoodsGuidePrice()));
		if (this.showTax) {
			holder.rateView.setVisibility(View.VISIBLE);
			float rate = cartGoodsItem.getGoodsTaxRate();
			// The fraction is truncated, not rounded: a rate of 0.119 gives 11.9 and shows as 11%.
			int percent = (int) (rate * 100);
			holder.rateView.setText("税率" + percent + "%");
		} else {
			holder.rateView.setVisibility(View.INVISIBLE);
		}
		if (StringUtils.isValidText(cartGoodsItem.getmAfterState())) {
			holder.afterStateView.setVisibility(View.VISIBLE);
			holder.afterStateView.setText(cartGoodsItem.getmAfterState());
		} else {
			// GONE, unlike the INVISIBLE rate view, frees the row space when there is no valid
			// after-state text.
			holder.afterStateView.setVisibility(View.GONE);
		}

		List<String> specList = cartGoodsItem.getSkuPropertyValue();
		// Spec values are joined with single spaces and the trailing space is trimmed, e.g. [Red,
		// XL] becomes "Red XL"; a null or empty list clears the text so a reused row shows nothing
		// stale.
		if (specList != null && specList.size() > 0) {
			Iterator<String> iter = specList.iterator();
			String sizeString = "";
			while (iter.hasNext()) {
				sizeString = sizeString + iter.next() + " ";
			}
			holder.sizeView.setText(sizeString.trim());
		} else {
			holder.sizeView.setText("");
		}
	}
}
