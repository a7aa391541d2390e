/*
 * A tab cell for the bot select tab bar that shows a config item's title. Selected cells show
 * highlight text (#E31436) with the divider visible, and others show #333333 text with the divider
 * hidden. The tab layout calls normalStatus and selectedStatus to toggle between the two looks.
 * BotSelectBottomView reads the item back through getData and casts it to BotSelectConfigItem when
 * a tab is clicked.
 */
package com.quanoto.modules.qiyu.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.modules.qiyu.model.BotSelectConfigItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.core.base.ui.tab.SelectableItem;

public class BotSelectTabItemView extends RelativeLayout implements SelectableItem<BotSelectConfigItem> {
    private TextView mTitleView;
    private View mDevider;
    private BotSelectConfigItem mdatas;

    static {
        ReportUtil.addClassCallTime(282752270);
        ReportUtil.addClassCallTime(1882264606);
    }

    public BotSelectTabItemView(Context context) {
        super(context);

        initView();
    }

    public BotSelectTabItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public BotSelectTabItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(2131493428, this, true);
        mTitleView = (TextView) findViewById(2131298114);
        mDevider = findViewById(2131298113);
    }

    @Override
    public void normalStatus() {
        mTitleView.setTextColor(Color.parseColor("#333333"));
        mDevider.setVisibility(GONE);
    }

    @Override
    public void selectedStatus() {
        mTitleView.setTextColor(Color.parseColor("#E31436"));
        mDevider.setVisibility(VISIBLE);
    }

    @Override
    public BotSelectConfigItem getData() {
        return  mdatas;
    }

    @Override
    public void setTabData(BotSelectConfigItem datas) {
        // A null item is ignored and the previous item and title are kept, so getData returns null
        // until a non-null item is set.
        if (datas != null) {
            this.mdatas = datas;
            mTitleView.setText(datas.title);
        }
    }
}
