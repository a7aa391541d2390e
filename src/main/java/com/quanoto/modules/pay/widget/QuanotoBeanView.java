/*
 * Shows the order's credit rows in a ListView through a CreditsAdapter and passes row toggles and
 * the confirm button on to a BeanCallBack. initView inflates the layout and wires the button.
 * setData creates the adapter for its first non-empty list and only hands later lists to that same
 * adapter. The callback field is read each time an event fires, so it can be set before or after
 * setData.
 */
package com.quanoto.modules.pay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.quanoto.modules.pay.model.AppOrderFormGoodsCreditsDetailView;

import app.util.ObjectUtils;

import java.util.List;

import pay.checkout.CreditsAdapter;

/**
 * 豆使用弹窗
 */

public class QuanotoBeanView extends FrameLayout {

    private ListView mGoodsLv;
    private Button mSelectBtn;
    private LayoutInflater mInflater;
    private CreditsAdapter mQuanotoBeanAdapter;
    private Context mContext;
    private BeanCallBack mBeanCallBack;

    public QuanotoBeanView(Context context) {
        super(context);
        initView(context);
    }

    public QuanotoBeanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public QuanotoBeanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Called from each constructor. The button only asks the callback to close and carries no
     * selection of its own.
     */
    public void initView(Context context) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        View view = mInflater.inflate(R.layout.view_quanoto_bean, this);
        mGoodsLv = (ListView) view.findViewById(R.id.pay_goods_lv);
        mSelectBtn = (Button) view.findViewById(R.id.pay_goods_select_btn);
        mSelectBtn.setOnClickListener(v -> {
            if (mBeanCallBack != null) {
                mBeanCallBack.close();
            }
        });
    }

    /** Hears a row's bean switch turned, and the panel's confirm button. */
    public interface BeanCallBack {
        void onItemClick(AppOrderFormGoodsCreditsDetailView item);

        void close();
    }

    public BeanCallBack getBeanCallBack() {
        return mBeanCallBack;
    }

    public void setBeanCallBack(BeanCallBack beanCallBack) {
        mBeanCallBack = beanCallBack;
    }

    /**
     * A null or empty list is ignored, so the rows shown before stay on screen.
     */
    public void setData(List<AppOrderFormGoodsCreditsDetailView> credits) {
        if (ObjectUtils.notEmpty(credits)) {
            // When an adapter already exists, only its list is swapped, and the toggle listener
            // set below is kept.
            if (ObjectUtils.notEmpty(mQuanotoBeanAdapter)) {
                mQuanotoBeanAdapter.setCredits(credits);
            } else {
                mQuanotoBeanAdapter = new CreditsAdapter(mContext, credits);
                // The toggle listener is attached once, together with the adapter, and forwards
                // each toggled item to the callback of that moment.
                mQuanotoBeanAdapter.toggleListener = item -> {
                    if (mBeanCallBack != null) {
                        mBeanCallBack.onItemClick(item);
                    }
                };
                mGoodsLv.setAdapter(mQuanotoBeanAdapter);
            }
        }
    }
}
