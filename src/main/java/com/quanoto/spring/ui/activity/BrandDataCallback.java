/*
 * Fills the brand screen from the first brand response and wires the follow button. On success it
 * stores the data on the activity, then sets the logo, the image, the intro, the title, the
 * recommended banner, the goods list and the follow state. The follow and unfollow listeners it
 * installs both call toggleFocus. On failure it shows an error dialog, or a toast plus the
 * no-network view whose retry requests the brand data again.
 */
package com.quanoto.spring.ui.activity;

import android.view.View;
import android.view.ViewGroup;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.spring.common.image.QuanotoImageLoader;
import com.quanoto.spring.model.brand.BrandData;
import com.quanoto.spring.service.BaseApi;

class BrandDataCallback implements BaseApi.ResultCallback<BrandData> {
	final BrandActivity activity;

	BrandDataCallback(BrandActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int code, String msg) {

		// Codes -1 through -89999 show the server message; other codes are treated as a network
		// failure.
		if (code < 0 && code > -90000) {
			activity.showErrorDialog(msg);
		} else {
			ToastUtils.showToastApp(activity
					.getString(R.string.no_network_toast));
			activity.loadingView.showNoNetwork();
			activity.loadingView
					.setmOnNetWrongRefreshListener(new BrandRetryListener(this));
		}
	}

	@Override
	public void onSuccess(BrandData brandData) {
		// Stored first because the follow callback reads isFocus from activity.brandData when that
		// callback is created.
		activity.brandData = brandData;

		if (StringUtils.isNotBlank(activity.brandData.getLogoUrl())) {
			QuanotoImageLoader.displayThumbnail(activity.brandData.getLogoUrl(), 30,
                    30, false, activity.brandLogo);
		}

		if (StringUtils.isNotBlank(activity.brandData.getImageUrl())) {
			QuanotoImageLoader.displayPath(activity.brandData.getImageUrl(), activity.brandImage);
		}

		activity.brandIntroduce.setText(activity.brandData.getIntroduce());

		if (StringUtils.isNotBlank(activity.brandData.getName())) {
			activity.titleBar.setTitle(activity.brandData.getName());
		}

		activity.brandType.setText(R.string.brand_new);

		if (activity.brandData.getRecomendGoods() != null && activity.brandData.getRecomendGoods().size() > 0) {
			activity.brandBanner.setData(activity.brandData.getRecomendGoods());
			ViewGroup.LayoutParams params = activity.brandBanner
					.getLayoutParams();
			// The banner height is the screen width plus 40 dp. For example, on a 1080 px wide
			// screen at density 3 it becomes 1080 + 120 = 1200 px.
			params.height = DensityUtils.getScreenWidth()
					+ DensityUtils.dipToPx(40.0F);
			activity.brandBanner.setLayoutParams(params);

		} else {
			activity.brandBanner.setVisibility(View.GONE);
		}

		activity.goodsList = activity.brandData.getGoodsItemList();
		activity.adapter.setGoodsList(activity.goodsList);

		// A null or empty goods list shows the empty view and hides the list footer.
		if (activity.goodsList == null || activity.goodsList.size() == 0) {
			activity.emptyView.setVisibility(View.VISIBLE);
			activity.listView.hideFooter();
		}

		// An isFocus of 1 shows the followed style with the unfollow handler; any other value
		// shows the follow prompt.
		if (activity.brandData.getIsFocus() == 1) {
			activity.focusIcon.setImageResource(R.drawable.white_focus);
			activity.focusStateText.setText(R.string.has_attention_brand);
			activity.attentionView.setBackgroundResource(R.drawable.round_corner_black);
			activity.focusStateText.setTextColor(activity.getResources().getColor(R.color.white));
			activity.attentionView.setOnClickListener(new BrandUnfollowClickListener(this));
		} else {
			activity.focusIcon.setImageResource(R.drawable.ic_red_add);
			activity.focusStateText.setText(R.string.add_attention);
			activity.attentionView.setBackgroundResource(R.drawable.round_corner_red_border);
			activity.focusStateText.setTextColor(activity.getResources().getColor(R.color.text_color_red));
            activity.attentionView.setOnClickListener(new BrandFollowClickListener(this));
		}
		activity.loadingView.setVisibility(View.GONE);
	}
}
