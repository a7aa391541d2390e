/*
 * Shows one goods card for an article content cell in a list. bindItem checks the item type and
 * applies the cell's top padding. If the cell has no goods ids, it collapses the row to zero
 * height. Otherwise it binds the cell's cached goods list, or fetches that list through
 * IdeaDataManager and stores it on the cell. bindGoods then fills the image, texts, prices,
 * sold-out state and click listener from the first entry. The fetch callbacks first check that the
 * holder still shows the same cell, because a recycled holder may have been rebound while the
 * request was running.
 */
package com.quanoto.modules.seeding.idea.viewholder;

import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.image.BorderDrawable;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.callback.ActivityApiCallback;
import com.quanoto.modules.brick.component.callback.ApiCallback;
import com.quanoto.modules.brick.image.ImageLoadRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.seeding.idea.IdeaDataManager;
import com.quanoto.modules.seeding.idea.model.novel.ArticleDetailGoodsVo;
import com.quanoto.modules.seeding.idea.model.novel.cell.NovelCell;

import java.util.List;

public class ContentGoodsViewHolder extends BaseViewHolder {
    private TextView currentPriceText;
    private TextView descText;
    private QuanotoImageView goodsImage;
    private FrameLayout goodsLayout;
    private TextView goBuyText;
    private TextView originalPriceText;
    private ImageView saleOutImage;
    private TextView skuText;
    private TextView titleText;

    /**
     * Makes the goods card visible, since bindItem hides it before the data arrives. The image is
     * requested at 100dp square, and both prices go through the same money format string resource.
     */
    private void bindGoods(ArticleDetailGoodsVo articleDetailGoodsVo) {
        this.goodsLayout.setVisibility(View.VISIBLE);
        ImageLoader.loadImage(new ImageLoadRequest(this.goodsImage, articleDetailGoodsVo.getImgUrl()), DensityUtils.dpToPx(100), DensityUtils.dpToPx(100));
        this.titleText.setText(articleDetailGoodsVo.getTitle());
        this.descText.setText(articleDetailGoodsVo.getIntroduction());
        this.currentPriceText.setText(this.context.getString(R.string.money_format_string, StringUtils.formatPrice(articleDetailGoodsVo.getCurrentPrice())));
        // The SKU label appears only when the colour description is non-empty. Otherwise it is set
        // to GONE, so a recycled holder does not keep the previous goods' label.
        if (StringUtils.isEmpty(articleDetailGoodsVo.getColorDesc())) {
            this.skuText.setVisibility(View.GONE);
        } else {
            this.skuText.setVisibility(View.VISIBLE);
            this.skuText.setBackground(new BorderDrawable(0, -1291845633, this.context.getResources().getColor(R.color.text_color_gray), 1));
            this.skuText.setText(articleDetailGoodsVo.getColorDesc());
        }
        // The original price is struck through across its whole formatted text. The flag value 17
        // equals Spanned.SPAN_INCLUSIVE_EXCLUSIVE.
        SpannableString spannableString = new SpannableString(this.context.getString(R.string.money_format_string, StringUtils.formatPrice(articleDetailGoodsVo.getOriginalPrice())));
        spannableString.setSpan(new StrikethroughSpan(), 0, spannableString.length(), 17);
        this.originalPriceText.setText(spannableString);
        // Only state code 0 shows the buy label. Any other code shows the sold-out mark instead.
        if (articleDetailGoodsVo.getStateCode() != 0) {
            this.saleOutImage.setVisibility(View.VISIBLE);
            this.goBuyText.setVisibility(View.GONE);
        } else {
            this.saleOutImage.setVisibility(View.GONE);
            this.goBuyText.setVisibility(View.VISIBLE);
        }
        this.itemView.setOnClickListener(new GoodsClickListener(this, articleDetailGoodsVo));
    }

    /**
     * The views are looked up once here and reused on every bind.
     */
    public ContentGoodsViewHolder(View view) {
        super(view);
        this.goodsLayout = (FrameLayout) view.findViewById(R.id.idea_content_goods_layout);
        this.goodsImage = (QuanotoImageView) view.findViewById(R.id.idea_content_goods_image);
        this.saleOutImage = (ImageView) view.findViewById(R.id.idea_content_goods_sale_out);
        this.skuText = (TextView) view.findViewById(R.id.idea_content_goods_image_sku_tv);
        this.titleText = (TextView) view.findViewById(R.id.idea_content_goods_title);
        this.descText = (TextView) view.findViewById(R.id.idea_content_goods_desc);
        this.currentPriceText = (TextView) view.findViewById(R.id.idea_content_goods_cur_price);
        this.originalPriceText = (TextView) view.findViewById(R.id.idea_content_goods_ori_price);
        this.goBuyText = (TextView) view.findViewById(R.id.idea_content_goods_go_buy);
    }

    @Override
    public final void bindItem(int position) {
        // The item type is compared with the negated layout resource id. Any other item, or a null
        // item, leaves the views exactly as they were.
        if (this.item != null && this.item.getItemType() == -R.layout.idea_detail_content_goods_view_holder) {
            NovelCell novelCell = (NovelCell) this.item;
            // The top padding comes from the cell and the bottom padding is forced to 0, while the
            // horizontal padding is kept.
            this.itemView.setPadding(this.itemView.getPaddingLeft(), novelCell.getPaddingTop(), this.itemView.getPaddingRight(), 0);
            // No goods attached: collapse the item
            if (novelCell.getGoodsCell() == null || CollectionUtils.isEmpty(novelCell.getGoodsCell().getGoodsId())) {
                // A height of 0 hides the row but keeps it in the list. Calling setLayoutParams
                // again makes the changed height take effect.
                this.itemView.getLayoutParams().height = 0;
                this.itemView.setLayoutParams(this.itemView.getLayoutParams());
                return;
            }
            this.itemView.setVisibility(View.VISIBLE);
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT. This restores the height of a recycled
            // holder that an earlier cell collapsed.
            this.itemView.getLayoutParams().height = -2;
            this.itemView.setLayoutParams(this.itemView.getLayoutParams());
            // The card and buy label stay hidden until bindGoods runs, so data from a previous
            // cell is not visible while a fetch is pending.
            this.goodsLayout.setVisibility(View.GONE);
            this.goBuyText.setVisibility(View.GONE);
            if (CollectionUtils.isEmpty(novelCell.getGoodsCell().getDetailGoodsVoList())) {
                // The fetched list is cached on the cell, so rebinding the same cell skips the
                // request. The callback casts context, so this holder must live in a
                // BaseActivity.
                IdeaDataManager.fetchArticleGoods(novelCell.getGoodsCell().getGoodsId(), new ActivityApiCallback<>(new ApiCallback() {
                    @Override
                    public final void onFail(int code, String msg) {
                        // The holder has since been rebound to another cell, so this result must
                        // not touch its views.
                        if (ContentGoodsViewHolder.this.item != novelCell) {
                            return;
                        }
                        ContentGoodsViewHolder.this.itemView.getLayoutParams().height = 0;
                        ContentGoodsViewHolder.this.itemView.setLayoutParams(ContentGoodsViewHolder.this.itemView.getLayoutParams());
                    }

                    @Override
                    public final void onSuccess(Object obj) {
                        List<ArticleDetailGoodsVo> list = (List) obj;
                        if (!CollectionUtils.isEmpty(list)) {
                            // The list is stored on the cell even if the holder has moved on, so a
                            // later bind of this cell takes the cached path at the end of
                            // bindItem.
                            novelCell.getGoodsCell().setDetailGoodsVoList(list);
                            if (ContentGoodsViewHolder.this.item != novelCell) {
                                return;
                            }
                            ContentGoodsViewHolder.this.bindGoods(list.get(0));
                            return;
                        }
                        // An empty or null result is not cached, so the next bind of this cell
                        // requests the goods again. For now the row is collapsed.
                        if (ContentGoodsViewHolder.this.item != novelCell) {
                            return;
                        }
                        ContentGoodsViewHolder.this.itemView.getLayoutParams().height = 0;
                        ContentGoodsViewHolder.this.itemView.setLayoutParams(ContentGoodsViewHolder.this.itemView.getLayoutParams());
                    }
                }, (BaseActivity) this.context));
                return;
            }
            // With a cached list, only the first goods entry is shown and the rest are ignored.
            bindGoods((ArticleDetailGoodsVo) novelCell.getGoodsCell().getDetailGoodsVoList().get(0));
        }
    }
}
