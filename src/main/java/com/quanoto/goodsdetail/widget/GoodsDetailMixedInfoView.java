/*
 * Builds a one-line summary from at most the first three info items, joining their titles with " |
 * ". Items of type 2 are tax entries. When tax float data exists, such an entry gets a grey
 * clickable label with an info icon, and tapping it opens a bottom tax popup and logs a click. The
 * view hides itself when there are no items or when the built text ends up empty. Its
 * `setVisibility` override collapses the height to zero when the view is gone.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.base.ui.image.CenterImageSpan;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.goodsdetail.GoodsDetailResources;
import app.goods.track.GoodsTrackListener;
import com.quanoto.goodsdetail.model.GoodsMixedBaseInfoItem;
import com.quanoto.goodsdetail.model.Tax;
import app.popup2.TaxPopup;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;

import java.util.List;

public class GoodsDetailMixedInfoView extends LinearLayout {
    private TextView mTaxView;
    /**
     * Created on the first tax tap and reused after that, with its content refilled on each tap.
     */
    private TaxPopup mPopWindow;


    public GoodsDetailMixedInfoView(Context context) {
        this(context, null);
    }

    public GoodsDetailMixedInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailMixedInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        inflate(getContext(), GoodsDetailResources.LayoutRes.goodsdetail_tax_view_417, this);
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setPadding(DensityUtils.dpToPixel(10.0F), DensityUtils.dpToPixel(10.0F), DensityUtils.dpToPixel(10.0F), 0);
        mTaxView = (TextView) findViewById(GoodsDetailResources.IdRes.tax_text);
    }

    public void setData(List<GoodsMixedBaseInfoItem> items, final Tax tax, final long goodsId, final GoodsTrackListener listener) {
        if (CollectionUtils.isEmpty(items)) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(VISIBLE);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // No more than three items are shown. For example, five items give "A | B | C".
        int size = Math.min(items.size(), 3);
        for (int i = 0; i < size; i++) {
            GoodsMixedBaseInfoItem item = items.get(i);
            if (item.type == 2) {
                // A tax item without tax data is skipped, and `continue` also skips its separator.
                // If it is the last item, the " | " already added after the previous item (3
                // characters) is removed. For example, [A, tax] gives "A" rather than "A | ".
                if (tax == null) {
                    if (i == size - 1 && builder.length() > 0) {
                        builder.delete(builder.length() - 3, builder.length());
                    }
                    continue;
                }
                // The two trailing spaces leave room for the icon. For a title "Tax" the string is
                // "Tax  " (5 characters); the click span covers all of it and the image span
                // replaces only the last space.
                SpannableString taxLabeSpString = new SpannableString(item.title + "  ");
                if (tax.taxFloat != null) {
                    taxLabeSpString.setSpan(new ClickableSpan() {
                        @Override
                        @AutoDataInstrumented
                        public void onClick(View view) {
                            ClickTracker.trackClick(view);
                            onTaxInfoClick(tax,goodsId,listener);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            // The label is drawn grey and without the default link underline.
                            ds.setColor(getResources().getColor(GoodsDetailResources.ColorRes.grey_666666));
                            ds.setUnderlineText(false);
                        }
                    }, 0, taxLabeSpString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    Drawable drawable = getResources().getDrawable(GoodsDetailResources.DrawableRes.info_gray_icon);
                    drawable.setBounds(0, 0, DensityUtils.dpToPx(10), DensityUtils.dpToPx(10));
                    taxLabeSpString.setSpan(new CenterImageSpan(drawable), taxLabeSpString.length() - 1, taxLabeSpString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The `ClickableSpan` only receives taps when this movement method is set,
                    // which happens only when a tax span was added.
                    mTaxView.setMovementMethod(LinkMovementMethod.getInstance());
                }
                builder.append(taxLabeSpString);
            } else {
                builder.append(item.title);
            }
            if (i != size - 1) {
                builder.append(" | ");
            }
        }
        // The builder can be empty even with items, for example when the only item is a tax entry
        // with null tax, so the view is hidden instead of showing blank text.
        if (!StringUtils.isEmpty(builder)) {
            mTaxView.setText(builder);
        } else {
            setVisibility(View.GONE);
        }
    }

    private void onTaxInfoClick(Tax tax, long goodsId, GoodsTrackListener listener) {
        if (mPopWindow == null) {
            mPopWindow = new TaxPopup(getContext());
        }
        // The popup is filled with the current tax data before each showing, so a reused popup
        // never shows stale values.
        mPopWindow.fillTaxFloat(tax.taxFloat, listener);
        mPopWindow.showAtLocation(getRootView(), Gravity.BOTTOM, 0, 0);
        TrackUtils.trackAction(getContext(),new ClickAction().startBuild()
                .buildID(String.valueOf(goodsId))
                .buildZone("税费楼层")
                .buildActionType("点击税费楼层")
                .commit());

    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (visibility == View.GONE) {
            params.height = 0;
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(params);
    }

}
