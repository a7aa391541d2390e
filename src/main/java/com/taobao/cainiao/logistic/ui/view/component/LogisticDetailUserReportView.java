/*
 * Renders a footer on the logistics detail page with a share icon and a report entry made of an
 * icon and a text. setData decides visibility from the package's feedback service list and stores
 * the package for the click handler. Clicking the share icon hands the package to the looked-up
 * business service. A click on the report icon or text logs a statistic and opens a feedback page
 * whose query string is built from the package fields. setReportIcon and setReportText let the
 * caller hide either part of the report entry.
 */
package com.taobao.cainiao.logistic.ui.view.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;
import com.taobao.cainiao.logistic.track.MilavanStatistics;
import com.taobao.cainiao.logistic.util.LogisticDetailDataUtil;
import com.taobao.cainiao.service.business.LogisticDetailGuoguoBusiness;
import com.taobao.cainiao.service.manager.CNBusinessManager;
import com.taobao.cainiao.service.support.RouterSupport;

public class LogisticDetailUserReportView extends LinearLayout implements View.OnClickListener {

    private ImageView mShareImageView;
    private ImageView mReportIconImageView;
    private TextView mReportTextView;
    private LogisticDetailGuoguoBusiness mGuoguoBusiness;
    private LogisticsPackageDO mLogisticsPackageDO;

    /**
     * Base address of the feedback page; getUserReportUrl appends the query string to it.
     */
    private String baseUrl = "https://feedback.example/mcn/package_error_feedback/index.html";


    public LogisticDetailUserReportView(Context context) {
        this(context, null);
    }

    public LogisticDetailUserReportView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public LogisticDetailUserReportView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The business service is looked up before initView; setData hides the whole view when the
        // lookup gives null.
        mGuoguoBusiness = (LogisticDetailGuoguoBusiness) CNBusinessManager.getInstance().findServiceByInterface(LogisticDetailGuoguoBusiness.class.getName());
        initView();
    }

    /**
     * 获取反馈的链接
     */
    private String getUserReportUrl(LogisticsPackageDO lpdo) {

        // A null package gives an empty string, which onClick takes as a sign not to navigate.
        if (lpdo == null) {
            return "";
        }

        StringBuilder sBuilder = new StringBuilder();


        sBuilder.append(baseUrl);
        // appName always comes first, so each later parameter begins with "&". Values are appended
        // as they are, with no URL encoding. For example tradeId "T1" and mailNo "M1" give
        // base?appName=GUOGUO&tradeId=T1&mailNo=M1.
        sBuilder.append("?appName=GUOGUO");
        if (!TextUtils.isEmpty(lpdo.tradeId)) {
            sBuilder.append("&tradeId=" + lpdo.tradeId);
        }

        if (!TextUtils.isEmpty(lpdo.orderCode)) {
            sBuilder.append("&orderCode=" + lpdo.orderCode);
        }

        if (!TextUtils.isEmpty(lpdo.mailNo)) {
            sBuilder.append("&mailNo=" + lpdo.mailNo);
        }

        if (!TextUtils.isEmpty(lpdo.brandCodeOrResCode)) {
            sBuilder.append("&resCode=" + lpdo.brandCodeOrResCode);
        }
        if (null != lpdo.extPackageAttr) {
            // isNewPackageModel is written whenever extended attributes exist, as true or false;
            // the other extended parameters appear only when set.
            sBuilder.append("&isNewPackageModel=" + (lpdo.extPackageAttr.pdsNewModel ? "true" : "false"));
            if (!TextUtils.isEmpty(lpdo.extPackageAttr.lpcPackageId)) {
                sBuilder.append("&lpcPackageId=" + lpdo.extPackageAttr.lpcPackageId);
            }

            //非自发件时追加 isNotSelfPack4feedback 参数
            if ("true".equals(lpdo.extPackageAttr.isNotSelfPack4feedback)) {
                sBuilder.append("&isNotSelfPack4feedback=true");
            }
        }
        return sBuilder.toString();
    }


    private void initView() {
        // Vertical and horizontally centered; all three clickable children share this view as
        // their click listener.
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutInflater.from(getContext()).inflate(R.layout.logistic_detail_user_report_view, this);

        mShareImageView = (ImageView) findViewById(R.id.iv_logistic_detail_share);
        mShareImageView.setOnClickListener(this);
        mReportIconImageView = (ImageView) findViewById(R.id.iv_logistic_detail_report_icon);
        mReportIconImageView.setOnClickListener(this);
        mReportTextView = (TextView) findViewById(R.id.tv_logistic_detail_report);
        mReportTextView.setOnClickListener(this);

    }


    @Override
    public void onClick(View view) {

        int viewId = view.getId();

        // Only the share icon is handled separately; the report icon and the report text both take
        // the feedback path.
        if (viewId == R.id.iv_logistic_detail_share) {
            mGuoguoBusiness.shareOpen(getContext(), mLogisticsPackageDO);

        } else {
            MilavanStatistics.ctrlShow("Page_CNMailDetail", "detail_report");
            String url = getUserReportUrl(mLogisticsPackageDO);
            if (!TextUtils.isEmpty(url)) {
                RouterSupport.getInstance().navigation(getContext(), url);
            }
        }

    }


    public void setData(LogisticsPackageDO lpdo, long registTime) {

        // The view is hidden when there is no business service, no package, no extended
        // attributes, or an empty feedback list; in that case the stored package is not replaced.
        if (mGuoguoBusiness == null || lpdo == null || (lpdo.extPackageAttr == null)
                || (lpdo.extPackageAttr.FEEDBACK_V2_SERVICE == null
                || lpdo.extPackageAttr.FEEDBACK_V2_SERVICE.size() == 0)) {
            setVisibility(GONE);
            return;
        }
        mLogisticsPackageDO = lpdo;
        setVisibility(VISIBLE);

        // The white share icon is used when the map is shown.
        if (LogisticDetailDataUtil.isShowMap(lpdo)) {
            mShareImageView.setImageResource(R.drawable.detail_guoguo_share_white_icon);

        } else {
            mShareImageView.setImageResource(R.drawable.detail_guoguo_share_icon);
        }
        MilavanStatistics.ctrlShow("Page_CNMailDetail", "detail_reportdisplay");
    }

    public void setReportIcon(int drawableId) {
        // 0 means no drawable, so the icon is hidden instead of set.
        if (drawableId != 0) {
            mReportIconImageView.setVisibility(VISIBLE);
            mReportIconImageView.setImageResource(drawableId);
        } else {
            mReportIconImageView.setVisibility(GONE);
        }
    }

    public void setReportText(String text) {
        // Null or empty text hides the report text.
        if (!TextUtils.isEmpty(text)) {
            mReportTextView.setVisibility(VISIBLE);
            mReportTextView.setText(text);
        } else {
            mReportTextView.setVisibility(GONE);
        }
    }

}
