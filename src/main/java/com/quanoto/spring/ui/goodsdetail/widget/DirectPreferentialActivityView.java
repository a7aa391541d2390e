/*
 * Shows a goods item's rule strings as one line of text. When the item has an activity link, the
 * row becomes tappable: a tap opens the link and records a tracking event with the goods id. The
 * constructor reads all its data from the goods before initView runs, because initView uses those
 * fields.
 */
package com.quanoto.spring.ui.goodsdetail.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.common.utils.LinkUtil;
import com.quanoto.spring.model.goods.SpringGoods;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直接优惠活动的View
 */
public class DirectPreferentialActivityView extends LinearLayout implements
        View.OnClickListener {

    private Context context;

    private List<String> rulesList;

    private RelativeLayout activitiesContentLayout;
    private TextView activitiesRulesContent;
    private TextView gotoActivityIcon;

    private String activityUrl;
    private String goodsId;

    public DirectPreferentialActivityView(Context context, SpringGoods goods) {
        super(context);

        this.context = context;

        rulesList = goods.getZhengdanRulesStr();
        activityUrl = goods.getActivityShowUrl();
        // Appending "" turns the numeric id into the string that the tracking map needs.
        goodsId = goods.getGoodsId() + "";

        initView();
    }

    private void initView() {
        View rootView = LayoutInflater.from(context).inflate(
                R.layout.direct_preferential_activity_view, this);
        activitiesContentLayout = (RelativeLayout) rootView
                .findViewById(R.id.activities_content_layout);
        activitiesRulesContent = (TextView) rootView
                .findViewById(R.id.activities_rules_content);
        StringBuilder content = new StringBuilder();
        // Each rule is followed by two spaces, so the text ends with two trailing spaces. An empty
        // list leaves the text blank.
        for (int i = 0; i < rulesList.size(); i++) {
            content.append(rulesList.get(i)).append("  ");
        }
        activitiesRulesContent.setText(content);
        gotoActivityIcon = (TextView) rootView.findViewById(R.id.goto_activity_iv);
        // A missing or empty URL, or the literal text "null", leaves the arrow in its layout state
        // and registers no click listener, so onClick is never reached.
        if (activityUrl == null || activityUrl.equals("null") || activityUrl.equals("")) {
            // 说明没有活动
        } else {
            gotoActivityIcon.setVisibility(View.VISIBLE);
            activitiesContentLayout.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The content layout is the only view registered with this listener, so it is the only
        // case handled.
        switch (v.getId()) {
            case R.id.activities_content_layout:
                // 点击活动
                LinkUtil.openLink(context, activityUrl);
                Map<String, String> userMap = new HashMap<String, String>();
                userMap.put("商品ID", goodsId);
                // The URL goes in as the event label, and the goods id goes in the attribute map.
                TrackUtils.trackEventWithAttributes("商品详情页", "点击查看活动",
                        activityUrl, userMap);
                break;
        }
    }

}
