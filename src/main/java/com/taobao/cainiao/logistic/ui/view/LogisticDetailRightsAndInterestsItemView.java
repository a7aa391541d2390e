/*
 * Renders one rights-and-interests entry. setData fills the icon, title, description and an
 * optional action button from a RightsAndInterestsEntity, and hides empty text views. Clicking the
 * button navigates to its targetUrl and logs a click with the entry's bizCode. The first non-null
 * setData call logs a display.
 */
package com.taobao.cainiao.logistic.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.cainiao.logistic.response.model.RightsAndInterestsEntity;
import com.taobao.cainiao.logistic.track.MilavanStatistics;
import com.taobao.cainiao.logistic.util.LogisticDetailUIUtil;
import com.taobao.cainiao.service.support.RouterSupport;

import java.util.HashMap;

public class LogisticDetailRightsAndInterestsItemView extends LinearLayout {

    private ImageView mRightsImageView;
    private TextView mTitleView;
    private TextView mDescriptionView;
    private TextView mActionView;
    /**
     * Cleared after the first non-null setData, so a reused view logs the display once, for
     * whichever entry came first.
     */
    private boolean mFirstShow = true;

    public LogisticDetailRightsAndInterestsItemView(Context context) {
        this(context, null);
    }

    public LogisticDetailRightsAndInterestsItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public LogisticDetailRightsAndInterestsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.logistic_detail_rights_and_interests_item_view, this);
        mRightsImageView = (ImageView) findViewById(R.id.logistic_detail_rights_iv);
        mTitleView = (TextView) findViewById(R.id.logistic_detail_rights_title);
        mDescriptionView = (TextView) findViewById(R.id.logistic_detail_rights_description);
        mActionView = (TextView) findViewById(R.id.logistic_detail_rights_action);
    }

    public void setData(final RightsAndInterestsEntity entity) {
        // A null entity leaves every child as it was.
        if (entity == null) {
            return;
        }
        // Without an icon URL the image view keeps whatever it showed before.
        if (entity.image != null && !TextUtils.isEmpty(entity.image.iconUrl)) {
            LogisticDetailUIUtil.setImageByUrl(mRightsImageView, entity.image.iconUrl,false,0);
        }
        if (!TextUtils.isEmpty(entity.title)) {
            mTitleView.setVisibility(VISIBLE);
            mTitleView.setText(entity.title);
        } else {
            mTitleView.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(entity.desc)) {
            mDescriptionView.setVisibility(VISIBLE);
            mDescriptionView.setText(entity.desc);
        } else {
            mDescriptionView.setVisibility(GONE);
        }
        // The button shows only with a title. A listener from an earlier entry is cleared when
        // the new one has no targetUrl.
        if (entity.button != null && !TextUtils.isEmpty(entity.button.title)) {
            mActionView.setVisibility(VISIBLE);
            mActionView.setText(entity.button.title);
            if (!TextUtils.isEmpty(entity.button.targetUrl)) {
                mActionView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Navigation runs before the click is logged. The listener captures the
                        // entity, so the click uses the entry bound when the listener was set.
                        RouterSupport.getInstance().navigation(getContext(), entity.button.targetUrl);
                        HashMap<String,String> map = new HashMap<>();
                        // HashMap accepts a null bizCode, so the event is still logged without
                        // one.
                        map.put("bizCode",entity.bizCode);
                        MilavanStatistics.ctrlClick("Page_CNMailDetail", "detail_rights_item_click",map);
                    }
                });
            } else {
                mActionView.setOnClickListener(null);
            }
        } else {
            mActionView.setVisibility(GONE);
        }
        if (mFirstShow) {
            HashMap<String,String> map = new HashMap<>();
            map.put("bizCode",entity.bizCode);
            MilavanStatistics.ctrlShow("Page_CNMailDetail", "detail_rights_item_display",map);
            mFirstShow = false;
        }
    }
}
