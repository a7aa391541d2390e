/*
 * Builds a tab bar with graphic-detail, comment and FAQ buttons and reports graphic-detail and FAQ
 * clicks to a TabClickListener together with a title flag. setOnTabClick marks one tab as
 * selected, disables it and picks the backgrounds. The comment button's backgrounds also depend on
 * the import type stored by setFaqBtnText. When the FAQ text is empty, setFaqBtnText hides the FAQ
 * area. A one-time guide bubble can be shown over the FAQ button.
 */
package com.quanoto.modules.goodsdetail.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.base.ui.tourguideview.Overlay;
import com.quanoto.base.ui.tourguideview.TourGuide;
import app.util.PreferenceUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.brick.GuideHelper;

public class GraphicDetailTabView extends LinearLayout implements View.OnClickListener {
    /**
     * Kept so quanotoFAQGuide can cast it to an Activity, so the view must be created with an
     * Activity context.
     */
    private Context mContext;

    private Button mTabGraphicDetailBtn;
    private Button mtabGoodsCommentBtn;
    private Button mtabFaqBtn;
    private LinearLayout mTabFaqView;

    private TabClickListener listener;
    private boolean mIsTitle;
    private int mImportType;

    public GraphicDetailTabView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public GraphicDetailTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    private void initView() {
        View containerView = LayoutInflater.from(getContext()).inflate(R.layout.xk, this);
        mTabGraphicDetailBtn = (Button) containerView.findViewById(R.id.bw0);
        mtabFaqBtn = (Button) containerView.findViewById(R.id.bw3);
        mTabFaqView = (LinearLayout) containerView.findViewById(R.id.bw2);
        mtabGoodsCommentBtn = (Button) containerView.findViewById(R.id.bw1);

        mTabGraphicDetailBtn.setOnClickListener(this);
        mtabFaqBtn.setOnClickListener(this);
        mtabGoodsCommentBtn.setOnClickListener(this);

        //默认点击商品详情
        setOnTabClick(true, false, false);
    }

    /**
     * FAQ引导气泡，只显示一次
     */
    public void quanotoFAQGuide() {
        // Checks the same preference key that it passes to GuideHelper, so the guide is skipped
        // once that key is true.
        if (!PreferenceUtils.getBoolean("goods_detail_quanoto_FAQ_showed", false)) {
            GuideHelper.showGuide(mtabFaqBtn, (Activity) mContext,  mContext.getString(R.string.ll), Gravity.CENTER, R.drawable.b5c, "goods_detail_quanoto_FAQ_showed", Overlay.Style.Oval, new TourGuide.a_2() {
                @Override
                public void uq() {
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Only the graphic-detail and FAQ ids reach the listener. Any other id, including the
        // comment button, goes to the default branch and does nothing. The listener must be set
        // before the first click.
        switch (v.getId()) {
            case R.id.bw0:
                listener.onGraphicDetailClick(mIsTitle);
                break;
            case R.id.bw3:
                listener.onFaqClick(mIsTitle);
                break;
            default:
                break;
        }
    }

    public void setFaqBtnText(int importType, String faqBtnText) {
        // Stores the import type without redrawing, so it affects the backgrounds only on the next
        // setOnTabClick call.
        mImportType = importType;
        if (StringUtils.isNotEmpty(faqBtnText)) {
            mtabFaqBtn.setText(faqBtnText);
        } else {
            // 无论是哪种形式，faq都不显示了
            mtabGoodsCommentBtn.setBackgroundResource(R.drawable.axr);
            // With the FAQ area hidden, the comment button gets the background used for the
            // unselected comment tab when the import type is 3.
            mTabFaqView.setVisibility(View.GONE);
        }
    }

    public void setOnTabClick(boolean item1, boolean item2, boolean item3) {
        //改变标签颜色
        mTabGraphicDetailBtn.setSelected(item1);
        // A selected tab is also disabled, so tapping it again sends no click.
        mTabGraphicDetailBtn.setEnabled(!item1);
        mtabGoodsCommentBtn.setSelected(item2);
        mtabGoodsCommentBtn.setEnabled(!item2);
        mtabFaqBtn.setSelected(item3);
        mtabFaqBtn.setEnabled(!item3);
        //设置按钮背景
        mTabGraphicDetailBtn.setBackgroundResource(item1 ? R.drawable.ea : R.drawable.ed);
        // Import type 3 uses its own pair of comment-tab backgrounds, and every other value uses
        // the default pair.
        if (mImportType == 3) {
            mtabGoodsCommentBtn.setBackgroundResource(item2 ? R.drawable.axq : R.drawable.axr);
        } else {
            mtabGoodsCommentBtn.setBackgroundResource(item2 ? R.drawable.axo : R.drawable.axp);
        }
        mtabFaqBtn.setBackgroundResource(item3 ? R.drawable.ea : R.drawable.ed);

    }

    /**
     * The isTitle flag is stored with the listener and passed back unchanged on every click.
     */
    public void setOnTabClickListener(TabClickListener listener, boolean isTitle) {
        this.listener = listener;
        this.mIsTitle = isTitle;
    }

    public interface TabClickListener {
        void onGraphicDetailClick(boolean isTitle);

        void onFaqClick(boolean isTitle);
    }
}
