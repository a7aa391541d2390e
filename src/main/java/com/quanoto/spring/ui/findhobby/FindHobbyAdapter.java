/*
 * Feeds a brand list from one flat items list: followed brands, then a null placeholder for the
 * see-more row, then recommended brands. With more than 15 followed brands only the first 15 go
 * into items, and allBrandsShown records whether the list is expanded. getItemViewType, the
 * counters and buildFocusBrandJson all locate the placeholder from that flag.
 * BrandFollowClickListener flips focus flags on items in place, SeeMoreClickListener rebuilds
 * items with every followed brand, and buildFocusBrandJson collects each brand's id and flag.
 */
package com.quanoto.spring.ui.findhobby;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.spring.common.image.QuanotoImageLoader;
import com.quanoto.spring.common.widget.kaolawidget.QuanotoImageView;
import com.quanoto.spring.model.brand.BrandModuleItem;
import com.quanoto.spring.model.brand.FollowBrand;
import com.quanoto.spring.model.brand.RecommendBrand;
import com.quanoto.spring.model.request.FocusBrandJson;

import java.util.ArrayList;
import java.util.List;

/**
 * “关注品牌列表”页面适配器
 *
 */
public class FindHobbyAdapter extends BaseAdapter {

	FollowBrand followBrand;
	RecommendBrand recommendBrand;
	boolean allBrandsShown;
	List<BrandModuleItem> items = new ArrayList<BrandModuleItem>();
	
	public FindHobbyAdapter(FollowBrand aBrand, RecommendBrand recBrand) {
		this.followBrand = aBrand;
		this.recommendBrand = recBrand;
		// With 10 followed and 8 recommended brands, items holds 10 + 1 + 8 = 19 entries and the
		// placeholder sits at index 10. Sixteen or more followed brands take the collapsed branch.
		if (followBrand.getBrandList().size() <= 15) {
			this.allBrandsShown = true;
			this.items.addAll(followBrand.getBrandList());
			items.add(null);
			this.items.addAll(recommendBrand.getBrandPage().getResult());
		} else {
			this.items.addAll(followBrand.getBrandList().subList(0, 15));
			items.add(null);
			this.items.addAll(recommendBrand.getBrandPage().getResult());
		}
	}
	
	/**
	 * Only isFocused equal to 1 shows the focused label and icon.
	 */
	final void updateFocusState(Context context, TextView focusText, ImageView focusIcon, int isFocused) {
		focusText.setText(context.getString(isFocused == 1 ? R.string.brand_has_focus : R.string.brand_not_focus));
		focusIcon.setImageResource(isFocused == 1 ? R.drawable.ic_is_focus : R.drawable.ic_no_focus);
	}
	
	public FocusBrandJson buildFocusBrandJson() {
		FocusBrandJson fbj = null;
		if (items != null) {
			fbj = new FocusBrandJson();
			List<FocusBrandJson.BrandListEntity> brandList = new ArrayList<FocusBrandJson.BrandListEntity>();
			// Drops the first null, which is the see-more placeholder, from items itself, so the
			// loop below reads only brands.
			items.remove(null);
			for (BrandModuleItem item : items) {
				FocusBrandJson.BrandListEntity bl = fbj.new BrandListEntity();
				bl.setId(item.getId());
				bl.setStatus(item.getIsFocus());
				brandList.add(bl);
			}
			// While collapsed, followed brands from index 15 on exist only in followBrand, so they
			// are added here. Each followed brand and each listed recommendation then appears
			// once.
			if (!allBrandsShown) {
				for (BrandModuleItem item : followBrand.getBrandList().subList(15, followBrand.getBrandList().size())) {
					FocusBrandJson.BrandListEntity bl = fbj.new BrandListEntity();
					bl.setId(item.getId());
					bl.setStatus(item.getIsFocus());
					brandList.add(bl);
				}
			}
			fbj.setBrandList(brandList);
			fbj.setVisit(1);
		}
		return fbj;
	}
	
	public void appendRecommendBrands(RecommendBrand aRecommendBrand) {
		this.items.addAll(aRecommendBrand.getBrandPage().getResult());
	}
	
	/**
	 * Every followed brand is counted, from items where shown and from followBrand past index 15
	 * while collapsed. isFocus 1 counts as focused.
	 */
	public int countFocusedBrands() {
		int count = 0;
		// Indices below 15, or any index once expanded, match positions in items because followed
		// brands come first there.
		for (int i = 0; i < followBrand.getBrandList().size(); i ++) {
			BrandModuleItem item = (allBrandsShown || i < 15) ? items.get(i) : followBrand.getBrandList().get(i);
			if (item.getIsFocus() == 1) {
				count ++;
			}
		}
		return count;
	}

	/**
	 * Counts every followed brand whose flag is not 1, so its result plus countFocusedBrands
	 * equals the number of followed brands.
	 */
	public int countUnfocusedBrands() {
		int count = 0;
		for (int i = 0; i < followBrand.getBrandList().size(); i ++) {
			BrandModuleItem item = (allBrandsShown || i < 15) ? items.get(i) : followBrand.getBrandList().get(i);
			if (item.getIsFocus() != 1) {
				count ++;
			}
		}
		return count;
	}
	
	/**
	 * Counts entries of items from just after the see-more placeholder to the end.
	 */
	public int countFocusedRecommendBrands() {
		int count = 0;
		// When collapsed with 20 followed and 8 recommended brands, j runs from 16 to 23, skipping
		// the placeholder at 15.
		for (int j = (allBrandsShown ? followBrand.getBrandList().size() : 15) + 1; j < items.size(); j ++) {
			if (items.get(j).getIsFocus() == 1) {
				count ++;
			}
		}
		return count;
	}
	
	@Override
	public int getCount() {
		// items includes the see-more row. When collapsed, 20 followed and 8 recommended give 15 + 1 +
		// 8 = 24.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Only the placeholder index gives type 1: index 15 while collapsed, or the followed count
	 * once expanded, such as 10 for ten followed brands.
	 */
	@Override
	public int getItemViewType(int position) {
		int viewType = 0;
		if (allBrandsShown) {
			viewType = (position == followBrand.getBrandList().size()) ? 1 : 0;
		} else {
			viewType = (position == 15) ? 1 : 0;
		}
		return viewType;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Context context = parent.getContext();
		LinearLayout layout = (LinearLayout) convertView;
		final int viewType = getItemViewType(position);
		// A recycled convertView is reused as is. Because two view types are declared, the list
		// hands back only a view inflated for the same type.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			switch (viewType) {
				case 0:
					layout = (LinearLayout) inflater.inflate(R.layout.brand_follow_item, null);
					break;
				case 1:
					layout = (LinearLayout) inflater.inflate(R.layout.see_more_brand_item, null);
					break;
				default:
					break;
			}
		}
		
		switch (viewType) {
			case 0:
				final QuanotoImageView brandLogo = (QuanotoImageView) layout.findViewById(R.id.brand_iv);
				QuanotoImageLoader.displayThumbnail(items.get(position).getLogoUrl(), 80, 80, false, brandLogo);
				final TextView brandName = (TextView) layout.findViewById(R.id.brand_name);
				final TextView brandDescription = (TextView) layout.findViewById(R.id.brand_description);
				final TextView focusText = (TextView) layout.findViewById(R.id.add_follow_text);
				final ImageView focusIcon = (ImageView) layout.findViewById(R.id.add_follow_iv);
				brandName.setText(items.get(position).getName());
				brandDescription.setText(items.get(position).getIntroduce());
				updateFocusState(context, focusText, focusIcon, items.get(position).getIsFocus());
				// A new listener is attached on each bind, so a recycled row toggles the brand at
				// its current position.
				layout.setOnClickListener(new BrandFollowClickListener(this, position, context, focusText, focusIcon));
				break;
			case 1:
				final LinearLayout seeMoreLayout = (LinearLayout) layout.findViewById(R.id.see_more_brand);
				// Once expanded, the see-more content is hidden, but the row itself stays in the
				// list as the placeholder.
				if (allBrandsShown) {
					seeMoreLayout.setVisibility(View.GONE);
				} else {
					seeMoreLayout.setVisibility(View.VISIBLE);
				}
				
				seeMoreLayout.setOnClickListener(new SeeMoreClickListener(this, seeMoreLayout));
			default:
				break;
		}
		
		return layout;
	}
}
