/*
 * Shows a logistics detail card of rights-and-interests entries in one of three row layouts,
 * picked by how many entities the data map holds under "rights_and_interests". init inflates the
 * card and keeps the three ViewStubs. setData sends three or more entities to the three-item row,
 * exactly two to the two-item row and one to the single-item row, inflating that stub on first use
 * and caching its ViewGroup. The single-item row fills its icon, title, description and button
 * itself, while the multi-item rows pass each entity to an item view. Each setData call with a
 * non-empty list also sends a display statistic with the entity count.
 */
package com.taobao.cainiao.logistic.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.R;
import com.taobao.cainiao.logistic.response.model.RightsAndInterestsEntity;
import com.taobao.cainiao.logistic.track.MilavanStatistics;
import com.taobao.cainiao.logistic.util.LogisticDetailUIUtil;
import com.taobao.cainiao.service.ImageLoadService;
import com.taobao.cainiao.service.support.ImageLoaderSupport;
import com.taobao.cainiao.service.support.RouterSupport;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogisticDetailRightsAndInterestsView extends AbsLogisticListViewItem {
	/**
	 * Stubs found in init; each is inflated at most once, by its matching setter, which then reads
	 * from the cached ViewGroup below.
	 */
	private ViewStub mThreeOfLine;
	private ViewStub mTwoOfLine;
	private ViewStub mOneOfLine;

	/**
	 * Null until the matching stub is inflated; a non-null value marks that stub as already
	 * inflated, because an inflated ViewStub leaves its parent and cannot be inflated again.
	 */
	private ViewGroup mThreeOfLineViewGroup;
	private ViewGroup mTwoOfLineViewGroup;
	private ViewGroup mOneOfLineViewGroup;

	/**
	 * Limits the single-row display statistic to the first setOneItemData call on this instance.
	 */
	private boolean mFirstShow = true;

	public LogisticDetailRightsAndInterestsView(Context context) {
		super(context);
	}

	/**
	 * Fills the single-item row from one entity: the icon loads asynchronously, and the title,
	 * description and button are hidden when their text is empty.
	 */
	private void setOneItemData(final RightsAndInterestsEntity entity) {
		if (mOneOfLineViewGroup == null) {
			mOneOfLineViewGroup = (ViewGroup) mOneOfLine.inflate()
					.findViewById(R.id.rights_interests_items_one);
		}
		RightsAndInterestsEntity.ImageInfo imageInfo = entity.image;
		if (imageInfo != null && !TextUtils.isEmpty(imageInfo.iconUrl)) {
			ImageLoaderSupport.getInstance().loadImage(entity.image.iconUrl,
					new ImageLoadService.ImageLoadCallback() {
						@Override
						public void onCompleted(final String url,
								final Bitmap bitmap) {
							// The loader callback may arrive off the main thread, so the bitmap is
							// set on the UI thread; a null bitmap leaves the icon unchanged.
							LogisticDetailUIUtil
									.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											if (bitmap != null) {
												((ImageView) mOneOfLineViewGroup
														.findViewById(R.id.rights_interests_one_icon_img))
														.setImageBitmap(bitmap);
											}
										}
									});
						}

						// A failed load leaves the icon view as it was.
						@Override
						public void onFailed(Throwable e) {

						}
					});
		}
		TextView title = (TextView) mOneOfLineViewGroup
				.findViewById(R.id.rights_interests_one_title_txt);
		if (!TextUtils.isEmpty(entity.title)) {
			title.setVisibility(View.VISIBLE);
			title.setText(entity.title);
		} else {
			title.setVisibility(View.GONE);
		}
		TextView desc = (TextView) mOneOfLineViewGroup
				.findViewById(R.id.rights_interests_one_desc_txt);
		if (!TextUtils.isEmpty(entity.desc)) {
			desc.setVisibility(View.VISIBLE);
			desc.setText(entity.desc);
		} else {
			desc.setVisibility(View.GONE);
		}
		TextView button = (TextView) mOneOfLineViewGroup
				.findViewById(R.id.rights_interests_one_button_txt);
		if (entity.button != null && !TextUtils.isEmpty(entity.button.title)) {
			button.setVisibility(View.VISIBLE);
			button.setText(entity.button.title);

			// The click handler is attached only when there is a target; it navigates there and
			// reports a click tagged with the entity's bizCode.
			if (!TextUtils.isEmpty(entity.button.targetUrl)) {
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						RouterSupport.getInstance().navigation(mContext,
								entity.button.targetUrl);

						HashMap<String, String> map = new HashMap<>();
						map.put("bizCode", entity.bizCode);
						MilavanStatistics.ctrlClick(
								"Page_CNMailDetail",
								"detail_rights_item_click",
								map);
					}
				});
			}
		} else {
			button.setVisibility(View.GONE);
		}
		if (mFirstShow) {
			HashMap<String, String> map = new HashMap<>();
			map.put("bizCode", entity.bizCode);
			MilavanStatistics.ctrlShow("Page_CNMailDetail",
					"detail_rights_item_display", map);

			mFirstShow = false;
		}
	}

	/**
	 * Binds only entities 0 to 2; further entries are not shown, although their count still goes
	 * into the display statistic. It needs at least three entries, which setData guarantees.
	 */
	private void setThreeItemData(List<RightsAndInterestsEntity> entities) {
		if (mThreeOfLineViewGroup == null) {
			mThreeOfLineViewGroup = (ViewGroup) mThreeOfLine.inflate()
					.findViewById(R.id.rights_interests_items_three);
		}
		((LogisticDetailRightsAndInterestsItemView) mThreeOfLineViewGroup
				.findViewById(R.id.item1)).setData(entities.get(0));
		((LogisticDetailRightsAndInterestsItemView) mThreeOfLineViewGroup
				.findViewById(R.id.item2)).setData(entities.get(1));
		((LogisticDetailRightsAndInterestsItemView) mThreeOfLineViewGroup
				.findViewById(R.id.item3)).setData(entities.get(2));
	}

	/**
	 * Binds entities 0 and 1 into the two-item row; setData calls it only for a list of exactly
	 * two.
	 */
	private void setTwoItemData(List<RightsAndInterestsEntity> entities) {
		if (mTwoOfLineViewGroup == null) {
			mTwoOfLineViewGroup = (ViewGroup) mTwoOfLine.inflate().findViewById(
					R.id.rights_interests_items_two);
		}
		((LogisticDetailRightsAndInterestsItemView) mTwoOfLineViewGroup
				.findViewById(R.id.item1)).setData(entities.get(0));
		((LogisticDetailRightsAndInterestsItemView) mTwoOfLineViewGroup
				.findViewById(R.id.item2)).setData(entities.get(1));
	}

	@Override
	public View init() {
		// Inflated with no parent, so the layout params come from whatever later adds the returned
		// view.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.layout_rights_interests, null);
		mThreeOfLine = (ViewStub) view
				.findViewById(R.id.rights_interests_items_three_stub);
		mTwoOfLine = (ViewStub) view
				.findViewById(R.id.rights_interests_items_two_stub);
		mOneOfLine = (ViewStub) view
				.findViewById(R.id.rights_interests_items_one_stub);
		return view;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setData(Map<String, Object> data) {
		// Nothing is bound until init's view is held in mView, or when the map lacks the key.
		if (mView == null || data == null
				|| !data.containsKey("rights_and_interests")) {
			return;
		}
		List<RightsAndInterestsEntity> entitys =
				(List<RightsAndInterestsEntity>) data
				.get("rights_and_interests");
		// Example: a list of 5 shows the three-item row with entries 0 to 2 and reports index "5".
		// An empty or null list shows nothing and sends no statistic.
		if (entitys != null && entitys.size() > 0) {
			if (entitys.size() >= 3) {
				setThreeItemData(entitys);
			} else if (entitys.size() == 2) {
				setTwoItemData(entitys);
			} else {
				setOneItemData(entitys.get(0));
			}

			HashMap<String, String> map = new HashMap<>();
			map.put("index", String.valueOf(entitys.size()));
			MilavanStatistics.ctrlShow("Page_CNMailDetail",
					"detail_rights_display", map);
		}
	}

	@Override
	public Object getData() {
		return null;
	}
}
