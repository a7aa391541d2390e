/*
 * Renders a brand block: the brand's logo, name and article count above a horizontal list of image
 * cells, all reported through one ItemClickListener. setData stores the model and rebuilds the
 * list adapter. The header targets report position -1, any other view routed to onClick reports
 * -2, and list cells report their own index, or -1 for the final count cell when the brand has
 * more than six articles. InsAdapter sizes every cell as the same square and tags each bound cell
 * with its position so the click handler can recover it.
 */
package com.quanoto.modules.seeding.search.result.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.base.ui.recyclerview.LinearLayoutManagerWrapper;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.seeding.search.BrandInsModel;

import app.image2.ImageLoaderManager;
import app.ui.touch.InterceptTouchHelper;
import app.ui.touch.ItemClickListener;
import app.util.DensityUtils;
import app.util2.ListUtils;
import ui.decoration.DividerItemDecoration2;

import java.util.Locale;

public class BrandInsHorizontalWidget extends LinearLayout implements View.OnClickListener {

    private InterceptTouchHelper mMotionEventConflict;

    private QuanotoImageView mBrandLogo;

    private TextView mBrandName;

    private TextView mArticleCount;

    private RecyclerView mInsList;

    private BrandInsModel mBrandInsModel;
    private ItemClickListener mItemClickListener;

    public BrandInsHorizontalWidget(Context context) {
        super(context);
        initView(context);
    }

    public BrandInsHorizontalWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BrandInsHorizontalWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        removeAllViews();
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.WHITE);
        mMotionEventConflict = new InterceptTouchHelper();
        // The layout is inflated straight into this LinearLayout, so its children are found with
        // this view's findViewById.
        inflate(context, R.layout.account_select_login_fragment, this);
        mInsList = findViewById(R.id.c2_);
        mBrandLogo = findViewById(R.id.c2x);
        mBrandName = findViewById(R.id.c2v);
        mArticleCount = findViewById(R.id.c2o);
        View brandIcon = findViewById(R.id.c28);
        brandIcon.setOnClickListener(this);
        View brandEnter = findViewById(R.id.c2z);
        brandEnter.setOnClickListener(this);
        // The brand icon, the enter button and the logo share this view's onClick, which reports
        // all three as position -1.
        mBrandLogo.setOnClickListener(this);
        mInsList.setLayoutManager(new LinearLayoutManagerWrapper(context, LinearLayoutManagerWrapper.HORIZONTAL, false));
        mInsList.addItemDecoration(DividerItemDecoration2.create(context, 0));
    }

    /**
     * Requires a non-null mBrandInsModel; setData only calls this after checking for null. A
     * missing userInfo gives a null logo URL and an empty name.
     */
    private void updateView() {
        String url = null;
        if (mBrandInsModel.userInfo != null) {
            url =  mBrandInsModel.userInfo.profilePhoto;
        }
        ImageLoaderManager.displayImageSized(new ImageOptions2(mBrandLogo, url), DensityUtils.scaleInt(45), DensityUtils.scaleInt(45));
        mBrandName.setText(mBrandInsModel.userInfo != null ? mBrandInsModel.userInfo.nickName : "");
        mArticleCount.setText(getResources().getString(2131820899, mBrandInsModel.articleCount));
        // A new adapter is built on every update. Its callback reads mItemClickListener when a
        // cell is tapped, so a listener set later still receives list clicks.
        InsAdapter adapter = new InsAdapter(getContext(), mBrandInsModel, (v, position) -> {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, position);
            }
        });
        mInsList.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (mItemClickListener != null) {
            int id = v.getId();
            // -1 marks the header targets; -2 covers any other view that is routed here.
            if (id == R.id.c28 || id == R.id.c2z || id == R.id.c2x) {
                mItemClickListener.onItemClick(v, -1);
            } else {
                mItemClickListener.onItemClick(v, -2);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The helper sees each intercept-stage event, but the intercept decision stays the
        // LinearLayout default.
        mMotionEventConflict.handleTouch(this, ev);
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * A null model hides the whole block with GONE and skips updateView, which would otherwise
     * dereference the model.
     */
    public void setData(BrandInsModel model) {
        this.mBrandInsModel = model;
        if (model == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            updateView();
        }
    }

    /**
     * Adapter for the image cells. It holds the widget's model without copying the list, so the
     * item count and positions follow model.list as it stands.
     */
    public static class InsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public Context context;
        public BrandInsModel model;
        public int itemWidth;
        public int itemHeight;
        public ItemClickListener itemClickListener;

        public InsAdapter(Context context, BrandInsModel model, ItemClickListener itemClickListener) {
            this.context = context;
            this.model = model;
            this.itemClickListener = itemClickListener;
            // Four 10-unit gaps are taken from the screen width, and a cell is 3/10 of the rest,
            // square. For example, with a 1080 px screen and scaleInt(10) returning 30, the width
            // is 960 and each cell is 288 by 288.
            int width = (DensityUtils.getScreenWidth() - DensityUtils.scaleInt(10) * 4);
            itemWidth = itemHeight = (int) (width * 3 / 10f);
        }

        private void handleItemClick(View parent, View view) {
            if (itemClickListener == null) {
                return;
            }
            // The position comes from the tag set in onBindViewHolder; an untagged cell is
            // ignored.
            Object tag = parent.getTag(R.id.cb2);
            if (!(tag instanceof Integer)) {
                return;
            }
            // Example: articleCount 12 with six images. A tap on index 5 is reported as -1, which
            // the holder treats as view more, while a tap on index 2 stays 2.
            boolean hasMoreArticle = model != null && model.articleCount > 6;
            Object position = tag;
            // the last cell of a longer list stands for "view more"
            if (hasMoreArticle && (int) tag >= model.list.size() - 1) {
                position = -1;
            }
            itemClickListener.onItemClick(parent, (int) position);
        }

        @Override
        public int getItemViewType(int position) {
            // Only the last cell becomes type 2, the count cell, and only when the brand has more
            // than six articles and the list is non-empty; every other cell is a plain image.
            boolean hasMoreArticle = model != null && model.articleCount > 6;
            if (hasMoreArticle && !ListUtils.isEmptyCollection(model.list) && (position + 1) >= model.list.size()) {
                return 2;
            }
            return 1;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            if (2 == viewType) {
                View v = inflater.inflate(R.layout.account_phone_input_login_fragment, parent, false);
                v.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, itemHeight));
                attachClickListener(v);
                return new ImageCountViewHolder(v);
            } else {
                View v = inflater.inflate(R.layout.brand_activity_holder, parent, false);
                v.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, itemHeight));
                attachClickListener(v);
                return new ImageViewHolder(v);
            }
        }

        public final void attachClickListener(View v) {
            // The row itself is passed as parent because its tag holds the bound position.
            v.setOnClickListener(view -> handleItemClick(v, view));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (model == null || ListUtils.isEmptyCollection(model.list)) {
                return;
            }
            BrandInsModel.ImageModel imageModel = model.list.get(position);
            if (holder instanceof ImageCountViewHolder) {
                ((ImageCountViewHolder) holder).bind(imageModel, itemWidth, itemHeight, model.articleCount);
            } else if (holder instanceof ImageViewHolder) {
                ((ImageViewHolder) holder).bind(imageModel, itemWidth, itemHeight);
            }
            // Tagging after the bind gives handleItemClick the index of the cell as last bound.
            holder.itemView.setTag(R.id.cb2, position);
        }

        @Override
        public int getItemCount() {
            if (model == null || ListUtils.isEmptyCollection(model.list)) {
                return 0;
            }
            return model.list.size();
        }
    }

    public static class ImageCountViewHolder extends RecyclerView.ViewHolder {

        public QuanotoImageView image;
        public TextView countView;

        public ImageCountViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.a5b);
            countView = itemView.findViewById(R.id.a5c);
        }

        /**
         * The overlay shows totalCount minus five, so 12 articles read +7. Locale.ENGLISH keeps
         * the digits Western whatever the device locale.
         */
        public void bind(BrandInsModel.ImageModel model, int width, int height, int totalCount) {
            ImageLoaderManager.displayImageSized(new ImageOptions2(image, model.imgUrl), width, height);
            String countText = String.format(Locale.ENGLISH,"+%d", totalCount - 5);
            countView.setText(countText);
        }
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {

        public QuanotoImageView image;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            // The inflated cell's root must itself be a QuanotoImageView, or this cast fails.
            image = (QuanotoImageView) itemView;
        }

        public void bind(BrandInsModel.ImageModel model, int width, int height) {
            ImageLoaderManager.displayImageSized(new ImageOptions2(image, model.imgUrl), width, height);
        }
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }
}
