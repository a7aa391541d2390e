/*
 * Shows one IntelligenceKey suggestion row: a first-level keyword with an optional label image and
 * a row of tappable second-level keyword chips. bindVM fills the row and styles it by showStyle.
 * Each tap goes back to the adapter through sendAction with a click type constant and either the
 * redirect URL or the tapped chip's index. When the first-level keyword is non-empty, text color
 * and chips are reset on each bind, so a recycled row drops its old state.
 */
package com.quanoto.modules.search.key;

import android.content.res.ColorStateList;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.search.model.IntelligenceKey;

import app.util.ColorDrawables;
import app.util.DensityUtils;
import app.util.StringHelper;

import java.util.List;

import app.image2.ImageLoaderManager;

import app.util.AppContextHolder;

@ItemBinding(model = IntelligenceKey.class)
public class SearchIntelligenceKeyHolder extends CommViewHolder<IntelligenceKey> {
    /**
     * Chip padding unit, 3 scaled by DensityUtils; chips use three times this value horizontally
     * and once vertically.
     */
    private int mPadding;
    /**
     * Text colors the first keyword had in the layout, restored on every bind before a style may
     * change them, so a recycled row does not keep its last style's color.
     */
    private ColorStateList mDefaultFirstKeyColors;
    /**
     * Click type sent with a first-keyword tap; the second type marks a chip tap whose payload is
     * the chip index.
     */
    public static int TYPE_CLICK_FIRST_INTELLIGENCE = 5;
    public static int TYPE_CLICK_SECOND_INTELLIGENCE = 6;

    @Keep
    public final static class _InnerType implements CommViewHolder.ValueGetter {
        @Override
        public int get() {
            return R.layout.search_intelligence_key_holder;
        }
    }

    public SearchIntelligenceKeyHolder(View itemView) {
        super(itemView);
        mPadding = DensityUtils.scaleInt(3);
        mDefaultFirstKeyColors = ((TextView) itemView.findViewById(R.id.tv_first_intelligence_key)).getTextColors();
    }

    @Override
    public void bindVM(IntelligenceKey vm, int position, CommAdapterHost adapter) {
        // An empty first-level keyword leaves the row untouched, including text, label and chips
        // from an earlier bind.
        if (!TextUtils.isEmpty(vm.getLevelOneKeyWords())) {

            View secondContainer = mItemView.findViewById(R.id.selected_second_intelligence_key_container);
            TextView firstKey = (TextView) mItemView.findViewById(R.id.tv_first_intelligence_key);
            LinearLayout secondKeyContainerLayout = (LinearLayout) mItemView.findViewById(R.id.second_intelligence_key_container_layout);
            View firstKeyContainer = mItemView.findViewById(R.id.selected_first_intelligence_key_container);

            firstKey.setText(vm.getLevelOneKeyWords());
            // 不一定有的label标签
            if (!TextUtils.isEmpty(vm.getCustomizeLabelImgUrl())) {
                QuanotoImageView hotImageView = (QuanotoImageView) mItemView.findViewById(R.id.kiv_hot_icon);
                // 计算整形int
                int hotTagWidth = (int) (StringHelper.getImageRatio(vm.getCustomizeLabelImgUrl()) * DensityUtils.dpToPx(18.0F));
                ViewGroup.LayoutParams layoutParams = hotImageView.getLayoutParams();
                layoutParams.width = hotTagWidth;
                hotImageView.setLayoutParams(layoutParams);
                ImageOptions2 imageOptions2 = new ImageOptions2(hotImageView, vm.getCustomizeLabelImgUrl());
                imageOptions2.setResizeEnabled(true);
                // The image is requested at the same width and height the view was just given,
                // with resizing enabled.
                ImageLoaderManager.displayImageSized(imageOptions2, hotTagWidth, DensityUtils.dpToPx(18.0F));
                hotImageView.setVisibility(View.VISIBLE);
            } else {
                mItemView.findViewById(R.id.kiv_hot_icon).setVisibility(View.GONE);
            }
            // Default colors are restored first; style 0 then replaces them, while style 1 keeps
            // them and may color part of the text.
            firstKey.setTextColor(mDefaultFirstKeyColors);
            if (vm.getShowStyle() == 0) {
                firstKey.setTextColor(AppContextHolder.context.getResources().getColor(R.color.r7));
                secondContainer.setBackgroundResource(R.color.rb);
            } else if (vm.getShowStyle() == 1) {
                secondContainer.setBackgroundResource(R.color.fk);
                // The key is trimmed before matching, and only its first occurrence is colored.
                // Example: key " ab " in "cabd" gives start 1 and a span over indices 1 to 3, end
                // exclusive.
                String key = vm.getKey().trim();
                if (vm.getLevelOneKeyWords().contains(key)) {
                    int frontColorStarIndex = vm.getLevelOneKeyWords().indexOf(key);
                    ForegroundColorSpan frontColorSpan = new ForegroundColorSpan(AppContextHolder.context.getResources().getColor(R.color.rb));
                    // The builder starts from the plain text just set, so no span from an earlier
                    // bind carries over.
                    SpannableStringBuilder builder = new SpannableStringBuilder(firstKey.getText().toString());
                    builder.setSpan(frontColorSpan, frontColorStarIndex, frontColorStarIndex + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    firstKey.setText(builder);
                }
            }
            // The first-level tap sends the bound position as the row together with the item's
            // redirect URL.
            firstKeyContainer.setOnClickListener(v -> sendAction(adapter, position, TYPE_CLICK_FIRST_INTELLIGENCE, vm.getRedirectUrl()));
            setSecond(adapter, vm.getLevelTwoKeyWords(), secondKeyContainerLayout, position);
        }
    }

    private void setSecond(CommAdapterHost adapter, List<String> lists, LinearLayout layout, int row) {
        // Chips from the previous bind are cleared first, so a null or empty list leaves the
        // container empty.
        layout.removeAllViews();
        if (lists == null || lists.size() == 0) {
            return;
        }
        for (int i = 0; i < lists.size(); i++) {
            TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
            textView.setText(lists.get(i));
            textView.setTextColor(ColorDrawables.getColorRes(R.color.ch));
            textView.setBackgroundResource(R.drawable.goods_image_label_new_view_img_3);
            textView.setPadding(3 * mPadding, mPadding, 3 * mPadding, mPadding);
            // The chip's index is stored as its tag and sent with the second-level click type, so
            // the handler gets the index, not the text.
            textView.setTag(i);
            layout.addView(textView);
            textView.setOnClickListener(v -> sendAction(adapter, row, TYPE_CLICK_SECOND_INTELLIGENCE, v.getTag()));
        }
    }
}
