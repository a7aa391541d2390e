/*
 * Lays out spring items in a horizontally scrolling strip whose cell kind comes from each item's
 * quanoto type: goods (0), brand (10), image (12) or check-all (37). The nested adapter builds a
 * holder per view type in createDataViewHolder, fills it by holder class in bindDataViewHolder,
 * and sends clicks through small listener classes to the click listener it held at bind time,
 * while long clicks read the adapter's long-click listener when they happen.
 * checkGoodsHideExtraSpace writes a per-goods flag that binding later reads, so it has to run on
 * the goods list before those cells are bound. An optional ShadowItemDecoration reserves space
 * around the cells and draws shadow strips over them.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.base.ui.listener.OnItemLongClickListener;
import com.quanoto.base.ui.recyclerview.LinearDividerItemDecoration;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.R;
import com.quanoto.spring.model.activity.ActivityBrandModule;
import com.quanoto.modules.activity.model.ActivityImageModule;
import com.quanoto.modules.brick.goods.goodsview.EightGoodsActivityView;
import com.quanoto.modules.brick.goods.goodsview.EightGoodsNewView;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageRequestBuilder;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.dynamic.DynamicBindHelper;
import com.quanoto.modules.main.model.spring.SpringItem;
import com.quanoto.modules.track.click.ClickTracker;
import com.quanoto.modules.track.exposure.ExposureTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

/**
 * Horizontal list whose adapter turns each item's quanoto type into a goods, brand, image or
 * check-all cell. Brand, image and check-all cells are about three tenths of the screen width
 * wide.
 */
public class HorizontalListNewView extends HorizontalListView {
    static {
        ReportUtil.addClassCallTime(233158967);
    }

    public HorizontalListNewView(Context context) {
        super(context);
    }

    public HorizontalListNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalListNewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected HorizontalListAdapter getAdapter(Context context) {
        return new HorizontalListAdapter(context);
    }

    @Override
    protected RecyclerView.ItemDecoration buildItemDecoration() {
        LinearDividerItemDecoration decoration = new LinearDividerItemDecoration(getContext(), 0);
        // Both 15 values are dp and become pixels through DensityUtils, so the spacing scales with
        // screen density.
        decoration.setOffsets(DensityUtils.floatDpToPx(15.0f), 0, DensityUtils.floatDpToPx(15.0f));
        decoration.useColorDivider();
        return decoration;
    }

    /**
     * RecyclerView adds up the offsets of every decoration it holds, so calling this more than
     * once stacks the reserved space and draws the shadows again.
     */
    public void addShadowItemDecoration() {
        addItemDecoration(new ShadowItemDecoration(getContext()));
    }

    /**
     * mGoodsType is read only when a goods holder is created, so a new value reaches cells created
     * after the call, and holders already built or recycled keep their old goods view.
     */
    public void setDisplayGoodsType(int goodsType) {
        if (mAdapter instanceof HorizontalListAdapter) {
            ((HorizontalListAdapter) mAdapter).mGoodsType = goodsType;
        }
    }

    public void setGoodsHideExtraSpace(boolean hasExtraHideSpace) {
    }

    /**
     * Returns true only when the list is non-empty and no non-null goods has a non-empty single
     * benefit point, and writes that same value onto every non-null goods; for example, goods with
     * points "" and "x" give false for both, and two goods with "" give true for both. A null or
     * empty list returns false and touches nothing.
     */
    public static boolean checkGoodsHideExtraSpace(List<ListSingleGoods> goodsList) {
        boolean hideBenefitPoint = false;
        // The flag starts true, and the first goods found with a benefit point sets it to false
        // and ends the scan.
        if (!CollectionUtils.isEmpty(goodsList)) {
            hideBenefitPoint = true;
            for (ListSingleGoods goods : goodsList) {
                if (goods != null && !TextUtils.isEmpty(goods.getSingleBenefitPoint())) {
                    hideBenefitPoint = false;
                    break;
                }
            }
            // 列表中都没有利益点时全部隐藏利益点，否则不隐藏
            for (ListSingleGoods goods : goodsList) {
                if (goods != null) {
                    goods.setHideBenefitPoint(hideBenefitPoint);
                }
            }
        }

        return hideBenefitPoint;
    }

    /**
     * The view type of each cell is its item's getQuanotoType(). Each bound item is cast to the
     * model class that its holder expects.
     */
    protected static class HorizontalListAdapter<T extends SpringItem> extends HorizontalListView.HorizontalListAdapter<T> {
        /**
         * Width of brand, image and check-all cells, computed once here: for a 1080 px screen at
         * density 3, 15 dp is 45 px, so (1080 - 45) * 3 / 10 = 310.5, which is cut to 310.
         */
        protected int mWidth;
        /**
         * Defaults to 0, which sends goods cells down the setGoodsType branch; 3 picks the
         * activity goods view.
         */
        int mGoodsType;
        protected OnItemLongClickListener onItemLongClickListener;
        /**
         * Copied into a local variable at each bind and captured by that cell's click listener, so
         * a new listener only reaches cells bound after it is set.
         */
        protected OnItemClickListener onItemClickListener;

        static {
            ReportUtil.addClassCallTime(1262652992);
        }

        public HorizontalListAdapter(Context context) {
            super(context);
            // The value does not follow later changes in screen width, because it is not
            // recomputed after construction.
            mWidth = (int) ((DensityUtils.getScreenWidth() - DensityUtils.dpToPx(15)) * 3.0f / 10.0f);
        }

        /**
         * 点击事件
         */
        @Override
        public final void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        /**
         * 长按事件
         */
        @Override
        public final void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
            // Unlike the click listener, this field is read by CheckAllLongClickListener at the
            // moment of each long press, so a new value takes effect at once.
            this.onItemLongClickListener = onItemLongClickListener;
        }

        @Override
        public final RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                /*顺延类型的商品*/
                case 0: {
                    // With mGoodsType 3 the plain view is replaced by the activity view and
                    // setGoodsType is not called on it; any other value is passed to the plain
                    // view.
                    EightGoodsNewView goodsView =new EightGoodsNewView(mContext);
                    if(3 == mGoodsType) {
                        goodsView = new EightGoodsActivityView(mContext);
                    } else {
                        goodsView.setGoodsType(mGoodsType);
                    }
                    GoodsViewHolder2 goodsViewHolder = new GoodsViewHolder2(goodsView);
                    // The long-click listener is attached once per holder at creation, and it
                    // resolves the position only when pressed, so it stays correct after the
                    // holder is recycled.
                    attachLongClickListener(goodsViewHolder);
                    holder = goodsViewHolder;
                    break;
                }
                /*品牌顺延*/
                case 10: {
                    View convertView = mInflater.inflate(R.layout.horizontal_brand_new_item, parent, false);
                    // Brand cells get the shared width and size their own height to the content.
                    convertView.setLayoutParams(new RecyclerView.LayoutParams(mWidth, RecyclerView.LayoutParams.WRAP_CONTENT));
                    BrandViewHolder brandViewHolder = new BrandViewHolder(convertView, mWidth);
                    attachLongClickListener(brandViewHolder);
                    holder = brandViewHolder;
                    break;
                }
                /*展示型图*/
                case 12: {
                    View convertView = mInflater.inflate(R.layout.horizontal_image_new_item, parent, false);
                    convertView.setLayoutParams(new RecyclerView.LayoutParams(mWidth, RecyclerView.LayoutParams.WRAP_CONTENT));
                    ImageViewHolder imageViewHolder = new ImageViewHolder(convertView, mWidth);
                    attachLongClickListener(imageViewHolder);
                    holder = imageViewHolder;
                    break;
                }
                case 37: {
                    // Inflated without a parent, so the layout root's own size attributes are
                    // dropped; the next line gives the cell the shared width and the strip's full
                    // height.
                    View convertView = mInflater.inflate(R.layout.horizontal_check_all_item_new, null);
                    convertView.setLayoutParams(new RecyclerView.LayoutParams(mWidth, RecyclerView.LayoutParams.MATCH_PARENT));
                    CheckAllViewHolder checkAllViewHolder = new CheckAllViewHolder(convertView);
                    attachLongClickListener(checkAllViewHolder);
                    holder = checkAllViewHolder;
                    break;
                }
                default:
                    break;
            }
            return holder;
        }

        @Override
        public final void bindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
            // A null item returns before any content, click or tracking binding, so a recycled
            // holder keeps what it showed before.
            final T item = getItem(position);
            if (item == null) {
                return;
            }

            // Each branch casts the item to the model its holder expects, which holds because the
            // holder was created from that item's quanoto type.
            if (holder instanceof GoodsViewHolder2) {
                GoodsViewHolder2 goodsViewHolder = (GoodsViewHolder2) holder;
                Context context = mContext;
                ListSingleGoods model = (ListSingleGoods) item;
                OnItemClickListener itemClickListener = onItemClickListener;
                if (model != null) {
                    // 根据商品设置是否隐藏利益点
                    goodsViewHolder.goodsView.getConfig().benefitEnabled = !model.getHideBenefitPoint();
                    goodsViewHolder.goodsView.setData(model);
                    Drawable overLayDrawable = context.getResources().getDrawable(R.drawable.horizontal_goods_overlay_image);
                    goodsViewHolder.goodsView.getEightGoodsImageLabel().getGoodsImage().getHierarchy().setOverlayImage(overLayDrawable);
                    // A new listener is made on each bind, capturing this bind's position and the
                    // current click listener.
                    goodsViewHolder.goodsView.setOnClickListener(new GoodsClickListener(goodsViewHolder, itemClickListener, model, position));
                }
            } else if (holder instanceof BrandViewHolder) {
                final BrandViewHolder brandViewHolder = (BrandViewHolder) holder;
                final OnItemClickListener itemClickListener = onItemClickListener;
                brandViewHolder.mRootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @AutoDataInstrumented
                    public void onClick(View v) {ClickTracker.trackViewClick(v);

                        if (itemClickListener != null) {
                            // Reports the bound brand item, its bind-time position, false for the
                            // check-all flag and the cell width.
                            itemClickListener.onItemClick(v, item, position, false, brandViewHolder.mItemWidth);
                        }
                    }
                });
                ActivityBrandModule activityBrand = (ActivityBrandModule) item;
                brandViewHolder.mTitle.setText(activityBrand.getName());
                //描述只显示一行
                brandViewHolder.mDescription.setLines(1);
                brandViewHolder.mDescription.setText(activityBrand.getIntroduce());
                String url = activityBrand.getLogoUrl();
                ImageRequestBuilder imageRequestBuilder = new ImageRequestBuilder().setImageUrl(url);
                QuanotoImageView imageView = brandViewHolder.mImageView;
                // The logo image is requested at a square of the cell width, the same square that
                // BrandViewHolder gives the image view.
                imageRequestBuilder.resize(brandViewHolder.mItemWidth, brandViewHolder.mItemWidth).setImageView(imageView);
                ImageLoader.load(imageRequestBuilder);

                String iconUrl=activityBrand.getIconUrl();
                ImageRequestBuilder iconImage = new ImageRequestBuilder().setImageUrl(iconUrl);
                QuanotoImageView logoView = brandViewHolder.mLogoView;
                // The icon is requested at a fixed 40 by 40, whatever the cell width.
                iconImage.setImageView(logoView).setSize(40, 40);
                ImageLoader.load(iconImage);

            } else if (holder instanceof ImageViewHolder) {
                final ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
                final Context context = mContext;
                final OnItemClickListener itemClickListener = onItemClickListener;
                // The click listener is set for every item in an image holder, even when the
                // switch below leaves the content untouched.
                imageViewHolder.mRootLayout.setOnClickListener(new ImageClickListener(imageViewHolder, itemClickListener, item, position));
                if (item != null) {
                    // Only quanoto type 12 fills the cell. Any other type leaves the recycled image
                    // and text as they were.
                    switch (item.getQuanotoType()) {
                        case 12:
                            ActivityImageModule activityImage = (ActivityImageModule) item;
                            String url = activityImage.getImgUrl();
                            ImageRequestBuilder imageRequestBuilder = new ImageRequestBuilder().setImageUrl(url);
                            imageRequestBuilder.resize(imageViewHolder.mItemWidth, imageViewHolder.mItemWidth).setImageView(imageViewHolder.mImageView);
                            ImageLoader.load(imageRequestBuilder);

                            imageViewHolder.mDescription.setMaxLines(1);
                            // COMPLEX_UNIT_PX is used because getDimensionPixelSize already
                            // returns pixels, so the size is not scaled a second time.
                            imageViewHolder.mDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_size_10sp));
                            // An empty first description hides the title, so that no blank row
                            // takes up space in the cell.
                            if (!TextUtils.isEmpty(activityImage.getDescription_1())) {
                                imageViewHolder.mTitle.setVisibility(View.VISIBLE);
                                imageViewHolder.mTitle.setText(activityImage.getDescription_1());
                            } else {
                                imageViewHolder.mTitle.setVisibility(View.GONE);
                            }
                            if (!TextUtils.isEmpty(activityImage.getDescription_2())) {
                                imageViewHolder.mDescription.setVisibility(View.VISIBLE);
                                imageViewHolder.mDescription.setText(activityImage.getDescription_2());
                            } else {
                                imageViewHolder.mDescription.setVisibility(View.GONE);
                            }
                            break;
                        default:
                            break;
                    }
                }
            } else if (holder instanceof CheckAllViewHolder) {
                final CheckAllViewHolder checkAllViewHolder = (CheckAllViewHolder) holder;
                final OnItemClickListener itemClickListener = onItemClickListener;
                // The check-all cell reports no item, only its position.
                checkAllViewHolder.itemView.setOnClickListener(new CheckAllClickListener(itemClickListener, position));
            }

            // Exposure and track info are bound for every non-null item of any holder kind;
            // trackZone is used when it is not blank, and bizName otherwise.
            ExposureTracker.bindExposure(holder.itemView, buildExposureTrack(item, position));
            DynamicBindHelper.bindTrackInfo(holder.itemView, item, position, parentPosition, StringUtils.isNotBlank(trackZone) ? trackZone : bizName);
        }

        @Override
        public final int getDataItemType(int position) {
            // -1 marks a position outside the data or a null item; createDataViewHolder builds no
            // holder for it.
            int type = -1;
            if (position >= 0 && position < getDataSize()) {
                T item = getItem(position);
                type = item == null ? -1 : item.getQuanotoType();
            }
            return type;
        }

        private void attachLongClickListener(RecyclerView.ViewHolder holder) {
            if (holder.itemView != null) {
                // Every holder kind gets the same long-click listener, whose name says check-all
                // but which serves all cells.
                holder.itemView.setOnLongClickListener(new CheckAllLongClickListener(this, holder));
            }
        }

        /**
         * True only when a long-click listener is set; otherwise CheckAllLongClickListener does
         * not call it and reports the press as unhandled.
         */
        final boolean hasLongClickListener(RecyclerView.ViewHolder viewHolder) {
            if (onItemLongClickListener != null) {
                viewHolder.getAdapterPosition();
                return true;
            }
            return false;
        }
    }

    static final class GoodsViewHolder2 extends RecyclerView.ViewHolder {
        EightGoodsNewView goodsView;

        static {
            ReportUtil.addClassCallTime(-1162248043);
        }

        GoodsViewHolder2(View itemView) {
            super(itemView);
            // The item view must be an EightGoodsNewView; the activity view built for goods type 3
            // is assigned to that type at creation, so it passes the cast.
            goodsView = (EightGoodsNewView) itemView;
            itemView.setBackgroundColor(Color.WHITE);
            // Keeps the width the goods view already has and makes the cell as tall as the strip.
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(itemView.getLayoutParams().width, RecyclerView.LayoutParams.MATCH_PARENT);
            itemView.setLayoutParams(layoutParams);
        }
    }

    static final class BrandViewHolder extends RecyclerView.ViewHolder {
        QuanotoImageView mImageView;
        QuanotoImageView mLogoView;
        TextView mTitle;
        TextView mDescription;
        LinearLayout mRootLayout;
        /**
         * The adapter's shared width, used both to size the image and as the width reported on
         * click.
         */
        int mItemWidth;

        static {
            ReportUtil.addClassCallTime(-1146559241);
        }

        BrandViewHolder(View itemView, int width) {
            super(itemView);
            itemView.setBackgroundColor(Color.WHITE);
            mItemWidth = width;
            mRootLayout=(LinearLayout)itemView.findViewById(R.id.horizontal_brand_root_layout_new);
            mImageView = (QuanotoImageView) itemView.findViewById(R.id.horizontal_brand_image_new);
            mLogoView=(QuanotoImageView) itemView.findViewById(R.id.horizontal_brand_logo_new);
            mTitle = (TextView) itemView.findViewById(R.id.horizontal_brand_title_new);
            mDescription = (TextView) itemView.findViewById(R.id.horizontal_brand_description_new);
            // The image becomes a square of the cell width; the params are RelativeLayout ones,
            // matching the image's parent in the brand layout.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mItemWidth, mItemWidth);
            mImageView.setLayoutParams(layoutParams);
        }
    }

    static final class ImageViewHolder extends RecyclerView.ViewHolder {
        QuanotoImageView mImageView;
        TextView mTitle;
        TextView mDescription;
        LinearLayout mRootLayout;
        int mItemWidth;

        static {
            ReportUtil.addClassCallTime(859716314);
        }

        ImageViewHolder(View itemView, int width) {
            super(itemView);
            itemView.setBackgroundColor(Color.WHITE);
            mItemWidth = width;
            mRootLayout=(LinearLayout)itemView.findViewById(R.id.root_linear_layout_new);
            mImageView = (QuanotoImageView) itemView.findViewById(R.id.image_new);
            mTitle = (TextView) itemView.findViewById(R.id.title_new);
            mDescription = (TextView) itemView.findViewById(R.id.description_new);
            // The image becomes a square of the cell width; the params here are LinearLayout ones,
            // matching the image's parent in this layout.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mItemWidth, mItemWidth);
            mImageView.setLayoutParams(layoutParams);
        }
    }

    static final class CheckAllViewHolder extends RecyclerView.ViewHolder {

        static {
            ReportUtil.addClassCallTime(711069111);
        }

        CheckAllViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Sends a null item, true for the check-all flag and width 0; nothing happens when no
         * listener was set at bind.
         */
        static final void dispatchItemClick(OnItemClickListener itemClickListener, int position, View view) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(view, null, position, true, 0);
            }
        }
    }

    /** A goods cell's click: the goods, its bind-time position and the cell's width. */
    static final class GoodsClickListener implements View.OnClickListener {
        private final GoodsViewHolder2 mHolder;
        private final OnItemClickListener mListener;
        private final ListSingleGoods mGoods;
        private final int mPosition;

        GoodsClickListener(GoodsViewHolder2 holder, OnItemClickListener listener, ListSingleGoods goods, int position) {
            mHolder = holder;
            mListener = listener;
            mGoods = goods;
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            ClickTracker.trackViewClick(v);
            if (mListener != null) {
                // The goods view, not the clicked view, is passed, along with the width read from
                // the cell's layout params at click time.
                mListener.onItemClick(mHolder.goodsView, mGoods, mPosition, false, mHolder.itemView.getLayoutParams().width);
            }
        }
    }

    /** An image cell's click: the item, its bind-time position and the cell's width. */
    static final class ImageClickListener implements View.OnClickListener {
        private final ImageViewHolder mHolder;
        private final OnItemClickListener mListener;
        private final SpringItem mItem;
        private final int mPosition;

        ImageClickListener(ImageViewHolder holder, OnItemClickListener listener, SpringItem item, int position) {
            mHolder = holder;
            mListener = listener;
            mItem = item;
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            ClickTracker.trackViewClick(v);
            if (mListener != null) {
                // Reports the width stored in the holder rather than the view's current layout
                // width.
                mListener.onItemClick(v, mItem, mPosition, false, mHolder.mItemWidth);
            }
        }
    }

    /** The check-all cell's click (see CheckAllViewHolder.dispatchItemClick). */
    static final class CheckAllClickListener implements View.OnClickListener {
        private final OnItemClickListener mListener;
        private final int mPosition;

        CheckAllClickListener(OnItemClickListener listener, int position) {
            mListener = listener;
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            ClickTracker.trackViewClick(v);
            CheckAllViewHolder.dispatchItemClick(mListener, mPosition, v);
        }
    }

    /** Any cell's long click: the cell's adapter position to the strip's long-click listener, if set. */
    static final class CheckAllLongClickListener implements View.OnLongClickListener {
        private final HorizontalListAdapter mAdapter;
        private final RecyclerView.ViewHolder mHolder;

        CheckAllLongClickListener(HorizontalListAdapter adapter, RecyclerView.ViewHolder holder) {
            mAdapter = adapter;
            mHolder = holder;
        }

        @Override
        public boolean onLongClick(View v) {
            // The && stops early, so with no listener set the press returns false and is left
            // unhandled; the adapter position is read now, and during a removal it can be
            // RecyclerView.NO_POSITION (-1).
            return mAdapter.hasLongClickListener(mHolder) && mAdapter.onItemLongClickListener.onItemLongClick(v, mHolder.getAdapterPosition());
        }
    }

    private static final class ShadowItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * The five drawables are loaded once in the constructor and re-bounded on every draw.
         */
        private Drawable topShadow;
        private Drawable bottomShadow;
        private Drawable leftShadow;
        private Drawable rightShadow;
        private Drawable middleShadow;

        static {
            ReportUtil.addClassCallTime(249142749);
        }

        public ShadowItemDecoration(Context context) {
            Resources resources = context.getResources();
            topShadow = resources.getDrawable(R.drawable.ic_shadow_line_top);
            bottomShadow = resources.getDrawable(R.drawable.ic_shadow_line_bottom);
            leftShadow = resources.getDrawable(R.drawable.ic_shadow_line_left);
            rightShadow = resources.getDrawable(R.drawable.ic_shadow_line_right);
            middleShadow = resources.getDrawable(R.drawable.ic_shadow_line_middle);
        }

        @Override
        public final void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // Only the attached children are visited; count is the full item count, used to tell
            // whether a visible child is the last item.
            final int childCount = parent.getChildCount();
            RecyclerView.Adapter adapter = parent.getAdapter();
            final int count = adapter != null ? adapter.getItemCount() : 0;
            for (int i = 0; i < childCount; i++) {
                View view = parent.getChildAt(i);
                int position = parent.getChildAdapterPosition(view);
                // The first item gets a left shadow that extends 5 px above and below the cell;
                // every other child, including one at position -1 during removal, gets a middle
                // shadow against its left edge.
                if (position == 0) {
                    leftShadow.setBounds(view.getLeft() - leftShadow.getIntrinsicWidth(), view.getTop() - 5, view.getLeft(), view.getBottom() + 5);
                    leftShadow.draw(c);
                } else {
                    middleShadow.setBounds(view.getLeft() - middleShadow.getIntrinsicWidth(), view.getTop(), view.getLeft(), view.getBottom());
                    middleShadow.draw(c);
                    // The last item also gets a right shadow, with the same 5 px overhang as the
                    // left one.
                    if (position == count - 1) {
                        rightShadow.setBounds(view.getRight(), view.getTop() - 5, view.getRight() + rightShadow.getIntrinsicWidth(), view.getBottom() + 5);
                        rightShadow.draw(c);
                    }
                }
            }
            // With no children, getChildAt returns null for both indexes, so the top and bottom
            // shadows are skipped.
            View firstChild = parent.getChildAt(0);
            View lastChild = parent.getChildAt(childCount - 1);
            if (firstChild != null && lastChild != null) {
                final int top = topShadow.getIntrinsicHeight();
                // The top and bottom strips run from the first visible child's left edge to 2 px
                // past the last one's right edge, and take their heights from the first child, so
                // the cells are expected to share one height.
                topShadow.setBounds(firstChild.getLeft(), firstChild.getTop() - top, lastChild.getRight() + 2,
                        firstChild.getTop());
                final int bottom = bottomShadow.getIntrinsicHeight();
                bottomShadow.setBounds(firstChild.getLeft(), firstChild.getBottom(), lastChild.getRight() + 2,
                        firstChild.getBottom() + bottom);
                topShadow.draw(c);
                bottomShadow.draw(c);
            }
        }

        @Override
        public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every cell reserves the top and bottom shadow heights; only position 0 gets a 15 dp
            // left inset, and only the last position gets a 15 dp right inset.
            int position = parent.getChildAdapterPosition(view);
            RecyclerView.Adapter adapter = parent.getAdapter();
            int count = adapter != null ? adapter.getItemCount() : 0;
            // With a single item, position 0 is also the last, but this branch wins, so that cell
            // gets the left inset and no right one.
            if (position == 0) {
                outRect.set(DensityUtils.dpToPx(15), topShadow.getIntrinsicHeight(), 0, bottomShadow.getIntrinsicHeight());
            } else {
                if (position == count - 1) {
                    outRect.set(0, topShadow.getIntrinsicHeight(), DensityUtils.dpToPx(15), bottomShadow.getIntrinsicHeight());
                } else {
                    outRect.set(0, topShadow.getIntrinsicHeight(), 0, bottomShadow.getIntrinsicHeight());
                }
            }
        }
    }
}
