/*
 * A text button for one SKU property value, whose colors, background and clickability follow a
 * five-state Status: in or out of stock, each selected or unselected, plus a state for values that
 * cannot be combined. The constructor fixes text size, padding and height. setStatus stores the
 * state and restyles at once.
 */
package com.quanoto.modules.buy.newarch;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;

import com.quanoto.R;
import app.util.DensityUtils;

public class SkuBtnView extends android.support.v7.widget.AppCompatTextView {

    /**
     * Defaults to in stock and unselected, but no status styling is applied until setStatus is
     * first called.
     */
    private Status status = Status.HAS_STORE_UNSELECTED;
    private Context mContext;

    public enum Status {
        HAS_STORE_SELECTED,//有货选中
        HAS_STORE_UNSELECTED,//有货未选
        NO_STORE_SELECTED,//无货选中
        NO_STORE_UNSELECTED,//无货未选
        NO_SECTION//属性不能组合(不可点击)
    }

    /**
     * Text is 14 dp, single line and centered, with 20 dp side padding and 5 dp top and bottom.
     * Height is fixed at 28 dp and width wraps the text, so longer values give wider buttons.
     */
    public SkuBtnView(Context context) {
        super(context);
        mContext = context;
        int padding = 20;
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        setPadding(DensityUtils.dpToPx(padding), DensityUtils.dpToPx(5), DensityUtils.dpToPx(padding), DensityUtils.dpToPx(5));
        setGravity(Gravity.CENTER);
        setIncludeFontPadding(false);
        setSingleLine(true);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(28));
        setLayoutParams(layoutParams);
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
        setStyleByStatus();
    }

    // 按状态切换文本颜色、背景和可点击状态
    private void setStyleByStatus() {
        // Only NO_SECTION turns clicking off. Every other state turns it back on, so a button
        // leaving NO_SECTION becomes clickable again. Colors are read through the context given to
        // the constructor.
        switch (status) {
            case NO_STORE_SELECTED:
                setTextColor(mContext.getResources().getColor(R.color.red_e31436));
                setBackgroundResource(R.drawable.bg_sku_properties_nostore_selected);
                setClickable(true);
                break;
            case NO_STORE_UNSELECTED:
                setTextColor(mContext.getResources().getColor(R.color.text_color_gray));
                setBackgroundResource(R.drawable.bg_sku_properties_nostore_new);
                setClickable(true);
                break;
            case HAS_STORE_SELECTED:
                setTextColor(mContext.getResources().getColor(R.color.white));
                setBackgroundResource(R.drawable.bg_sku_properties_selected);
                setClickable(true);
                break;
            case HAS_STORE_UNSELECTED:
                setTextColor(mContext.getResources().getColor(R.color.text_color_black));
                setBackgroundResource(R.drawable.bg_sku_properties_unselected);
                setClickable(true);
                break;
            case NO_SECTION:
                setTextColor(mContext.getResources().getColor(R.color.sku_no_section_text_color));
                setBackgroundResource(R.drawable.bg_sku_properties_nosection);
                setClickable(false);
                break;
            default:
                break;
        }
    }

}
