/*
 * Renders the rating header above a goods comment list. It shows a grade icon and text, a
 * FlowLayout of comment tag chips, a fold/unfold button and a banner image for an empty list.
 * initCommentTagData binds a ShowGoodsComment and builds one TextView per CommentTag in
 * showCommentLabel. It then posts a one-shot Handler message that folds the chips to two lines,
 * and unfolds them again if the selected chip is cut off. A chip click restyles every chip through
 * refreshCommentLabelTv, stores the chosen tag type and name, and hands them to the
 * LabelClickListener; mTagType and mTagName persist across rebinds, so the next bind keeps that
 * chip selected.
 */
package com.quanoto.modules.comment.detail.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.layout.FlowLayout;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.goodsdetail.model.CommentTag;
import com.quanoto.modules.comment.detail.model.ShowGoodsComment;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.track.ut.UTClickAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.statistics.DotParamsCallback;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.exposure.ExposureTracker;
import com.quanoto.modules.brick.image.ImageRequest;
import base.common.service.comment.CommentGradeUtil;
import com.quanoto.base.ui.image.RoundRectDrawable;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommentRateView extends LinearLayout {
    private Context mContext;
    public FlowLayout mEvaluateLabel;
    public ImageView mCommentLabelMoreDetail;
    private QuanotoImageView mCommentQuanotoBeanLayout;
    /**
     * True while the chips are unfolded with a line limit of 0; toggleFold flips it and
     * clearViewCache sets it back to false.
     */
    private boolean isShowDownImg ;
    /**
     * Set by the first chip click that reaches a listener, so only that click is sent to
     * BaseDotBuilder and TrackHelper; onDetachedFromWindow resets it.
     */
    private boolean tabChanged = false;

    //评价筛选
    private int mTagType = 100;
    /**
     * Only compared when mTagType is not 100, so with the starting values the chip whose type is
     * 100 is selected by type alone.
     */
    public String mTagName = "全部";

    //评价标签list
    private List<TextView> evaluateLabelTvs = new ArrayList<>();

    private LabelClickListener mCommentRateViewListener;

    /**
     * The bind and click paths put entries into its attributeMap and commAttributeMap before the
     * responseDot or clickDot calls that report them.
     */
    private BaseDotBuilder baseDotBuilder;

    static {
        ReportUtil.addClassCallTime(-702080080);
    }

    public interface LabelClickListener {
        void onLabelClick(int tagType, String tagName);
    }

    public CommentRateView(Context context) {
        this(context, null);
    }

    public CommentRateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentRateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Only the banner image is looked up here; the chip FlowLayout and the more button are found
     * in initCommentTagData, so toggleFold and clearViewCache need that method to have run first.
     */
    private void init(Context context){
        mContext = context;
        setOrientation(VERTICAL);
        setBackgroundResource(R.color.wc);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        setPadding(0, DensityUtils.dpToPx(10f), 0, 0);
        LayoutInflater.from(context).inflate(R.layout.sm, this);
        mCommentQuanotoBeanLayout = findViewById(R.id.acj);
        baseDotBuilder = new BaseDotBuilder();
    }

    /**
     * Does nothing on null. The grade section is hidden when productgrade is 0 or the caller is
     * the image-text detail, but the grade icon and text are still set. getCommentPage() is
     * dereferenced and must be non-null, and chips are built before the banner is decided.
     */
    public void initCommentTagData(final ShowGoodsComment showGoodsComment, boolean isFromBhImageTextDetail) {
        if(null == showGoodsComment) {
            return;
        }
        // The goods id as a string, or an empty string when getGoods() is null.
        baseDotBuilder.commAttributeMap.put("ID", showGoodsComment.getGoods() != null ? "" + showGoodsComment.getGoods().getGoodsId() : "");
        View mEvaluateDescription = findViewById(R.id.adi);
        if(showGoodsComment.getProductgrade() != 0 && !isFromBhImageTextDetail) {
            mEvaluateDescription.setVisibility(VISIBLE);
        } else {
            mEvaluateDescription.setVisibility(GONE);
        }
        ImageView mCommentLevelImg = findViewById(R.id.adj);
        TextView mCommentLevelText = findViewById(R.id.b6l);
        mEvaluateLabel = findViewById(R.id.ack);
        mCommentLabelMoreDetail = findViewById(R.id.acn);
        // Attached before showCommentLabel runs, so the Handler's performClick on this button
        // reaches toggleFold.
        mCommentLabelMoreDetail.setOnClickListener(v -> toggleFold(v));
        mEvaluateLabel.setIsHorizontalCenter(false);
        mEvaluateLabel.setVerticalCenter(true);
        int drawableRes = CommentGradeUtil.getGradeDrawable(showGoodsComment.getProductgrade());
        mCommentLevelImg.setImageDrawable(getResources().getDrawable(drawableRes));
        mCommentLevelText.setText(CommentGradeUtil.getGradeText(getContext(), showGoodsComment.getProductgrade()));
        showCommentLabel(showGoodsComment);

        // Here the banner shows only when the result list is empty and mTagType is still 100, at a
        // fixed aspect ratio of 2. Unlike shouldShowBanner, it does not look at
        // commentEmptyBannerShow or a blank URL, and it sets no click listener.
        if ((CollectionUtils.size(showGoodsComment.getCommentPage().getResult()) > 0) || mTagType != 100) {
            mCommentQuanotoBeanLayout.setVisibility(GONE);
        } else {
            mCommentQuanotoBeanLayout.setVisibility(VISIBLE);
            mCommentQuanotoBeanLayout.setAspectRatio(2f);
            ImageRequest imageRequest = new ImageRequest();
            imageRequest.setImageView(mCommentQuanotoBeanLayout);
            imageRequest.setImageUrl(showGoodsComment.getCommentEmptyTipPic());
            ImageLoader.load(imageRequest);

        }
    }

    /**
     * Shows the banner at the image URL's own aspect ratio, with a click route and an appearance
     * dot, when shouldShowBanner allows it, and hides it otherwise; does nothing on null.
     */
    public void showCommentHeaderBeanImg(final ShowGoodsComment showGoodsComment) {
        if(null == showGoodsComment) {
            return;
        }
        if (shouldShowBanner(showGoodsComment)) {
            mCommentQuanotoBeanLayout.setVisibility(VISIBLE);
            mCommentQuanotoBeanLayout.setAspectRatio(StringUtils.getAspectRatio(showGoodsComment.getCommentEmptyTipPic()));
            ImageRequest imageRequest = new ImageRequest();
            imageRequest.setImageView(mCommentQuanotoBeanLayout);
            imageRequest.setImageUrl(showGoodsComment.getCommentEmptyTipPic());
            ImageLoader.load(imageRequest);
            mCommentQuanotoBeanLayout.setOnClickListener(v -> onBannerClick(showGoodsComment, v));
            // Overwrites the ID that initCommentTagData put, this time with getGoodsId().
            baseDotBuilder.commAttributeMap.put("ID", showGoodsComment.getGoodsId());
            baseDotBuilder.responseDot("productCommentPage", new DotParamsCallback() {
                @Override
                public void fillParams(Map<String, String> attributes) {
                    super.fillParams(attributes);
                    attributes.put("zone", "banner");
                    attributes.put("position", "1");
                    attributes.put("actionType", "出现");
                }
            });
        } else {
            mCommentQuanotoBeanLayout.setVisibility(GONE);
        }
    }

    /**
     * Starts the route to the empty-pic link, then fills the static jumpAttributeMap shared across
     * BaseDotBuilder with zone, position and actionType.
     */
    private void onBannerClick(final ShowGoodsComment showGoodsComment, View view) {
        Router.with(mContext).url(showGoodsComment.getCommentEmptyPicLink()).start();
        BaseDotBuilder.jumpAttributeMap.put("zone", "banner");
        BaseDotBuilder.jumpAttributeMap.put("position", "1");
        BaseDotBuilder.jumpAttributeMap.put("actionType", "page");
    }

    /**
     * True when the result list is empty or commentEmptyBannerShow is set, and also mTagType is
     * 100 and the tip picture URL is not blank. Example: 5 results, flag set, type 100 and a URL
     * gives true; the same with any other type gives false.
     */
    private boolean shouldShowBanner(final ShowGoodsComment showGoodsComment) {
        return (CollectionUtils.size(showGoodsComment.getCommentPage().getResult()) <= 0 || showGoodsComment.commentEmptyBannerShow) && mTagType == 100 && !StringUtils.isBlank(showGoodsComment.getCommentEmptyTipPic());
    }

    private void onLabelViewClick(List commentTagList, TextView mCommentTagTv, final ShowGoodsComment showGoodsComment, View view) {
        onLabelClick(commentTagList, mCommentTagTv, showGoodsComment);
    }

    /**
     * Finds the clicked chip's index in evaluateLabelTvs and reads the CommentTag at that same
     * index. This works because showCommentLabel adds chips in the same loop that reads the tags.
     * All chips are first reset to unselected colours, then the clicked one is painted red.
     */
    private void onLabelClick(List<CommentTag> commentTagList, TextView mCommentTag, ShowGoodsComment showGoodsComment) {
        refreshCommentLabelTv();
        mTagType = commentTagList.get(evaluateLabelTvs.indexOf(mCommentTag)).getTagType();
        mTagName = commentTagList.get(evaluateLabelTvs.indexOf(mCommentTag)).getName();
        mCommentTag.setBackground(new RoundRectDrawable(DensityUtils.dpToPx(50), 0xffff0000, 0, 0));
        mCommentTag.setTextColor(mContext.getResources().getColor(R.color.wc));
        // Without a listener, the chip is restyled and the selection stored, but nothing is
        // tracked or reported.
        if (mCommentRateViewListener != null) {
            if (!tabChanged) {
                baseDotBuilder.attributeMap.put("actionType", "点击");
                baseDotBuilder.attributeMap.put("zone", "标签");
                baseDotBuilder.attributeMap.put("nextType", mTagName);
                baseDotBuilder.clickDot("productCommentPage");
                // Click tracking sends the zero-based chip index, while the exposure bound in
                // showCommentLabel uses index plus one.
                TrackHelper.trackAction(mContext, new UTClickAction().startBuild()
                        .buildUTBlock("label")
                        .builderUTPosition(Integer.toString(evaluateLabelTvs.indexOf(mCommentTag)))
                        .commit());
            }
            tabChanged = true;
            mCommentRateViewListener.onLabelClick(mTagType, mTagName);
        }

    }

    public void setCommentRateViewListener(CommentRateView.LabelClickListener commentRateViewListener) {
        mCommentRateViewListener = commentRateViewListener;
    }

    public void setTagType(int tagType) {
        mTagType = tagType;
    }

    public void setTagName(String tagName) {
        mTagName = tagName;
    }
    /**
     * Casts each chip's tag to the Boolean isNegative set in showCommentLabel. Negative chips get
     * the f0f0f0 background and the others get fff6f6, both with text colour t_.
     */
    private void refreshCommentLabelTv() {
        for (TextView textView : evaluateLabelTvs) {
            if ((boolean) textView.getTag()) {
                textView.setBackground(new RoundRectDrawable(DensityUtils.dpToPx(50), 0xfff0f0f0, 0, 0));
                textView.setTextColor(mContext.getResources().getColor(R.color.t_));
            } else {
                textView.setBackground(new RoundRectDrawable(DensityUtils.dpToPx(50), 0xfffff6f6, 0, 0));
                textView.setTextColor(mContext.getResources().getColor(R.color.t_));
            }
        }
    }

    /**
     * @param showGoodsComment 展示评论tag
     */
    private void showCommentLabel(final ShowGoodsComment showGoodsComment) {
        // Index of the chip that matches the stored selection, or 0 if none matches; it is sent to
        // the Handler to decide on unfolding.
        int selectedPos = 0;
        List commentTagList = showGoodsComment.getCmtTagList();
        // Only the TextView list is cleared here. Chips already in mEvaluateLabel stay, so a
        // rebind without clearViewCache first leaves the old chips beside the new ones.
        evaluateLabelTvs.clear();
        if (!CollectionUtils.isEmpty(commentTagList)) {
            //添加评论标签TextView
            for (int i = 0; i < commentTagList.size(); i++) {
                final TextView mCommentTag = new TextView(mContext);
                evaluateLabelTvs.add(mCommentTag);
                CommentTag commentTag = (CommentTag)commentTagList.get(i);
                mCommentTag.setTag(commentTag.isNegative());
                // A chip is selected when its type equals mTagType and either that type is 100 or
                // its name equals mTagName. Example: with mTagType 3 and mTagName "A", a type-3
                // chip named "B" stays unselected.
                if (mTagType == commentTag.getTagType() && (mTagType == 100 || mTagName.equals(commentTag.getName()))) {
                    selectedPos = i;
                    mCommentTag.setBackground(new RoundRectDrawable(DensityUtils.dpToPx(50), 0xffff0000, 0, 0));
                    mCommentTag.setTextColor(mContext.getResources().getColor(R.color.wc));
                } else {
                    if (commentTag.isNegative()) {
                        mCommentTag.setBackground(new RoundRectDrawable(DensityUtils.dpToPx(50), 0xfff0f0f0, 0, 0));
                    } else {
                        mCommentTag.setBackground(new RoundRectDrawable(DensityUtils.dpToPx(50), 0xfffff6f6, 0, 0));
                    }
                    mCommentTag.setTextColor(mContext.getResources().getColor(R.color.t_));
                }
                mCommentTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelOffset(R.dimen.mn));
                String countStr = "";
                // A negative count leaves the brackets empty, giving text such as "name()".
                if (commentTag.getCount() >= 0) {
                    countStr = StringUtils.formatCount(commentTag.getCount());
                }
                //有图、有追评标签上报是否有数据
                String tagName = commentTag.getName();
                if ("有追评".equals(tagName) || "有图".equals(tagName)) {
                    // Puts 1 under the tag name when its count is non-zero and 0 otherwise; this
                    // is reported with the appearance dot sent after the loop.
                    baseDotBuilder.attributeMap.put(tagName, commentTag.getCount() != 0 ? String.valueOf(1) : String.valueOf(0));
                }
                mCommentTag.setText(commentTag.getName() + "(" + countStr + ")");
                mCommentTag.setPadding(DensityUtils.dpToPx(12), 0, DensityUtils.dpToPx(12), 0);
                mCommentTag.setGravity(Gravity.CENTER_VERTICAL);
                // Ids follow position from 200, e.g. 202 for the third chip.
                mCommentTag.setId(200 + i);
                final int finalI = i;
                mCommentTag.setOnClickListener(v -> {
                    onLabelViewClick(commentTagList, mCommentTag, showGoodsComment, v);
                });
                ExposureTracker.bindExposure(mCommentTag, "label", Integer.toString(finalI + 1), "");
                mEvaluateLabel.addView(mCommentTag, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(28)));
            }
            // One appearance dot for the whole chip group, sent only when the tag list is not
            // empty.
            baseDotBuilder.attributeMap.put("actionType", "出现");
            baseDotBuilder.attributeMap.put("zone", "标签");
            baseDotBuilder.responseDot("productCommentPage");

            mEvaluateLabel.setVisibility(View.VISIBLE);
            // mHandler is nulled after its first message, so only the first non-empty
            // showCommentLabel on this view sends one.
            if (mHandler != null) {
                Message message = Message.obtain();
                message.obj = selectedPos;
                mHandler.sendMessage(message);
            }
        }
    }

    /**
     * Alternates between a two-line limit with the aml icon and a limit of 0 with the amk icon. It
     * swaps the button's top and bottom padding and tracks fold or unfold to match.
     */
    private void toggleFold(View view) {
        if (isShowDownImg) {
            mEvaluateLabel.setLineNum(2);
            mCommentLabelMoreDetail.setImageResource(R.drawable.aml);
            mCommentLabelMoreDetail.setPadding(DensityUtils.dpToPx(15), DensityUtils.dpToPx(12), DensityUtils.dpToPx(15), DensityUtils.dpToPx(8));
            isShowDownImg = false;
            TrackHelper.trackAction(mContext, new UTClickAction().startBuild()
                    .buildUTBlock("fold")
                    .builderUTPositionEmpty()
                    .commit());
        } else {
            mEvaluateLabel.setLineNum(0);
            mCommentLabelMoreDetail.setImageResource(R.drawable.amk);
            mCommentLabelMoreDetail.setPadding(DensityUtils.dpToPx(15), DensityUtils.dpToPx(8), DensityUtils.dpToPx(15), DensityUtils.dpToPx(12));
            isShowDownImg = true;
            TrackHelper.trackAction(mContext, new UTClickAction().startBuild()
                    .buildUTBlock("unfold")
                    .builderUTPositionEmpty()
                    .commit());
        }
    }

    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The boxed selectedPos sent by showCommentLabel.
            int clickIndex = (int) msg.obj;
            // Chips that need more than two lines are cut to two and the more button is shown;
            // otherwise the button keeps the visibility it already has.
            if (mEvaluateLabel.getAllLineNum() > 2) {
                mEvaluateLabel.setLineNum(2);
                mCommentLabelMoreDetail.setVisibility(VISIBLE);
                mEvaluateLabel.setPadding(0, 0, 0, 0);
            }
            // 选中的标签被折叠时自动展开
            mEvaluateLabel.post(() -> {
                // Posted so the check runs after the pending layout. A selected index above the
                // showable child count clicks the button, which unfolds because isShowDownImg is
                // still false. Example: 5 showable chips and selected index 7 trigger an unfold.
                if (clickIndex > mEvaluateLabel.getCanShowChildCount()) {
                    mCommentLabelMoreDetail.performClick();
                }
            });

            // Drops pending messages and clears the field, which makes this handler act only once
            // per view.
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
            }
        }
    };

    /**
     * Removes every chip and, if the more button is showing, returns to the folded two-line state,
     * so the next initCommentTagData builds chips from an empty layout. The button's visibility
     * itself is left unchanged.
     */
    public void clearViewCache(){
        if(mEvaluateLabel != null){
            mEvaluateLabel.removeAllViews();
        }
        if(mCommentLabelMoreDetail.getVisibility() == VISIBLE){
            mEvaluateLabel.setLineNum(2);
            mCommentLabelMoreDetail.setImageResource(R.drawable.aml);
            mCommentLabelMoreDetail.setPadding(DensityUtils.dpToPx(15), DensityUtils.dpToPx(12), DensityUtils.dpToPx(15), DensityUtils.dpToPx(8));
            isShowDownImg = false;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Lets the first chip click after reattachment be tracked again.
        tabChanged = false;
    }
}
