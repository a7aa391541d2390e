/*
 * A product-detail section that summarises a product's comments: a title row with the comment
 * label and a positive-rating percentage, a wrapping row of tag chips, a gallery for the first
 * comment, and that comment's author, avatar and text. setData stores the detail, SKU model and
 * question flag in fields, then binds the views. The title-row listener and onTagClicked read
 * those fields later, so both open the comment page only after a bind has supplied a non-null
 * detail. Both click paths build the same route and differ only in the tag name, tag type and
 * tracking fields they pass.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.base.ui.image.RoundRectDrawable;
import com.quanoto.base.ui.layout.FlowHorizontalLayout;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.RouterBuilder;
import com.quanoto.core.center.router.Router;
import com.quanoto.goodsdetail.GoodsDetailResources;
import com.quanoto.goodsdetail.model.CommentTag;
import com.quanoto.meta.usercomment.GoodsComment;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.GoodsDetailComment;
import com.quanoto.goodsdetail.utils.GoodsDetailUtils;
import com.quanoto.goodsdetail.widget.item.holder.CommentGalleryHolder;
import com.quanoto.goodsdetail.widget.item.holder.CommentUserHolder;
import com.quanoto.modules.brick.image.ImageRequestBuilder;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.track.ResponseAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.modules.track.click.ClickTracker;
import com.quanoto.sku.datamodel.SkuDataModel;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;

import java.io.Serializable;
import java.util.List;

public class GoodsDetailCommentView417 extends LinearLayout {

    /**
     * Header row; tapping it opens the comment page with a fixed tag name and tag type rather than
     * one taken from a CommentTag.
     */
    private View mCommentTitleLayout;

    private TextView mCommentCount;

    private TextView mCommentGradeTv;

    /**
     * Holds one chip per comment tag and is emptied and refilled on every bind that has tags.
     */
    private FlowHorizontalLayout mLabelLayout;

    private View mGallery;

    /**
     * Wraps mGallery and is fed only the first comment of the list.
     */
    private CommentGalleryHolder mGalleryHolder;

    /**
     * Filled by setData and read later by both click handlers; null until the first bind with a
     * non-null detail.
     */
    private GoodsDetail mGoodsDetail;
    private SkuDataModel mSkuDataModel;

    /**
     * Built over this whole view rather than a list row, so it finds its child views inside this
     * layout.
     */
    private CommentUserHolder mUserHolder;

    /**
     * Forwarded as the "show_qa" extra on both routes and copied onto the user holder.
     */
    private boolean mShowQuestion;

    public GoodsDetailCommentView417(Context context) {
        this(context, null);
    }

    public GoodsDetailCommentView417(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailCommentView417(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        // Takes the pixel size of one dp and multiplies it, so the sides get 10 units and top and
        // bottom 14; at 3 px per dp that is 30 px and 42 px.
        int padding10 = DensityUtils.dip2px(1);
        int padding14 = DensityUtils.dip2px(1) * 14;
        setPadding(padding10 * 10, padding14, padding10 * 10, padding14);
        inflate(getContext(), GoodsDetailResources.LayoutRes.goodsdetail_comment_view417, this);
        // These params let the view sit directly in a RecyclerView, and they give the
        // setVisibility override a non-null object to edit.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mCommentTitleLayout = findViewById(GoodsDetailResources.IdRes.comment_title_layout);
        mCommentCount = (TextView) findViewById(GoodsDetailResources.IdRes.comment_count);
        mCommentGradeTv = (TextView) findViewById(GoodsDetailResources.IdRes.comment_grade_tv);
        mLabelLayout = (FlowHorizontalLayout) findViewById(GoodsDetailResources.IdRes.comment_label_layout);
        mGallery = findViewById(GoodsDetailResources.IdRes.horizontal_goods_gallery);
        mGalleryHolder = new CommentGalleryHolder(mGallery);
        mUserHolder = new CommentUserHolder(this);
        mCommentTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public final void onClick(View v) {
                ClickTracker.trackClick(v);
                // Fixed extras: type 0 and an empty main_id, plus a skip-action tracking payload
                // keyed by the goods id.
                RouterBuilder routeBuilder = Router.with(getContext()).route("productCommentPage")
                        .putExtra("goodsId", String.valueOf(mGoodsDetail.goodsId))
                        .putExtra("open_comment_type", 0)
                        .putExtra("main_id", "")
                        .putExtra("tag_name", "全部")
                        .putExtra("tag_type", 100)
                        .putExtra("show_qa", mShowQuestion)
                        .putExtra("com_quanoto_modules_track_skip_action",
                                new SkipAction().startBuild()
                                        .buildID(String.valueOf(mGoodsDetail.goodsId))
                                        .buildNextType("productCommentPage")
                                        .buildZone("评价").buildPosition("小伙伴们说")
                                        .buildUTBlock("evaluation")
                                        .builderUTPosition("-")
                                        .commit());
                // The Boolean in the first slot picks which extra key carries the SKU payload in
                // the second slot, either the zipped key or the plain one.
                Pair skuPair = GoodsDetailUtils.packSkuModel(mSkuDataModel);
                if ((Boolean) skuPair.first) {
                    routeBuilder.putExtra("intent_arg_sku_string_zip", (Serializable) skuPair.second);
                } else {
                    routeBuilder.putExtra("intent_arg_sku_string", (Serializable) skuPair.second);
                }
                routeBuilder.start();
            }
        });
    }

    /**
     * A null detail collapses the whole section; a null comment block keeps the section visible
     * but hides the gallery and label row.
     */
    public void setData(GoodsDetail goodsDetail, GoodsDetailComment goodsDetailComment, SkuDataModel skuDataModel, boolean showQuestion) {
        if (goodsDetail == null) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        // Stored before the comment check, so the title click still works when there is no comment
        // block.
        this.mGoodsDetail = goodsDetail;
        this.mSkuDataModel = skuDataModel;
        this.mShowQuestion = showQuestion;
        if (goodsDetailComment == null) {
            mGallery.setVisibility(GONE);
            mLabelLayout.setVisibility(GONE);
            return;
        }
        // The title is bound only when a comment block exists.
        setTitleView(mCommentCount, mCommentGradeTv, goodsDetailComment);
        if (CollectionUtils.isNotEmpty(goodsDetailComment.getCmtTagList())) {
            // 显示标签部分
            mLabelLayout.removeAllViews();
            for (int i = 0; i < goodsDetailComment.getCmtTagList().size(); i++) {
                TextView textView = new TextView(getContext());
                final CommentTag tag = goodsDetailComment.getCmtTagList().get(i);
                // Each chip carries the tag's negative flag as its view tag.
                textView.setTag(tag.isNegative());
                textView.setBackground(new RoundRectDrawable(DensityUtils.dpToPx(100), 0xfffff6f6, 0, 0));
                textView.setTextColor(getContext().getResources().getColor(GoodsDetailResources.ColorRes.text_color_black));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                int count = tag.getCount();
                String countStr = "";
                // A negative count leaves countStr empty, so the chip reads "name()".
                if (count >= 0) {
                    countStr = getCommentTagCount(tag.getCount());
                }
                textView.setText(tag.getName() + "(" + countStr + ")");
                textView.setPadding(DensityUtils.dpToPx(8), DensityUtils.dpToPx(3), DensityUtils.dpToPx(8), DensityUtils.dpToPx(3));
                // Chip ids start at 200, so the third tag gets id 202.
                textView.setId(i + 200);
                textView.setGravity(Gravity.CENTER);
                textView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Captures this tag, so each chip routes with its own name and type.
                        onTagClicked(tag, v);
                    }
                });
                mLabelLayout.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            mLabelLayout.setVisibility(VISIBLE);
            // An exposure event fires on every bind that has tags, not only on the first one.
            TrackUtils.track(getContext(),
                    new ResponseAction().startBuild()
                            .buildID(String.valueOf(goodsDetail.goodsId))
                            .buildNextType("productCommentPage")
                            .buildZone("评价")
                            .buildStructure("评价标签")
                            .buildActionType("出现").commit());
        } else {
            mLabelLayout.setVisibility(GONE);
        }

        List<GoodsComment> goodsComments = goodsDetailComment.getCommentList();
        if (CollectionUtils.isNotEmpty(goodsComments)) {
            mGallery.setVisibility(VISIBLE);
            // Only the first comment is shown; the gallery is made visible before the null check
            // below.
            GoodsComment comment = goodsComments.get(0);
            mGalleryHolder.bindData(comment);
            // 展示第一条评价的用户信息
            CommentUserHolder userHolder = mUserHolder;
            if (comment != null) {
                userHolder.mContainer.setVisibility(VISIBLE);
                userHolder.goodsComment = comment;
                userHolder.goodsDetail = mGoodsDetail;
                userHolder.skuDataModel = skuDataModel;
                userHolder.showQuestion = showQuestion;
                // Position is always 0 because this holder shows only the first comment.
                userHolder.position = 0;
                userHolder.mScmInfo = comment.scmInfo;
                // A stamper name wins; otherwise a trial-report status of 1 uses a fixed stamp
                // label; any other status shows the plain text.
                if (StringUtils.isNotBlank(comment.getStamperName())) {
                    userHolder.mCommentContent.setText(userHolder.setStamper(comment.getStamperName(), comment.getCommentContent()));
                } else if (comment.getTrialReportStatus() == 1) {
                    userHolder.mCommentContent.setText(userHolder.setStamper("试用晒单", comment.getCommentContent()));
                } else {
                    userHolder.mCommentContent.setText(comment.getCommentContent());
                }
                // The avatar is loaded at 25×25 and cropped to a circle.
                ImageLoader.load(new ImageRequestBuilder().setImageView(userHolder.mAvatar)
                        .setImageUrl(comment.getAvatarQuanoto())
                        .setSize(25, 25)
                        .setCircle(true));
                // The verify icon shows only when verifyDesc has non-blank text.
                if (StringUtils.isNotBlank(comment.verifyDesc)) {
                    userHolder.mVerifyIcon.setVisibility(VISIBLE);
                } else {
                    userHolder.mVerifyIcon.setVisibility(GONE);
                }
                userHolder.mUserName.setText(comment.getNicknameQuanoto());
                // The SKU size line is hidden in this summary every time.
                userHolder.mSkuSizeTv.setVisibility(GONE);
            }
        } else {
            mGallery.setVisibility(GONE);
        }
    }

    /**
     * 打开按该标签筛选的评价页
     */
    final void onTagClicked(CommentTag tag, View v) {
        // Same route as the header click, but tag name and type come from the tapped tag, and the
        // skip action adds the tag structure and the tag name as content.
        RouterBuilder routeBuilder = Router.with(getContext()).route("productCommentPage")
                .putExtra("goodsId", String.valueOf(mGoodsDetail.goodsId))
                .putExtra("open_comment_type", 0)
                .putExtra("main_id", "")
                .putExtra("tag_name", tag.getName())
                .putExtra("tag_type", tag.getTagType())
                .putExtra("show_qa", mShowQuestion)
                .putExtra("com_quanoto_modules_track_skip_action",
                        new SkipAction().startBuild()
                                .buildID(String.valueOf(mGoodsDetail.goodsId))
                                .buildNextType("productCommentPage")
                                .buildZone("评价")
                                .buildStructure("评价标签")
                                .buildContent(tag.getName())
                                .buildUTBlock("evaluation")
                                .builderUTPosition("-").commit());
        // Uses the same zipped-or-plain SKU key choice as the header click.
        Pair skuPair = GoodsDetailUtils.packSkuModel(mSkuDataModel);
        if ((Boolean) skuPair.first) {
            routeBuilder.putExtra("intent_arg_sku_string_zip", (Serializable) skuPair.second);
        } else {
            routeBuilder.putExtra("intent_arg_sku_string", (Serializable) skuPair.second);
        }
        routeBuilder.start();
    }

    /**
     * Fills the count text from the label, then picks an arrow icon and rating text from the
     * product grade.
     */
    private void setTitleView(TextView commentCount, TextView commentGrade, GoodsDetailComment goodsDetailComment) {
        commentCount.setText(goodsDetailComment.getCommentLabel());
        // A grade of exactly 0 shows a gray arrow and clears the text.
        if (goodsDetailComment.getProductgrade() == 0) {
            commentGrade.setCompoundDrawablesWithIntrinsicBounds(0, 0, GoodsDetailResources.DrawableRes.right_gray_arrow, 0);
            commentGrade.setText("");
        } else {
            commentGrade.setCompoundDrawablesWithIntrinsicBounds(0, 0, GoodsDetailResources.DrawableRes.right_arrow_red, 0);
            // The grade is scaled to a percentage before formatting; a grade of 0.5 gives
            // formatFloat(50) followed by "%".
            commentGrade.setText("好评 "
                    + StringUtils.formatFloat((goodsDetailComment.getProductgrade() * 100))
                    + "%");
        }
    }

    /**
     * Counts up to 99999 print as they are; anything larger is shown in units of ten thousand,
     * rounded down.
     */
    public static String getCommentTagCount(int count) {
        String countStr = "";
        if (count <= 99999) {
            countStr = String.valueOf(count);
        } else {
            // Integer division drops the remainder, so 123456 becomes "12万+".
            countStr = (count / 10000) + "万+";
        }
        return countStr;
    }

    /**
     * Also changes the layout height so that hiding the section frees its space.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (visibility == View.GONE) {
            // Assumes layout params are already set, which initView ensures for this view.
            params.height = 0;
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(params);
    }
}
