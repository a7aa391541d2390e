/*
 * Binds one goods comment to a fixed-size card. The card shows the comment text with an optional
 * badge, the avatar and verify icon, a cover from the video or first photo, a photo count or video
 * marker, the nickname and a SKU summary. bindVM stores the comment's scmInfo and the goods'
 * factory flag in fields: setStamper reads the flag to pick badge colours, and bindExposureTrack
 * reads the scmInfo, so both rely on an earlier bindVM. Tapping the card routes to the product
 * comment page with arguments built from the comment and the packed SKU data.
 */
package com.quanoto.goodsdetail.widget.item.holder;

import android.graphics.Bitmap;
import androidx.annotation.Keep;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.base.ui.image.CenterImageSpan;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.core.center.router.RouterBuilder;
import com.quanoto.goodsdetail.GoodsDetailResources.ColorRes;
import com.quanoto.goodsdetail.GoodsDetailResources.DrawableRes;
import com.quanoto.goodsdetail.GoodsDetailResources.IdRes;
import com.quanoto.goodsdetail.GoodsDetailResources.LayoutRes;
import com.quanoto.meta.goodsdetail.SkuProperty;
import com.quanoto.meta.usercomment.GoodsComment;
import com.quanoto.goodsdetail.utils.GoodsDetailUtils;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.image.ImageRequestBuilder;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;

import app.util.ViewUtils3;
import dc.CommentItem2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Binds CommentItem2 rows (type 1) to the goodsdetail_comment_item layout.
 */
@ItemBinding(model = CommentItem2.class, modelType = 1)
public class CommentItemHolder extends BaseViewHolder<CommentItem2> {
    /**
     * 286x130dp is converted to pixels once per holder. The constructor applies it to the root so
     * every card has the same size, whatever the inflated layout asks for.
     */
    private int mViewWidth = DensityUtils.dpToPx(286);
    private int mViewHeight = DensityUtils.dpToPx(130);
    private TextView mCommentContent;
    private TextView mPicNum;
    private TextView mSkuSizeTv;
    private TextView mUserName;
    private QuanotoImageView mCommentImage;
    private QuanotoImageView mAvatar;
    private LinearLayout mSingleCommentViewLayout;
    private View mImageRl;
    /**
     * State kept from the most recent successful bind and read by setStamper and
     * bindExposureTrack.
     */
    private String mScmInfo;
    private boolean mIsFactoryGoods;
    private ImageView mVideoIv;
    private ImageView mVerifyIcon;

    public CommentItemHolder(View itemView) {
        super(itemView);

        itemView.setLayoutParams(new ViewGroup.LayoutParams(mViewWidth, mViewHeight));
        mSingleCommentViewLayout = (LinearLayout) itemView.findViewById(IdRes.single_comment_view_layout);
        mCommentContent = (TextView) itemView.findViewById(IdRes.comment_title);
        mCommentImage = (QuanotoImageView) itemView.findViewById(IdRes.horizontal_goods_image);
        mAvatar = (QuanotoImageView) itemView.findViewById(IdRes.user_image_label);
        mVerifyIcon = (ImageView) itemView.findViewById(IdRes.user_verify_icon);
        mUserName = (TextView) itemView.findViewById(IdRes.user_name_label);
        mPicNum=(TextView)itemView.findViewById(IdRes.pic_num);
        mImageRl=itemView.findViewById(IdRes.horizontal_goods_image_rl);
        mSkuSizeTv = (TextView) itemView.findViewById(IdRes.sku_size_tv);
        mVideoIv=(ImageView)itemView.findViewById(IdRes.video_icon);
    }

    @Override
    public void bindVM(final CommentItem2 item, final int position, AdapterContext adapter) {
        // The bind stops when item, comment or goodsDetail is missing, so the card keeps its
        // previous content and click listener.
        if (item == null || item.comment == null || item.goodsDetail == null) {
            return;
        }
        final GoodsComment comment = item.comment;
        // Must be set before setStamper runs below, because setStamper picks its badge colours
        // from this flag.
        mIsFactoryGoods = item.goodsDetail.isFactoryGoods();
        mScmInfo = comment.scmInfo;
        // Badge choice: a non-blank stamper name takes precedence. Otherwise a trial report status
        // of 1 uses a fixed trial label. Anything else shows the plain comment with no badge.
        if (StringUtils.isNotBlank(comment.getStamperName())) {
            mCommentContent.setText(setStamper(comment.getStamperName(), comment.getCommentContent()));
        } else if (comment.getTrialReportStatus() == 1) {
            mCommentContent.setText(setStamper("试用晒单", comment.getCommentContent()));
        } else {
            mCommentContent.setText(comment.getCommentContent());
        }

        // The avatar is requested at 25x25 with a circle crop.
        ImageLoader.load(new ImageRequestBuilder().into(mAvatar).url(comment.getAvatarQuanoto()).resize(25,25).circleCrop(true));

        // The verify icon appears only when verifyDesc is not blank.
        if(StringUtils.isNotBlank(comment.verifyDesc)){
            mVerifyIcon.setVisibility(View.VISIBLE);
        } else {
            mVerifyIcon.setVisibility(View.GONE);
        }

        // Video info takes precedence over photos as the cover source. With neither, the whole
        // image area is GONE.
        if (comment.videoInfo!=null) {
            ImageLoader.load(new ImageRequestBuilder().url(comment.videoInfo.getDynamicImgUrl()).resize(130, 130).into(mCommentImage));
            mImageRl.setVisibility(View.VISIBLE);
        } else if (!CollectionUtils.isEmpty(comment.getImgUrls())) {
            ImageLoader.load(new ImageRequestBuilder().url(comment.getImgUrls().get(0)).resize(130, 130).into(mCommentImage));
            mImageRl.setVisibility(View.VISIBLE);
        }else{
            mImageRl.setVisibility(View.GONE);
        }
        // The video marker and the photo count never show together. The count shows, with a unit
        // suffix, only when the excellent-image count is nonzero.
        if(comment.videoInfo!=null){
            mVideoIv.setVisibility(View.VISIBLE);
            mPicNum.setVisibility(View.GONE);
        }else{
            mVideoIv.setVisibility(View.GONE);
            if (comment.getExcellentImgCnt()!=0){
                mPicNum.setVisibility(View.VISIBLE);
                mPicNum.setText(comment.getExcellentImgCnt()+"张");
            } else {
                mPicNum.setVisibility(View.GONE);
            }
        }
        mUserName.setText(comment.getNicknameQuanoto());
        // The listener goes on the inner layout, not on itemView. It captures this bind's item,
        // comment and position.
        mSingleCommentViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                // comment list tab to open, by trial report status
                int type = 0;
                // Status 0 maps to type 1, 1 to 2, and 2 to 4. Any other status leaves type at 0.
                switch (comment.getTrialReportStatus()) {
                    case 0:
                        type = 1;
                        break;
                    case 1:
                        type = 2;
                        break;
                    case 2:
                        type = 4;
                        break;
                }

                // The route arguments are the goods id, the comment-type tab, the comment id under
                // main_id, a fixed tag name with tag type 100, show_qa from item.enabled, and a
                // SkipAction built from the goods id, zone, one-based position and scm.
                RouterBuilder builder = Router.from(getContext())
                        .page("productCommentPage")
                        .put("goodsId", String.valueOf(item.goodsDetail.goodsId))
                        .put("open_comment_type", type)
                        .put("main_id", comment.getGoodsCommentId())
                        .put("tag_name", "全部")
                        .put("tag_type", 100)
                        .put("show_qa", item.enabled)
                        .put("com_quanoto_modules_track_skip_action", new SkipAction()
                                .startBuild().buildID(String.valueOf(item.goodsDetail.goodsId)).buildZone("商品评价").buildPosition(String.valueOf(position + 1)).buildScm(comment.scmInfo).commit());

                // packSkuModel's first value picks the key. When it is true, the second value goes
                // under the zipped sku key, otherwise under the plain one.
                Pair pair = GoodsDetailUtils.packSkuModel(item.skuData);
                // Pair is raw, so pair.first is cast to Boolean and unboxed, and pair.second must
                // be Serializable to pass to put.
                if ((Boolean) pair.first) {
                    builder.put("intent_arg_sku_string_zip", (Serializable) pair.second);
                } else {
                    builder.put("intent_arg_sku_string", (Serializable) pair.second);
                }
                // start runs only after the SKU argument has been added under one of the two keys.
                builder.start();
            }
        });

        // An empty SKU text hides the view.
        String skuText = assembleSkuText(comment.getSkuPropertyList());
	    mSkuSizeTv.setText(skuText);
        mSkuSizeTv.setVisibility(TextUtils.isEmpty(skuText) ? View.GONE : View.VISIBLE);
    }

    /**
     * Writes each property as name, a full-width colon, value and two spaces. For example,
     * Color=Red and Size=M give "Color：Red  Size：M  " with trailing spaces. A null or empty list
     * gives "".
     */
    private String assembleSkuText(List<SkuProperty> list) {
        StringBuilder sb = new StringBuilder();
	    if (!CollectionUtils.isEmpty(list)) {
            for (SkuProperty property : list) {
                sb.append(property.getPropertyName()).append("：").append(property.getPropertyValue()).append("  ");
            }
	    }
        return sb.toString();
    }

    /**
     * The text is time, three spaces, then content. The image span covers the first
     * time.length()+2 characters, so the rendered badge replaces the time and two of the spaces,
     * and the third space stays as a gap. For a 4-character time, the span covers indices 0 to 5,
     * index 6 is the visible space, and the content starts at 7. The badge bitmap pads the time
     * with a space on each side at size 10, blue for factory goods and red otherwise.
     */
    private SpannableString setStamper(String time, String content) {
        String stamperText=time+"   "+content;
        SpannableString spannableString = new SpannableString(stamperText);
        Bitmap tipsBackground = mIsFactoryGoods ?
                ViewUtils3.createTextBitmapSimple(getContext(), DrawableRes.bg_goods_comment_stamper_new_blue,
                        " " + time + " ", 10, ColorRes.factory_goods_text_color) :
                ViewUtils3.createTextBitmapSimple(getContext(), DrawableRes.bg_goods_comment_stamper_new_red,
                        " " + time + " ", 10, ColorRes.normal_goods_text_color);
        CenterImageSpan span = new CenterImageSpan(tipsBackground);
        spannableString.setSpan(span, 0, time.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Uses mScmInfo stored by the most recent bindVM, not a value from the passed item. The
     * position is reported one-based.
     */
    @Override
    public ExposureTrack bindExposureTrack(CommentItem2 item, int position, ExposureTrack track) {
        track.setActionType("模块出现");
        List<ExposureItem> items = new ArrayList<>();
        ExposureItem item1 = new ExposureItem();
        item1.position = String.valueOf(position + 1);
        item1.Zone = "商品评价";
        item1.scm = mScmInfo;
         items.add(item1);
        track.setExContent(items);

        return track;
    }

    @Keep
    public static final class _InnerType implements BaseViewHolder.LayoutIdProvider {
        @Override
        public final int get() {
            return LayoutRes.goodsdetail_comment_item;
        }
    }
}
