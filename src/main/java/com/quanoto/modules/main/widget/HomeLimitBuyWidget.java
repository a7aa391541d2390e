/*
 * Shows a home-page flash-sale card: a header with icon, title, a days-until-start line and a live
 * countdown, above a horizontal row of goods tiles that ends in a "more" tile. setData stores the
 * model and placement and redraws everything, building a new LimitBuyAdapter each time. refresh
 * only updates the countdown text, and needRefresh asks the caller to keep calling it. The item
 * click listener can be set before or after setData, because both paths copy it into the current
 * adapter.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.listener.ItemClickListener;
import com.quanoto.base.ui.event.MotionEventConflictHandler;
import com.quanoto.base.ui.recyclerview.LinearLayoutManagerWrapper;
import com.quanoto.base.ui.recyclerview.RecyclerDividers;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.TimeUtils2;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.spring.model.app.InitializationAppInfo;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.model.spring.HomeLimitBuyModel;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HomeLimitBuyWidget extends LinearLayout implements RefreshChecker {
    private HomeLimitBuyModel mLimitBuyModel;
    private int mShowLocation;
    private QuanotoImageView mIcon;
    private TextView mTitle;
    private TextView mDescription;
    private TextView mCountDown;
    private RecyclerView mRecyclerView;
    private View mSeparator;
    private MotionEventConflictHandler mMotionEventConflict;
    private ItemClickListener mItemClickListener;
    private LimitBuyAdapter mLimitBuyAdapter;

    public HomeLimitBuyWidget(Context context) {
        super(context);
        initView(context);
    }

    public HomeLimitBuyWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeLimitBuyWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        removeAllViews();
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        mMotionEventConflict = new MotionEventConflictHandler();

        LayoutInflater.from(context).inflate(R.layout.yz, this, true);
        mRecyclerView = (RecyclerView) findViewById(R.id.c1v);
        mIcon = (QuanotoImageView) findViewById(R.id.c1q);
        mTitle = (TextView) findViewById(R.id.c1r);
        mDescription = (TextView) findViewById(R.id.c1u);
        mCountDown = (TextView) findViewById(R.id.c1s);
        mSeparator = findViewById(R.id.c1w);

        // The header reports Integer.MAX_VALUE as its position, so a listener can tell it apart
        // from goods and "more" tiles, whose positions are 0 to list size.
        findViewById(R.id.c1o).setOnClickListener(v -> {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, Integer.MAX_VALUE);
            }
        });

        // A horizontal layout manager plus a divider of size 0 lays the tiles out side by side
        // with no visible gap added by the decoration.
        RecyclerView.ItemDecoration decoration = RecyclerDividers.createDivider(context, 0);
        mRecyclerView.addItemDecoration(decoration);
        LinearLayoutManagerWrapper layoutManager = new LinearLayoutManagerWrapper(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    private void updateView() {
        // A null model hides the whole card; nothing else is touched, so the old adapter and texts
        // stay in place until valid data arrives.
        if (mLimitBuyModel == null) {
            setVisibility(GONE);
        } else {
            if (getVisibility() != VISIBLE) {
                setVisibility(VISIBLE);
            }

            // refresh runs first so the countdown is shown or hidden from the new end time before
            // the other fields are filled.
            refresh();
            Date date = new Date(mLimitBuyModel.getStartTime());
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            int saleDay = TimeUtils2.getDaysUntil(mLimitBuyModel.getStartTime());
            mTitle.setText(mLimitBuyModel.getTitle());
            mDescription.setText(getResources().getString(R.string.a62, saleDay));
            ImageLoader.loadImage(new ImageRequest(mIcon, mLimitBuyModel.getIconImg()), DensityUtils.dpToPx(20), DensityUtils.dpToPx(20));
            // A fresh adapter is built on every update, so the current listener must be copied
            // into it right away, or taps would go unreported until setOnItemClickListener is
            // called again.
            mLimitBuyAdapter = new LimitBuyAdapter(getContext(), mLimitBuyModel.getFlashSaleGoodsItems());
            mRecyclerView.setAdapter(mLimitBuyAdapter);
            mLimitBuyAdapter.mItemClickListener = this.mItemClickListener;
            BannerStyleHelper.updateSeparator(mSeparator, mShowLocation, mLimitBuyModel.getStyleType());
        }
    }

    public void setData(HomeLimitBuyModel data, int showLocation) {
        mLimitBuyModel = data;
        mShowLocation = showLocation;
        updateView();
    }

    /**
     * The event goes to the conflict handler, but interception is still decided by LinearLayout,
     * so the horizontal list keeps receiving its touches.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        this.mMotionEventConflict.handleTouchEvent(this, ev);
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Always true, so a caller polling this card calls refresh on every tick for as long as it is
     * shown.
     */
    @Override
    public boolean needRefresh() {
        return true;
    }

    @Override
    public void refresh() {
        // The clock is shifted by InitializationAppInfo.sDiffTime before the remaining time is
        // worked out. The countdown is hidden when the end time is negative or already passed. A
        // duration of exactly 0 still shows the zero-padded text.
        if (mLimitBuyModel == null) {
            mCountDown.setVisibility(GONE);
        } else {
            long now = System.currentTimeMillis() + InitializationAppInfo.sDiffTime;
            long endTime = mLimitBuyModel.getEndTime();
            long duration = endTime - now;
            if (endTime < 0 || duration < 0) {
                mCountDown.setVisibility(GONE);
            } else {
                if (mCountDown.getVisibility() != VISIBLE) {
                    mCountDown.setVisibility(VISIBLE);
                }
                mCountDown.setText(TimeUtils2.formatElapsed(duration, "| %1$02d:%2$02d:%3$02d"));
            }
        }
    }

    private static final class MoreViewHolder extends RecyclerView.ViewHolder {

        MoreViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the image and the two price views for a goods tile. It sizes the image from the width
     * and height passed in.
     */
    private static final class GoodsViewHolder extends RecyclerView.ViewHolder {
        QuanotoImageView mImage;
        TextView mCurrentPrice;
        TextView mOriginalPrice;
        int mImageWidth;
        int mImageHeight;

        public GoodsViewHolder(View itemView, int imageWidth, int imageHeight) {
            super(itemView);
            mImageWidth = imageWidth;
            mImageHeight = imageHeight;
            mImage = (QuanotoImageView) itemView.findViewById(R.id.c1l);
            mCurrentPrice = (TextView) itemView.findViewById(R.id.c1m);
            mOriginalPrice = (TextView) itemView.findViewById(R.id.c1n);
            // The image's params are changed in place and set back, so the image matches the
            // square tile size chosen by the adapter.
            ViewGroup.LayoutParams layoutParams = mImage.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = mImageWidth;
                layoutParams.height = mImageHeight;
            }
            mImage.setLayoutParams(layoutParams);
        }
    }

    /**
     * Also pushes the listener into an adapter that already exists, so a call made after setData
     * still reaches the current tiles.
     */
    public void setOnItemClickListener(ItemClickListener listener) {
        mItemClickListener = listener;
        if (this.mLimitBuyAdapter != null) {
            this.mLimitBuyAdapter.mItemClickListener = this.mItemClickListener;
        }
    }

    private static final class LimitBuyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<HomeLimitBuyModel.GoodsModel> mGoodsList;
        private Context mContext;
        /**
         * The tile width is the screen width minus four 10dp gaps, split over 3.5 tiles, so three
         * tiles and half of the fourth are visible. With a 1080px screen at 3px per dp, that is
         * (1080 − 120) / 3.5 = 274px.
         */
        private int mGoodsWidth;
        ItemClickListener mItemClickListener;

        LimitBuyAdapter(Context context, List<HomeLimitBuyModel.GoodsModel> goodsList) {
            mContext = context;
            mGoodsList = goodsList;
            mGoodsWidth = (int) ((DensityUtils.getScreenWidth() - DensityUtils.dpToPx(10) * 4) / 3.5f);
        }

        // one extra trailing item for the "more" entry
        @Override
        public final int getItemCount() {
            // A null or empty list gives 0 items, so the "more" tile is not shown either.
            return CollectionUtils.isEmpty(this.mGoodsList) ? 0 : this.mGoodsList.size() + 1;
        }

        @Override
        public final int getItemViewType(int position) {
            // View type 1 is a goods tile and type 2 is the "more" tile. With 4 goods, positions
            // 0–3 get type 1 and position 4 gets type 2.
            int goodsItemCount = CollectionUtils.isEmpty(this.mGoodsList) ? 0 : this.mGoodsList.size();
            return position < goodsItemCount ? 1 : 2;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;
            switch (viewType) {
                case 1:
                    View itemView = LayoutInflater.from(mContext).inflate(R.layout.yy, parent, false);
                    ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                    if (layoutParams != null) {
                        // Goods tiles have a fixed width and wrap their height. The image inside
                        // is a mGoodsWidth square, with the prices below it.
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        layoutParams.width = mGoodsWidth;
                    }
                    itemView.setLayoutParams(layoutParams);
                    viewHolder = new GoodsViewHolder(itemView, mGoodsWidth, mGoodsWidth);
                    break;
                case 2:
                default:
                    View moreView = LayoutInflater.from(mContext).inflate(R.layout.zh, parent, false);
                    ViewGroup.LayoutParams moreLayoutParams = moreView.getLayoutParams();
                    // The "more" tile is a square as wide as a goods tile, so it lines up with the
                    // goods images.
                    if (moreLayoutParams != null) {
                        moreLayoutParams.height = mGoodsWidth;
                        moreLayoutParams.width = mGoodsWidth;
                    }
                    viewHolder = new MoreViewHolder(moreView);
            }
            return viewHolder;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof GoodsViewHolder) {
                GoodsViewHolder viewHolder = (GoodsViewHolder) holder;
                // Goods holders are only created for positions below the list size, so the lookup
                // falls within mGoodsList here.
                HomeLimitBuyModel.GoodsModel model = position < getItemCount() ? mGoodsList.get(position) : null;
                if (model != null) {
                    viewHolder.mOriginalPrice.setText("\u00A5" + StringUtils.formatFloat(model.getOriginalPrice()));
                    viewHolder.mCurrentPrice.setText("\u00A5" + StringUtils.formatFloat(model.getCurrentPrice()));
                    TextPaint paint = viewHolder.mOriginalPrice.getPaint();
                    if (paint != null) {
                        // The flag is OR-ed into the existing paint flags, so the original price
                        // gets a strike-through and its other paint settings are kept.
                        paint.setFlags(paint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                    ImageLoader.loadImage(new ImageRequest(viewHolder.mImage, model.getImgUrl()), viewHolder.mImageWidth, viewHolder.mImageHeight);
                }
            }

            // Every tile, including "more", reports its adapter position. The "more" tile
            // therefore reports the list size.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(holder.itemView, position);
                    }
                }
            });
        }
    }
}
