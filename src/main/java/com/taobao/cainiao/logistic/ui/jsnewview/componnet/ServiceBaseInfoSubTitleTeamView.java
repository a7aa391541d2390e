/*
 * Shows one team-style subtitle row: title, value text, an optional icon loaded from a URL and an
 * optional link arrow, with taps sending the row's event mark to the JS manager. `setData` hides
 * the row on null data and otherwise makes it visible and refills every part. The constructor
 * inflates the layout and looks up the child views, so `setData` can be called right after
 * construction.
 */
package com.taobao.cainiao.logistic.ui.jsnewview.componnet;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.taobao.cainiao.logistic.hybrid.LogisticDetailJsManager;
import com.taobao.cainiao.logistic.js.entity.LogisticsSubTitleData;
import com.taobao.cainiao.logistic.js.entity.ui.LogisticsLabelData;
import com.taobao.cainiao.logistic.track.LogisticLog;
import com.taobao.cainiao.logistic.util.LogisticDetailUIUtil;

public class ServiceBaseInfoSubTitleTeamView extends LinearLayout {
    private Context mContext;
    private TextView mTitleTv;
    private ImageView mIconImage;
    private TextView mTitleValueTv;
    private LinearLayout mLayout;
    private ImageView mArrowImage;

    public ServiceBaseInfoSubTitleTeamView(Context context) {
        this(context, null);
    }

    public ServiceBaseInfoSubTitleTeamView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ServiceBaseInfoSubTitleTeamView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.logistic_detail_item_service_base_info_subtitle_team, this);
        mLayout = (LinearLayout) findViewById(R.id.logistic_detail_base_info_subtitle_team_layout);
        mTitleTv = (TextView) findViewById(R.id.logistic_detail_base_info_subtitle_team_title);
        mIconImage = (ImageView) findViewById(R.id.logistic_detail_base_info_subtitle_team_icon);
        mTitleValueTv = (TextView) findViewById(R.id.logistic_detail_base_info_subtitle_team_title_value);
        mArrowImage = (ImageView) findViewById(R.id.logistic_detail_base_info_subtitle_team_arrow);
    }

    /**
     * Logs the URL on every call, then loads it with the hybrid default icon as placeholder.
     */
    private void setImageByUrl(ImageView mImageView, String url) {
        LogisticLog.e("logistic_detail_tag", "subTitle trying to draw too large:" + url);
        LogisticDetailUIUtil.setImageByUrl(mImageView, url, false, R.drawable.logistic_hybrid_default_icon);
    }

    public void setData(final LogisticsSubTitleData subTitleData, final LogisticDetailJsManager jsManager) {
        if (subTitleData == null) {
            ServiceBaseInfoSubTitleTeamView.this.setVisibility(GONE);
            return;
        }
        // Unlike null data, valid data always re-shows the row, so a recycled view recovers from
        // an earlier hide.
        ServiceBaseInfoSubTitleTeamView.this.setVisibility(VISIBLE);
        LogisticsLabelData title = subTitleData.title;
        // A null title keeps the previous title text.
        if (title != null) {
            mTitleTv.setText(title.text);
        }
        // Set unconditionally, so a null or empty value clears the text but keeps the view's
        // visibility.
        mTitleValueTv.setText(subTitleData.titleValue);

        // Without a URL the icon is hidden instead of showing a stale image from earlier data.
        if (!TextUtils.isEmpty(subTitleData.iconUrl)) {
            mIconImage.setVisibility(VISIBLE);
            setImageByUrl(mIconImage, subTitleData.iconUrl);
        } else {
            mIconImage.setVisibility(GONE);
        }
        // The arrow follows the boolean flag directly, defaulting to hidden when the flag is
        // false.
        mArrowImage.setVisibility(subTitleData.showLinkArrow ? VISIBLE : GONE);
        mLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing unless both a manager and a non-empty event mark are present.
                if (jsManager != null && !TextUtils.isEmpty(subTitleData.eventMark)) {
                    jsManager.packageButtonClick(subTitleData.eventMark);
                }
            }
        });
    }

}
