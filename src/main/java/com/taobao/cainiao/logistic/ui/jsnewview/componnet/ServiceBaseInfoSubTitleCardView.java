/*
 * Shows one subtitle row of the service base-info card: a title whose matching part is coloured,
 * an optional value text, and a tap area that forwards the row's event mark to the JS manager.
 * `setData` hides the whole row on null data; otherwise it fills the texts and installs the click
 * listener. The view inflates its own layout in the constructor, so every field lookup is done
 * before `setData` can run.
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
import com.taobao.cainiao.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ServiceBaseInfoSubTitleCardView extends LinearLayout {
    private Context mContext;
    private TextView mTitleTv;
    private ImageView mIconImage;
    private TextView mTitleValueTv;
    private LinearLayout mLayout;


    public ServiceBaseInfoSubTitleCardView(Context context) {
        this(context, null);
    }

    public ServiceBaseInfoSubTitleCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ServiceBaseInfoSubTitleCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.logistic_detail_item_service_base_info_subtitle, this);
        mLayout = (LinearLayout) findViewById(R.id.logistic_detail_base_info_subtitle_layout);
        mTitleTv = (TextView) findViewById(R.id.logistic_detail_base_info_subtitle_title);
        mIconImage = (ImageView) findViewById(R.id.logistic_detail_base_info_subtitle_icon);
        mTitleValueTv = (TextView) findViewById(R.id.logistic_detail_base_info_subtitle_title_value);
    }

    /**
     * Does nothing for a null view or empty text; otherwise it colours the parts of `text` that
     * match `highlightText` via `StringUtil.highLight`, passing a one-element key list.
     */
    private void setHighLight(TextView title, String text, String highlightText) {
        if (title != null && !TextUtils.isEmpty(text)) {
            String fkey = highlightText;
            // A null highlight becomes an empty key so the list never holds null.
            if (fkey == null) {
                fkey = "";
            }
            List<String> keyList = new ArrayList<>();
            keyList.add(fkey);
            title.setText(StringUtil.highLight(text, keyList, getContext().getResources().getColor(R.color.iy)));
        }
    }

    public void setData(final LogisticsSubTitleData subTitleData, final LogisticDetailJsManager jsManager) {
        // Null data hides the row; non-null data does not set it visible again, so a row hidden by
        // an earlier null call stays hidden.
        if (subTitleData == null) {
            ServiceBaseInfoSubTitleCardView.this.setVisibility(GONE);
            return;
        }
        LogisticsLabelData title = subTitleData.title;
        // With a null title the previous title text is left as it was.
        if (title != null) {
            setHighLight(mTitleTv, title.text, title.highlightText);
        }
        //titleValue
        if (!TextUtils.isEmpty(subTitleData.titleValue)) {
            mTitleValueTv.setVisibility(VISIBLE);
            mTitleValueTv.setText(subTitleData.titleValue);
        } else {
            mTitleValueTv.setVisibility(GONE);
        }

        // Replaces any earlier listener, so only the most recent data's event mark is sent.
        mLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored when there is no manager or no event mark.
                if (jsManager != null && !TextUtils.isEmpty(subTitleData.eventMark)) {
                    jsManager.packageButtonClick(subTitleData.eventMark);
                }
            }
        });
    }

}
