/*
 * Renders one promotion entry: a title line that may start with an icon loaded from the tag URL,
 * an optional link, an optional HTML description and an optional grid of gift goods. bindVM
 * records the item in mBoundItem before anything else, so the asynchronous image callbacks can
 * tell whether the row was rebound in the meantime. setNormalTitle is the shared text-only path.
 * Link taps go to the adapter as a Message. Gift taps open the goods page directly through
 * GiftAdapter, which also tracks the click and marks sold-out gifts.
 */
package com.quanoto.goodsdetail.popup.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import androidx.annotation.Keep;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.base.ui.image.CenterImageSpan;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.base.util.ColorUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.goodsdetail.GoodsDetailResources;
import com.quanoto.goodsdetail.model.GoodsActivityItemGoods;
import com.quanoto.goodsdetail.model.GoodsPromotion;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageRequestBuilder;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.track.click.ClickTracker;
import com.bradelor.scroll.ShowContentGridView;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;

import java.util.List;

@com.quanoto.modules.brick.adapter.comm.ItemBinding(model = GoodsPromotion.PromotionItem.class)
public class PromotionItemHolder extends BaseViewHolder<GoodsPromotion.PromotionItem> {
    private TextView mTitleTv;
    private TextView mLinkTv;
    private TextView mDescTv;
    private ShowContentGridView mGiftSv;
    private AdapterContext mAdapter;
    /**
     * Item from the most recent bindVM call, including null. The image callbacks compare it by
     * reference with the item they were started for and drop results that arrive for a row that
     * has since been rebound.
     */
    private GoodsPromotion.PromotionItem mBoundItem;

    public PromotionItemHolder(View itemView) {
        super(itemView);
        initView();
    }

    private void initView() {
        mTitleTv = (TextView) getView(GoodsDetailResources.IdRes.activities_title_content);
        mLinkTv = (TextView) getView(GoodsDetailResources.IdRes.activities_link);
        mDescTv = (TextView) getView(GoodsDetailResources.IdRes.activities_desc);
        mGiftSv = (ShowContentGridView) getView(GoodsDetailResources.IdRes.buy_gift_noscrollgridview);
    }

    @Override
    public void bindVM(final GoodsPromotion.PromotionItem promotionItem, int i, AdapterContext brickAdapter) {
        // Assigned before the null check, so binding null also voids any image load still pending
        // from the earlier item.
        mBoundItem = promotionItem;
        if (promotionItem != null) {
            mAdapter = brickAdapter;
            // With a tag, the title is set only inside the load callback. Without one, the plain
            // title is set at once.
            if (StringUtils.isNotBlank(promotionItem.getTag())) {
                ImageLoader.loadBitmap(promotionItem.getTag(), new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        // The load finishes asynchronously, so views are touched only while the
                        // activity is still alive and the holder is still bound to this item.
                        if (ActivityUtils.isActivityAlive(getContext()) && mBoundItem == promotionItem) {
                            if (bitmap != null) {
                                // The text starts with two spaces: index 0 is later covered by the
                                // image span and index 1 is a gap, so the title begins at index 2.
                                // For example, title "Sale" and content "50% off" give "  Sale 50%
                                // off", and the colour span covers indices 2 to 6.
                                SpannableString spannableString = new SpannableString("  ");
                                if (StringUtils.isNotEmpty(promotionItem.getTitle()) && StringUtils.isNotEmpty(promotionItem.getContent())) {
                                    spannableString = new SpannableString("  " + promotionItem.getTitle() + " " + promotionItem.getContent());
                                } else if (StringUtils.isNotEmpty(promotionItem.getTitle())) {
                                    spannableString = new SpannableString("  " + promotionItem.getTitle());
                                } else if (StringUtils.isNotEmpty(promotionItem.getContent())) {
                                    spannableString = new SpannableString("  " + promotionItem.getContent());
                                }
                                Drawable drawable = new BitmapDrawable(bitmap);
                                // The icon height is fixed at 15dp and its width keeps the
                                // bitmap's aspect ratio: width equals bitmap width times the 15dp
                                // value divided by bitmap height. For example, a 60x20 bitmap gets
                                // a width three times its 15dp height.
                                drawable.setBounds(0, 0, bitmap.getWidth() * DensityUtils.dpToPxFloat(15f) / bitmap.getHeight(), DensityUtils.dpToPx(15));
                                if (StringUtils.isNotEmpty(promotionItem.getTitle())) {
                                    spannableString.setSpan(new ForegroundColorSpan(ColorUtils.getColor(GoodsDetailResources.ColorRes.normal_goods_text_color)), 2, 2 + promotionItem.getTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                                // The image span covers only index 0, and the exclusive flags keep
                                // it from extending over text inserted at its edges.
                                spannableString.setSpan(new CenterImageSpan(drawable), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                mTitleTv.setText(spannableString);
                            } else {
                                // A successful load that still yields a null bitmap falls back to
                                // the text-only title.
                                setNormalTitle(promotionItem.getTitle(), promotionItem.getContent());
                            }
                        }
                    }

                    @Override
                    public void onFailure() {
                        // Failure uses the same alive-and-still-bound check before falling back to
                        // the text-only title.
                        if (ActivityUtils.isActivityAlive(getContext()) && mBoundItem == promotionItem) {
                            setNormalTitle(promotionItem.getTitle(), promotionItem.getContent());
                        }
                    }
                });
            } else {
                setNormalTitle(promotionItem.getTitle(), promotionItem.getContent());
            }

            // The link shows only when both its text and URL are non-blank. Its listener sends a
            // Message with what set to the activities_link id and obj set to the item, and leaves
            // navigation to the adapter's receiver.
            if (StringUtils.isNotBlank(promotionItem.getLinkContent()) && StringUtils.isNotBlank(promotionItem.getLinkUrl())) {
                mLinkTv.setVisibility(View.VISIBLE);
                mLinkTv.setText(promotionItem.getLinkContent());
                mLinkTv.setOnClickListener(v -> {
                    Message message = Message.obtain();
                    message.what = GoodsDetailResources.IdRes.activities_link;
                    message.obj = promotionItem;
                    sendMessage(mAdapter,message);
                });
            } else {
                mLinkTv.setVisibility(View.GONE);
            }

            if (StringUtils.isNotBlank(promotionItem.getDescription())) {
                mDescTv.setVisibility(View.VISIBLE);
                // The description is parsed as HTML before display.
                mDescTv.setText(Html.fromHtml(promotionItem.getDescription()));
            } else {
                mDescTv.setVisibility(View.GONE);
            }
            if (CollectionUtils.isNotEmpty(promotionItem.getGoods())) {
                mGiftSv.setVisibility(View.VISIBLE);
                // A new GiftAdapter is created on each bind over the model's own goods list, and
                // it is only built when that list is non-empty.
                GiftAdapter giftAdapter = new GiftAdapter(getContext(),promotionItem.getGoods());
                mGiftSv.setAdapter(giftAdapter);
            }else {
                mGiftSv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * List adapter for the gift grid. It reuses row views through a view holder stored in each
     * row's tag, and each row opens its goods page when tapped.
     */
    private static final class GiftAdapter extends BaseAdapter {

        private Context mContext;
        private List<GoodsActivityItemGoods> mGoods;
        private LayoutInflater mLayoutInflater;

        public GiftAdapter(Context context,List<GoodsActivityItemGoods> goods) {
            mContext = context;
            mGoods = goods;
            mLayoutInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            // mGoods must be non-null; bindVM only constructs this adapter with a non-empty list.
            return mGoods.size();
        }

        @Override
        public Object getItem(int i) {
            return mGoods.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the item id.
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            GiftViewHolder holder = null;
            // Only newly inflated rows look up their views and store them in the tag. The tag read
            // that follows serves both new and recycled rows.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(GoodsDetailResources.LayoutRes.goodsdetail_promotion_pop_window_gift_item, null);
                holder = new GiftViewHolder();
                holder.mQuanotoImageView = (QuanotoImageView) convertView.findViewById(GoodsDetailResources.IdRes.gift_image);
                holder.giftNumTv = (TextView) convertView.findViewById(GoodsDetailResources.IdRes.gift_num);
                holder.giftSkuTv = (TextView) convertView.findViewById(GoodsDetailResources.IdRes.gift_sku);
                convertView.setTag(holder);
            }
            holder = (GiftViewHolder) convertView.getTag();
            ImageLoader.bindImage(new ImageRequestBuilder().setImageUrl(mGoods.get(position).getImgUrl()).setImageView(holder.mQuanotoImageView).setSize(50, 50));

            // The free quantity is shown with an "x" prefix, so a freeNumber of 2 displays as
            // "x2".
            holder.giftNumTv.setText("x" + mGoods.get(position).getFreeNumber());

            // Both branches set visibility, so a recycled row that showed a SKU text is reset when
            // the current gift has none.
            if (StringUtils.isNotBlank(mGoods.get(position).getSkuPropertyStr())) {
                holder.giftSkuTv.setVisibility(View.VISIBLE);
                holder.giftSkuTv.setText(mGoods.get(position).getSkuPropertyStr());
            } else {
                holder.giftSkuTv.setVisibility(View.GONE);
            }
            holder.mQuanotoImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A new listener is set on every getView and captures this call's position. It records
            // the click and then opens productPage with the goods id passed as a string.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                @AutoDataInstrumented
                public void onClick(View view) {
                    ClickTracker.trackClick(view);
                    Router.from(mContext).page("productPage").putExtra("goods_id", String.valueOf(mGoods.get(position).getGoodsId())).start();
                }
            });
            // Stock of zero or below shows the sold-out overlay. Otherwise the overlay is cleared
            // so that a recycled row does not keep one from an earlier gift.
            if (mGoods.get(position).getActualStore() <= 0) {
                holder.mQuanotoImageView.getHierarchy().setControllerOverlay(mContext.getResources().getDrawable(GoodsDetailResources.DrawableRes.ic_gift_sold_out));
            } else {
                holder.mQuanotoImageView.getHierarchy().setControllerOverlay(null);
            }
            return convertView;
        }

        /**
         * View references cached in each row's tag so getView can skip repeated findViewById
         * calls.
         */
        private final class GiftViewHolder {
            QuanotoImageView mQuanotoImageView;

            TextView giftNumTv;

            TextView giftSkuTv;
        }
    }

    /**
     * Builds the title without an icon, with the title coloured from index 0. For example, title
     * "Sale" and content "50% off" give "Sale 50% off" with indices 0 to 4 coloured. When both
     * strings are empty nothing is set, so the view keeps its previous text.
     */
    private void setNormalTitle(String title, String content) {
        if (StringUtils.isNotEmpty(title) || StringUtils.isNotEmpty(content)) {
            SpannableString spannableString = new SpannableString("");
            if (StringUtils.isNotEmpty(title) && StringUtils.isNotEmpty(content)) {
                spannableString = new SpannableString(title + " " + content);
            } else if (StringUtils.isNotEmpty(title)) {
                spannableString = new SpannableString(title);
            } else if (StringUtils.isNotEmpty(content)) {
                spannableString = new SpannableString(content);
            }
            if (StringUtils.isNotEmpty(title)) {
                spannableString.setSpan(new ForegroundColorSpan(ColorUtils.getColor(GoodsDetailResources.ColorRes.normal_goods_text_color)), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mTitleTv.setText(spannableString);
        }
    }

    @Keep
    public static final class _InnerType implements BaseViewHolder.LayoutIdProvider {
        @Override
        public final int get() {
            return GoodsDetailResources.LayoutRes.goodsdetail_promotion_item;
        }
    }
}
