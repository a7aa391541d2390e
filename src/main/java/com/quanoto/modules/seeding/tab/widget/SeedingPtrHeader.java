/*
 * Builds a vertical pull-to-refresh header with a horizontal row of icon buttons above an optional
 * horizontal row of banner images. setData copies the incoming button and banner lists into the
 * header's own lists, computes the button width shared by all buttons, and then creates or
 * refreshes two inner adapters that read those lists. The banner row comes from a ViewStub that is
 * inflated the first time banners arrive; later calls only switch its visibility. Clicks on either
 * row go to the listener set through setOnSeedingHeaderClickListener, with the item and its
 * position, and are dropped while no listener is set.
 */
package com.quanoto.modules.seeding.tab.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.seeding.tab.model.header.BannerItem;
import com.quanoto.modules.seeding.tab.model.header.ButtonItem;
import com.quanoto.modules.seeding.tab.model.header.SeedingBannerData;

import java.util.ArrayList;
import java.util.List;

public class SeedingPtrHeader extends LinearLayout {

    /**
     * The header's own copies of the data lists; setData clears and refills them, and the adapters
     * index into them for counts and binding.
     */
    private List<ButtonItem> mButtonList;
    private List<BannerItem> mBannerItemList;
    private RecyclerView mButtonRecycler;
    private ViewStub mBannerViewStub;
    private RecyclerView mBannerRecycler;
    private ButtonAdapter mButtonAdapter;
    private BannerAdapter mBannerAdapter;
    /**
     * Receives button and banner clicks; while null, clicks do nothing.
     */
    SeedingHeaderClickListener mListener;
    /**
     * Width in pixels given to every button item at bind time, recomputed on each setData from the
     * button count.
     */
    private int mButtonWidth;
    /**
     * Computed once when the class loads, from the screen width; a 1080 px wide screen gives 90 px
     * icons.
     */
    private static final int BUTTON_ICON_LEN = DensityUtils.getScreenWidth() / 12;
    /**
     * On a 1080 px screen this is 1080 / 2.25 = 480 px, and banners are drawn half as tall, 240
     * px.
     */
    private static final int BANNER_WIDTH = (int) (DensityUtils.getScreenWidth() / 2.25);

    public SeedingPtrHeader(Context context) {
        super(context);
        init();
    }

    public SeedingPtrHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SeedingPtrHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflates the header layout into this view; it must run before the lookups below, which
        // find views inside it.
        LayoutInflater.from(getContext()).inflate(R.layout.seeding_header_layout, this);
        setOrientation(LinearLayout.VERTICAL);
        setPadding(0, 0, 0, 1);
        mButtonList = new ArrayList<>();
        mBannerItemList = new ArrayList<>();

        mButtonRecycler = (RecyclerView) findViewById(R.id.seeding_tab_recycler);
        mButtonRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mButtonRecycler.addItemDecoration(new ButtonItemDecoration());
        // The banner row stays a stub here; setData inflates it only once banners exist.
        mBannerViewStub = (ViewStub) findViewById(R.id.seeding_banner_recycler_stub);
    }

    public void setData(SeedingBannerData data) {
        // Null data leaves the current lists and views unchanged.
        if (data == null) {
            return;
        }

        mButtonList.clear();
        if (!CollectionUtils.isEmpty(data.getButtonList())) {
            mButtonList.addAll(data.getButtonList());
        }
        mBannerItemList.clear();
        if (!CollectionUtils.isEmpty(data.getBannerItemList())) {
            mBannerItemList.addAll(data.getBannerItemList());
        }

        // More than four buttons scroll; fewer share the screen width minus the dividers
        int num = mButtonList.size();
        if (num > 4) {
            // For example a 1080 px screen gives 1080 / 3.5 = 308 px per button, so about three
            // and a half buttons show and the rest scroll.
            mButtonWidth = (int) (DensityUtils.getScreenWidth() / 3.5);
        } else {
            // For example with three buttons, a 1080 px screen and dpToPx(2) = 6, this is (1080 -
            // 9) / 3 = 357 px each; with no buttons the value goes unused because the row is
            // hidden and nothing binds.
            mButtonWidth = (int) ((DensityUtils.getScreenWidth() - DensityUtils.dpToPx(num - 1) * 1.5) / num);
        }
        if (CollectionUtils.isEmpty(mButtonList)) {
            mButtonRecycler.setVisibility(GONE);
        } else {
            mButtonRecycler.setVisibility(VISIBLE);
            // The adapter is created on first use and afterwards only notified, since it reads the
            // refilled list on each bind.
            if (mButtonAdapter == null) {
                mButtonAdapter = new ButtonAdapter();
                mButtonRecycler.setAdapter(mButtonAdapter);
            } else {
                mButtonAdapter.notifyDataSetChanged();
            }
        }
        // The null check limits the stub to one inflate, since a ViewStub has replaced itself in
        // the layout after inflating and cannot be inflated again.
        if (!CollectionUtils.isEmpty(mBannerItemList)
                && mBannerRecycler == null) {
            mBannerRecycler = (RecyclerView) mBannerViewStub.inflate();
            mBannerRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            mBannerRecycler.addItemDecoration(new BannerItemDecoration());
        }
        // Once inflated, the banner row is hidden rather than removed when a later setData brings
        // no banners.
        if (mBannerRecycler != null) {
            if (CollectionUtils.isEmpty(mBannerItemList)) {
                mBannerRecycler.setVisibility(GONE);
            } else {
                mBannerRecycler.setVisibility(VISIBLE);
                if (mBannerAdapter == null) {
                    mBannerAdapter = new BannerAdapter();
                    mBannerRecycler.setAdapter(mBannerAdapter);
                } else {
                    mBannerAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    public void setOnSeedingHeaderClickListener(SeedingHeaderClickListener listener) {
        mListener = listener;
    }

    /**
     * Draws a thin vertical divider between neighbouring buttons and reserves the space for it.
     */
    private class ButtonItemDecoration extends RecyclerView.ItemDecoration {
        private Drawable mDivider;
        private int mDividerWidth;

        ButtonItemDecoration() {
            // A color resource is used as the drawable, so the divider is a solid fill of that
            // color within the bounds set in onDraw.
            mDivider = getContext().getResources().getDrawable(R.color.light_gray_occupy_line);
            mDividerWidth = (int) (DensityUtils.dpToPx(1) * 1.5);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                int index = parent.getChildAdapterPosition(child);
                // The last item gets no divider, so n buttons get n - 1 dividers, the count that
                // setData subtracts room for.
                if (index < parent.getAdapter().getItemCount() - 1) {
                    // The divider fills the gap reserved right of the child by getItemOffsets,
                    // inset 20 dp from the recycler's top and bottom.
                    mDivider.setBounds(child.getRight(), DensityUtils.dpToPx(20), child.getRight() + mDividerWidth, parent.getHeight() - DensityUtils.dpToPx(20));
                    mDivider.draw(c);
                }
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int index = parent.getChildAdapterPosition(view);
            // Same last-item rule as onDraw, so the reserved gap and the drawn divider line up.
            if (index < parent.getAdapter().getItemCount() - 1) {
                outRect.right = mDividerWidth;
            }
            // 20 dp above and below each button gives the row its vertical padding, matching the
            // divider inset.
            outRect.top = DensityUtils.dpToPx(20);
            outRect.bottom = DensityUtils.dpToPx(20);
        }
    }

    private class BannerItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            super.getItemOffsets(outRect, view, parent, state);
            int index = parent.getChildAdapterPosition(view);
            // The first banner gets 10 dp on both sides and the others only on the right, so three
            // banners lay out as 10 | b0 | 10 | b1 | 10 | b2 | 10, with even gaps including both
            // ends.
            if (index == 0) {
                outRect.left = DensityUtils.dpToPx(10);
                outRect.right = DensityUtils.dpToPx(10);
            } else {
                outRect.right = DensityUtils.dpToPx(10);
            }
            outRect.top = DensityUtils.dpToPx(15);
            outRect.bottom = DensityUtils.dpToPx(15);
        }
    }

    private class ButtonAdapter extends RecyclerView.Adapter<ButtonViewHolder> {

        @Override
        public void onBindViewHolder(ButtonViewHolder holder, int position) {
            bindButton(holder, position);
        }

        @Override
        public ButtonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createButtonHolder(parent, viewType);
        }

        @Override
        public int getItemCount() {
            return mButtonList.size();
        }

        public ButtonViewHolder createButtonHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the item's size comes from the layout params set in
            // bindButtonItem.
            return new ButtonViewHolder(View.inflate(getContext(), R.layout.seeding_button_layout, null));
        }

        public void bindButton(ButtonViewHolder holder, int position) {
            ButtonItem buttonItem = mButtonList.get(position);
            holder.bindButtonItem(position, buttonItem);
        }
    }

    private class BannerAdapter extends RecyclerView.Adapter<BannerViewHolder> {

        @Override
        public void onBindViewHolder(BannerViewHolder holder, int position) {
            bindBanner(holder, position);
        }

        @Override
        public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createBannerHolder(parent, viewType);
        }

        @Override
        public int getItemCount() {
            return mBannerItemList.size();
        }

        public BannerViewHolder createBannerHolder(ViewGroup parent, int viewType) {
            return new BannerViewHolder(View.inflate(getContext(), R.layout.seeding_banner_layout, null));
        }

        public void bindBanner(BannerViewHolder holder, int position) {
            BannerItem bannerItem = mBannerItemList.get(position);
            holder.bindBannerItem(position, bannerItem);
        }
    }


    private class ButtonViewHolder
            extends RecyclerView.ViewHolder {

        private View mItemView;
        private QuanotoImageView mImageView;
        private TextView titleView;

        public ButtonViewHolder(View itemView) {
            super(itemView);
            mItemView = itemView;
            mImageView = (QuanotoImageView) itemView.findViewById(R.id.seeding_button_image);
            titleView = (TextView) itemView.findViewById(R.id.seeding_button_title);
            // Icon size is fixed once per holder, and bindButtonItem requests the image at that
            // same size.
            mImageView.setLayoutParams(new LinearLayout.LayoutParams(BUTTON_ICON_LEN, BUTTON_ICON_LEN));
        }

        private void bindButtonItem(final int position, final ButtonItem buttonItem) {
            // Width is set on every bind because mButtonWidth can change between setData calls
            // while holders are reused.
            mItemView.setLayoutParams(new RecyclerView.LayoutParams(mButtonWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageLoader.loadImage(new ImageRequest(mImageView, buttonItem.getIcon()), BUTTON_ICON_LEN, BUTTON_ICON_LEN);
            titleView.setText(buttonItem.getTitle());
            // A new listener is set on each bind, capturing this bind's position and item, which
            // are what the header listener receives.
            mItemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onButtonClick(position, buttonItem);
                    }
                }
            });
        }
    }

    private class BannerViewHolder extends RecyclerView.ViewHolder {

        private QuanotoImageView mBanner;

        BannerViewHolder(View itemView) {
            super(itemView);
            // The banner layout's root view is itself the image view.
            mBanner = (QuanotoImageView) itemView;
            mBanner.setLayoutParams(new LinearLayout.LayoutParams(BANNER_WIDTH, BANNER_WIDTH / 2));
        }

        private void bindBannerItem(final int position, final BannerItem bannerItem) {
            // The image is requested at the same size as the view's layout params.
            ImageLoader.loadImage(new ImageRequest(mBanner, bannerItem.getImage()), BANNER_WIDTH, BANNER_WIDTH / 2);
            mBanner.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onBannerClick(position, bannerItem);
                    }
                }
            });
        }
    }

    /**
     * Implemented by the host to react to header clicks; each method gets the position the holder
     * was bound at and the clicked item.
     */
    public interface SeedingHeaderClickListener {

        void onButtonClick(int position, ButtonItem buttonItem);

        void onBannerClick(int position, BannerItem bannerItem);
    }
}
