/*
 * Builds the comments section of a goods detail page: a header with a count label and a
 * positive-rate figure, then one of two layouts held in ViewStubs, each inflated only when first
 * needed. setData clears leftover children and asks GoodsDetailNetManager for the goods' comments;
 * the callback, if it still belongs to the newest request, passes the result to setViewType.
 * setViewType picks the layout from the response's A/B flag: type 1 is a horizontal RecyclerView
 * of comments, and type 2 is a row of tag chips above the first comment with its avatar and
 * pictures. Taps on the header, a tag or the featured comment open a comment list screen and send
 * a tracking event built from mGoodsDetailDotBuilder, so the builder should be set before those
 * taps or responses arrive.
 */
package com.quanoto.modules.goodsdetail.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.image.RoundRectDrawable;
import com.quanoto.base.ui.layout.FlowHorizontalLayout;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.TimeUtils2;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.component.ApiComponent.ApiCallback;
import com.quanoto.modules.brick.image.ImageLoadRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.buy.model.SkuDataModel;
import com.quanoto.modules.comment.detail.CommentListActivity;
import com.quanoto.modules.comment.detail.CommentUtils;
import com.quanoto.goodsdetail.model.CommentTag;
import com.quanoto.meta.goodsdetail.SkuProperty;
import com.quanoto.meta.usercomment.GoodsComment;
import com.quanoto.modules.goodsdetail.adapter.GoodsDetailCommentAdapter;
import com.quanoto.modules.goodsdetail.adapter.CommentItemDecoration;
import com.quanoto.modules.goodsdetail.listener.GoodsDetailListeners;
import com.quanoto.modules.goodsdetail.dot.ForeshowDotTracker;
import goodsdetail.GoodsDetailNetManager;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.GoodsDetailComment;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.statistics.GoodsDetailDotBuilder;

import java.util.List;

public class GoodsDetailCommentView extends LinearLayout implements View.OnClickListener {
    private View mCommentTitleLayout;
    private TextView mCommentCount;
    private TextView mCommentGradeTv;
    private RecyclerView mCommentRecyclerView;
    private ViewStub mCommentType1Vs;
    private ViewStub mCommentType2Vs;
    private View mCommentTypeView1;
    private View mCommentTypeView2;
    private GoodsDetail mGoodsDetail;
    private GoodsDetailComment mGoodsDetailComment;
    private GoodsDetailDotBuilder mGoodsDetailDotBuilder;
    private GoodsDetailListeners.OnStartActivityListener mOnStartActivityListener;
    /**
     * Created once and reused across rebinds; reset removes it from the RecyclerView before
     * setViewType1 adds it again, so decorations never stack.
     */
    private RecyclerView.ItemDecoration mItemDecoration;

    /**
     * Passed to every comment list screen this view opens and to the type 1 adapter;
     * setShowQuestion keeps both in step.
     */
    private boolean mShowQuestion;
    private GoodsDetailCommentAdapter mCommentAdapter;

    // comment type 2 views
    private LinearLayout mCommentInfoLayout;
    private QuanotoImageView mAvatarIv;
    private TextView mNameTv;
    private QuanotoImageView mMemberTagIv;
    private TextView mSkinTv;
    private QuanotoImageView mLabelIv;
    private TextView mContentTv;
    private TextView mCommunityLabelTv;
    private TextView mSkuTv;
    private FlowHorizontalLayout mImageLayout;
    private TextView mCheckAllTv;
    private FlowHorizontalLayout mTagLayout;

    /**
     * The first entry of the latest comment list; the featured-comment click handlers pass it on.
     */
    private GoodsComment mGoodsComment;

    private SkuDataModel mSkuDataModel;

    /**
     * Bumped by each setData call; a callback compares it with the value it captured so that only
     * the newest request's result is drawn.
     */
    private int mRequestSeq;

    public GoodsDetailCommentView(Context context) {
        this(context, null);
    }

    public GoodsDetailCommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates the fixed part of the layout into this LinearLayout and caches the header views and
     * both stubs; the stubbed content views stay null until setViewType1 or setViewType2 inflates
     * them.
     */
    protected void initView() {
        setBackgroundResource(R.color.white);
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.goods_detail_comment_view, this);
        mCommentTitleLayout = findViewById(R.id.comment_title_layout);
        mCommentCount = (TextView) findViewById(R.id.comment_count);
        mCommentGradeTv = (TextView) findViewById(R.id.comment_grade_tv);
        mCommentType1Vs = (ViewStub) findViewById(R.id.comment_type1_viewstub);
        mCommentType2Vs = (ViewStub) findViewById(R.id.comment_type2_viewstub);
        mCommentTitleLayout.setOnClickListener(this);
    }

    /**
     * Header taps notify the page listener first, then track and open the full list; taps on the
     * featured comment or its check-all text open the list through CommentUtils with that comment.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_title_layout:
                if (mOnStartActivityListener != null) {
                    mOnStartActivityListener.onStartActivity();
                }

                // The string is the tracking label sent for a header tap.
                ForeshowDotTracker.track(mGoodsDetailDotBuilder, mGoodsDetail, "小伙伴们说");
                CommentListActivity.launch(getContext(),
                        mGoodsDetail,
                        CommentListActivity.OpenCommentType.NORMAL,
                        "", mShowQuestion, mSkuDataModel);
                break;
            case R.id.comment_info_layout:
            case R.id.comment_check_all_tv:
                ForeshowDotTracker.track(mGoodsDetailDotBuilder, mGoodsDetail, "精华评论");
                CommentUtils.openCommentList(getContext(), mGoodsDetail, mGoodsComment, mShowQuestion, mSkuDataModel);
                break;
            default:
                break;
        }
    }

    /**
     * A null detail hides the whole view and sends no request, leaving earlier state in place.
     * Otherwise old tag chips, pictures and the decoration are cleared before the new request, and
     * the last-shown type view stays visible until the response decides again.
     */
    public void setData(GoodsDetail detail, GoodsDetailListeners.OnStartActivityListener listener, SkuDataModel mSkuModel) {
        if (detail == null) {
            setVisibility(GONE);
        } else {
            reset();
            setVisibility(VISIBLE);
            mGoodsDetail = detail;
            mOnStartActivityListener = listener;
            // Example: two setData calls capture 1 and 2; if the response for 1 arrives after the
            // second call, 1 != 2 and it is dropped.
            final int requestSeq = ++mRequestSeq;
            GoodsDetailNetManager.queryComments(detail.getGoodsId(), new ApiCallback() {
                @Override
                public void onFailure(int code, String message) {
                    // A failure on the newest request hides both type views; the header keeps
                    // whatever text it already had.
                    if (requestSeq != mRequestSeq) {
                        return;
                    }
                    if (mCommentTypeView1 != null) {
                        mCommentTypeView1.setVisibility(View.GONE);
                    }
                    if (mCommentTypeView2 != null) {
                        mCommentTypeView2.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onSuccess(Object o) {
                    if (requestSeq != mRequestSeq) {
                        return;
                    }
                    // The result is cast without a check, so this relies on queryComments handing
                    // back a GoodsDetailComment (or null, which setViewType handles by hiding both
                    // views).
                    GoodsDetailComment goodsDetailComment = (GoodsDetailComment) o;
                    mGoodsDetailComment = goodsDetailComment;
                    setViewType(mGoodsDetailComment);
                    ForeshowDotTracker.track(mGoodsDetailDotBuilder, mGoodsDetailComment);
                }
            });

            // Stored for the adapter and the launched screens, which read it when they are built
            // or tapped.
            mSkuDataModel = mSkuModel;
        }
    }

    /**
     * Builds "name：value  " for each property, with a full-width colon and two trailing spaces, so
     * an empty list gives an empty string.
     */
    private String assembleSkuText(List<SkuProperty> propertyList) {
        String skuString = "";
        for (SkuProperty property : propertyList) {
            skuString += property.getPropertyName() + "：" + property.getPropertyValue() + "  ";
        }

        return skuString;
    }

    /**
     * Undoes what a previous bind added, because the tag and image loops append views and
     * setViewType1 appends the decoration each time.
     */
    private void reset() {
        if (null != mCommentRecyclerView && null != mItemDecoration) {
            mCommentRecyclerView.removeItemDecoration(mItemDecoration);
        }
        if (mTagLayout != null) {
            mTagLayout.removeAllViews();
        }
        if (mImageLayout != null) {
            mImageLayout.removeAllViews();
        }
    }

    /**
     * A grade of exactly 0 leaves the rate blank; otherwise the grade is multiplied by 100 before
     * formatting, so 0.97 is passed as 97 and shown after the positive-rate label with a percent
     * sign.
     */
    private void setTitleView(TextView commentCount, TextView commentGrade, GoodsDetailComment detailComment) {
        commentCount.setText(detailComment.getCommentLabel());
        commentGrade.setText(detailComment.getProductgrade() == 0.0f ? "" : "好评 " + StringUtils.formatNumber(detailComment.getProductgrade() * 100) + "%");
    }

    /**
     * The visibility toggles here only reach views already inflated; on the first response the
     * chosen stub is inflated inside setViewType1 or setViewType2, and a stub that is never chosen
     * stays uninflated.
     */
    private void setViewType(GoodsDetailComment detailComment) {
        if (detailComment == null) {
            if (mCommentTypeView1 != null) {
                mCommentTypeView1.setVisibility(View.GONE);
            }

            if (mCommentTypeView2 != null) {
                mCommentTypeView2.setVisibility(View.GONE);
            }
        } else {
            setTitleView(mCommentCount, mCommentGradeTv, detailComment);
            // A true flag selects the single-featured-comment layout (type 2); false selects the
            // scrolling list (type 1).
            if (detailComment.isAbSwitch()) {
                if (mCommentTypeView1 != null) {
                    mCommentTypeView1.setVisibility(View.GONE);
                }

                if (mCommentTypeView2 != null) {
                    mCommentTypeView2.setVisibility(View.VISIBLE);
                }

                setViewType2(detailComment);
            } else {
                if (mCommentTypeView1 != null) {
                    mCommentTypeView1.setVisibility(View.VISIBLE);
                }

                if (mCommentTypeView2 != null) {
                    mCommentTypeView2.setVisibility(View.GONE);
                }

                setViewType1(detailComment);
            }
        }

    }

    /**
     * Renders every comment as a horizontal list; the RecyclerView is hidden rather than the whole
     * type view when the list is empty on first inflation.
     */
    private void setViewType1(GoodsDetailComment detailComment) {
        if (CollectionUtils.isEmpty(detailComment.getCommentList()) && mCommentTypeView1 != null) {
            mCommentTypeView1.setVisibility(GONE);
        }

        // A ViewStub can be inflated only once, so the inflated view is kept and the stub is never
        // touched again; width and height are forced to fill the width and wrap the content.
        if (mCommentType1Vs != null && mCommentTypeView1 == null) {
            mCommentTypeView1 = mCommentType1Vs.inflate();
            ViewGroup.LayoutParams lp = mCommentTypeView1.getLayoutParams();
            lp.height = LayoutParams.WRAP_CONTENT;
            lp.width = LayoutParams.MATCH_PARENT;
            mCommentTypeView1.setLayoutParams(lp);
        }
        // Looked up after inflation because the RecyclerView lives inside the stubbed layout;
        // before the stub is inflated this lookup has nothing to find.
        mCommentRecyclerView = (RecyclerView) findViewById(R.id.comment_container_rv);
        if (!CollectionUtils.isEmpty(detailComment.getCommentList())) {
            mCommentRecyclerView.setVisibility(VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            // A new adapter is built on every bind and receives the current mShowQuestion and
            // mSkuDataModel values.
            mCommentAdapter = new GoodsDetailCommentAdapter(getContext(),
                    mGoodsDetail, detailComment.getCommentList(), mShowQuestion, mGoodsDetailDotBuilder, mSkuDataModel);
            mCommentRecyclerView.setLayoutManager(layoutManager);
            mCommentRecyclerView.setAdapter(mCommentAdapter);
            if (mItemDecoration == null) {
                mItemDecoration = new CommentItemDecoration();
            }
            mCommentRecyclerView.addItemDecoration(mItemDecoration);
        } else {
            mCommentRecyclerView.setVisibility(GONE);
        }
    }

    /**
     * Shows the tag chips and the first comment; the type view is hidden only when both the tag
     * list and the comment list are empty.
     */
    private void setViewType2(final GoodsDetailComment detailComment) {
        if(CollectionUtils.isEmpty(detailComment.getCmtTagList()) && CollectionUtils.isEmpty(detailComment.getCommentList())) {
            if (mCommentTypeView2 != null) {
                mCommentTypeView2.setVisibility(GONE);
            }
        } else {

            // Same one-time stub inflation as type 1, with the same forced layout parameters.
            if (mCommentType2Vs != null && mCommentTypeView2 == null){
                mCommentTypeView2 = mCommentType2Vs.inflate();
                ViewGroup.LayoutParams lp = mCommentTypeView2.getLayoutParams();
                lp.height = LayoutParams.WRAP_CONTENT;
                lp.width = LayoutParams.MATCH_PARENT;
                mCommentTypeView2.setLayoutParams(lp);
            }

            // All child views are looked up again after inflation; they belong to the type 2
            // layout.
            mTagLayout = (FlowHorizontalLayout) findViewById(R.id.comment_tag_layout);
            mCommentInfoLayout = (LinearLayout) findViewById(R.id.comment_info_layout);
            mAvatarIv = (QuanotoImageView) findViewById(R.id.comment_user_avatar);
            mNameTv = (TextView) findViewById(R.id.user_name_tv);
            mMemberTagIv = (QuanotoImageView) findViewById(R.id.user_member_tag);
            mSkinTv = (TextView) findViewById(R.id.skin_tv);
            mLabelIv = (QuanotoImageView) findViewById(R.id.comment_label_iv);
            mContentTv = (TextView) findViewById(R.id.comment_content_tv);
            mCommunityLabelTv = (TextView) findViewById(R.id.community_label);
            mSkuTv = (TextView) findViewById(R.id.comment_item_sku_tv);
            mImageLayout = (FlowHorizontalLayout) findViewById(R.id.comment_image_layout);
            mCheckAllTv = (TextView)findViewById(R.id.comment_check_all_tv);

            if(!CollectionUtils.isEmpty(detailComment.getCmtTagList())){
                for(int i=0; i<detailComment.getCmtTagList().size(); i++){
                    TextView textView = new TextView(getContext());
                    final CommentTag commentTag = detailComment.getCmtTagList().get(i);
                    // The tag holds the chip's negative flag; negative and other tags get
                    // different fill colours with a 14dp corner radius but the same text colour.
                    textView.setTag(commentTag.isNegative());
                    if(commentTag.isNegative()){//差评
                        textView.setBackground(new RoundRectDrawable(DensityUtils.dpToPx(14), 0xFFF5F5F5, 0, 0));
                        textView.setTextColor(getContext().getResources().getColor(R.color.text_color_black));
                    }else {
                        textView.setBackground(new RoundRectDrawable(DensityUtils.dpToPx(14), 0xFFFFF6F6, 0, 0));
                        textView.setTextColor(getContext().getResources().getColor(R.color.text_color_black));
                    }
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelOffset(R.dimen.text_size_12px));
                    String countStr = "";
                    // A negative count leaves the brackets empty, so the chip reads like "name()";
                    // zero and above are formatted by CommentUtils.formatCount.
                    if (commentTag.getCount() >= 0) {
                        countStr = CommentUtils.formatCount(commentTag.getCount());
                    }
                    textView.setText(commentTag.getName() + "(" + countStr + ")");
                    textView.setPadding(DensityUtils.dpToPx(12), DensityUtils.dpToPx(6), DensityUtils.dpToPx(12), DensityUtils.dpToPx(6));
                    // Chip ids are 200, 201, 202… by position; they do not match any case in
                    // onClick, so only the chip's own listener handles its taps.
                    textView.setId(i+200);
                    // Each chip opens the comment list filtered by that tag's name and type.
                    textView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ForeshowDotTracker.track(mGoodsDetailDotBuilder, mGoodsDetail, commentTag.getName());
                            CommentListActivity.launch(getContext(),
                                    mGoodsDetail,
                                    CommentListActivity.OpenCommentType.NORMAL,
                                    "", commentTag.getName(), commentTag.getTagType(), mShowQuestion, mSkuDataModel);
                        }
                    });
                    // -2 is WRAP_CONTENT for both width and height.
                    mTagLayout.addView(textView, new LinearLayout.LayoutParams(-2, -2));
                }

                mTagLayout.setVisibility(VISIBLE);
            }

            if (CollectionUtils.isEmpty(detailComment.getCommentList())) {
                mCommentInfoLayout.setVisibility(GONE);
            } else {
                mCommentInfoLayout.setVisibility(VISIBLE);
                // Only the first comment is shown in this layout; the rest are reached through the
                // list screen.
                mGoodsComment = detailComment.getCommentList().get(0);
                ImageLoadRequest avatarRequest = new ImageLoadRequest();
                avatarRequest.mImageView = mAvatarIv;
                avatarRequest.mImgUrl = mGoodsComment.getAvatarQuanoto();
                // The avatar is requested at 30×30 and drawn as a circle; the VIP badge below is
                // requested at 32×14.
                ImageLoadRequest resizedAvatarRequest = avatarRequest.resize(30, 30);
                resizedAvatarRequest.mIsCircle = true;
                ImageLoader.load(resizedAvatarRequest);

                mNameTv.setText(mGoodsComment.getNicknameQuanoto());
                if(StringUtils.isNotEmpty(mGoodsComment.getVipImageUrl())){
                    ImageLoadRequest vipRequest = new ImageLoadRequest();
                    vipRequest.mImageView = mMemberTagIv;
                    vipRequest.mImgUrl = mGoodsComment.getVipImageUrl();
                    ImageLoader.load(vipRequest.resize(32, 14));
                    mMemberTagIv.setVisibility(VISIBLE);
                } else {
                    mMemberTagIv.setVisibility(GONE);
                }

                if(StringUtils.isNotBlank(mGoodsComment.getSkinTypeName())){
                    mSkinTv.setVisibility(VISIBLE);
                    mSkinTv.setText(mGoodsComment.getSkinTypeName());
                } else {
                    mSkinTv.setVisibility(GONE);
                }

                if(StringUtils.isNotBlank(mGoodsComment.getStamperImageUrl())){
                    mLabelIv.setVisibility(VISIBLE);
                    ImageLoadRequest labelRequest = new ImageLoadRequest();
                    labelRequest.mImageView = mLabelIv;
                    labelRequest.mImgUrl = mGoodsComment.getStamperImageUrl();
                    // The stamp image is loaded at 75×60 dp converted to pixels.
                    ImageLoader.loadResized(labelRequest, DensityUtils.dpToPx(75), DensityUtils.dpToPx(60));
                } else {
                    mLabelIv.setVisibility(GONE);
                }

                String time = TimeUtils2.formatTimestamp(mGoodsComment.getCreateTime());
                String sku = assembleSkuText(mGoodsComment.getSkuPropertyList());
                // Joins time and SKU with one space, or shows only the SKU if the time is blank.
                // Example: time "T" and one property give "T name：value  "; if both are blank the
                // line is hidden.
                if (StringUtils.isNotBlank(time) || StringUtils.isNotBlank(sku)) {
                    mSkuTv.setVisibility(VISIBLE);
                    String skuText = time;
                    if (StringUtils.isNotBlank(time)){
                        skuText += (" " + sku);
                    } else {
                        skuText = sku;
                    }
                    mSkuTv.setText(skuText);
                } else {
                    mSkuTv.setVisibility(GONE);
                }

                mContentTv.setText(mGoodsComment.getCommentContent());

                // Only a trial report status of 2 shows the community label, drawn with a
                // 2dp-radius background.
                if(mGoodsComment.getTrialReportStatus() == 2){
                    mCommunityLabelTv.setBackground(new RoundRectDrawable(DensityUtils.dpToPx(2), 0xFF9CB07D, 0, 0));
                    mCommunityLabelTv.setVisibility(VISIBLE);
                } else {
                    mCommunityLabelTv.setVisibility(GONE);
                }

                List<String> pics = mGoodsComment.getImgUrls();
                if (CollectionUtils.isEmpty(pics)) {
                    mImageLayout.setVisibility(GONE);
                } else {
                    List<String> frontPics;
                    mImageLayout.setVisibility(VISIBLE);
                    // At most four thumbnails are shown; subList is a view of the first four
                    // entries.
                    if (pics.size() > 4) {
                        frontPics = pics.subList(0, 4);
                    } else {
                        frontPics = pics;
                    }
                    // Four squares across the screen after 15dp side margins and three 5dp gaps.
                    // Example: a 1080px screen at 3× density gives (1080 − 90 − 45) / 4 = 236px,
                    // with integer division dropping the remainder.
                    final int imageWidth = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(15) * 2 - DensityUtils.dpToPx(5) * 3) / 4;
                    final int realSize = pics.size();
                    final int showSize = frontPics.size();
                    for (int i=0; i<showSize; i++) {
                        final String item = frontPics.get(i);
                        View picView = LayoutInflater.from(getContext()).inflate(R.layout.goods_detail_comment_img_view, null);
                        picView.setLayoutParams(new ViewGroup.LayoutParams(imageWidth, imageWidth));
                        QuanotoImageView imageView = (QuanotoImageView) picView.findViewById(R.id.pic_iv);
                        TextView picCountTv = (TextView) picView.findViewById(R.id.pic_tv);
                        ImageLoadRequest request = new ImageLoadRequest();
                        request.mImageView = imageView;
                        request.mImgUrl = item;
                        ImageLoader.loadResized(request, imageWidth, imageWidth);
                        // Only the last tile gets the total count, and it is visible only when
                        // pictures were cut; for 6 pictures, 4 tiles show and the fourth shows a
                        // total of 6.
                        if (i == showSize - 1) {
                            if (realSize > showSize) {
                                picCountTv.setVisibility(VISIBLE);
                            } else {
                                picCountTv.setVisibility(GONE);
                            }
                            picCountTv.setText("共" + realSize + "张");
                        }

                        mImageLayout.addView(picView);
                    }
                }

                // These taps fall into the featured-comment case of onClick, which opens the list
                // with mGoodsComment.
                mCheckAllTv.setOnClickListener(this);
                mCommentInfoLayout.setOnClickListener(this);
            }
        }
    }

    public void setGoodsDetailDotBuilder(GoodsDetailDotBuilder builder) {
        mGoodsDetailDotBuilder = builder;
    }

    /**
     * The adapter's field is updated directly because the adapter got the old value when it was
     * built; with no adapter yet, the next setViewType1 passes the new value in.
     */
    public void setShowQuestion(boolean showQuestion) {
        mShowQuestion = showQuestion;

        if (mCommentAdapter != null) {
            mCommentAdapter.mShowQuestion = showQuestion;
        }
    }
}
