/*
 * Binds a buyer-show card in the section list. The card holds a cover image whose height follows
 * the cover URL, optional video and buyer badges, the review text, the author's avatar and
 * nickname, an optional comment count, and up to two hashtag labels. The constructor turns the
 * fixed cell height inherited from CSectionHolderCell into wrap content and caches the child
 * views. applyDataModel runs the base binding and then fills those views from a
 * HomeCSectionBuyerItemModel, calling buildTagView for each label. A click opens the model's base
 * URL through Router, with the skip action attached.
 */
package com.quanoto.modules.main.csection.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import app.util.DensityUtils;
import app.util.ViewUtils3;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.csection.model.HomeCSectionBuyerItemModel;
import com.quanoto.modules.main.csection.model.HomeCSectionCellBase;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 *
 * 晒单类表单ViewHolder
 */
@ItemBinding(model = HomeCSectionBuyerItemModel.class)
public class CSectionHolderBuyerItem extends CSectionHolderCell {

    /**
     * 指定ID
     */
    public static class LayoutId implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(1341867494);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            // Layout resource inflated for this holder; every view id looked up in the constructor
            // must exist in it.
            return R.layout.xy;
        }
    }

    private QuanotoImageView mIvAvatar;
    private QuanotoImageView mIvVideoTag;
    private QuanotoImageView mIvBuyerTag;
    private TextView mTvNick;
    private TextView mTvCommentCountStr;
    private TextView mTvContent;
    private ViewGroup mLabelLin;
    private QuanotoImageView mIvProductImg;
    private View mViewImgWrapper;
    /**
     * Lower bound for the cover area height in pixels, converted from 172dp once in the
     * constructor and reused on every bind.
     */
    private int mMinCellHeight;

    static {
        ReportUtil.addClassCallTime(1365115811);
    }

    public CSectionHolderBuyerItem(View itemView) {
        super(itemView);

        // Runs after CSectionHolderCell has set the height to CELL_HEIGHT, so the card can grow to
        // fit the cover and the text instead of keeping the fixed cell height.
        itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

        mViewImgWrapper = itemView.findViewById(R.id.c7w);
        mTvContent = (TextView) itemView.findViewById(R.id.akm);
        mIvProductImg = (QuanotoImageView) itemView.findViewById(R.id.c7x);
        mIvAvatar = (QuanotoImageView) itemView.findViewById(R.id.akj);
        mIvVideoTag = (QuanotoImageView) itemView.findViewById(R.id.c7y);
        mIvBuyerTag = (QuanotoImageView) itemView.findViewById(R.id.c82);
        mTvNick = (TextView) itemView.findViewById(R.id.c80);
        mTvCommentCountStr = (TextView) itemView.findViewById(R.id.c81);
        mLabelLin = (ViewGroup) itemView.findViewById(R.id.c7z);
        mMinCellHeight = DensityUtils.dp(172.0F);
    }

    @Override
    protected void applyDataModel(HomeCSectionCellBase model) {
        super.applyDataModel(model);

        if (model instanceof HomeCSectionBuyerItemModel) {
            HomeCSectionBuyerItemModel model1 = (HomeCSectionBuyerItemModel) model;
            // The height stays at the minimum when the cover URL is blank or does not contain the
            // klsize marker.
            int useHeight = mMinCellHeight;
            if (!StringUtils.isBlank(model1.commentCoverUrl) && model1.commentCoverUrl.contains("klsize")) {
                // Divides CONTENT_WIDTH by the value StringUtils.parseNumber returns for the cover
                // URL and truncates to int; for example, a width of 690 and a value of 1.5 give
                // 460.
                useHeight = (int) (CSectionDimens.CONTENT_WIDTH / StringUtils.parseNumber(model1.commentCoverUrl));
            }
            // Any computed height at or below the floor, including zero or a negative result, is
            // raised to mMinCellHeight; a computed 300 against a floor of 516 becomes 516.
            if (useHeight <= mMinCellHeight) {
                useHeight = mMinCellHeight;
            }
            // Passing the same params object back through setLayoutParams makes the wrapper apply
            // the new height. Holders are reused, so the height has to be written on every bind.
            if (mViewImgWrapper.getLayoutParams() != null) {
                mViewImgWrapper.getLayoutParams().height = useHeight;
                mViewImgWrapper.setLayoutParams(mViewImgWrapper.getLayoutParams());
            }
            // The cover is requested at the same width and height that the wrapper was just given.
            ImageLoader.load(new ImageRequest().url(model1.commentCoverUrl).into(mIvProductImg), CSectionDimens.CONTENT_WIDTH, useHeight);
            //视频
            if (!StringUtils.isBlank(model1.videoSignUrl)) {
                mIvVideoTag.setVisibility(View.VISIBLE);
                ImageLoader.load(new ImageRequest().url(model1.videoSignUrl).into(mIvVideoTag).placeholder(R.drawable.fb), DensityUtils.dp(19.0F), DensityUtils.dp(19.0F));
            } else {
                mIvVideoTag.setVisibility(View.GONE);
            }
            // 买家秀
            if (!StringUtils.isBlank(model1.buyerLabel)) {
                mIvBuyerTag.setVisibility(View.VISIBLE);
                ImageLoader.load(new ImageRequest().url(model1.buyerLabel).into(mIvBuyerTag).placeholder(R.drawable.fb), DensityUtils.dp(53.0F), DensityUtils.dp(18.0F));
            } else {
                mIvBuyerTag.setVisibility(View.GONE);
            }

            mTvContent.setText(model1.content);
            // The same drawable is given as the placeholder, error and fallback image for the
            // avatar.
            ImageLoader.load(new ImageRequest().url(model1.avatarQuanoto).into(mIvAvatar)
                            .error(R.drawable.b3w).fallback(R.drawable.b3w)
                            .placeholder(R.drawable.b3w),
                    DensityUtils.dp(18.0F), DensityUtils.dp(18.0F));
            mTvNick.setText(model1.nicknameQuanoto);
            // A blank count hides the view rather than showing empty text.
            if (!StringUtils.isBlank(model1.commentShowCount)) {
                mTvCommentCountStr.setVisibility(View.VISIBLE);
                mTvCommentCountStr.setText(model1.commentShowCount);
            } else {
                mTvCommentCountStr.setVisibility(View.GONE);
            }

            // Labels are shown only when there are at least two, and only the first two are used:
            // a list of one hides the row, and a list of five shows entries 0 and 1.
            if (!CollectionUtils.isEmpty(model1.labelList) && model1.labelList.size() >= 2) {
                mLabelLin.setVisibility(View.VISIBLE);
                // Removes the tags added by the previous bind, so a reused row does not keep
                // adding labels.
                mLabelLin.removeAllViews();
                int count = 2;
                for (int i = 0; i < count; i++) {
                    String tagStr = "#" + model1.labelList.get(i);
                    TextView tagView = buildTagView();
                    tagView.setText(tagStr);
                    // Only the second tag gets the 5dp left margin that separates it from the
                    // first. buildTagView always returns LinearLayout.LayoutParams, so the
                    // instanceof check succeeds.
                    if (i == 1) {
                        ViewGroup.LayoutParams params = tagView.getLayoutParams();
                        if (params instanceof LinearLayout.LayoutParams) {
                            ((LinearLayout.LayoutParams) params).leftMargin = DensityUtils.dpToPx(5);
                        }
                    }
                    mLabelLin.addView(tagView);
                }
            } else {
                mLabelLin.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds one single-line pill label with 7dp horizontal padding and 10sp text that is cut with
     * an ellipsis at the end. Its background comes from ViewUtils3.createRoundedBackground with
     * very large corner radii.
     */
    private TextView buildTagView() {
        int paddingHorizon = DensityUtils.dpToPx(7);
        TextView tagView = new TextView(getContext());
        // Wrap-content LinearLayout params are what the margin change in applyDataModel depends
        // on.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tagView.setLayoutParams(params);
        tagView.setPadding(paddingHorizon, 0, paddingHorizon, 0);
        tagView.setTextSize(10.0F);
        Drawable drawable = ViewUtils3.createRoundedBackground(Color.parseColor("#FEB9AA"), 1, 0,
                new float[]{2000, 2000, 2000, 2000});
        tagView.setTextColor(Color.parseColor("#FD502B"));
        tagView.setBackground(drawable);
        tagView.setMaxLines(1);
        tagView.setEllipsize(TextUtils.TruncateAt.END);
        return tagView;
    }

    @Override
    protected void onViewClick(Context context, View v, int position, HomeCSectionCellBase data) {
        super.onViewClick(context, v, position, data);
        // The base click handling runs first; navigation happens only when a model is bound.
        if (data != null) {
            String url = data.getBaseUrl();
            Router.with(getContext())
                    .url(url)
                    .putExtra("com_quanoto_modules_track_skip_action", getSkipAction())
                    .start();
        }
    }
}
