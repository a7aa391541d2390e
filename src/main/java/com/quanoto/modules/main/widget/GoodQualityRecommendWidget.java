/*
 * A titled horizontal carousel of recommended articles, with a separator line above or around it.
 * The layout is inflated once in the constructor. setData stores the from-set-page flag and then
 * fills the title, the adapter and the separator. The adapter reads the item list and the click
 * listeners at bind and click time, so changing them later takes effect without rebuilding the
 * views. The view holder is an inner class of the widget, so it reads mIsFromSetPage directly to
 * decide whether to show labels.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.listener.ItemClickListener;
import com.quanoto.base.ui.recyclerview.LinearDividerItemDecoration;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.main.model.spring.GoodQualityRecommendItem;
import com.quanoto.modules.main.model.spring.GoodQualityRecommendModule;

import java.util.List;

public class GoodQualityRecommendWidget extends LinearLayout {
    private RecommendAdapter mAdapter;
    private View mSeparator;
    private TextView mTitle;
    private boolean mIsFromSetPage;

    public GoodQualityRecommendWidget(Context context) {
        this(context, null);
    }

    public GoodQualityRecommendWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodQualityRecommendWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.good_quality_channel_widget, this, true);
        mSeparator = findViewById(R.id.good_quality_channel_separator);
        mTitle = (TextView) findViewById(R.id.good_quality_channel_name);
        final RecyclerView recommendListView = (RecyclerView) findViewById(R.id.good_quality_channel_list);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommendListView.setLayoutManager(linearLayoutManager);
        recommendListView.addItemDecoration(LinearDividerItemDecoration.createDefault(context, 0));
        mAdapter = new RecommendAdapter(context, null);
        recommendListView.setAdapter(mAdapter);
    }

    /**
     * Only a null module changes visibility here, setting GONE; a non-null module leaves
     * visibility as it already is. The whole list is re-bound through notifyDataSetChanged.
     */
    private void updateView(GoodQualityRecommendModule module) {
        if (module == null) {
            setVisibility(GONE);
        } else {
            mTitle.setText(module.getTitle());
            mAdapter.setData(module.getItemList());
            mAdapter.notifyDataSetChanged();
            displaySeparateLine(module.getStyleType());
        }
    }

    /**
     * When the widget comes from the set page, the separator is never touched. Style 3 hides it,
     * style 4 makes it a 10dp gray bar, and style 1 makes it a 2-pixel gray line. Style 0 shows it
     * in white but keeps whatever height it had. Any other value leaves it unchanged.
     */
    public void displaySeparateLine(int styleType) {
        if(!mIsFromSetPage){
            if (3 == styleType) {
                mSeparator.setVisibility(View.GONE);
            } else if (4 == styleType) {
                mSeparator.setVisibility(VISIBLE);
                mSeparator.setBackgroundResource(R.color.light_gray_occupy_line);
                LinearLayout.LayoutParams layoutParams = (LayoutParams) mSeparator
                        .getLayoutParams();
                if (null != layoutParams) {
                    layoutParams.height = DensityUtils.dpToPx(10);
                    mSeparator.setLayoutParams(layoutParams);
                }
            } else if (1 == styleType) {
                mSeparator.setVisibility(VISIBLE);
                mSeparator.setBackgroundResource(R.color.light_gray_occupy_line);
                LinearLayout.LayoutParams layoutParams = (LayoutParams) mSeparator
                        .getLayoutParams();
                if (null != layoutParams) {
                    layoutParams.height = 2;
                    mSeparator.setLayoutParams(layoutParams);
                }
            } else if (styleType == 0) {
                mSeparator.setVisibility(VISIBLE);
                mSeparator.setBackgroundResource(R.color.white);
            }
        }
    }

    /**
     * The flag must be stored before updateView because both the separator and the label binding
     * read it.
     */
    public void setData(GoodQualityRecommendModule data,boolean isFromSetPage) {
        mIsFromSetPage = isFromSetPage;
        updateView(data);
    }

    public void setItemClickListener(ItemClickListener listener) {
        mAdapter.setItemClickListener(listener);
    }
    public void setArticleSetClickListenenr(ItemClickListener listener){
        mAdapter.setArticleSetClickListenenr(listener);
    }
    private class RecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<GoodQualityRecommendItem> mRecommendList;
        private Context mContext;
        private int mItemWidth;
        private int mImageHeight;

        private ItemClickListener mItemClickListener;
        private ItemClickListener articleClickListener;

        public RecommendAdapter(Context context, List<GoodQualityRecommendItem> list) {
            mContext = context;
            mRecommendList = list;

            int padding = DensityUtils.dpToPx(10);
            // Each item takes two thirds of the screen width less 10dp on each side, so part of
            // the next card shows. For example, if dpToPx(10) is 30 on a 1080-pixel screen, the
            // width is (1080 - 60) / 1.5 = 680 and the image height is 340 plus dpToPx(3).
            mItemWidth = (int) ((DensityUtils.getScreenWidth() - 2 * padding) / 1.5f);
            mImageHeight = mItemWidth / 2 + DensityUtils.dpToPx(3);
        }

        public void setData(List<GoodQualityRecommendItem> list) {
            mRecommendList = list;
        }

        public void setItemClickListener(ItemClickListener listener) {
            mItemClickListener = listener;
        }

        public void setArticleSetClickListenenr(ItemClickListener listener){
            articleClickListener  = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.good_quality_recommend_item, parent, false);
            // The fixed width overrides the inflated layout params so every card is the same size
            // whatever the item layout declares.
            view.setLayoutParams(new RecyclerView.LayoutParams(mItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            final RecommendViewHolder viewHolder = new RecommendViewHolder(view, mItemWidth, mImageHeight);
            // Click handlers are attached once per holder, not per bind, so recycling does not add
            // duplicate listeners.
            attachItemClick(viewHolder);
            attachLabelClick(viewHolder);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The item is fetched before the type check, so a position past the end of the list
            // throws even for another holder type.
            GoodQualityRecommendItem item = mRecommendList.get(position);
            if (holder instanceof RecommendViewHolder) {
                ((RecommendViewHolder) holder).bindItem(item);
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items, so the adapter can be attached in initView before
            // any data arrives.
            return mRecommendList != null ? mRecommendList.size() : 0;
        }

        private void attachItemClick(final RecyclerView.ViewHolder holder) {
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time so it matches the holder's current item;
                    // RecyclerView gives -1 if the holder has already been removed, and that value
                    // is passed on unchanged.
                    int position = holder.getAdapterPosition();
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(v, position);
                    }
                }
            });
        }
        private void attachLabelClick(final RecyclerView.ViewHolder holder) {
            if (holder != null && holder instanceof RecommendViewHolder) {
                ((RecommendViewHolder) holder).getLabel().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = holder.getAdapterPosition();
                        if (articleClickListener != null) {
                            articleClickListener.onItemClick(v, position);
                        }
                    }
                });
            }
        }
    }

    private class RecommendViewHolder extends RecyclerView.ViewHolder {
        private QuanotoImageView mImageView;
        private TextView mDescription;
        private TextView mLabel;
        private TextView sellPointView;
        private TextView browseCountView;
        private TextView mCommentCount;

        private int mImageWidth;
        private int mImageHeight;

        public RecommendViewHolder(View itemView, int imageWidth, int imageHeight) {
            super(itemView);
            mImageView = (QuanotoImageView) itemView.findViewById(R.id.good_quality_recommend_image);
            mDescription = (TextView) itemView.findViewById(R.id.good_quality_recommend_title);
            mLabel = (TextView) itemView.findViewById(R.id.good_quality_recommend_label);
            sellPointView= (TextView) itemView.findViewById(R.id.good_quality_sell_point);
            browseCountView= (TextView) itemView.findViewById(R.id.good_quality_browse_count);
            mCommentCount = (TextView) itemView.findViewById(R.id.good_quality_comment_count);

            mImageWidth = imageWidth;
            mImageHeight = imageHeight;
            // This replaces the image's layout params with RelativeLayout params, so the image's
            // parent in the item layout is expected to be a RelativeLayout.
            mImageView.setLayoutParams(new RelativeLayout.LayoutParams(mImageWidth, mImageHeight));
        }
        TextView getLabel(){
            return mLabel;
        }
        /**
         * A null item leaves the holder showing whatever it was last bound to.
         */
        private void bindItem(GoodQualityRecommendItem item) {
            if (item != null) {
                com.quanoto.modules.image.ImageLoader.loadImage(new com.quanoto.modules.brick.image.ImageRequest(mImageView, item.getImageUrl()), mImageWidth, mImageHeight);
                mDescription.setText(item.getTitle());
                //卖点
                if (StringUtils.isNotBlank(item.getArticleSellPoint())) {
                    sellPointView.setVisibility(View.VISIBLE);
                    sellPointView.setText(item.getArticleSellPoint());
                } else {
                    // An empty sell point uses INVISIBLE rather than GONE, so the row keeps its
                    // height and cards stay aligned.
                    sellPointView.setVisibility(View.INVISIBLE);
                }
                // Two checks decide the label together. With an empty subject title, the later
                // block changes INVISIBLE to GONE. With a title on the set page, it stays
                // INVISIBLE. Otherwise it is visible and shows the title.
                if(!mIsFromSetPage&&!StringUtils.isEmpty(item.getSubjectTitle())){
                    mLabel.setText(item.getSubjectTitle());
                    mLabel.setVisibility(View.VISIBLE);
                } else{
                    mLabel.setVisibility(View.INVISIBLE);
                }
                //浏览数
                browseCountView.setText(StringUtils.formatCount(Math.max(0,item.getReadNum())));
                //评论数
                mCommentCount.setText(StringUtils.formatCount(Math.max(0,item.getCommentNum())));
                if (TextUtils.isEmpty(item.getSubjectTitle())){
                    mLabel.setVisibility(View.GONE);
                } else if (!mIsFromSetPage) {
                    mLabel.setVisibility(View.VISIBLE);
                    mLabel.setText(item.getSubjectTitle());
                }
            }
        }
    }
}
