/*
 * Shows a white vertical section with a header (icon, title, description) and a stack of overlaid,
 * swipeable brand cards, plus an index and total counter. setData stores the model and show
 * location, then updateView either hides the section when there is no model or no items, or fills
 * the header and builds a new BrandAdapter. updateView also hands the adapter and the same item
 * list to the OverlayCardCallback. The callback, attached through an ItemTouchHelper, reports card
 * changes, which refresh the index from the list's last element. Clicks from the header and from
 * cards go to one OnItemClickListener, and every intercepted touch event passes through a
 * MotionEventConflictHandler first.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.event.MotionEventConflictHandler;
import com.quanoto.base.ui.event.OnItemClickListener;
import com.quanoto.base.ui.recyclerview.overlay.OverlayCardCallback;
import com.quanoto.base.ui.recyclerview.overlay.OverlayCardLayoutManager;
import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.model.spring.HomeTodayBrandNewModel;

import java.util.List;

public class HomeTodayBrandNewWidget extends LinearLayout {

    /**
     * Holds one card's views and forces the image to the card size passed in by the adapter, so
     * each bound image is loaded at the same size the card occupies.
     */
    static final class BrandViewHolder extends RecyclerView.ViewHolder {

        QuanotoImageView mImage;

        TextView mCountText;

        TextView mTitle;

        TextView mDescription;

        View mContent;

        int mImageWidth;

        int mImageHeight;

        public BrandViewHolder(View itemView, int width, int height) {
            super(itemView);

            mImage = (QuanotoImageView) itemView.findViewById(R.id.c2x);
            mCountText = (TextView) itemView.findViewById(R.id.c2z);
            mTitle = (TextView) itemView.findViewById(R.id.c30);
            mDescription = (TextView) itemView.findViewById(R.id.c31);
            mContent = itemView.findViewById(R.id.c2y);

            mImageWidth = width;
            mImageHeight = height;

            ViewGroup.LayoutParams layoutParams = mImage.getLayoutParams();

            if (null != layoutParams) {
                layoutParams.width = mImageWidth;
                layoutParams.height = mImageHeight;
            }

            mImage.setLayoutParams(layoutParams);

            // The text block takes 540/900 of the card image's width
            layoutParams = mContent.getLayoutParams();
            if (null != layoutParams) {
                // With a 780 px image, the text block gets 780 × 540 / 900 = 468 px.
                layoutParams.width = (int) (mImageWidth * 540.0f / 900.0f);
            }

            mContent.setLayoutParams(layoutParams);
        }
    }

    /**
     * Binds the brand list to cards; updateView gives the card callback the same list reference,
     * so both work on the same elements.
     */
    static final class BrandAdapter extends RecyclerView.Adapter {

        OnItemClickListener mItemClickListener;

        private Context mContext;

        private List<HomeTodayBrandNewModel.BrandModel> mBrandList;

        private int mImageWidth;

        private int mImageHeight;

        BrandAdapter(Context context, List<HomeTodayBrandNewModel.BrandModel> brandList) {
            mContext = context;
            mBrandList = brandList;
            // Card width is the screen width less 50 dp on each side, and height is half of that;
            // e.g. a 1080 px screen at 3× density gives 1080 − 2 × 150 = 780 px wide and 390 px
            // high.
            mImageWidth = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(50) * 2;
            mImageHeight = (int) (mImageWidth / 2.0f);
        }

        @Override
        public int getItemCount() {
            // A null or empty list yields zero cards, so onBindViewHolder is never reached with an
            // empty list.
            return CollectionUtils.isEmpty(mBrandList) ? 0 : mBrandList.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Context context = mContext;
            BrandViewHolder viewHolder = (BrandViewHolder) holder;
            HomeTodayBrandNewModel.BrandModel model = mBrandList.get(position);
            // The image is loaded at the holder's fixed card size rather than the view's measured
            // size.
            ImageLoader.load(new ImageRequest(viewHolder.mImage, model.getImg()),
                    viewHolder.mImageWidth, viewHolder.mImageHeight);
            viewHolder.mTitle.setText(model.getBrandName());
            // The count text comes from a format string resource, with the brand's new-goods count
            // as its argument.
            viewHolder.mCountText.setText(context.getResources().getString(R.string.id, model.getNewGoodsCount()));
            viewHolder.mDescription.setText(model.getBenefitPoint());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflated against the parent but not attached, so the root keeps layout params, which
            // are then overwritten with the card size.
            View view = LayoutInflater.from(mContext).inflate(R.layout.zb, parent, false);

            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (null != layoutParams) {
                layoutParams.width = mImageWidth;
                layoutParams.height = mImageHeight;
            }

            view.setLayoutParams(layoutParams);

            final BrandViewHolder viewHolder = new BrandViewHolder(view, mImageWidth, mImageHeight);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set later through
                    // setOnItemClickListener still applies; getAdapterPosition can return
                    // RecyclerView.NO_POSITION if the holder is no longer bound.
                    if (null != mItemClickListener) {
                        mItemClickListener.onItemClick(v, viewHolder.getAdapterPosition());
                    }
                }
            });

            return viewHolder;
        }
    }

    private HomeTodayBrandNewModel mBrandNewModel;

    private View mSeparator;

    private QuanotoImageView mIconImage;

    private TextView mTitle;

    private TextView mDescription;

    private RecyclerView mRecyclerView;

    private TextView mIndex;

    private TextView mSum;

    private BrandAdapter mAdapter;

    private OnItemClickListener mItemClickListener;

    private OverlayCardCallback<HomeTodayBrandNewModel.BrandModel> mCardCallback;

    private int mShowLocation;

    private MotionEventConflictHandler mMotionEventConflict;

    public HomeTodayBrandNewWidget(Context context) {
        super(context);
        initView(context);
    }

    public HomeTodayBrandNewWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeTodayBrandNewWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {

        // Clears any existing children before the layout is inflated into this view.
        removeAllViews();

        setOrientation(LinearLayout.VERTICAL);

        setBackgroundColor(Color.WHITE);

        mMotionEventConflict = new MotionEventConflictHandler();

        LayoutInflater.from(context).inflate(R.layout.zc, this, true);

        mSeparator = findViewById(R.id.c3_);

        mIconImage = (QuanotoImageView) findViewById(R.id.c33);
        mTitle = (TextView) findViewById(R.id.c36);
        mDescription = (TextView) findViewById(R.id.c35);

        mRecyclerView = (RecyclerView) findViewById(R.id.c37);
        mIndex = (TextView) findViewById(R.id.c38);
        mSum = (TextView) findViewById(R.id.c39);

        // Header clicks report Integer.MAX_VALUE as the position, which keeps them apart from card
        // positions, which start at zero.
        findViewById(R.id.c32).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mItemClickListener) {
                    mItemClickListener.onItemClick(v, Integer.MAX_VALUE);
                }
            }
        });

        // The recycler's height equals the card height used by BrandAdapter, half of the screen
        // width less 100 dp, so the stacked cards fill it vertically.
        final int imageWidth = (int) ((DensityUtils.getScreenWidth() - DensityUtils.dpToPx(50) * 2) / 2.0f);

        ViewGroup.LayoutParams layoutParams = mRecyclerView.getLayoutParams();
        if (null != layoutParams) {
            layoutParams.height = imageWidth;
        }

        mRecyclerView.setLayoutParams(layoutParams);

        // The layout manager stacks the cards, and the ItemTouchHelper with OverlayCardCallback
        // handles swipes; the callback only gets its adapter and list later, in updateView.
        mRecyclerView.setLayoutManager(new OverlayCardLayoutManager());

        mCardCallback = new OverlayCardCallback<>(mRecyclerView);

        ItemTouchHelper touchHelper = new ItemTouchHelper(mCardCallback);

        touchHelper.attachToRecyclerView(mRecyclerView);

        // Every card change reported by the callback refreshes the shown index.
        mCardCallback.mCardChangeListener = new OverlayCardCallback.OnCardChangeListener() {
            @Override
            public void onCardChange() {
                updateIndex();
            }
        };
    }

    /**
     * Shows the index value of the list's last element; it does nothing when the model or list is
     * null or empty, or when that element is null.
     */
    private void updateIndex() {
        if (null != mBrandNewModel) {
            List<HomeTodayBrandNewModel.BrandModel> itemList = mBrandNewModel.getBrandNewGoodsItems();
            if (!CollectionUtils.isEmpty(itemList)) {
                int size = itemList.size();
                HomeTodayBrandNewModel.BrandModel model = mBrandNewModel.getBrandNewGoodsItems().get(size - 1);
                if (null != model) {
                    mIndex.setText(String.valueOf(model.getIndex()));
                }
            }
        }
    }

    /**
     * Shows the section only when the model has at least one item and otherwise hides it with
     * GONE. Each call builds a new adapter carrying the current click listener, updates the
     * counter, and gives the card callback that adapter and list, so swipes act on the data being
     * shown.
     */
    private void updateView() {
        if (null != mBrandNewModel && !CollectionUtils.isEmpty(mBrandNewModel.getBrandNewGoodsItems())) {
            if (getVisibility() != View.VISIBLE) {
                setVisibility(View.VISIBLE);
            }

            mTitle.setText(mBrandNewModel.getTitle());
            mDescription.setText(mBrandNewModel.getDesc());

            ImageLoader.load(new ImageRequest(mIconImage, mBrandNewModel.getIconImg()),
                    DensityUtils.dpToPx(20), DensityUtils.dpToPx(20));

            List<HomeTodayBrandNewModel.BrandModel> itemList = mBrandNewModel.getBrandNewGoodsItems();

            mAdapter = new BrandAdapter(getContext(), itemList);
            mAdapter.mItemClickListener = mItemClickListener;
            mRecyclerView.setAdapter(mAdapter);

            updateIndex();

            // The total is prefixed with a slash to follow the index text; e.g. five items show
            // "/5".
            mSum.setText("/" + itemList.size());

            mCardCallback.mAdapter = mAdapter;
            mCardCallback.mDataList = itemList;

            // The separator's look is delegated to BannerStyleHelper, based on the show location
            // and the model's style type.
            BannerStyleHelper.updateSeparator(mSeparator, mShowLocation, mBrandNewModel.getStyleType());

        } else {
            setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Each intercepted event goes to the conflict handler first, while the interception
        // decision itself is left to LinearLayout.
        mMotionEventConflict.handle(this, ev);
        return super.onInterceptTouchEvent(ev);
    }

    public void setData(HomeTodayBrandNewModel brandNewModel, int showLocation) {
        mBrandNewModel = brandNewModel;
        mShowLocation = showLocation;
        updateView();
    }

    /**
     * Stores the listener for adapters built later and pushes it into the current adapter if one
     * exists, so it works whether called before or after setData.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
        if (null != mAdapter) {
            mAdapter.mItemClickListener = mItemClickListener;
        }
    }
}
