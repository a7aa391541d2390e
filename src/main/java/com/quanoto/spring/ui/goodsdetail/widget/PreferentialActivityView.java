/*
 * Builds one activity row from a goods-detail activity entry. The constructor inflates the row
 * layout into this view, joins the title and rule text into contentView, and makes the content
 * layout clickable only when the entry carries a usable URL. onClick then opens that URL through
 * LinkUtil and records a goods-detail tracking event keyed by goodsId, so the two fields set in
 * the constructor are all the click path needs.
 */
package com.quanoto.spring.ui.goodsdetail.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.common.utils.LinkUtil;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.spring.model.goods.GoodsDetailActivityList;

import java.util.HashMap;
import java.util.Map;

/**
 * One preferential activity row of the goods information view: the activity's title and rule
 * text; with a link the row shows its arrow and opens the activity page (the row of
 * DirectPreferentialActivityView, for one entry of the goods detail's activity list).
 */
public class PreferentialActivityView extends LinearLayout implements View.OnClickListener {

    private String goodsId;
    private String activityUrl;
    public TextView contentView;

    public PreferentialActivityView(Context context, String goodsId, GoodsDetailActivityList activity) {
        super(context);
        this.goodsId = goodsId;
        this.activityUrl = activity.getUrl();
        // Inflating with this as root attaches the layout to this LinearLayout, so rootView is
        // this view and the lookups below search its children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.direct_preferential_activity_view, this);
        RelativeLayout contentLayout = (RelativeLayout) rootView.findViewById(R.id.activities_content_layout);
        contentView = (TextView) rootView.findViewById(R.id.activities_rules_content);
        StringBuilder content = new StringBuilder();
        if (!TextUtils.isEmpty(activity.getTitle())) {
            // Two spaces separate title and rule text: title "Sale" and content "Spend 199 save
            // 20" give "Sale  Spend 199 save 20"; with no title only the content shows, and with
            // neither the text is empty.
            content.append(activity.getTitle()).append("  ");
        }
        if (!TextUtils.isEmpty(activity.getContent())) {
            content.append(activity.getContent());
        }
        contentView.setText(content);
        // The literal string "null" counts as no link, like an empty URL; without a link the arrow
        // keeps its layout visibility and no listener is set, so onClick is never reached.
        if (!TextUtils.isEmpty(activityUrl) && !"null".equals(activityUrl)) {
            rootView.findViewById(R.id.goto_activity_iv).setVisibility(View.VISIBLE);
            contentLayout.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.activities_content_layout) {
            LinkUtil.openLink(getContext(), activityUrl);
            Map<String, String> userMap = new HashMap<String, String>();
            userMap.put("商品ID", goodsId);
            TrackUtils.trackEventWithAttributes("商品详情页", "点击查看活动", activityUrl, userMap);
        }
    }
}
