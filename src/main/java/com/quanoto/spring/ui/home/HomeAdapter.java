/*
 * Turns the shared list of QuanotoItem feed entries into rows of eight kinds, plus an empty
 * fallback. getItemViewType reads each item's kind and module type, and getView casts the item to
 * the matching model class and calls a create method. Each create method reuses convertView
 * through its tag and sizes rows from the screen width. The create methods attach click listeners
 * that call back into this adapter for its context, its currentBannerIndex and
 * reportActivityClick.
 */
package com.quanoto.spring.ui.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.spring.common.image.QuanotoImageLoader;
import com.quanoto.spring.common.stat.SessionState;
import com.quanoto.spring.common.widget.kaolawidget.ActivityBSectionView;
import com.quanoto.spring.common.widget.kaolawidget.QuanotoImageItemView;
import com.quanoto.spring.common.widget.kaolawidget.BrandRecommendView;
import com.quanoto.spring.common.widget.kaolawidget.GoodsLargeView;
import com.quanoto.spring.common.widget.kaolawidget.ImageHorizontalView;
import com.quanoto.spring.common.widget.kaolawidget.QuanotoBanner;
import com.quanoto.spring.model.QuanotoItem;
import com.quanoto.spring.model.activity.ActivityBSection;
import com.quanoto.spring.model.activity.ActivityBannerItem;
import com.quanoto.spring.model.activity.ActivityFeedLabelItem;
import com.quanoto.spring.model.activity.ActivityModule;
import com.quanoto.spring.model.goods.SpringGoods;
import com.quanoto.spring.model.home.BrandRecommendItem;
import com.quanoto.modules.main.model.spring.ImageModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds each home feed row from a QuanotoItem. getItemViewType picks the row kind and getView sends
 * it to the matching create method.
 */
public class HomeAdapter extends BaseAdapter {

	/**
	 * Used by every create method to build views, and by the click listeners to open links.
	 */
	Context context;
	/**
	 * The fragment passes in HomeFeedService's own item list, so changes to that list show up here
	 * after notifyDataSetChanged.
	 */
	private List<QuanotoItem> items;
	/**
	 * Written by BannerPageChangeListener and read when the banner is rebound; it starts at 0.
	 */
	int currentBannerIndex;

	public HomeAdapter(Context context, List<QuanotoItem> items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * Builds the row for view type 1. Its height is a quarter of the screen width plus bottom
	 * padding; for example, a 1080 px screen with 24 px padding gives a 294 px row.
	 */
	private View createSectionView(int position, View convertView,
			ViewGroup parent, ActivityBSection section) {
		ActivityBSectionView sectionView;
		if (convertView == null) {
			sectionView = new ActivityBSectionView(context);
			sectionView.setBackgroundResource(android.R.color.white);
			int ss = DensityUtils.getScreenWidth();
			int padding = context.getResources().getDimensionPixelSize(
					R.dimen.double_image_padding_bottom);
			sectionView.setLayoutParams(new AbsListView.LayoutParams(ss,
					(int) (0.25f * ss) + padding));
			sectionView.setPadding(0, 0, 0, padding);
			convertView = sectionView;
			convertView.setTag(sectionView);
		} else {
			// The tag was set to the view itself on creation. The cast holds because ListView only
			// recycles a row into a slot with the same view type.
			sectionView = (ActivityBSectionView) convertView.getTag();
		}
		sectionView.setData(section);
		return convertView;
	}

	/**
	 * Builds the banner row for view type 0. Its height is 0.703125 of the screen width plus
	 * padding; for example, a 1080 px screen gives 759 px before padding.
	 */
	private View createBannerView(int position, View convertView,
			ViewGroup parent, ActivityBannerItem item) {
		QuanotoBanner view;
		if (convertView == null) {
			view = (QuanotoBanner) LayoutInflater.from(context).inflate(
					R.layout.home_banner_item, parent, false);
			int ss = DensityUtils.getScreenWidth();
			int padding = context.getResources().getDimensionPixelSize(
					R.dimen.home_banner_padding_bottom);
			view.setLayoutParams(new AbsListView.LayoutParams(ss,
					(int) (0.703125f * ss) + padding));
			convertView = view;
			view.setTag(view);
		} else {
			view = (QuanotoBanner) convertView.getTag();
		}
		List<ImageModule> list = item.getBannerList();
		// Only the image URLs go to the banner widget. The full ImageModule list goes to the click
		// listener, so both lists share the same indexes.
		List<String> urls = new ArrayList<String>();
		for (ImageModule i : list) {
			urls.add(i.getImgUrl());
		}
		// Passing currentBannerIndex keeps the same slide showing when the row is recycled or the
		// list is redrawn.
		view.setUrlListAt(urls, currentBannerIndex);
		// New listeners are attached on every bind, so a recycled banner reports clicks for the
		// current item's list.
		view.setOnItemClickListener(new BannerItemClickListener(this, list));
		view.setLoopPageChangeListener(new BannerPageChangeListener(this));
		return convertView;
	}

	/**
	 * Builds the title row for view type 7. A new view is inflated on every call, and convertView
	 * is not used.
	 */
	private View createLabelView(int position, View convertView,
			ViewGroup parent, ActivityFeedLabelItem item) {
		View view;
		view = LayoutInflater.from(context).inflate(R.layout.home_feed_title,
				null, false);
		TextView title = (TextView) view.findViewById(R.id.feed_title);
		title.setText(item.getLabel());
		return view;
	}

	/**
	 * Builds the square row for view type 5. The thumbnail is requested at screen width by screen
	 * width, the same size as the row.
	 */
	private View createModuleView(int position, View convertView,
			ViewGroup parent, ActivityModule module) {
		QuanotoImageItemView moduleView;
		int ss = DensityUtils.getScreenWidth();
		if (convertView == null) {
			moduleView = new QuanotoImageItemView(context);
			moduleView.setBackgroundResource(android.R.color.white);
			moduleView.setLayoutParams(new AbsListView.LayoutParams(ss, ss));
			convertView = moduleView;
			convertView.setTag(moduleView);
		} else {
			moduleView = (QuanotoImageItemView) convertView.getTag();
		}
		QuanotoImageLoader.displayThumbnail(module.getImageUrl(), ss, ss, false,
				moduleView.getmQuanotoImageLayoutView());
		moduleView
				.setOnClickListener(new ModuleClickListener(this, module));
		return convertView;
	}

	/**
	 * Builds the goods row for view type 3 and decides whether a separator line is drawn below it.
	 */
	private View createGoodsView(int position, View convertView,
			ViewGroup parent, SpringGoods goods) {
		GoodsLargeView view;
		if (convertView == null) {
			view = new GoodsLargeView(context);
			convertView = view;
			convertView.setTag(view);
		} else {
			view = (GoodsLargeView) convertView.getTag();
		}
		// determine if draw separate line or not
		if ((position + 1) < getCount()) {
			// A line is hidden when the next row is a module row (type 5 or 6) and shown for any
			// other next row.
			switch (getItemViewType(position + 1)) {
			case 5:
			case 6:
				view.setDisplaySeparateLine(false);
				break;
			default:
				view.setDisplaySeparateLine(true);
				break;
			}
		}
		view.setData(goods);
		return convertView;
	}

	/**
	 * Builds the brand recommendation row for view type 4 and binds the item on every call.
	 */
	private View createBrandView(int position, View convertView,
			ViewGroup parent, BrandRecommendItem item) {
		BrandRecommendView view;
		if (convertView == null) {
			view = new BrandRecommendView(context);
			convertView = view;
			view.setTag(view);
		} else {
			view = (BrandRecommendView) convertView.getTag();
		}
		view.setData(item);
		return convertView;
	}

	/**
	 * Builds the large section row for view type 2. It uses the banner's 0.703125 width ratio, and
	 * the image is loaded at that width and height without the padding.
	 */
	private View createLargeSectionView(int position, View convertView,
			ViewGroup parent, ActivityBSection section) {
		QuanotoImageItemView moduleView;
		int ss = DensityUtils.getScreenWidth();
		int sh = (int) (0.703125f * ss);
		if (convertView == null) {
			moduleView = new QuanotoImageItemView(context);
			moduleView.setBackgroundResource(android.R.color.white);
			int padding = context.getResources().getDimensionPixelSize(
					R.dimen.b_section_large_image_padding_bottom);
			moduleView.setPadding(0, 0, 0, padding);
			moduleView.setLayoutParams(new AbsListView.LayoutParams(ss, sh
					+ padding));
			convertView = moduleView;
			convertView.setTag(moduleView);
		} else {
			moduleView = (QuanotoImageItemView) convertView.getTag();
		}
		QuanotoImageLoader.displayThumbnail(section.getImageUrl(), ss, sh, false,
				moduleView.getmQuanotoImageLayoutView());
		moduleView.setOnClickListener(new SectionClickListener(this, section));
		return convertView;
	}

	/**
	 * Builds the horizontal module row for view type 6. The module's link goes both to the view
	 * and to the check-all listener.
	 */
	private View createHorizontalModuleView(int position, View convertView,
			ViewGroup parent, ActivityModule module) {
		ImageHorizontalView moduleView;
		if (convertView == null) {
			moduleView = new ImageHorizontalView(context);
			convertView = moduleView;
			convertView.setTag(moduleView);
		} else {
			moduleView = (ImageHorizontalView) convertView.getTag();
		}
		final String url = module.getLinkUrl();
		moduleView.setTargetUrl(url);
		moduleView.setDisplayPosition(1);
		moduleView.setCheckAllListener(new ImageHorizontalClickListener(this,
				url));
		moduleView.setData(module);
		return convertView;
	}

	/**
	 * Records an activity click only when SessionState's token equals 首页, which
	 * HomeFragment.trackRefresh sets. Any other token skips the event.
	 */
	public void reportActivityClick(String target, String position,
			String label) {
		String type = SessionState.getToken();
		if (type.equals("首页")) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("目标活动", target);
			SessionState.trackEventWithParams("首页", position,
					label, params);
		}

	}

	/**
	 * The caller must call notifyDataSetChanged afterwards; this method only swaps the reference.
	 */
	public void setItems(List<QuanotoItem> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView shows no feed rows.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row returns id 0, so item ids do not tell rows apart.
		return 0;
	}

	// maps the item kind to one of the view types built in getView
	@Override
	public int getItemViewType(int position) {
		int type;
		// The cast branches below assume that the item kind matches the model class: kind 3 must
		// be an ActivityModule and kind 5 an ActivityBSection.
		QuanotoItem item = items.get(position);
		switch (item.getQuanotoItemType()) {
		case 2:
			type = 4;
			break;

		case 6:
			type = 7;
			break;

		case 1:
			type = 3;
			break;

		case 4:
			type = 0;
			break;
		case 3:
			type = 5;
			// For a kind-3 item, module type 1 gives the square image row (5). Any other module
			// type, for example 2, gives the horizontal row (6).
			if (1 != ((ActivityModule) item).getModuleType()) {
				type = 6;
			}
			break;

		case 5:
			// For a kind-5 item, module type 1 gives the large section (2) and 7 gives the short
			// section (1). Anything else falls to type 8.
			int t = ((ActivityBSection) item).getModuleType();
			switch (t) {
			case 1:
				type = 2;
				break;
			case 7:
				type = 1;
				break;
			default:
				type = 8;
				break;
			}
			break;

		default:
			type = 8;
			break;
		}
		return type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		// getView uses the same type that getItemViewType returns, so the cast below matches the
		// class that was checked there.
		int type = getItemViewType(position);
		QuanotoItem item = items.get(position);
		switch (type) {
		case 0:
			v = createBannerView(position, convertView, parent,
					(ActivityBannerItem) item);
			break;
		case 1:
			v = createSectionView(position, convertView, parent,
					(ActivityBSection) item);
			break;
		case 2:
			v = createLargeSectionView(position, convertView, parent,
					(ActivityBSection) item);
			break;
		case 3:
			v = createGoodsView(position, convertView, parent,
					(SpringGoods) item);
			break;
		case 4:
			v = createBrandView(position, convertView, parent,
					(BrandRecommendItem) item);
			break;
		case 5:
			v = createModuleView(position, convertView, parent,
					(ActivityModule) item);
			break;
		case 6:
			v = createHorizontalModuleView(position, convertView, parent,
					(ActivityModule) item);
			break;
		case 7:
			v = createLabelView(position, convertView, parent,
					(ActivityFeedLabelItem) item);
			break;
		default:
			// Type 8 covers unknown kinds and returns the recycled view, or a new empty View when
			// there is none.
			v = convertView != null ? convertView : new View(context);
			break;
		}
		return v;
	}

	@Override
	public int getViewTypeCount() {
		// Must stay one above the highest type that getItemViewType returns (8), or recycling
		// breaks.
		return 9;
	}
}
