/*
 * Looks up the row's views once, by id, under the given parent. It exposes them and the bound
 * comment data as public fields that the owning block sets. setStamper reads goodsDetail when it
 * is called, so the factory colours appear only if goodsDetail is set first.
 */
package com.quanoto.goodsdetail.widget.item.holder;

import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.base.ui.image.CenterImageSpan;
import com.quanoto.goodsdetail.GoodsDetailResources.ColorRes;
import com.quanoto.goodsdetail.GoodsDetailResources.DrawableRes;
import com.quanoto.goodsdetail.GoodsDetailResources.IdRes;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.meta.usercomment.GoodsComment;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.sku.datamodel.SkuDataModel;

import app.util.ViewUtils3;

/**
 * The user row of the first comment in the goods-detail comment block: avatar, name, verify
 * icon, sku line and the comment text. The block fills the fields on each bind.
 */
public class CommentUserHolder {
    public View mContainer;
    public TextView mCommentContent;
    public QuanotoImageView mAvatar;
    public ImageView mVerifyIcon;
    public TextView mUserName;
    public TextView mSkuSizeTv;

    /**
     * Bound data, filled by the block on each bind; of these, setStamper reads only goodsDetail.
     */
    public GoodsComment goodsComment;
    public GoodsDetail goodsDetail;
    public SkuDataModel skuDataModel;
    public boolean showQuestion;
    public int position;
    public String mScmInfo;

    /**
     * findViewById gives null for an id missing from the parent's layout, so that field then stays
     * null.
     */
    public CommentUserHolder(View parent) {
        mContainer = parent.findViewById(IdRes.single_comment_view_layout);
        mCommentContent = (TextView) parent.findViewById(IdRes.comment_title);
        mAvatar = (QuanotoImageView) parent.findViewById(IdRes.user_image_label);
        mVerifyIcon = (ImageView) parent.findViewById(IdRes.user_verify_icon);
        mUserName = (TextView) parent.findViewById(IdRes.user_name_label);
        mSkuSizeTv = (TextView) parent.findViewById(IdRes.sku_size_tv);
    }

    /**
     * The label as a stamp before the content, as the comment cards draw it (blue for factory
     * goods, red otherwise).
     */
    public SpannableString setStamper(String label, String content) {
        // Three spaces sit between label and content; the span below covers the label and the
        // first two, leaving one plain space as a gap. For a 4-character label the span runs from
        // 0 to 6, and character 6 is the third space.
        SpannableString spannableString = new SpannableString(label + "   " + content);
        // A null goodsDetail counts as not factory goods, so the red style is used.
        boolean factoryGoods = goodsDetail != null && goodsDetail.isFactoryGoods();
        // The drawn text pads the label with a space on each side and uses size 10.
        Bitmap tipsBackground = factoryGoods ?
                ViewUtils3.createTextBitmapSimple(mContainer.getContext(), DrawableRes.bg_goods_comment_stamper_new_blue,
                        " " + label + " ", 10, ColorRes.factory_goods_text_color) :
                ViewUtils3.createTextBitmapSimple(mContainer.getContext(), DrawableRes.bg_goods_comment_stamper_new_red,
                        " " + label + " ", 10, ColorRes.normal_goods_text_color);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the stamp out of the
        // span.
        spannableString.setSpan(new CenterImageSpan(tipsBackground), 0, label.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
