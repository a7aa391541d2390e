/*
 * Shows a promotion section title, prefixed with an icon when the model has a tag URL. With no
 * tag, bindVM sets the title at once. With a tag, it starts an asynchronous bitmap load whose
 * callback builds a spannable with the icon at index 0, and it falls back to the plain title on a
 * null bitmap or a failed load. The callbacks only check that the activity is still alive before
 * touching the view.
 */
package com.quanoto.goodsdetail.popup.holder;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import androidx.annotation.Keep;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.quanoto.base.ui.image.CenterImageSpan;
import com.quanoto.base.util.ActivityUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.goodsdetail.GoodsDetailResources;
import com.quanoto.goodsdetail.model.GoodsPromotion;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.image.ImageLoader;

@com.quanoto.modules.brick.adapter.comm.ItemBinding(model = GoodsPromotion.FloatPromotionItem.class)
public class PromotionTitleHolder extends BaseViewHolder<GoodsPromotion.FloatPromotionItem> {
    private TextView mTitleTv;

    public PromotionTitleHolder(View itemView) {
        super(itemView);
        // The item view itself is cast to TextView, so the root of this layout must be a TextView.
        mTitleTv = (TextView) itemView;
    }

    @Override
    public void bindVM(GoodsPromotion.FloatPromotionItem floatPromotionItem, int i, AdapterContext brickAdapter) {
        if (floatPromotionItem != null) {
            // The title is captured before the load starts, so the callbacks show the title from
            // this bind.
            final String title = floatPromotionItem.getTitle();
            if(StringUtils.isNotBlank(floatPromotionItem.getTag())){
                ImageLoader.loadBitmap(floatPromotionItem.getTag(), new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        if(ActivityUtils.isActivityAlive(getContext())){
                            if(bitmap!=null){
                                // Index 0 is reserved for the image span and index 1 is a gap.
                                // With no title the text is just the icon followed by a space.
                                SpannableString spannableString = new SpannableString("  ");
                                if(StringUtils.isNotEmpty(title)){
                                    spannableString = new SpannableString("  "+title);
                                }
                                Drawable drawable = new BitmapDrawable(bitmap);
                                // The height is fixed at 15dp and the width follows the aspect
                                // ratio, so a 40x20 bitmap gets a width of half its height times
                                // two, about 30dp.
                                drawable.setBounds(0, 0, bitmap.getWidth()*DensityUtils.dpToPxFloat(15f) / bitmap.getHeight(), DensityUtils.dpToPx(15));
                                spannableString.setSpan(new CenterImageSpan(drawable), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                mTitleTv.setText(spannableString);
                            }else {
                                mTitleTv.setText(title);
                            }
                        }
                    }

                    @Override
                    public void onFailure() {
                        // A failed load still shows the title text, provided the activity is
                        // alive.
                        if (ActivityUtils.isActivityAlive(getContext())) {
                            mTitleTv.setText(title);
                        }
                    }
                });
            }else {
                mTitleTv.setText(title);
            }
        }
    }

    @Keep
    public static final class _InnerType implements BaseViewHolder.LayoutIdProvider {
        @Override
        public final int get() {
            return GoodsDetailResources.LayoutRes.goodsdetail_promotion_title_item;
        }
    }
}
