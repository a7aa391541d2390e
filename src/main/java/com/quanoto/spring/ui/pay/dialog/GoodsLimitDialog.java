package com.quanoto.spring.ui.pay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.ObjectUtils;
import com.quanoto.modules.pay.model.CheckLimitItem;
import com.quanoto.modules.pay.model.CheckLimitResult;

import java.util.List;

/**
 * The goods an order can't take as it stands (zero pay, members only, not sent to the address):
 * the message, then each warehouse with its goods and why, and one or two buttons. The left button
 * stays hidden until a caller shows it.
 */
public class GoodsLimitDialog extends Dialog {
    public Button leftButton;
    Button rightButton;
    TextView messageView;
    LinearLayout goodsLayout;

    public GoodsLimitDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_goods_limit);
        messageView = (TextView) findViewById(R.id.goods_limit_message);
        goodsLayout = (LinearLayout) findViewById(R.id.goods_limit_list);
        leftButton = (Button) findViewById(R.id.goods_limit_left_btn);
        rightButton = (Button) findViewById(R.id.goods_limit_right_btn);
        leftButton.setVisibility(View.GONE);
    }

    public GoodsLimitDialog setRightButton(String text, View.OnClickListener listener) {
        rightButton.setText(text);
        rightButton.setOnClickListener(listener);
        return this;
    }

    public GoodsLimitDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    /** One line per warehouse, then one per goods in it: its label and, when given, its reason. */
    public GoodsLimitDialog setGoodsList(List<CheckLimitResult> results) {
        goodsLayout.removeAllViews();
        if (results == null) {
            return this;
        }
        for (CheckLimitResult result : results) {
            if (result == null) {
                continue;
            }
            if (ObjectUtils.isNotEmpty(result.getWarehouseName())) {
                addLine(result.getWarehouseName());
            }
            List<CheckLimitItem> items = ObjectUtils.isNotEmpty(result.getCheckLimitResultItemList())
                    ? result.getCheckLimitResultItemList() : result.getCheckLimitResultItem();
            if (items == null) {
                continue;
            }
            for (CheckLimitItem item : items) {
                if (item != null) {
                    addLine(ObjectUtils.isNotEmpty(item.getErrMsg()) ? item.getLabel() + "  " + item.getErrMsg() : item.getLabel());
                }
            }
        }
        return this;
    }

    private void addLine(String text) {
        TextView line = new TextView(getContext());
        line.setText(text);
        goodsLayout.addView(line);
    }
}
