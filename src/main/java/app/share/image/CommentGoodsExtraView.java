/*
 * Supplies only a footer for the share-image card, showing a goods thumbnail, title, optional
 * price, and the commenter's nickname with the comment text. The header and full views are null,
 * so ShareImageCardBuilder.addExtraViews places this footer in its footer container. The footer is
 * inflated on first request and cached, so later calls return the same view.
 */
package app.share.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.comment.detail.model.CommentGoods;
import com.quanoto.meta.usercomment.GoodsComment;

import app.image2.ImageLoaderManager;
import app.util.DensityUtils;

/**
 * 评论画卡尾布局
 *
 */

public class CommentGoodsExtraView implements ShareImageCardBuilder.ExtraViewProvider {

    public View convertView;
    public Context context;
    public GoodsComment goodsComment;
    public CommentGoods commentGoods;

    public CommentGoodsExtraView(Context context, GoodsComment goodsComment, CommentGoods commentGoods) {
        this.context = context;
        this.goodsComment = goodsComment;
        this.commentGoods = commentGoods;
    }

    @Override
    public View getHeaderView() {
        return null;
    }

    @Override
    public View getFooterView() {
        if (commentGoods == null) {
            return null;
        }
        // addExtraViews calls getFooterView twice, once to test it and once to add it. The cache
        // makes both calls yield one view instead of two inflations.
        if (convertView != null) {
            return convertView;
        }
        convertView = LayoutInflater.from(context).inflate(R.layout.comment_goods_extra_view, null);
        TextView titleTv = convertView.findViewById(R.id.title_tv_6);
        final QuanotoImageView commentImage = convertView.findViewById(R.id.comment_image);
        TextView priceTv = convertView.findViewById(R.id.price_tv_2);
        TextView commentTitle = convertView.findViewById(R.id.comment_title_2);
        // The thumbnail is requested at 35 scaled units square. On failure the image view is left
        // empty.
        ImageLoaderManager.loadResizedImageDefault(commentGoods.getImageUrl(), DensityUtils.scaleInt(35), DensityUtils.scaleInt(35), new ImageLoaderManager.ImageLoadCallback() {
            @Override
            public void onLoadFailed() {

            }

            @Override
            public void onLoadSuccess(Bitmap bitmap) {
                commentImage.setImageBitmap(bitmap);
            }
        });
        // An online status of 0 hides the price. Any other value shows it after the currency
        // prefix string.
        if (commentGoods.getOnlineStatus() == 0) {
            priceTv.setVisibility(View.GONE);
        } else {
            priceTv.setVisibility(View.VISIBLE);
            priceTv.setText(context.getString(R.string.money_sb_text) + commentGoods.getSharePrice());
        }
        titleTv.setText(commentGoods.getTitle());
        // 用户内容先转义，避免被当作HTML标签解析
        commentTitle.setText(Html.fromHtml("<font color=\"#D22147\">@" + htmlEscape(goodsComment.getNicknameQuanoto()) + ": </font>" + htmlEscape(goodsComment.getCommentContent())));
        return convertView;
    }

    private static String htmlEscape(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    @Override
    public View getFullView() {
        return null;
    }
}
