/*
 * Title bar for the logistics detail page. It inflates its own layout and sends the back button to
 * the hosting Activity's onBackPressed. Package data and the visibility toggles for attention,
 * complaint and online help are handed to the embedded LogisticDetailMoreItem. All three
 * constructors end in the three-argument one, which stores the context and then inflates.
 */
package com.taobao.cainiao.logistic.ui.view.component;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;

/**
 * 物流详情页title bar
 */

public class LogisticActionBar extends FrameLayout implements View.OnClickListener {

    /**
     * Kept from the constructor and cast to Activity on a back click. The bar must therefore be
     * built with an Activity context, or that click throws ClassCastException.
     */
    private Context mContext;
    private RelativeLayout mContent;
    private ImageView mBackIv;
    private View mTitleDividerView;
    private LogisticDetailMoreItem mMoreItemIv;
    private TextView mTitleTextView;
    private LogisticsPackageDO mBagDatas;

    public LogisticActionBar(Context context) {
        this(context, null);
    }

    /**
     * The ids looked up below must exist in this layout. findViewById returns null otherwise, and
     * setting the click listeners would then throw.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.milavan_logistic_action_bar_second_home, this);

        mContent = (RelativeLayout) findViewById(R.id.content);
        mBackIv = (ImageView) findViewById(R.id.bar_title_left);
        mMoreItemIv = (LogisticDetailMoreItem) findViewById(R.id.islandMore);
        mTitleDividerView = findViewById(R.id.title_divider);
        mTitleTextView = (TextView) findViewById(R.id.title_header_tv);

        mBackIv.setOnClickListener(this);
        // The more item shares this listener, but onClick only acts on the back button id.
        mMoreItemIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.bar_title_left) {
            ((Activity) mContext).onBackPressed();
        }

    }

    /**
     * Makes the more item visible before passing it the package data and gMtime.
     */
    public void setData(LogisticsPackageDO dataDo, long gMtime) {

        this.mBagDatas = dataDo;

        mMoreItemIv.setVisibility(View.VISIBLE);
        mMoreItemIv.setData(mBagDatas, gMtime);

    }

    /**
     * true shows the divider; false removes it from layout with GONE rather than INVISIBLE.
     */
    public void showHideDivide(boolean show) {

        if (show) {
            mTitleDividerView.setVisibility(View.VISIBLE);
        } else {
            mTitleDividerView.setVisibility(View.GONE);
        }
    }

    public LogisticActionBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * mContext is assigned before initView so that the back click can use it later.
     */
    public LogisticActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    public void addAttentionOnly(LogisticsPackageDO dataDo, long gMtime) {
        mMoreItemIv.addAttentionOnly(dataDo, gMtime);
    }

    /**
     * The boolean maps to View.VISIBLE when true and View.GONE when false, despite the hide prefix
     * in the name.
     */
    public void hideAttentionHelp(boolean visible) {
        mMoreItemIv.hideAttentionVisibility(visible ? View.VISIBLE: View.GONE);
    }

    public void hideShowComplain(boolean visible) {
        mMoreItemIv.hideShowComplain(visible ? View.VISIBLE: View.GONE);
    }

    public void hideShowOnlineHelp(boolean visible) {
        mMoreItemIv.hideShowOnlineHelp(visible ? View.VISIBLE: View.GONE);
    }

    public boolean isShowAttentionHelp() {
        return mMoreItemIv.isShowAttentionHelp();
    }

    public boolean isShowComplaint() {
        return mMoreItemIv.isShowComplaint();
    }

    public boolean isShowOnlineHelp() {
        return mMoreItemIv.isShowOnlineHelp();
    }

    /**
     * The title is only ever hidden here. Nothing in this class shows it again.
     */
    public void hideTitle() {
        mTitleTextView.setVisibility(View.GONE);
    }

    public void setBgColor(int color) {
        mContent.setBackgroundColor(color);
    }
}
