/*
 * Shows a third-party business row with an optional icon loaded from a URL, a highlighted title,
 * and a highlighted link. Tapping the link sends its event mark to the JS manager. A null card
 * hides the whole view; otherwise the view becomes visible and each part is filled only when its
 * data is present.
 */
package com.taobao.cainiao.logistic.ui.jsnewview.componnet.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.R;
import com.taobao.cainiao.logistic.hybrid.LogisticDetailJsManager;
import com.taobao.cainiao.logistic.js.entity.LogisticsServiceCardThirdBussiness;
import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;
import com.taobao.cainiao.logistic.ui.view.component.LogisticDetailTemplateBaseLayout;
import com.taobao.cainiao.logistic.util.LogisticDetailUIUtil;

/**
 * Desc: 服务区------第三方业务
 */
public class LogisticDetailThirdBussinessTemplate extends LogisticDetailTemplateBaseLayout {
    private LogisticDetailJsManager mJsManager;

    private ImageView mIconImage;
    private TextView mContentTextView;
    private TextView mLinkTextView;

    public LogisticDetailThirdBussinessTemplate(Context context) {
        this(context, null);
    }

    public LogisticDetailThirdBussinessTemplate(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LogisticDetailThirdBussinessTemplate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.logistic_detail_js_third_bussiness_view;
    }

    @Override
    public void initView() {
        mIconImage = (ImageView)findViewById(R.id.comp_third_business_icon);
        mContentTextView = (TextView)findViewById(R.id.comp_third_business_content_tv);
        mLinkTextView = (TextView)findViewById(R.id.comp_third_business_link_tv);

    }

    /**
     * Icon and title keep their earlier content when their data is missing, while a missing
     * linkTextLabel hides the link.
     */
    public void setData(LogisticsServiceCardThirdBussiness  thirdBussiness, LogisticsPackageDO bagDatas, LogisticDetailJsManager jsManager) {
        mJsManager = jsManager;
        if(thirdBussiness ==null){
                setVisibility(GONE);
                return;
        }
        setVisibility(VISIBLE);

        // Only a non-empty URL triggers an image load.
        if(thirdBussiness.iconImage!=null && !TextUtils.isEmpty(thirdBussiness.iconImage.imageUrl)){
            LogisticDetailUIUtil.setImageByUrl(mIconImage,thirdBussiness.iconImage.imageUrl,false,0);
        }

        if(thirdBussiness.titleLabel!=null ){
            LogisticDetailUIUtil.setTextViewHighLight(mContentTextView, thirdBussiness.titleLabel.text, thirdBussiness.titleLabel.highlightText);

        }

        if(thirdBussiness.linkTextLabel!=null ){
            mLinkTextView.setVisibility(VISIBLE);
            LogisticDetailUIUtil.setTextViewHighLight(mLinkTextView, thirdBussiness.linkTextLabel.text, thirdBussiness.linkTextLabel.highlightText);
            // The listener reads the event mark at tap time and does nothing if it is empty or no
            // manager was set.
            mLinkTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mJsManager != null && !TextUtils.isEmpty(thirdBussiness.linkTextLabel.eventMark)) {
                        mJsManager.packageButtonClick(thirdBussiness.linkTextLabel.eventMark);
                    }
                }
            });

        }else{
            mLinkTextView.setVisibility(GONE);
        }

    }
}
