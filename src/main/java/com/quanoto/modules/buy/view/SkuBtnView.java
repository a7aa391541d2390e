/*
 * A text button for one product spec option whose colors, background and clickability follow a
 * five-value status. The constructor fixes only the size, padding and text settings. The status
 * look is applied each time setStatus stores a new value, and getStatus returns the stored value.
 */
package com.quanoto.modules.buy.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;

import com.quanoto.R;
import app.util.DensityUtils;

/**
 * 商品规格下的按钮view
 */
public class SkuBtnView extends AppCompatTextView {

    /**
     * 样式的状态
     */
    public enum Status {
        HAS_STORE_SELECTED, // 选中状态[有货]
        HAS_STORE_UNSELECTED,// 未选中状态[有货，默认状态]
        NO_STORE_SELECTED, // 无货，选中
        NO_STORE_UNSELECTED, // 无货，未选中
        NO_SECTION, // 不可点击
    }

    private Context mContext;
    /**
     * The default is in-stock and unselected, but the constructor does not call setStyleByStatus,
     * so no status colors or background appear until setStatus runs.
     */
    private Status status = Status.HAS_STORE_UNSELECTED;

    public SkuBtnView(Context context) {
        super(context);
        mContext = context;

        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        setPadding(DensityUtils.dpToPx(20), DensityUtils.dpToPx(5), DensityUtils.dpToPx(20), DensityUtils.dpToPx(5));
        setGravity(Gravity.CENTER);
        setIncludeFontPadding(false);
        setSingleLine(true);
        // The width follows the text, and the height is fixed at 28 dp.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(28));
        setLayoutParams(lp);
    }

    /**
     * Each status sets the text color, background drawable and clickable flag together, so
     * switching status replaces the whole previous look.
     */
    private void setStyleByStatus() {
        switch (status) {
            case HAS_STORE_SELECTED:
                setTextColor(mContext.getResources().getColor(R.color.pl));
                setBackgroundResource(R.drawable.du);
                setClickable(true);
                break;
            case HAS_STORE_UNSELECTED:
                setTextColor(mContext.getResources().getColor(R.color.nv));
                setBackgroundResource(R.drawable.dv);
                setClickable(true);
                break;
            case NO_STORE_SELECTED:
                setTextColor(mContext.getResources().getColor(R.color.mg));
                setBackgroundResource(R.drawable.dt);
                setClickable(true);
                break;
            case NO_STORE_UNSELECTED:
                setTextColor(mContext.getResources().getColor(R.color.o1));
                setBackgroundResource(R.drawable.ds);
                setClickable(true);
                break;
            // NO_SECTION is the only status that turns clicking off. Both out-of-stock states stay
            // clickable.
            case NO_SECTION:
                setTextColor(mContext.getResources().getColor(R.color.nf));
                setBackgroundResource(R.drawable.dr);
                setClickable(false);
                break;
            default:
                break;
        }
    }

    public Status getStatus() {
        return status;
    }

    /**
     * The value is stored before styling, so getStatus already reflects it. A null status makes
     * the enum switch throw NullPointerException.
     */
    public void setStatus(Status status) {
        this.status = status;
        setStyleByStatus();
    }
}
