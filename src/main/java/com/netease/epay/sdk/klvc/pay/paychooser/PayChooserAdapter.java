/*
 * List adapter for the pay-method chooser. It builds a list of IPayChooser entries from the shared
 * KLPayData state and binds each one to a PayChooseItemLayout. buildData fixes the order, then,
 * for a usable balance shown first while combined pay is supported, measures an off-screen copy of
 * that row. The measurement may shrink the arrow text or shorten the balance title. That result is
 * stored in textsize and cutBalanceTitle, which getView reads, and notifyDataSetChanged is called
 * once the measurement ends. KLPayData.payMethodResponse must be non-null before construction or
 * refresh.
 */
package com.netease.epay.sdk.klvc.pay.paychooser;

import android.app.Activity;
import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.epay.sdk.base.model.IPayChooser;
import com.netease.epay.sdk.base.util.UiUtil;
import com.netease.epay.sdk.klvc.KLPayData;
import com.netease.epay.sdk.klvc.R;
import com.netease.epay.sdk.klvc.model.CardInfo;
import com.netease.epay.sdk.klvc.model.QuanotoBalanceInfo;
import com.netease.epay.sdk.klvc.model.Market;

import java.util.ArrayList;
import java.util.List;

public class PayChooserAdapter extends BaseAdapter {

    /**
     * This is never empty after buildData, because an AddCard entry is always added.
     */
    private ArrayList<IPayChooser> datas = new ArrayList<>();
    private Context context;

    /**
     * The context must be an Activity whenever the balance-title measurement runs, because
     * buildData casts it to reach the content view.
     */
    public PayChooserAdapter(Context context) {
        this.context = context;
        buildData();
    }

    /**
     * Field initializers run before the constructor body, so this is already 14 when the
     * constructor calls buildData.
     */
    private int textsize = 14;
    private boolean cutBalanceTitle;
    private boolean supportCombinedPay = false;

    private void buildData() {
        datas.clear();

        // The flag is copied once per build, so getView keeps using this snapshot until the next
        // refresh.
        supportCombinedPay = KLPayData.supportCombinedPay;
        // 顺序：余额（如果可用） > 可用卡 > 营销 > 新卡 > 余额（如果不可用） > 不可用卡
        if (KLPayData.balanceInfo != null && KLPayData.balanceInfo.isUsable() && !KLPayData.useCombinedPay) {
            datas.add(KLPayData.balanceInfo);
        }
        List<CardInfo> cardInfos = KLPayData.payMethodResponse.cardInfos;
        // This ends as the index of the last card in the leading run of usable cards, or -1 if the
        // first card is unusable.
        int enableCount = -1;
        if (cardInfos != null && cardInfos.size() > 0) {
            // For example, with cards [usable, usable, unusable, usable], the loop stops at index
            // 2, giving enableCount 1. Cards 0–1 go near the top, and cards 2–3 go after AddCard.
            // Only the leading run counts, so the usable fourth card lands in the bottom group.
            while (enableCount + 1 < cardInfos.size() && cardInfos.get(enableCount + 1).isUsable()) {
                enableCount++;
            }
            if (enableCount != -1) {
                datas.addAll(cardInfos.subList(0, enableCount + 1));
            }
        }
        if (KLPayData.payMethodResponse.marketingInfo != null) {
            datas.addAll(KLPayData.payMethodResponse.marketingInfo);
        }
        datas.add(new AddCard());
        if (KLPayData.balanceInfo != null && !KLPayData.balanceInfo.isUsable() && !KLPayData.useCombinedPay) {
            datas.add(KLPayData.balanceInfo);
        }
        if (cardInfos != null && cardInfos.size() > 0 && enableCount + 1 < cardInfos.size()) {
            datas.addAll(cardInfos.subList(enableCount + 1, cardInfos.size()));
        }

        //余额标题过长时缩小右侧文字字号，仍过长则截短标题
        if (supportCombinedPay && !KLPayData.useCombinedPay && datas.get(0) instanceof QuanotoBalanceInfo && datas.get(0).isUsable()) {
            // Binding row 0 through getView reuses the real binding code, so the measured view
            // matches what the list will show.
            final PayChooseItemLayout v = (PayChooseItemLayout) getView(0, null, null);
            final int widthSpec = View.MeasureSpec.makeMeasureSpec(UiUtil.getScreenWidthInPixels(context), View.MeasureSpec.EXACTLY);
            final int heightSpec = View.MeasureSpec.makeMeasureSpec(UiUtil.dp2px(context, 60), View.MeasureSpec.UNSPECIFIED);
            final ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
            // The view is attached invisibly so it gets a real layout pass and a TextView Layout
            // that isEllipsized can read.
            content.addView(v);
            v.setVisibility(View.INVISIBLE);
            // Posting defers the measurement until after the view is attached, which is after the
            // constructor or refresh has returned. textsize and cutBalanceTitle are therefore
            // updated later, and the notifyDataSetChanged call below rebinds the rows.
            v.post(new Runnable() {
                @Override
                public void run() {
                    v.measure(widthSpec, heightSpec);
                    // Each pass shrinks the arrow text by 1dip and measures again. Starting at 14,
                    // it stops at 11 at the lowest, so at most three steps are taken.
                    while (isEllipsized(v.tvTitle) && textsize > 11) {
                        v.ivArrow.setTextSize(TypedValue.COMPLEX_UNIT_DIP, --textsize);
                        v.measure(widthSpec, heightSpec);
                    }
                    // If the title still does not fit at the smallest size, getView drops the
                    // title's first two characters from then on.
                    if (isEllipsized(v.tvTitle)) {
                        cutBalanceTitle = true;
                    }
                    content.removeView(v);
                    notifyDataSetChanged();
                }
            });
        }
    }

    private boolean isEllipsized(TextView textView) {
        boolean isEllipsized = false;
        Layout layout = textView.getLayout();
        if (layout != null) {
            int lines = layout.getLineCount();
            // Only the last line's ellipsis count is checked. Without a Layout, which happens
            // before the view is laid out, this returns false.
            if (lines > 0 && layout.getEllipsisCount(lines - 1) > 0) {
                isEllipsized = true;
            }
        }
        return isEllipsized;
    }

    /**
     * buildData already clears and rebuilds the list. The explicit notify covers the cases where
     * no delayed measurement is posted.
     */
    public void refresh() {
        buildData();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PayChooseItemLayout layout;
        if (convertView == null) {
            layout = new PayChooseItemLayout(context, null);
        } else {
            layout = (PayChooseItemLayout) convertView;
        }

        if (datas.get(position) != null) {
            IPayChooser cFlag = datas.get(position);

            // The combined-pay text uses the textsize chosen by the measurement. Every other row
            // clears the text, so recycled rows never show an old amount.
            if (supportCombinedPay && !KLPayData.useCombinedPay && cFlag instanceof QuanotoBalanceInfo) {
                layout.ivArrow.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textsize);
                layout.ivArrow.setText(context.getString(R.string.klpsdk_combinedpay_paychooser, KLPayData.combinedQuickPayAmount));
            } else {
                layout.ivArrow.setText("");
            }

            if (cFlag instanceof QuanotoBalanceInfo && cutBalanceTitle) {
                // substring(2) assumes the balance title has at least two characters.
                layout.setTitle(cFlag.getTitle().substring(2));
            } else {
                layout.setTitle(cFlag.getTitle());
            }
            // setEnabled runs before setMarketing so that a usable row's marketing line is visible
            // before text is set or hidden.
            layout.setEnabled(cFlag.isUsable());
            layout.setImageResource(cFlag.getIconUrl(), cFlag.getIconDefaultRes());

            // Only the final branch sets the message. In the other two branches, a recycled row
            // keeps its previous message text, which setEnabled(true) has hidden.
            if (cFlag instanceof Market) {
                layout.setMarketing(cFlag.getDesp());
            } else if (cFlag instanceof CardInfo && cFlag.isUsable()
                    && !TextUtils.isEmpty(((CardInfo) cFlag).markingMsg)) {
                layout.setMarketing(((CardInfo) cFlag).markingMsg);
            } else {
                layout.setMarketing(null);
                layout.setMessage(cFlag.getDesp());
            }

            if (TextUtils.isEmpty(cFlag.getLabel())) {
                layout.hideLabel();
            } else {
                layout.showLabel(cFlag.getLabel());
            }

            //处理每个itemLayout中的right点击区域
            if (cFlag instanceof PayChooserLinkListener) {
                // A zero link text resource means this entry has no link, so the link is hidden.
                PayChooserLinkListener payChooserLinkListener = (PayChooserLinkListener) cFlag;
                if (payChooserLinkListener.getLinkTextRes() != 0) {
                    layout.showLink(payChooserLinkListener.getLinkTextRes(), new PayChooserLinkTextClickListener(cFlag));
                } else {
                    layout.hideLink();
                }
            } else {
                layout.hideLink();
            }
        }

        return layout;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public IPayChooser getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids are not stable across refreshes.
        return position;
    }
}
