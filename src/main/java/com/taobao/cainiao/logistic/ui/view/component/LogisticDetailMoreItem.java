/*
 * Builds the "more" section of a package detail page: an online-service entry, a complaint entry
 * and a slot filled by a LogisticMoreItemListener looked up from CNBusinessManager. setData stores
 * the package in mBagDatas and sets visibility, titles and icons from the isShow* predicates,
 * which all read that field; onClick reads it again, so taps assume setData has run.
 * Service-rights (VIP) data, when complete, overrides the ordinary online-service title, icon and
 * target URL. Both entries open their URL through RouterSupport after adding query parameters.
 * addAttentionOnly is an alternative fill that keeps only the attention view.
 */
package com.taobao.cainiao.logistic.ui.view.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;
import com.taobao.cainiao.logistic.track.MilavanStatistics;
import com.taobao.cainiao.logistic.util.LogisticDetailUIUtil;
import com.taobao.cainiao.service.ImageLoadService;
import com.taobao.cainiao.service.business.LogisticMoreItemListener;
import com.taobao.cainiao.service.manager.CNBusinessManager;
import com.taobao.cainiao.service.support.ImageLoaderSupport;
import com.taobao.cainiao.service.support.RouterSupport;
import com.taobao.cainiao.util.BitmapUtil;
import com.taobao.cainiao.util.ThreadUtil;
import com.taobao.cainiao.util.UriUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click listener for the online and complaint containers.
 */
public class LogisticDetailMoreItem extends LinearLayout implements View.OnClickListener {

    private ImageView mOnlineImage;
    private TextView mOnlineTv;
    private LinearLayout mOnlineLayout;
    private LinearLayout mMoreItemLayout;
    private LinearLayout mComplaintLayout;
    private LinearLayout mAttentionItemLayout;
    /**
     * Externally registered service; may be null, and every use checks for that.
     */
    private LogisticMoreItemListener mViewListener;
    /**
     * Package data from the last setData; null before it, which makes every isShow* predicate
     * false.
     */
    private LogisticsPackageDO mBagDatas;

    public LogisticDetailMoreItem(Context context) {
        this(context, null, 0);
    }

    public LogisticDetailMoreItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public LogisticDetailMoreItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        // Looked up by interface name after initView, so the layouts exist before any
        // listener-supplied view is added.
        mViewListener = (LogisticMoreItemListener) CNBusinessManager.getInstance().findServiceByInterface(LogisticMoreItemListener.class.getName());
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.logistic_detail_more_item, this);
        mOnlineLayout = (LinearLayout) findViewById(R.id.onlineContainer);
        mOnlineTv = (TextView) findViewById(R.id.onlineTitle);
        mOnlineImage = (ImageView) findViewById(R.id.onlineImageView);
        mComplaintLayout = (LinearLayout) findViewById(R.id.complaintContainer);
        mMoreItemLayout=(LinearLayout)findViewById(R.id.logistic_detail_more_item);
        mAttentionItemLayout=(LinearLayout)findViewById(R.id.logistic_detail_attention_item);
        mOnlineLayout.setOnClickListener(this);
        mComplaintLayout.setOnClickListener(this);
    }


    public void setData(LogisticsPackageDO datas, long logisticsPackageId) {
        mBagDatas = datas;
        // Visibility is decided first; the title and icon below are only filled when
        // ONLINE_SERVICE exists.
        mOnlineLayout.setVisibility(isShowOnlineHelp() ? VISIBLE : GONE);
        if (null != mBagDatas && null != mBagDatas.extPackageAttr
                && null != mBagDatas.extPackageAttr.ONLINE_SERVICE) {

            // Empty title or icon URL falls back to a fixed title and the default online-service
            // drawable.
            if (!TextUtils.isEmpty(mBagDatas.extPackageAttr.ONLINE_SERVICE.onlineIconTitle)) {
                mOnlineTv.setText(mBagDatas.extPackageAttr.ONLINE_SERVICE.onlineIconTitle);
            } else {
                mOnlineTv.setText("物流客服");
            }
            if (!TextUtils.isEmpty(mBagDatas.extPackageAttr.ONLINE_SERVICE.onlineIconUrl)) {
                LogisticDetailUIUtil.setImageByUrl(mOnlineImage, mBagDatas.extPackageAttr.ONLINE_SERVICE.onlineIconUrl, false, R.drawable.logistic_detail_online_seller);
            } else {
                mOnlineImage.setImageResource(R.drawable.logistic_detail_online_seller);
            }
        }

        //vip的客服样式,替换
        if (isShowVipOnlineHelp()) {
            mOnlineTv.setText(datas.extPackageAttr.SERVICE_RIGHTS.onlineServiceText);
            ImageLoaderSupport.getInstance().loadImage(datas.extPackageAttr.SERVICE_RIGHTS.onlineServiceIconUrl, new ImageLoadService.ImageLoadCallback() {
                @Override
                public void onCompleted(String url, final Bitmap bitmap) {
                    ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BitmapDrawable bitmapDrawable = new BitmapDrawable(getContext().getResources(), BitmapUtil.getDensityBitmap(getContext(),bitmap));
                            mOnlineImage.setImageDrawable(bitmapDrawable);
                        }
                    });
                }

                @Override
                public void onFailed(Throwable throwable) {
                }
            });
        }

        mComplaintLayout.setVisibility(isShowComplaint() ? VISIBLE : GONE);


        // A listener-supplied attention view replaces the attention slot; without one the
        // attention slot is emptied and the more slot gets the listener's more view plus this
        // package's data.
        if (null != mViewListener) {
            if (null != mViewListener.getMoreAttentionView(datas,logisticsPackageId)) {
                mAttentionItemLayout.removeAllViews();
                mAttentionItemLayout.addView(mViewListener.getMoreAttentionView(datas,logisticsPackageId));
            } else{
                mAttentionItemLayout.removeAllViews();
                mMoreItemLayout.removeAllViews();
                mMoreItemLayout.addView(mViewListener.getMoreView());
                mViewListener.setFunctionData(datas);
            }
        }
    }

    /**
     * The parameter shadows the field, so mBagDatas is not updated here and the predicates keep
     * using data from the last setData.
     */
    public void addAttentionOnly(LogisticsPackageDO mBagDatas,long logisticsPackageId){
        this.setVisibility(VISIBLE);
        hideShowOnlineHelp(GONE);
        hideShowComplain(GONE);
        mMoreItemLayout.removeAllViews();
        // With no attention view from the listener, the attention slot keeps whatever children it
        // already had.
        if(null!=mViewListener && null!=mViewListener.getMoreAttentionView(mBagDatas,logisticsPackageId)) {
            mAttentionItemLayout.removeAllViews();
            mAttentionItemLayout.addView(mViewListener.getMoreAttentionView(mBagDatas,logisticsPackageId));
        }
    }

    /**
     * True only when ONLINE_SERVICE has a non-empty onlineServicePreUrl, which onClick later
     * dereferences.
     */
    public boolean isShowComplaint() {
        if (null != mBagDatas && null != mBagDatas.extPackageAttr && null != mBagDatas.extPackageAttr.ONLINE_SERVICE
                && !TextUtils.isEmpty(mBagDatas.extPackageAttr.ONLINE_SERVICE.onlineServicePreUrl)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Service rights take priority; otherwise a non-null onlineServiceUrl is enough, so an empty
     * string still shows the entry.
     */
    public boolean isShowOnlineHelp() {
        if(isShowVipOnlineHelp()){return true;}
        if (null != mBagDatas && null != mBagDatas.extPackageAttr && null != mBagDatas.extPackageAttr.ONLINE_SERVICE
                && null != mBagDatas.extPackageAttr.ONLINE_SERVICE.onlineServiceUrl) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * All three service-rights fields must be non-null; an empty string still counts as present.
     */
    public boolean isShowVipOnlineHelp(){
        if (null != mBagDatas && null != mBagDatas.extPackageAttr && null != mBagDatas.extPackageAttr.SERVICE_RIGHTS
                && null != mBagDatas.extPackageAttr.SERVICE_RIGHTS.onlineServiceIconUrl
                && null != mBagDatas.extPackageAttr.SERVICE_RIGHTS.onlineServiceText
                && null != mBagDatas.extPackageAttr.SERVICE_RIGHTS.onlineServiceUrl) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reports whether setData or addAttentionOnly left any child in the attention slot.
     */
    public boolean isShowAttentionHelp(){
        if(null!=mAttentionItemLayout && mAttentionItemLayout.getChildCount()>0){
            return true;
        } else {
            return false;
        }
    }

    /**
     * Despite the names, these three methods take any View visibility constant and apply it as
     * given.
     */
    public void hideAttentionVisibility(int visibility) {
        mAttentionItemLayout.setVisibility(visibility);
    }

    public void hideShowOnlineHelp(int visibility) {
        mOnlineLayout.setVisibility(visibility);
    }

    public void hideShowComplain(int visibility) {
        mComplaintLayout.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.onlineContainer) {
            MilavanStatistics.ctrlClick("Page_CNMailDetail", "detail_more_complaint");
            // Starts empty so a package without online data still navigates with only the added
            // parameter.
            String url = "";
            // Service-rights URL wins over ONLINE_SERVICE, matching the entry shown by
            // isShowOnlineHelp.
            if (isShowVipOnlineHelp()) {
                url = mBagDatas.extPackageAttr.SERVICE_RIGHTS.onlineServiceUrl;
            } else if (null != mBagDatas && null != mBagDatas.extPackageAttr && null != mBagDatas.extPackageAttr.ONLINE_SERVICE) {
                url = mBagDatas.extPackageAttr.ONLINE_SERVICE.onlineServiceUrl;
            }

            Map<String, String> params = new HashMap<>();
            params.put("handle_status_bar","true");
            RouterSupport.getInstance().navigation(getContext(), UriUtil.appendUri(url, params));
        } else if (v.getId() == R.id.complaintContainer && isShowComplaint()) {
            MilavanStatistics.ctrlClick("Page_CNMailDetail", "detail_consult");
            Map<String, String> params = new HashMap<>();
            params.put("fromApp", "android");
            params.put("fromChannel", "WLXQ");
            params.put("fromPage", "detail");
            params.put("handle_status_bar", "true");

            RouterSupport.getInstance().navigation(getContext(), UriUtil.appendUri(mBagDatas.extPackageAttr.ONLINE_SERVICE.onlineServicePreUrl, params));
        }

    }
}
