/*
 * Shows a row of three tab buttons (graphic detail, goods parameters, FAQ) inflated into this
 * LinearLayout, and forwards each click to an external OnTabClickListener. The view never moves
 * the highlight itself: the owner must call setTabSelected to mark the active tab. setFaqText
 * stores a style that setTabSelected reads when it picks the parameter button's background, so
 * calling setFaqText before setTabSelected lets that style take effect. Each click also sends an
 * analytics event carrying the goods id from setSpringGoodsId, but only when the tracker reports a
 * particular current page.
 */
package com.quanoto.spring.ui.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.quanoto.R;
import app.util.DeviceInfo;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.track.TrackUtils;

import java.util.HashMap;
import java.util.Map;

public class GraphicDetailTabView extends LinearLayout implements View.OnClickListener {
    private Button graphicDetailButton;
    public Button faqButton;
    private Button goodsParameterButton;
    public Context context;
    private OnTabClickListener tabClickListener;
    private LinearLayout graphicDetailLayout;
    private String springGoodsId;
    private LinearLayout faqView;
    /**
     * Read only by setTabSelected; it stays 0 until setFaqText runs, so the selection applied in
     * initView always uses the middle-tab drawables.
     */
    private int tabStyle;

    public GraphicDetailTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public GraphicDetailTabView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.graphic_detail_tab_view, this);
        this.graphicDetailLayout = (LinearLayout) root.findViewById(R.id.tab_graphic_detail_layout);
        // The brand string is compared exactly, and both that check and the smart-bar check must
        // pass before the top margin is raised.
        if (android.os.Build.BRAND.toString().equals("Meizu") && DeviceInfo.hasSmartBar()) {
            setTabMargin(60);
        }
        this.graphicDetailButton = (Button) root.findViewById(R.id.tab_graphic_detail_btn);
        this.faqButton = (Button) root.findViewById(R.id.tab_faq_btn);
        this.faqView = (LinearLayout) root.findViewById(R.id.tab_faq_view);
        this.goodsParameterButton = (Button) root.findViewById(R.id.tab_goods_parameter_btn);
        this.graphicDetailButton.setOnClickListener(this);
        this.faqButton.setOnClickListener(this);
        this.goodsParameterButton.setOnClickListener(this);
        // The detail tab starts selected, so it is also disabled and cannot fire a click until
        // another tab is selected.
        setTabSelected(true, false, false);
    }

    @SuppressWarnings("SameParameterValue")
    private void setTabMargin(int topMargin) {
        LayoutParams layoutParams =
                new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(this.getContext(), 37.0f));
        layoutParams.setMargins(DensityUtils.dpToPx(this.getContext(), 10.0f),
                DensityUtils.dpToPx(this.getContext(), topMargin), DensityUtils.dpToPx(this.getContext(), 10.0f),
                DensityUtils.dpToPx(this.getContext(), 10.0f));
        this.graphicDetailLayout.setLayoutParams(layoutParams);
    }

    /**
     * Any style value other than 3 makes later setTabSelected calls give the parameter button its
     * middle-tab backgrounds.
     */
    public final void setFaqText(int style, String faqText) {
        this.tabStyle = style;
        // With empty text the FAQ view is hidden and the parameter button gets the right-edge
        // background, so it becomes the last visible tab. The FAQ button's text is left as it was.
        if (!StringUtils.isNotEmpty(faqText)) {
            this.goodsParameterButton.setBackgroundResource(R.drawable.ic_tab_right_unselected);
            this.faqView.setVisibility(View.GONE);
        } else {
            this.faqButton.setText(faqText);
        }
    }

    public final void setTabSelected(boolean selectDetail, boolean selectParameter, boolean selectFaq) {
        this.graphicDetailButton.setSelected(selectDetail);
        // A selected tab is disabled, so onClick never fires for the tab that is already active.
        this.graphicDetailButton.setEnabled(!selectDetail);
        this.goodsParameterButton.setSelected(selectParameter);
        this.goodsParameterButton.setEnabled(!selectParameter);
        this.faqButton.setSelected(selectFaq);
        this.faqButton.setEnabled(!selectFaq);
        this.graphicDetailButton.setBackgroundResource(selectDetail ? R.drawable.black_wihte_select_left : R.drawable.black_wihte_unselect_left);
        // Style 3 treats the parameter button as the rightmost tab. For example, setFaqText(3, "")
        // followed by setTabSelected(false, true, false) gives it ic_tab_right_selected.
        if (this.tabStyle == 3) {
            this.goodsParameterButton.setBackgroundResource(selectParameter ? R.drawable.ic_tab_right_selected : R.drawable.ic_tab_right_unselected);
        } else {
            this.goodsParameterButton.setBackgroundResource(selectParameter ? R.drawable.ic_tab_middle_selected : R.drawable.ic_tab_middle_unselected);
        }
        this.faqButton.setBackgroundResource(selectFaq ? R.drawable.black_wihte_select_right : R.drawable.black_wihte_unselect_right);
    }

    @Override
    public void onClick(View view) {
        // The label stays null for the FAQ button and for any other id, and that null is passed to
        // trackEvent unchanged.
        String categorizedLabel = null;
        switch (view.getId()) {
            case R.id.tab_graphic_detail_btn:
                // setOnTabClickListener must be called before the first click, or this call throws
                // a NullPointerException.
                this.tabClickListener.onGraphicDetailClick();
                categorizedLabel = "\u56fe\u6587\u8be6\u60c5tab";
                break;
            case R.id.tab_faq_btn:
                this.tabClickListener.onFaqClick();
                break;
            case R.id.tab_goods_parameter_btn:
                this.tabClickListener.onGoodsParameterClick();
                categorizedLabel = "\u4ea7\u54c1\u53c2\u6570tab";
                break;
            default:
                break;
        }
        // The goods id is null unless setSpringGoodsId was called first.
        if (TrackUtils.getCurrentPage().equals("\u5546\u54c1\u8be6\u60c5\u9875")) {
            Map<String, String> properties = new HashMap<>();
            properties.put("\u5546\u54c1", springGoodsId);
            TrackUtils.trackEvent("\u5546\u54c1\u8be6\u60c5\u9875", categorizedLabel, null, properties);
        }
    }

    public void setOnTabClickListener(OnTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    public void setSpringGoodsId(String springGoodsId) {
        this.springGoodsId = springGoodsId;
    }


    public interface OnTabClickListener {
        void onGraphicDetailClick();

        void onGoodsParameterClick();

        void onFaqClick();
    }
}
