/*
 * Binds one user review card of fixed size, showing the text, avatar, name, an optional verify
 * icon, a video cover or first photo, a photo count and a SKU description. bindVM stores the
 * model, host and scm info, which the click handler later reads to send a click event and open the
 * review page through the router. The review text comes from one of three sources: structured tags
 * rendered as HTML, text prefixed by an image badge, or plain content.
 */
package com.quanoto.goodsdetail.widget.item.holder;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.base.ui.image.RoundRectDrawable;
import com.quanoto.base.ui.image.TextCenterImageSpan;
import com.quanoto.meta.goodsdetail.SkuProperty;
import com.quanoto.meta.usercomment.GoodsComment;
import com.quanoto.goodsdetail.model.StructuredComment;
import com.quanoto.goodsdetail.utils.GoodsDetailUtils;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.UTTrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;

import app.util.DensityUtils;
import app.util.StringHelper;
import app.util.ViewUtils3;

import app.util2.ListUtils;

import router.RouteRequest;
import router.RouterInitializer;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.image2.ImageLoaderManager;

import dc.CommentItem2;

@ItemBinding(model = CommentItem2.class, modelType = 1)
public class CommentItemHolder424 extends CommViewHolder<CommentItem2> {
    private LinearLayout mSingleCommentViewLayout;

    private int mViewWidth;
    private int mViewHeight;

    private TextView mCommentContent;
    private QuanotoImageView mCommentImage;
    private QuanotoImageView mAvatar;
    private ImageView mVerifyIcon;
    private TextView mUserName;
    private TextView mPicNum;
    private View mImageRl;
    private TextView mSkuSizeTv;
    private ImageView mVideoIv;

    /**
     * Assigned together in bindVM after its null checks, so a non-null mAdapter in the click
     * handler means mModel is set too.
     */
    private CommentItem2 mModel;
    private CommAdapterHost mAdapter;
    private String mScmInfo;

    public CommentItemHolder424(View view) {
        super(view);
        // The card size is fixed here from scaled 286 by 130 and applied as the root's layout
        // params.
        mViewWidth = DensityUtils.scaleInt(286);
        mViewHeight = DensityUtils.scaleInt(130);

        view.setLayoutParams(new ViewGroup.LayoutParams(mViewWidth, mViewHeight));

        RoundRectDrawable shape = new RoundRectDrawable(DensityUtils.dpToPx(4f), Color.parseColor("#FAFAFA"), Color.parseColor("#E9E9E9"), DensityUtils.dpToPx(0.5f));
        // setBackground replaces any background from the inflated layout with the drawable built
        // above.
        view.setBackground(shape);

        mSingleCommentViewLayout = view.findViewById(R.id.up_to_head_iv);
        mCommentContent = view.findViewById(R.id.c7n);
        mCommentImage = view.findViewById(R.id.fl_carousel_container);
        mAvatar = view.findViewById(R.id.b62);
        mVerifyIcon = view.findViewById(R.id.b9w);
        mUserName = view.findViewById(R.id.b8p);
        mPicNum = view.findViewById(R.id.quality_container);
        mImageRl = view.findViewById(R.id.fl_container);
        mSkuSizeTv = view.findViewById(R.id.vc);
        mVideoIv = view.findViewById(R.id.barrage_comment_tv);

        // Taps are handled on the inner layout, not on the item root.
        mSingleCommentViewLayout.setOnClickListener(this::onCommentClick);
    }

    /**
     * 获取商品 sku 描述
     */
    private String assembleSkuText(List<SkuProperty> skuPropertyList) {
        StringBuilder builder = new StringBuilder();
        // A null or empty list yields an empty string, which bindVM uses to hide the SKU view.
        if (ListUtils.isEmptyCollection(skuPropertyList)) {
            return builder.toString();
        }
        // Every pair ends with two spaces, the last one included: [Color/Red, Size/M] gives
        // "Color：Red  Size：M  ", so any non-empty list produces visible text.
        for (SkuProperty skuProperty : skuPropertyList) {
            builder.append(skuProperty.getPropertyName());
            builder.append("：");
            builder.append(skuProperty.getPropertyValue());
            builder.append("  ");
        }
        return builder.toString();
    }


    private void onCommentClick(View view) {
        int adapterPosition = getAdapterPosition();
        if (adapterPosition == RecyclerView.NO_POSITION) {
            return;
        }
        // Ignores taps on a holder that was never bound.
        if (mAdapter == null) {
            return;
        }
        GoodsComment comment = mModel.comment;
        if (comment == null || mModel.goodsDetail == null) {
            return;
        }
        int openType;
        // trialReportStatus maps to open_comment_type as 0 to 1, 1 to 2, 2 to 4, and anything else
        // to 0.
        switch (comment.trialReportStatus) {
            case 0:
                openType = 1;
                break;
            case 1:
                //试用晒单
                openType = 2;
                break;
            case 2:
                openType = 4;
                break;
            default:
                openType = 0;
                break;
        }
        // The same one-based position map goes into the click event and into the SkipAction handed
        // to the next page.
        Map<String, String> trackMap = new HashMap<>();
        trackMap.put("position", String.valueOf(adapterPosition + 1));
        TrackHelper.trackAction(getContext(), new UTClickAction().startBuild()
                .buildUTBlock("evaluation")
                .builderUTPosition("selection")
                .buildUTScm(comment.scmInfo)
                .buildUTKeys(trackMap)
                .commit());
        // Route arguments: goodsId as a string, the open type, this comment's id as main_id, the
        // fixed tag 全部 with tag_type 100, and show_qa from the model's enabled flag.
        RouteRequest request = RouterInitializer.createRouter(getContext()).buildRoute("productCommentPage")
                .withSerializable("goodsId", String.valueOf(mModel.goodsDetail.goodsId))
                .withSerializable("open_comment_type", openType)
                .withSerializable("main_id", comment.goodsCommentId)
                .withSerializable("tag_name", "全部")
                .withSerializable("tag_type", 100)
                .withSerializable("show_qa", mModel.enabled)
                .withSerializable("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                        .buildUTBlock("evaluation")
                        .builderUTPosition("selection")
                        .buildUTScm(comment.scmInfo)
                        .buildUTKeys(trackMap)
                        .commit());
        // The Pair from packSkuModel decides the key: when first is true, second goes under the
        // zip key, otherwise under the plain key. first is cast and unboxed, so it must be a
        // non-null Boolean.
        Pair skuData = GoodsDetailUtils.packSkuModel(mModel.skuData);
        if ((Boolean) skuData.first) {
            request.withSerializable("intent_arg_sku_string_zip", (Serializable) skuData.second);
        } else {
            request.withSerializable("intent_arg_sku_string", (Serializable) skuData.second);
        }

        // Navigation starts only after the SKU argument is attached.
        request.start();
    }

    /**
     * Three spaces separate the badge from the text, and the image span covers the label plus two
     * of them, leaving one visible space; for a 4-character label the span runs from 0 to 6.
     */
    private SpannableString setStamper(String stamper, String commentStr) {
        SpannableString ss = new SpannableString(stamper + "   " + commentStr);
        // The badge bitmap is rendered from the label padded by one space on each side.
        Bitmap bitmap = ViewUtils3.createTextBitmapSimple(getContext(), R.drawable.alipay_logo, " " + stamper + " ", 10, R.color.mp);
        ss.setSpan(new TextCenterImageSpan(bitmap), 0, stamper.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    @Override
    public void bindVM(CommentItem2 model, int pos, CommAdapterHost adapter) {
        if (model == null) {
            return;
        }
        GoodsComment comment = model.comment;
        if (comment == null || model.goodsDetail == null) {
            return;
        }
        mAdapter = adapter;
        mModel = model;
        mScmInfo = comment.scmInfo;
        // Structured reviews take precedence: each non-null tag becomes a gray "name: " and a dark
        // comment followed by <br>, any free comment is appended, and the string is parsed by
        // Html.fromHtml.
        if (comment.structuredComment != null) {
            StringBuilder builder = new StringBuilder();
            if (ListUtils.isNotEmpty(comment.structuredComment.tagList)) {
                for (int i = 0; i < comment.structuredComment.tagList.size(); i++) {
                    StructuredComment.Tag tag = comment.structuredComment.tagList.get(i);
                    if (tag == null) {
                        continue;
                    }
                    builder.append("<font color=\"#A5A5A5\">").append(tag.tagName).append(": ").append("</font>");
                    builder.append("<font color=\"#333333\">").append(tag.comment).append("</font>");
                    builder.append("<br>");
                }
            }
            if (StringHelper.isNotEmpty(comment.structuredComment.comment)) {
                builder.append(comment.structuredComment.comment);
            }
            mCommentContent.setText(Html.fromHtml(builder.toString()));
        } else {
            // A stamper name wins over the trial status; status 1 without a stamper name uses the
            // fixed label 试用晒单.
            if (StringHelper.isNotEmpty(comment.stamperName)) {
                mCommentContent.setText(setStamper(comment.stamperName, comment.findCommentContent()));
            } else if (comment.trialReportStatus == 1) {
                mCommentContent.setText(setStamper("试用晒单", comment.findCommentContent()));
            } else {
                mCommentContent.setText(comment.findCommentContent());
            }
        }
        ImageLoaderManager.displayImage(new ImageOptions2().setDraweeView(mAvatar).setUrl(comment.avatarQuanoto).setSize(25, 25).setProgressiveRender(true));

        // Only the presence of verifyDesc matters here; its text is not shown.
        if (StringHelper.isNotEmpty(comment.verifyDesc)) {
            mVerifyIcon.setVisibility(View.VISIBLE);
        } else {
            mVerifyIcon.setVisibility(View.GONE);
        }
        // A video cover is preferred over the first photo; with neither, the whole image area is
        // hidden.
        if (comment.videoInfo != null) {
            //视频
            ImageLoaderManager.displayImage(new ImageOptions2().setUrl(comment.videoInfo.getDynamicImgUrl()).setSize(130, 130).setDraweeView(mCommentImage));
            mImageRl.setVisibility(View.VISIBLE);
        } else {
            if (!ListUtils.isEmptyCollection(comment.imgUrls)) {
                //图片
                ImageLoaderManager.displayImage(new ImageOptions2().setUrl(comment.imgUrls.get(0)).setSize(130, 130).setDraweeView(mCommentImage));
                mImageRl.setVisibility(View.VISIBLE);
            } else {
                mImageRl.setVisibility(View.GONE);
            }
        }
        // The video icon and the photo count exclude each other: with a video the icon shows,
        // otherwise the count appears when excellentImgCnt is non-zero, so 3 shows 3张.
        if (comment.videoInfo != null) {
            mVideoIv.setVisibility(View.VISIBLE);
            mPicNum.setVisibility(View.GONE);
        } else {
            mVideoIv.setVisibility(View.GONE);
            if (comment.excellentImgCnt != 0) {
                mPicNum.setVisibility(View.VISIBLE);
                mPicNum.setText(comment.excellentImgCnt + "张");
            } else {
                mPicNum.setVisibility(View.GONE);
            }
        }
        mUserName.setText(comment.nicknameQuanoto);

        String skuText = assembleSkuText(comment.skuPropertyList);
        mSkuSizeTv.setText(skuText);
        mSkuSizeTv.setVisibility(TextUtils.isEmpty(skuText) ? View.GONE : View.VISIBLE);

        // Exposure event with the one-based position and this comment's scm info.
        HashMap<String, String> trackPropertyMap = new HashMap<>();
        trackPropertyMap.put("position", String.valueOf(pos + 1));
        UTTrackHelper.exposeWithMap(itemView, "evaluation", "selection", mScmInfo, trackPropertyMap);
    }

    @Keep
    public static final class _InnerType implements CommViewHolder.ValueGetter {
        @Override
        public int get() {
            return R.layout.ajd;
        }
    }
}
