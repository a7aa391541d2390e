/*
 * Shows an order's price breakdown and a pay button as a LinearLayout inflated from view_amount.
 * The constructor calls initViews, which caches the text views and attaches AmountClickListener to
 * the button. Callers then push figures through updateAmounts, which formats them, toggles the
 * activity, coupon, free-tax and free-shipping rows, and sets the button state. A caller registers
 * an AmountCallback with setAmountCallBack, and the listener reads that field at tap time.
 */
package com.quanoto.spring.ui.pay2;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.common.utils.Logger;
import com.quanoto.base.util.StringUtils;
import com.quanoto.spring.common.stat.SessionState;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class AmountView extends LinearLayout {
    private LayoutInflater inflater;
    private Context context;

    private TextView totalPrice;
    private TextView transPrice;
    private TextView taxPrice;
    private TextView minusPrice;
    private TextView useMinus;
    private TextView transPriceIcon;
    private TextView totalPay;
    private Button payButton;
    private TextView freeTax;

    /**
     * Gates both the free-tax and free-shipping marks in updateAmounts; it is only assigned in
     * initViews, to false.
     */
    private boolean freeTaxHidden;

    /**
     * Package-private so AmountClickListener can read it on each tap; null means taps only send
     * tracking events.
     */
    AmountCallback callback;

    public AmountView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * GONE removes the coupon deduction row from the layout entirely; the container is looked up
     * by id on each call rather than cached.
     */
    private void showCouponMinus(boolean isShow) {
        if (isShow) {
            findViewById(R.id.order_confirm_coupon_minus_container).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.order_confirm_coupon_minus_container).setVisibility(View.GONE);
        }
    }

    /**
     * Toggles the activity discount row and its separator line together.
     */
    private void showActivity(boolean is_show) {
        if (is_show) {
            findViewById(R.id.order_confirm_activity_line).setVisibility(View.VISIBLE);
            findViewById(R.id.order_confirm_activity_container).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.order_confirm_activity_line).setVisibility(View.GONE);
            findViewById(R.id.order_confirm_activity_container).setVisibility(View.GONE);
        }
    }

    public void initViews(){
        inflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout to this view, so view is this and the
        // lookups below search the new children.
        View view = inflater.inflate(R.layout.view_amount, this);
        totalPrice = (TextView) view.findViewById(R.id.order_confirm_total_price);
        transPrice = (TextView) view.findViewById(R.id.order_confirm_trans_price);
        taxPrice = (TextView) view.findViewById(R.id.order_confirm_tax_price);
        minusPrice = (TextView) view.findViewById(R.id.order_confirm_minus_price);
        useMinus = (TextView) view.findViewById(R.id.order_confirm_use_minus);
        transPriceIcon = (TextView) view.findViewById(R.id.order_confirm_trans_price_icon);
        totalPay = (TextView) view.findViewById(R.id.order_confirm_total_pay);
        freeTax = (TextView) view.findViewById(R.id.order_confirm_free_tax);

        payButton = (Button) view.findViewById(R.id.btn_submit_pay);
        // setOnClickListener marks the button clickable, so the listener has to be attached before
        // setPayBtn runs for setPayBtn(false) to keep clicks off.
        payButton.setOnClickListener(new AmountClickListener(this));

        freeTaxHidden = false;
    }

    /**
     * 更新总价、税金、运费、优惠券的共同方法
     * @param freeTaxToast 本单免税文字
     */
    public void updateAmounts(float totalValue, float transValue, float taxValue, float minusValue,
                              float useMinusValue, float totalPayValue, float weight, boolean isAvailable, int taxEmptyType , String freeTaxToast) {
        // The pattern gives two decimals and no grouping: 5 becomes 5.00 and 1234.5 becomes
        // 1234.50. Each amount gets the unit_of_monkey prefix, and the two deductions also get a
        // minus sign.
        DecimalFormat df = new DecimalFormat("##0.00");
        totalPrice.setText(context.getString(R.string.unit_of_monkey) + df.format(totalValue));
        transPrice.setText(context.getString(R.string.unit_of_monkey) + df.format(transValue));
        taxPrice.setText(context.getString(R.string.unit_of_monkey) + df.format(taxValue));
        minusPrice.setText("-" + context.getString(R.string.unit_of_monkey) + df.format(minusValue));
        useMinus.setText("-" + context.getString(R.string.unit_of_monkey) + df.format(useMinusValue));
        
        Logger.error("" + weight);

        transPriceIcon.setText("运费（" + df.format(weight) + "kg）");
        totalPay.setText(context.getString(R.string.unit_of_monkey) + df.format(totalPayValue));
        // A zero or negative deduction hides its row on every update.
        if (minusValue > 0) {
            showActivity(true);
        } else {
            showActivity(false);
        }
        Logger.error(minusValue + "minus");
        if (useMinusValue > 0) {
            showCouponMinus(true);
        } else {
            showCouponMinus(false);
        }
        Logger.error(freeTaxToast);
        // A non-empty toast shows the free-tax note. Unless taxEmptyType is 3, the tax price is
        // greyed and struck through by OR-ing the flag into the TextView's own Paint. With type 3,
        // the color and strike stay as the previous call left them.
        if (!freeTaxHidden && !StringUtils.isEmpty(freeTaxToast)) {
            findViewById(R.id.order_confirm_free_tax).setVisibility(View.VISIBLE);
            freeTax.setVisibility(View.VISIBLE);
            freeTax.setText(freeTaxToast);
            if (3 != taxEmptyType) {
                taxPrice.setTextColor(getResources().getColor(R.color.slightgray));
                Paint paint = taxPrice.getPaint();
                int flag = paint.getFlags();
                flag |= Paint.STRIKE_THRU_TEXT_FLAG;
                paint.setFlags(flag);
            }
        } else {
            // Only strike-through is cleared; the other paint flags on the tax price are kept.
            taxPrice.getPaint().setFlags(taxPrice.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            taxPrice.setTextColor(getResources().getColor(R.color.text_color_black));
            freeTax.setVisibility(View.GONE);
        }

        // A transport value of 0 or below counts as free shipping, so the marker row is shown and
        // the price is struck through. Otherwise the strike flag is cleared and black text
        // restored, because the Paint keeps its flags between calls.
        if (!freeTaxHidden && transValue <= 0) {
            findViewById(R.id.order_confirm_free_trans).setVisibility(View.VISIBLE);

            transPrice.setTextColor(getResources().getColor(R.color.slightgray));
            Paint paint = transPrice.getPaint();
            int flag = paint.getFlags();
            flag |= Paint.STRIKE_THRU_TEXT_FLAG;
            paint.setFlags(flag);
        } else {
            findViewById(R.id.order_confirm_free_trans).setVisibility(View.GONE);
            transPrice.getPaint().setFlags(transPrice.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            transPrice.setTextColor(getResources().getColor(R.color.text_color_black));
        }
        // The button state is reapplied on every update, so availability follows the latest
        // figures.
        setPayBtn(isAvailable);
    }
    
    /**
     * The user id from SessionState goes under the 商品 key. The page label is added only when
     * isWithPara is true, so the 商品详情页 call sends no page entry.
     */
    public void trackBuyClick(boolean isWithPara, String page) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("商品", SessionState.getUserId());
        if (isWithPara) {
            map.put("页面", page);
        }
        SessionState.trackEventWithParams("立即购买", "应付总额浮层", "确认支付", map);
    }

    public void setAmountCallBack(AmountCallback callback) {
        this.callback = callback;
    }

    public interface AmountCallback{
        public void onAmountChanged();
    }

    /**
     * 控制按钮状态
     */
    public void setPayBtn(boolean isAvailable) {
        // Clickability is switched along with the background and text color, so taps on an
        // unavailable order don't reach the listener.
        if(isAvailable){
            payButton.setBackgroundResource(R.drawable.login_bt_bg);
            payButton.setTextColor(getResources().getColor(R.color.text_color_white));
            payButton.setClickable(true);
        }else{
            payButton.setBackgroundResource(R.drawable.goods_sold_out_bg);
            payButton.setTextColor(getResources().getColor(R.color.text_color_gray_3));
            payButton.setClickable(false);
        }
    }
}
