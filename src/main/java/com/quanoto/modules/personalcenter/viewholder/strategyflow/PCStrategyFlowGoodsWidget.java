/*
 * Renders one goods slot of the strategy flow card: a square image, a price line and an optional
 * label bubble. The constructor inflates the layout and sizes the container, image and mask to a
 * quarter of the spare screen width. setData stores the goods item, action type and user type,
 * then calls updateView. updateView hides the slot when there is no item; otherwise it picks a
 * layout by user type (1 new, 2 old, any other value or null cleared) and then loads the image.
 * Each layout sets the backgrounds, mask and price views it depends on, because the same widget
 * can be rebound into another layout.
 */
package com.quanoto.modules.personalcenter.viewholder.strategyflow;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.personalcenter.model.GoodsModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.image.ImageRequest;
import app.util.DensityUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PCStrategyFlowGoodsWidget extends FrameLayout {
    private GoodsModel goodsModel;
    private int imageWidth;
    private int imageHeight;
    /**
     * Defaults to 0, and userType defaults to 1, until setData overwrites both; an action type of
     * 3 switches the new-user layout to the separate activity price row.
     */
    private Integer actionType;
    private Integer userType;

    static {
        ReportUtil.addClassCallTime(1174754387);
    }

    public PCStrategyFlowGoodsWidget(Context context) {
        // Mask 6 sets bits 2 and 4, so the five-argument constructor passes null attributes and a
        // 0 style; the next constructor passes 4 and keeps the given attributes.
        this(context, null, 0, 6, null);
    }

    public PCStrategyFlowGoodsWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    public PCStrategyFlowGoodsWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.actionType = 0;
        this.userType = 1;
        // Inflating must come first, because every findViewById below looks up children of this
        // layout.
        View.inflate(context, R.layout.pc_strategry_flow_goods_widget, this);
        // a quarter of the screen width left after the fixed spacings
        this.imageWidth = (int) ((DensityUtils.getScreenWidth() - (DensityUtils.dpToPx(12) * 2) - (DensityUtils.dpToPx(10) * 2) - (DensityUtils.dpToPx(5) * 3)) / 4.0f);
        // Example: with 3 px per dp on a 1080 px screen, (1080 − 72 − 60 − 45) / 4 = 225.75, which
        // is truncated to 225. Height equals width, so the image and its mask are square.
        this.imageHeight = this.imageWidth;
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.goods_container); // goods_container
        ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
        // The sizes go straight into the inflated layout params, and the next measure pass uses
        // them; a view without params keeps its XML size.
        if (layoutParams != null) {
            layoutParams.width = this.imageWidth;
        }
        QuanotoImageView quanotoImageView = (QuanotoImageView) findViewById(R.id.goods_image); // goods_image
        ViewGroup.LayoutParams layoutParams2 = quanotoImageView.getLayoutParams();
        if (layoutParams2 != null) {
            layoutParams2.width = this.imageWidth;
        }
        QuanotoImageView quanotoImageView2 = (QuanotoImageView) findViewById(R.id.goods_image); // goods_image
        ViewGroup.LayoutParams layoutParams3 = quanotoImageView2.getLayoutParams();
        if (layoutParams3 != null) {
            layoutParams3.height = this.imageHeight;
        }
        View maskView = findViewById(R.id.goods_image_mask); // goods_image_mask
        ViewGroup.LayoutParams layoutParams4 = maskView.getLayoutParams();
        if (layoutParams4 != null) {
            layoutParams4.width = this.imageWidth;
        }
        View maskView2 = findViewById(R.id.goods_image_mask); // goods_image_mask
        ViewGroup.LayoutParams layoutParams5 = maskView2.getLayoutParams();
        if (layoutParams5 != null) {
            layoutParams5.height = this.imageHeight;
        }
    }

    /**
     * A set bit in mask replaces that argument with its default: bit 2 gives null attributes and
     * bit 4 gives a defStyleAttr of 0. The marker argument is not read.
     */
    public PCStrategyFlowGoodsWidget(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    /**
     * Replaces all three inputs at once and redraws immediately; a null goods model hides the
     * slot.
     */
    public final void setData(GoodsModel goodsModel, Integer actionType, Integer userType) {
        this.goodsModel = goodsModel;
        this.actionType = actionType;
        this.userType = userType;
        updateView();
    }

    private final void updateView() {
        if (this.goodsModel == null) {
            // INVISIBLE rather than GONE keeps the slot's space, so sibling slots do not shift
            // when the list has fewer items.
            setVisibility(View.INVISIBLE);
            return;
        }
        setVisibility(View.VISIBLE);
        Integer num = this.userType;
        if (num != null && num.intValue() == 1) {
            updateNewUserView();
        } else {
            Integer num2 = this.userType;
            if (num2 == null || num2.intValue() != 2) {
                clearView();
            } else {
                updateOldUserView();
            }
        }
        GoodsModel goodsModel = this.goodsModel;
        // The image loads for every non-null item, whichever user-type branch ran, at the square
        // size from the constructor. The mask drawable serves as both placeholder and error image.
        ImageRequest request = new ImageRequest((QuanotoImageView) findViewById(R.id.goods_image), goodsModel != null ? goodsModel.getImgUrl() : null);
        request.placeholder(R.drawable.personal_center_strategy_goods_item_mask);
        request.error(R.drawable.personal_center_strategy_goods_item_mask);
        ImageLoader.loadImage(request, this.imageWidth, this.imageHeight);
    }

    /**
     * Layout for user type 1. It clears the container and price backgrounds and hides the mask,
     * all of which the old-user layout may have set. It then shows either the prefixed price or,
     * for action type 3, the activity price row.
     */
    private final void updateNewUserView() {
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.goods_container); // goods_container
        frameLayout.setBackground(null);
        TextView textView = (TextView) findViewById(R.id.goods_price); // goods_price
        textView.setBackground(null);
        View maskView = findViewById(R.id.goods_image_mask); // goods_image_mask
        maskView.setVisibility(View.GONE);
        String moneyUnit = getResources().getString(R.string.unit_of_monkey); // money unit
        GoodsModel goodsModel = this.goodsModel;
        String pricePrefix = goodsModel != null ? goodsModel.getPricePrefix() : null;
        // Builds prefix + unit + price; a null prefix becomes an empty string, so the unit still
        // marks where the spans start.
        StringBuilder append = new StringBuilder().append(pricePrefix != null ? pricePrefix : "").append(moneyUnit);
        GoodsModel goodsModel1 = this.goodsModel;
        String priceText = append.append(goodsModel1 != null ? goodsModel1.getPriceStr() : null).toString();
        SpannableString spannableString = new SpannableString(priceText);
        // A 0.8 size span runs from index 0 through the unit's first character, and a bold span
        // runs from the unit to the end. Example: prefix "From ", a one-character unit U and price
        // "99" give "From U99". indexOf is 5, so the small span covers 0–6 ("From U") and the bold
        // span covers 5–8 ("U99"). Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE and 34 is
        // SPAN_EXCLUSIVE_INCLUSIVE.
        spannableString.setSpan(new RelativeSizeSpan(0.8f), 0, priceText.indexOf(moneyUnit) + 1, 33);
        spannableString.setSpan(new StyleSpan(1), priceText.indexOf(moneyUnit), priceText.length(), 34);
        TextView textView2 = (TextView) findViewById(R.id.goods_price); // goods_price
        // Style 0 is Typeface.NORMAL; it undoes the bold typeface that updateOldUserView sets when
        // this widget was previously bound as an old-user slot.
        textView2.setTypeface(Typeface.create(((TextView) findViewById(R.id.goods_price)).getTypeface(), 0));
        GoodsModel goodsModel2 = this.goodsModel;
        // The label bubble appears only for a non-empty label, and it is hidden again when a
        // rebind brings an empty label.
        if (TextUtils.isEmpty(goodsModel2 != null ? goodsModel2.getLabel() : null)) {
            TextView textView3 = (TextView) findViewById(R.id.bubble_content); // bubble_content
            textView3.setVisibility(View.GONE);
        } else {
            TextView textView4 = (TextView) findViewById(R.id.bubble_content); // bubble_content
            textView4.setVisibility(View.VISIBLE);
            TextView textView5 = (TextView) findViewById(R.id.bubble_content); // bubble_content
            GoodsModel goodsModel3 = this.goodsModel;
            textView5.setText(goodsModel3 != null ? goodsModel3.getLabel() : null);
        }
        Integer num = this.actionType;
        // Any action type other than 3, including null, shows the ordinary price view with the
        // spanned text and returns early.
        if (num == null || num.intValue() != 3) {
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.act_goods_price_container); // act_goods_price_container
            linearLayout.setVisibility(View.GONE);
            TextView textView6 = (TextView) findViewById(R.id.goods_price); // goods_price
            textView6.setVisibility(View.VISIBLE);
            TextView textView7 = (TextView) findViewById(R.id.goods_price); // goods_price
            textView7.setText(spannableString);
            return;
        }
        // Action type 3 swaps to the activity price row. goods_price is hidden, and
        // act_goods_price gets unit + price with only the first character shrunk, without the
        // prefix or the bold span.
        LinearLayout linearLayout2 = (LinearLayout) findViewById(R.id.act_goods_price_container); // act_goods_price_container
        linearLayout2.setVisibility(View.VISIBLE);
        TextView textView8 = (TextView) findViewById(R.id.goods_price); // goods_price
        textView8.setVisibility(View.GONE);
        StringBuilder append3 = new StringBuilder().append(moneyUnit);
        GoodsModel goodsModel4 = this.goodsModel;
        StringBuilder append4 = append3.append(goodsModel4 != null ? goodsModel4.getPriceStr() : null);
        SpannableString spannableString2 = new SpannableString(append4.toString());
        spannableString2.setSpan(new RelativeSizeSpan(0.8f), 0, 1, 33);
        TextView textView9 = (TextView) findViewById(R.id.act_goods_price); // act_goods_price
        textView9.setText(spannableString2);
    }

    /**
     * Fallback for a user type that is neither 1 nor 2. It hides the mask, bubble and activity
     * row, removes the backgrounds and empties the price text, while updateView still loads the
     * image.
     */
    private final void clearView() {
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.goods_container); // goods_container
        frameLayout.setBackground(null);
        TextView textView = (TextView) findViewById(R.id.goods_price); // goods_price
        textView.setBackground(null);
        View maskView = findViewById(R.id.goods_image_mask); // goods_image_mask
        maskView.setVisibility(View.GONE);
        TextView textView2 = (TextView) findViewById(R.id.bubble_content); // bubble_content
        textView2.setVisibility(View.GONE);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.act_goods_price_container); // act_goods_price_container
        linearLayout.setVisibility(View.GONE);
        TextView textView3 = (TextView) findViewById(R.id.goods_price); // goods_price
        textView3.setText("");
    }

    /**
     * Layout for user type 2. It shows the mask over the image and the price on a red background,
     * hides the bubble and activity row, and does not use the label, prefix or action type.
     */
    private final void updateOldUserView() {
        TextView textView = (TextView) findViewById(R.id.bubble_content); // bubble_content
        textView.setVisibility(View.GONE);
        View maskView = findViewById(R.id.goods_image_mask); // goods_image_mask
        maskView.setVisibility(View.VISIBLE);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.act_goods_price_container); // act_goods_price_container
        linearLayout.setVisibility(View.GONE);
        TextView textView2 = (TextView) findViewById(R.id.goods_price); // goods_price
        textView2.setVisibility(View.VISIBLE);
        String moneyUnit = getResources().getString(R.string.unit_of_monkey); // money unit
        TextView textView3 = (TextView) findViewById(R.id.goods_price); // goods_price
        textView3.setBackground(getResources().getDrawable(R.drawable.personal_center_strategy_container_red_bg));
        StringBuilder append = new StringBuilder().append(moneyUnit);
        GoodsModel goodsModel = this.goodsModel;
        SpannableString spannableString = new SpannableString(append.append(goodsModel != null ? goodsModel.getPriceStr() : null).toString());
        // Only index 0, the first character of unit + price, is drawn at 0.8 size.
        spannableString.setSpan(new RelativeSizeSpan(0.8f), 0, 1, 33);
        TextView textView4 = (TextView) findViewById(R.id.goods_price); // goods_price
        textView4.setText(spannableString);
        TextView textView5 = (TextView) findViewById(R.id.goods_price); // goods_price
        // Style 1 is Typeface.BOLD; updateNewUserView switches it back to normal if the widget is
        // later rebound as a new-user slot.
        textView5.setTypeface(((TextView) findViewById(R.id.goods_price)).getTypeface(), 1);
    }
}
