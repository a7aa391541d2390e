/*
 * Shows a horizontal strip with a page icon followed by one icon-and-title tag per item of a
 * GoodsNoWorryInfo, ending with a fixed icon, and hides itself when there are no items. setData
 * rebuilds the tags and installs a click listener that captures the latest info, goods id and scm.
 * On a tap, onNoWorryClick copies that info into a lazily created GoodsNoWorryPopWindow, shows it
 * at the bottom of the window and sends a click tracking action. The pop window is kept in a field
 * and reused across taps, so its contents persist between them.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.view.Gravity;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.base.util.ColorUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.goodsdetail.GoodsDetailResources;
import com.quanoto.goodsdetail.model.GoodsNoWorryInfo;
import com.quanoto.goodsdetail.popup.GoodsNoWorryPopWindow;
import com.quanoto.modules.brick.image.ImageRequestBuilder;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.TrackUtils;
import com.bradelor.utils.DisplayUtils;

import java.util.List;

public class GoodsDetailNoWorryView extends LinearLayout {
    private QuanotoImageView mIconIv;
    private GoodsNoWorryPopWindow mPopWindow;
    private FlowOneLineEllipsisLayout mTagLayout;

    public GoodsDetailNoWorryView(Context context) {
        this(context, null);
    }

    public GoodsDetailNoWorryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailNoWorryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Children sit side by side, vertically centered, in a row at least 40dp tall.
        setOrientation(HORIZONTAL);
        inflate(getContext(), GoodsDetailResources.LayoutRes.goodsdetail_no_worry_view, this);
        setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        // setVisibility restores this same 40dp minimum when the view is shown again.
        setMinimumHeight(DensityUtils.dpToPxFloat(40.0f));
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(DisplayUtils.dp2px(15.0f), 0, DisplayUtils.dp2px(15.0f), 0);
        setBackgroundColor(ColorUtils.parseColor("#1AFF0000", GoodsDetailResources.ColorRes.white));
        this.mIconIv = (QuanotoImageView) findViewById(GoodsDetailResources.IdRes.icon);
        this.mTagLayout = (FlowOneLineEllipsisLayout) findViewById(GoodsDetailResources.IdRes.layout);
    }

    public void setData(final GoodsNoWorryInfo info, final long goodsId, final String goodsScm) {
        // The view is hidden when info is null or has no items, and no click listener is
        // installed.
        if (info == null || CollectionUtils.isEmpty(info.goodsNoWorryItemInfoList)) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        // The page icon is requested at 45 by 15.
        ImageLoader.bindImage(new ImageRequestBuilder().setImageUrl(info.pageIcon).setSize(45, 15).setImageView(this.mIconIv));
        List<GoodsNoWorryInfo.GoodsNoWorryItemInfo> list = info.goodsNoWorryItemInfoList;
        // Old tags are removed so repeated calls do not accumulate them.
        this.mTagLayout.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            GoodsNoWorryInfo.GoodsNoWorryItemInfo textInfo = list.get(i);
            // Null items are skipped, so there can be fewer tags than list entries.
            if (textInfo != null) {
                // Each tag is inflated fresh from its own item layout, and its icon and text views
                // are looked up inside it.
                LinearLayout layoutInflater = (LinearLayout) LayoutInflater.from(getContext()).inflate(GoodsDetailResources.LayoutRes.goodsdetail_no_worry_text_item, (ViewGroup) null, true);
                QuanotoImageView imageView = (QuanotoImageView) layoutInflater.findViewById(GoodsDetailResources.IdRes.icon);
                TextView istTv = (TextView) layoutInflater.findViewById(GoodsDetailResources.IdRes.text);
                ImageLoader.bindImage(new ImageRequestBuilder().setImageUrl(textInfo.icon).setSize(14, 14).setImageView(imageView));
                istTv.setText(textInfo.title);
                this.mTagLayout.addView(layoutInflater);
            }
        }
        ImageView imageView2 = new ImageView(getContext());
        imageView2.setLayoutParams(new ViewGroup.LayoutParams(-2, DisplayUtils.dp2px(14.0f)));
        imageView2.setImageResource(GoodsDetailResources.DrawableRes.icon_goodsdetail_no_worry);
        imageView2.setScaleType(ImageView.ScaleType.FIT_END);
        // The fixed icon goes in through addLastView after all the tags, on every setData call.
        this.mTagLayout.addLastView(imageView2);
        this.mTagLayout.setLandscapeSpacing(DisplayUtils.dp2px(12.0f));
        // The listener is replaced on each call, so a tap always uses the most recent info, goods
        // id and scm.
        setOnClickListener(v -> onNoWorryClick(info, goodsId, goodsScm, v));
    }

    final void onNoWorryClick(GoodsNoWorryInfo info, long goodsId, String goodsScm, View view) {
        // The window is created on the first tap and reused afterwards.
        if (this.mPopWindow == null) {
            this.mPopWindow = new GoodsNoWorryPopWindow(getContext());
        }
        final GoodsNoWorryPopWindow popWindow = this.mPopWindow;
        // With no items, the window's fields are left untouched and it shows whatever an earlier
        // tap put in it.
        if (info != null && !CollectionUtils.isEmpty(info.goodsNoWorryItemInfoList)) {
            popWindow.mItemInfoList = info.goodsNoWorryItemInfoList;
            popWindow.mFloatIcon = info.floatIcon;
            popWindow.mSubTitle = info.subTitle;
            popWindow.mFloatLinkTitle = info.floatLinkTitle;
            popWindow.mFloatLinkUrl = info.floatLinkUrl;
            ImageLoader.bindImage(new ImageRequestBuilder().setImageUrl(popWindow.mFloatIcon).setSize(90, 20).setImageView(popWindow.mIconIv));
            if (StringUtils.isNotBlank(popWindow.mSubTitle)) {
                popWindow.mTitleTv.setText(popWindow.mSubTitle);
            }
            // Clearing and then refilling mData keeps repeated taps from duplicating rows.
            popWindow.mData.clear();
            popWindow.mData.addAll(popWindow.mItemInfoList);
            // A bottom link row is appended only when both its title and url are present.
            if (StringUtils.isNotBlank(popWindow.mFloatLinkTitle) && StringUtils.isNotBlank(popWindow.mFloatLinkUrl)) {
                GoodsNoWorryInfo.GoodsNoWorryBottomInfo info2 = new GoodsNoWorryInfo.GoodsNoWorryBottomInfo();
                info2.floatLinkTitle = popWindow.mFloatLinkTitle;
                info2.floatLinkUrl = popWindow.mFloatLinkUrl;
                popWindow.mData.add(info2);
            }
            // The adapter receives the rebuilt list only after the optional bottom row has been
            // appended.
            popWindow.mAdapter.setData(popWindow.mData);
        }
        // 80 is Gravity.BOTTOM, so the window opens at the bottom of the root view, even when the
        // info branch above was skipped.
        this.mPopWindow.showAtLocation(getRootView(), 80, 0, 0);
        // The click is tracked on every tap, with the goods id as text and the given scm.
        BaseAction.ActionBuilder clickAction = new ClickAction().startBuild().buildActionType("省心购点击").buildZone("特色服务").buildID(String.valueOf(goodsId)).buildScm(goodsScm);
        TrackUtils.sendAction(getContext(), clickAction.commit());
    }

    // A hidden view takes no height.
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (visibility == View.GONE) {
            // The minimum height is cleared along with the height when hidden and restored to 40dp
            // when shown.
            setMinimumHeight(0);
            params.height = 0;
        } else {
            setMinimumHeight(DensityUtils.dpToPxFloat(40.0f));
            params.height = -2;
        }
        setLayoutParams(params);
    }
}
