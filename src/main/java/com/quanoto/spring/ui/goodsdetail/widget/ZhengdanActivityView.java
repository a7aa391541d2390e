/*
 * Renders one activity row for a goods item in one of two modes chosen by activityType. Mode 0
 * joins the rule strings into a single line of text. Mode 1 shows each coupon string as its own
 * bordered chip in a FlowLayout. The constructor picks the rules and URL from the goods before
 * initView runs, because initView reads them. When a URL exists, tapping the row opens it and, if
 * SessionState reports the detail-page value, sends a tracking event labelled by mode.
 */
package com.quanoto.spring.ui.goodsdetail.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.common.utils.LinkUtil;
import app.util.DensityUtils;
import com.quanoto.common.widgets.FlowLayout;
import com.quanoto.spring.common.stat.SessionState;
import com.quanoto.spring.model.goods.SpringGoods;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 正单活动View
 */
public class ZhengdanActivityView extends LinearLayout implements
        View.OnClickListener {

    /**
     * Chooses the data source in the constructor, the layout in initView and the tracking label in
     * onClick.
     */
    private int activityType; // 活动类型
    private int zhengdanActivityType; // 正单活动类型

    private List<String> rules;

    private TextView activityTitle;
    private LinearLayout contentLayout;
    private TextView rulesContent;
    private FlowLayout couponRulesContainer;
    private TextView gotoActivityIcon;
    private View topLine; // 顶部分割线

    private String activityUrl;
    private String goodsId;

    public ZhengdanActivityView(Context context, SpringGoods goods,
                                int activityType) {
        super(context);

        this.activityType = activityType;

        // Any other activityType leaves rules and activityUrl null. initView then draws no rules
        // and registers no click.
        switch (activityType) {
            case 0: // 正单活动
                rules = goods.getZhengdanRulesStr();
                activityUrl = goods.getActivityShowUrl();
                zhengdanActivityType = goods.getZhengdanActivityType();
                break;
            case 1: // 优惠券活动
                rules = goods.getCouponStr();
                activityUrl = goods.getCouponUrl();
                break;
            default:
                break;
        }

        // goodsId is set for every mode and goes into the tracking map as a string.
        goodsId = goods.getGoodsId() + "";

        initView();
    }

    private void initView() {
        View rootView = LayoutInflater.from(getContext()).inflate(
                R.layout.zhengdan_activity_view, this);
        activityTitle = (TextView) rootView.findViewById(R.id.activity_title);
        contentLayout = (LinearLayout) rootView
                .findViewById(R.id.activities_content_layout);
        rulesContent = (TextView) rootView
                .findViewById(R.id.activities_rules_content);
        couponRulesContainer = (FlowLayout) rootView
                .findViewById(R.id.coupon_rules_container);
        // Coupon chips are laid out from the start of each line instead of centred.
        couponRulesContainer.setIsCenter(false);
        topLine = rootView.findViewById(R.id.top_line);
        switch (activityType) {
            case 0:
                // 设置正单活动的布局
                activityTitle.setText(getContext().getString(
                        R.string.zhengdan_activity_title));
                // Mode 0 hides the chip container and uses the single text line.
                couponRulesContainer.setVisibility(GONE);
                StringBuilder content = new StringBuilder();
                // Each rule is followed by two spaces, and an empty list leaves the text blank.
                for (int i = 0; i < rules.size(); i++) {
                    content.append(rules.get(i)).append("  ");
                }
                rulesContent.setText(content);
                break;
            case 1:
                activityTitle.setText(getContext().getString(
                        R.string.coupon_activity_title));
                // Mode 1 hides the text line and builds one chip per coupon string.
                rulesContent.setVisibility(GONE);
                for (int i = 0; i < rules.size(); i++) {
                    TextView couponTextView = new TextView(getContext());
                    // The text size reads text_size_15px as a pixel offset and applies it as
                    // pixels, so no further scaling happens.
                    couponTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(
                            R.dimen.text_size_15px));
                    couponTextView.setText(rules.get(i));
                    couponTextView.setTextColor(getResources().getColor(R.color.light_red_yellow));
                    // Each chip has 6dp horizontal and 4dp vertical padding, 2dp side margins and
                    // a dotted border background.
                    couponTextView.setPadding(DensityUtils.dpToPxInt(6), DensityUtils.dpToPxInt(4), DensityUtils.dpToPxInt(6), DensityUtils.dpToPxInt(4));
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(DensityUtils.dpToPxInt(2), 0, DensityUtils.dpToPxInt(2), 0);
                    couponTextView.setLayoutParams(lp);
                    couponTextView.setGravity(Gravity.CENTER_VERTICAL);
                    couponTextView.setBackgroundResource(R.drawable.dotted_line_border);
                    couponRulesContainer.addView(couponTextView);
                }
                break;
            default:
                break;
        }
        gotoActivityIcon = (TextView) rootView
                .findViewById(R.id.goto_activity_iv);
        // A missing or empty URL, or the literal "null", gets no click listener, so onClick is
        // never reached for that row.
        if (activityUrl == null || activityUrl.equals("null") || activityUrl.equals("")) {
            // 说明没有活动
        } else {
            gotoActivityIcon.setVisibility(View.VISIBLE);
            contentLayout.setOnClickListener(this);
        }
    }

    /**
     * Exposes the top divider so the containing view can change it; this class never changes it
     * itself.
     */
    public View getmTopLine() {
        return topLine;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activities_content_layout:
                // 点击活动
                LinkUtil.openLink(getContext(), activityUrl);
                // This label names the mode in the tracking event. It stays null for other types,
                // but those never register the click.
                String activityTypeStr = null;
                switch (activityType) {
                    case 0:
                        activityTypeStr = "促销";
                        break;
                    case 1:
                        activityTypeStr = "优惠券";
                        break;
                    default:
                        break;
                }
                // Tracking is sent only when SessionState.getSecret() equals the detail-page name.
                // The link opens either way, because openLink runs first.
                if (SessionState.getSecret()
                        .equals("商品详情页")) {
                    Map<String, String> m = new HashMap<String, String>();
                    m.put("商品", goodsId);
                    SessionState.trackEventWithParams(
                            "商品详情页",
                            activityTypeStr, activityUrl, m);
                }

                break;
        }
    }

}
