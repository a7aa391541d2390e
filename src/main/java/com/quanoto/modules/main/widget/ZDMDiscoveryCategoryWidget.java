/*
 * Shows a horizontal strip of category tiles, each with an image and a title, in a RecyclerView.
 * setData hides the strip for a null module or an empty list. Otherwise it swaps in a fresh
 * divider decoration, gives the list to the adapter, recomputes tile sizes from the item count and
 * refreshes the adapter. Each tile click reports the tile's adapter position to the
 * ItemClickListener stored on the adapter.
 */
package com.quanoto.modules.main.widget;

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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.listener.ItemClickListener;
import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.model.spring.DiscoveryCategoryItem;
import com.quanoto.modules.main.model.spring.DiscoveryCategoryModule;

import java.util.List;

public class ZDMDiscoveryCategoryWidget extends FrameLayout {
    private RecyclerView mRecyclerView;
    private CategoryAdapter mAdapter;
    private DividerDecoration mZDMDecoration;

    /**
     * The shorter constructors delegate to the three-argument one, so initView runs exactly once
     * per instance.
     */
    public ZDMDiscoveryCategoryWidget(Context context) {
        this(context, null);
    }

    public ZDMDiscoveryCategoryWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZDMDiscoveryCategoryWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.arq, this, true);
        mRecyclerView = (RecyclerView) findViewById(R.id.eh8);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mZDMDecoration = new DividerDecoration(context);
        mRecyclerView.addItemDecoration(mZDMDecoration);
        mAdapter = new CategoryAdapter(context);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void updateView(List<DiscoveryCategoryItem> items) {
        if (CollectionUtils.isEmpty(items)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // The old decoration is removed before a new one is added. Without that, each update
            // would stack another decoration and widen the gaps again.
            mRecyclerView.removeItemDecoration(mZDMDecoration);
            mZDMDecoration = new DividerDecoration(getContext());
            mRecyclerView.addItemDecoration(mZDMDecoration);
            // Items must be assigned before updateSizes, because the tile width depends on
            // getItemCount.
            mAdapter.items = items;
            mAdapter.updateSizes();
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setData(DiscoveryCategoryModule module) {
        if (module == null) {
            setVisibility(GONE);
        } else {
            updateView(module.getItemList());
        }
    }

    /**
     * Stored on the adapter and read at click time, so it may be set before or after any tiles are
     * created.
     */
    public void setOnItemClickListener(ItemClickListener clickListener) {
        mAdapter.mItemClickListener = clickListener;
    }

    public final class DividerDecoration extends RecyclerView.ItemDecoration {
        private Drawable mDivider;
        private Context mContext;
        private int mDividerWidth;

        public DividerDecoration(Context context) {
            this.mContext = context;
            mDivider = this.mContext.getResources().getDrawable(R.color.k5);
            // Divider width is one dp scaled by 1.5 and truncated. At 3 px per dp this gives 4 px.
            mDividerWidth = (int) (DensityUtils.dpToPx(1) * 1.5);
        }

        @Override
        public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Reserves the divider gap to the right of every item except the last one in the
            // adapter.
            if (parent.getChildAdapterPosition(view) < (parent.getAdapter().getItemCount() - 1)) {
                outRect.right = mDividerWidth;
            }
        }

        @Override
        public final void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            // Only attached children are drawn. Each divider fills the reserved gap right of its
            // item, spanning the parent's full height.
            for (int i = 0; i < parent.getChildCount(); i++) {
                View view = parent.getChildAt(i);
                if (parent.getChildAdapterPosition(view) < (parent.getAdapter().getItemCount() - 1)) {
                    mDivider.setBounds(view.getRight(), 0, view.getRight() + mDividerWidth, parent.getHeight());
                    mDivider.draw(c);
                }
            }
        }
    }

    private static final class CategoryViewHolder extends RecyclerView.ViewHolder {
        private QuanotoImageView mImageView;
        private TextView titleView;
        private View mItemView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            mItemView = itemView;
            mImageView = itemView.findViewById(R.id.eh6);
            titleView = itemView.findViewById(R.id.eh7);
        }
    }

    static final class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context mContext;
        private int mItemWidth;
        private int mImageLen;
        List<DiscoveryCategoryItem> items;
        ItemClickListener mItemClickListener;

        /**
         * updateSizes runs here with items still null, so the count is 0 and the three-per-screen
         * width applies until real data arrives.
         */
        public CategoryAdapter(Context context) {
            this.mContext = context;
            this.items = null;
            updateSizes();
        }

        final void updateSizes() {
            // More than three items gives 3.5 tiles per screen width, otherwise three. For
            // example, on a 1080 px screen at 3 px per dp, 6 × 1.5 = 9 is subtracted. That gives
            // (1080 − 9) / 3.5 = 306 px per tile, or 357 px for three or fewer.
            if (getItemCount() > 3) {
                mItemWidth = (int) ((DensityUtils.getScreenWidth() - DensityUtils.dpToPx(2) * 1.5) / 3.5);
            } else {
                mItemWidth = (int) ((DensityUtils.getScreenWidth() - DensityUtils.dpToPx(2) * 1.5) / 3);
            }
            // The square image side is a twelfth of the screen width, e.g. 1080 / 12 = 90 px.
            mImageLen = DensityUtils.getScreenWidth() / 12;
        }

        @Override
        public final int getItemCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder != null) {
                if (holder instanceof CategoryViewHolder) {
                    CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
                    DiscoveryCategoryItem item = items.get(position);

                    // Sizes are reapplied on every bind because a recycled holder may have been
                    // sized before the item count changed.
                    categoryViewHolder.mItemView.setLayoutParams(new ViewGroup.LayoutParams(mItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

                    categoryViewHolder.mImageView.setLayoutParams(new LinearLayout.LayoutParams(mImageLen, mImageLen));
                    ImageRequest request = new ImageRequest();
                    request.mImgUrl = item.getImageUrl();
                    request.imageView = categoryViewHolder.mImageView;
                    // The image is requested at the same square size the view is laid out with.
                    ImageLoader.load(request, mImageLen, mImageLen);

                    categoryViewHolder.titleView.setText(item.getTitle());
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(this.mContext).inflate(R.layout.arp, parent, false);
            final RecyclerView.ViewHolder viewHolder = new CategoryViewHolder(view);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // The position is read when the click happens, so it follows data changes
                    // after the holder was created. During a pending layout update it can be
                    // NO_POSITION (-1), which is passed on unchanged.
                    int position = viewHolder.getAdapterPosition();
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(v, position);
                    }
                }
            });
            return viewHolder;
        }
    }

}
