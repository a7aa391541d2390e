/*
 * Shows a brand's coupons in a horizontal RecyclerView and forwards coupon taps to a
 * CouponClickListener. setData stores the list and creates or reuses a CouponAdapter, giving it
 * the display mode and a click callback that goes through dispatchCouponClick; notifyCouponChanged
 * swaps the adapter's list and refreshes it. The adapter builds a BrandCouponView for each row,
 * sets spacing by position and records an exposure on each bind. It also decides for each coupon
 * whether a tap reaches the listener or shows a toast.
 */
package com.quanoto.modules.brands.branddetail.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.base.ui.recyclerview.LinearLayoutManagerWrapper;
import com.quanoto.modules.brands.branddetail.model.BrandCoupon;
import com.quanoto.modules.track.UTTrackHelper;

import app.util.DensityUtils;
import app.util.ToastUtils;

import app.util2.ListUtils;

import java.util.List;

import coupon.CouponClickListener;

public class BrandListCouponView extends FrameLayout {
    /**
     * Static, so a value set through setQuery on one instance is seen by all instances.
     */
    private static String mQuery;
    private CouponAdapter couponAdapter;
    private List<BrandCoupon> mCouponList;
    private RecyclerView mCouponRv;
    private CouponClickListener mItemClickListener;

    public static class CouponAdapter extends RecyclerView.Adapter {
        public CouponClickListener clickListener;
        public Context context;
        public List<BrandCoupon> coupons;
        /**
         * Mode handed to each BrandCouponView on bind; mode 3 also turns on setPopBrand.
         */
        public int displayMode = 1;

        public CouponAdapter(Context context, List<BrandCoupon> list) {
            this.context = context;
            this.coupons = list;
        }

        private void handleCouponClick(BrandCoupon brandCoupon, RecyclerView.ViewHolder viewHolder, View view) {
            // Status 2, or status 1 with an empty useCouponUrl, shows clickTips as a toast; any
            // other status, or status 1 with a URL, goes to clickListener.
            if (brandCoupon.couponStatus != 2 && (brandCoupon.couponStatus != 1 || !TextUtils.isEmpty(brandCoupon.useCouponUrl))) {
                if (this.clickListener != null) {
                    this.clickListener.onCouponClick(viewHolder.itemView, viewHolder.getLayoutPosition(), brandCoupon);
                }
            } else {
                ToastUtils.showTextToast(brandCoupon.clickTips);
            }
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public int getItemCount() {
            // A null or empty list counts as zero rows.
            if (ListUtils.isEmptyCollection(this.coupons)) {
                return 0;
            }
            return this.coupons.size();
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            BrandCoupon brandCoupon = this.coupons.get(position);
            if (this.displayMode == 3) {
                ((CouponViewHolder) viewHolder).couponView.setPopBrand(true);
            }
            ((CouponViewHolder) viewHolder).bindCoupon(brandCoupon, this.displayMode);
            // With two or more coupons, every card but the last gets a right margin of
            // scaleInt(10) and the last gets scaleInt(15); for three coupons, positions 0 and 1
            // get 10 and position 2 gets 15. A single coupon keeps its existing margins.
            if (getItemCount() >= 2) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) viewHolder.itemView.getLayoutParams();
                if (position != getItemCount() - 1) {
                    marginLayoutParams.rightMargin = DensityUtils.scaleInt(10);
                } else {
                    marginLayoutParams.rightMargin = DensityUtils.scaleInt(15);
                }
                viewHolder.itemView.setLayoutParams(marginLayoutParams);
            }
            // The lambda captures this row's coupon, so the click reports the coupon bound here.
            viewHolder.itemView.setOnClickListener(view -> handleCouponClick(brandCoupon, viewHolder, view));
            // The exposure index is 1-based, so position 0 is reported as "1".
            UTTrackHelper.exposeSimple(((CouponViewHolder) viewHolder).couponView, "coupon_module", (position + 1) + "", null);
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Each new view gets the item count as it stands when the holder is created.
            return new CouponViewHolder(new BrandCouponView(this.context, getItemCount()));
        }
    }

    public static class CouponViewHolder extends RecyclerView.ViewHolder {
        public BrandCouponView couponView;

        public CouponViewHolder(View view) {
            super(view);
            this.couponView = (BrandCouponView) view;
        }

        public void bindCoupon(BrandCoupon brandCoupon, int i) {
            this.couponView.setData(brandCoupon, i);
        }
    }

    public BrandListCouponView(Context context) {
        super(context);
        initView(context);
    }

    public BrandListCouponView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    public BrandListCouponView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView(context);
    }

    private BrandCoupon getCurrentCoupon(int i) {
        // Returns null for a missing list or for an index at or past its end.
        if (this.mCouponList == null || this.mCouponList.size() <= i) {
            return null;
        }
        return this.mCouponList.get(i);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.brand_list_coupon_view, this, true);
        this.mCouponRv = (RecyclerView) findViewById(R.id.coupon_rv);
        // Orientation 0 with no reversal lays the coupons out horizontally from left to right.
        this.mCouponRv.setLayoutManager(new LinearLayoutManagerWrapper(getContext(), 0, false));
    }

    private void dispatchCouponClick(View view, int position, BrandCoupon brandCoupon) {
        // mItemClickListener is read at click time, so setOnItemClickListener may be called before
        // or after setData.
        if (this.mItemClickListener != null) {
            this.mItemClickListener.onCouponClick(view, position, brandCoupon);
        }
    }

    public RecyclerView getCouponRv() {
        return this.mCouponRv;
    }

    public void notifyCouponChanged(List<BrandCoupon> list) {
        // Does nothing until setData has created the adapter.
        if (this.couponAdapter != null) {
            this.couponAdapter.coupons = list;
            this.couponAdapter.notifyDataSetChanged();
        }
    }

    public void setData(List<BrandCoupon> list, int i) {
        this.mCouponList = list;
        // A null or empty list is stored, but the adapter and its rows stay as they were.
        if (list == null || ListUtils.isEmptyCollection(list)) {
            return;
        }
        if (this.mCouponRv != null) {
            // MATCH_PARENT width and WRAP_CONTENT height, with a left margin of scaleInt(15).
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
            layoutParams.leftMargin = DensityUtils.scaleInt(15);
            this.mCouponRv.setLayoutParams(layoutParams);
        }
        if (this.couponAdapter == null) {
            this.couponAdapter = new CouponAdapter(getContext(), list);
        } else {
            this.couponAdapter.coupons = list;
        }
        // The adapter is set again on every call, including when it is reused, so the RecyclerView
        // lays its rows out again from the current list.
        this.mCouponRv.setAdapter(this.couponAdapter);
        this.couponAdapter.displayMode = i;
        this.couponAdapter.clickListener = (view, position, brandCoupon) -> dispatchCouponClick(view, position, brandCoupon);
    }

    public void setOnItemClickListener(CouponClickListener couponClickListener) {
        this.mItemClickListener = couponClickListener;
    }

    public void setQuery(String query) {
        mQuery = query;
    }
}
