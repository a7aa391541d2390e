/*
 * Feeds a ListView the live room's goods timeline, one row per PurchaseBaseItem, with the row's
 * kind taken from the item's type. Goods, coupon and picture rows reuse a recycled view of the
 * same class and pass their actions and time taps to the fragment. Any other type is drawn as a
 * full-width activity banner that opens its link through the router.
 */
package com.quanoto.modules.netlive.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.netlive.fragment.PurchaseFragment;
import com.quanoto.modules.netlive.model.purchase.PurchaseActivityBannerItem;
import com.quanoto.modules.netlive.model.purchase.PurchaseBaseItem;
import com.quanoto.modules.netlive.model.purchase.PurchaseCouponItem;
import com.quanoto.modules.netlive.model.purchase.PurchaseGoodsItem;
import com.quanoto.modules.netlive.model.purchase.PurchaseImageBannerItem;
import com.quanoto.modules.netlive.widget.LiveTimeBannerView;
import com.quanoto.modules.netlive.widget.LiveTimeCouponView;
import com.quanoto.modules.netlive.widget.LiveTimeGoodsView;

import java.util.List;

import app.util.DensityUtils;

/**
 * The live room's goods timeline: the activity banner (opens its link), goods (the page hears the
 * row and its buttons), coupons (the page hears a take, a share and a code) and pictures; a time
 * on the timeline takes the replay there.
 */
public class PurchaseAdapter extends BaseAdapter {
    final Activity mActivity;
    final PurchaseFragment mFragment;
    /**
     * The caller's list is kept as given, so its changes show only after the list is redrawn.
     */
    final List<PurchaseBaseItem> mItems;
    /** The page's id and the room's state for the rows' tracking. */
    public String mDotId;
    public int mStatus;

    public PurchaseAdapter(Activity activity, PurchaseFragment fragment, List<PurchaseBaseItem> items) {
        mActivity = activity;
        mFragment = fragment;
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public PurchaseBaseItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // ListView expects every getItemViewType result to fall in the range 0 to COUNT - 1.
        return PurchaseBaseItem.COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PurchaseBaseItem item = getItem(position);
        switch (item.getType()) {
            case PurchaseBaseItem.TYPE_GOODS: {
                // A recycled view is reused only if it has the class this row needs; otherwise a
                // new one is built.
                LiveTimeGoodsView view = convertView instanceof LiveTimeGoodsView ? (LiveTimeGoodsView) convertView : new LiveTimeGoodsView(mActivity);
                view.setData((PurchaseGoodsItem) item);
                view.mLivePurchaseGoodsView.setOnLiveGoodsActionListener(mFragment);
                // The fragment's onSeekTo serves as the row's time-tap listener.
                view.setOnTimeNodeClickListener(mFragment::onSeekTo);
                return view;
            }
            case PurchaseBaseItem.TYPE_COUPON: {
                LiveTimeCouponView view = convertView instanceof LiveTimeCouponView ? (LiveTimeCouponView) convertView : new LiveTimeCouponView(mActivity);
                view.setData((PurchaseCouponItem) item);
                view.setOnCouponGetListener(mFragment);
                view.setOnTimeNodeClickListener(mFragment::onSeekTo);
                return view;
            }
            case PurchaseBaseItem.TYPE_IMAGE_BANNER: {
                LiveTimeBannerView view = convertView instanceof LiveTimeBannerView ? (LiveTimeBannerView) convertView : new LiveTimeBannerView(mActivity);
                view.setData((PurchaseImageBannerItem) item);
                view.setOnTimeNodeClickListener(mFragment::onSeekTo);
                return view;
            }
            // Every type not matched above is cast to an activity banner.
            default: {
                final PurchaseActivityBannerItem banner = (PurchaseActivityBannerItem) item;
                QuanotoImageView view = convertView instanceof QuanotoImageView ? (QuanotoImageView) convertView : new QuanotoImageView(mActivity);
                int width = DensityUtils.getScreenWidth();
                // The banner fills the screen width at a 825:330 ratio; a 1080 px wide screen
                // gives 1080 × 330 / 825 = 432 px of height.
                view.setLayoutParams(new AbsListView.LayoutParams(width, width * 330 / 825));
                ImageLoader.load(new ImageRequest(view, banner.getImgUrl()));
                view.setOnClickListener(v -> {
                    // A banner without a link does nothing when tapped.
                    if (banner.getLink() != null) {
                        Router.with(mActivity).url(banner.getLink()).start();
                    }
                });
                return view;
            }
        }
    }
}
