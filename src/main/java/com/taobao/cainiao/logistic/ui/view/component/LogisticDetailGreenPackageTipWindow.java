/*
 * Popup that lists trade ids, one TextView per TradeIdModel, with a close button and long-press
 * copying of every id. The constructor stores the list; initView then inflates the content, adds
 * the rows and sizes the window to 220dp wide and 16dp per id plus 75dp high. show places the
 * popup relative to an anchor view and shifts it up by slightly more than its own height. Because
 * the popup is neither focusable nor outside-touchable, touches outside it do not close it, and
 * the close button is the in-popup way to dismiss it.
 */
package com.taobao.cainiao.logistic.ui.view.component;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanoto.R;
import com.taobao.milavan.logistic.response.model.TradeIdModel;
import com.taobao.cainiao.logistic.util.LogisticCopyUtil;
import app.util.DensityUtils;
import app.util.ToastUtils;

import java.util.List;

public class LogisticDetailGreenPackageTipWindow extends PopupWindow {

    private Context mContext;
    private View contentView;
    private ImageView mCloseView;
    private LinearLayout mTradeIdArea;
    /**
     * List kept as passed; it is read when building rows, copying and sizing the window.
     */
    private List<TradeIdModel> mTradeIdModel;

    public LogisticDetailGreenPackageTipWindow(Context context, List<TradeIdModel> models) {
        super(context);
        mContext = context;
        mTradeIdModel = models;
        initView(context);
    }

    /**
     * A null or empty list adds no rows and no long-press listener.
     */
    private void addTradeIds(Context context) {
        if (mTradeIdModel != null && mTradeIdModel.size() > 0) {
            int size = mTradeIdModel.size();
            for (int i = 0; i < size; i++) {
                TextView tv = new TextView(context);
                // Text size in sp, the default unit of setTextSize(float).
                tv.setTextSize(10f);
                tv.setText(mContext.getString(R.string.logistic_green_package_trade_id, mTradeIdModel.get(i).tradeId));
                tv.setTextColor(context.getResources().getColor(R.color.k4));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The 2dp top margin is applied only to rows after the first; the first row uses
                // default params and sits flush at the top.
                lp.setMargins(0, DensityUtils.dip2px(context, 2), 0, 0);
                if (i != 0) {
                    mTradeIdArea.addView(tv, lp);
                } else {
                    mTradeIdArea.addView(tv);
                }
            }
            // One long-press listener covers the whole area, not each row; returning true consumes
            // the event.
            mTradeIdArea.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    copyToClipBoard();
                    return true;
                }
            });
        }
    }

    private void copyToClipBoard() {
        if (null == mTradeIdModel || mTradeIdModel.size() == 0) {
            return;
        }
        try {
            // Each line is the formatted id followed by a newline, so two ids give two lines, each
            // ending in a newline.
            StringBuilder sb = new StringBuilder();
            int size = mTradeIdModel.size();
            for (int i = 0; i < size; i++) {
                sb.append(mContext.getString(R.string.logistic_green_package_trade_id, mTradeIdModel.get(i).tradeId));
                sb.append("\n");
            }
            // The Activity is looked up through any context wrappers. Any exception here is caught
            // and only logged, and no toast appears.
            LogisticCopyUtil.copyToClipboard(LogisticDetailMinorView.findActivity(mContext), sb.toString());
            ToastUtils.show(mContext, mContext.getResources().getString(R.string.logistic_green_package_copy_tip));
        } catch (Exception e) {
            Log.e("LogisticCopy", "clipboard error");
        }

    }

    private void initView(Context context) {
        // Inflated without a parent, then set as the popup's content below.
        contentView = LayoutInflater.from(context).inflate(R.layout.nx_logistic_green_package_tip_layout, null);
        mCloseView = (ImageView) contentView.findViewById(R.id.iv_close);
        mCloseView.setColorFilter(context.getResources().getColor(R.color.j8));
        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mTradeIdArea = (LinearLayout) contentView.findViewById(R.id.ll_trade_ids);
        addTradeIds(context);
        setContentView(contentView);
        setBackgroundDrawable(null);
        setWidth(DensityUtils.dip2px(context, 220));
        // Example: 3 ids give 3*16+75 = 123dp of height.
        setHeight(DensityUtils.dip2px(mContext, modelSize() * 16 + 75));
        setFocusable(false);
        setOutsideTouchable(false);
    }

    private int modelSize() {
        if (null != mTradeIdModel) {
            return mTradeIdModel.size();
        } else {
            return 0;
        }
    }

    public void show(View view, int bagsCount) {
        // The x offset is bagsCount in pixels; the y offset is -(n*16+78)dp, 3dp more than the
        // height, so with 3 ids the popup moves up 126dp and its bottom edge ends 3dp above the
        // anchor's bottom edge.
        showAsDropDown(view, bagsCount, -DensityUtils.dip2px(mContext, modelSize() * 16 + 78));
    }
}
