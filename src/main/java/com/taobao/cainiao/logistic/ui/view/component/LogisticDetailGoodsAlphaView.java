/*
 * Header card for a package detail screen whose whole-root alpha and title-row alpha can be set
 * separately by the caller. The constructor inflates the layout, sets the action bar to a
 * transparent background with no title and no divider, records a display event, and then looks up
 * a LogisticDetailGoodsViewListener service. swapData stores the package, passes it to the action
 * bar and the picture view, and fills the status text. Taps on the status text or the picture area
 * hand the stored package to that listener.
 */
package com.taobao.cainiao.logistic.ui.view.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;
import com.taobao.milavan.logistic.response.model.LogisticsPackageStatusDO;
import com.taobao.cainiao.logistic.track.MilavanStatistics;
import com.taobao.cainiao.service.business.LogisticDetailGoodsViewListener;
import com.taobao.cainiao.service.manager.CNBusinessManager;

/**
 * 用于物流详情页的alpha变换控件
 */

public class LogisticDetailGoodsAlphaView extends FrameLayout implements View.OnClickListener {

    private View mRootLayout;
    private LinearLayout mTitleLayout;
    private LogisticActionBar mActionBar;

    private ImageView mArrowIv; //右侧箭头
    private TextView mGoodsTransStatusTv; //物流状态描述
    private LogisticItemPicView mGoodsPicLayout; //物品图片区域

    /**
     * Set by swapData and passed to the listener on click; it stays null until swapData receives a
     * non-null package.
     */
    private LogisticsPackageDO mBagDatas; //包裹对象
    private LogisticDetailGoodsViewListener mViewListener;

    public LogisticDetailGoodsAlphaView(Context context) {
        this(context, null);
    }

    public LogisticDetailGoodsAlphaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LogisticDetailGoodsAlphaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
        // Looked up after initView; the result may be null, and onClick checks for that before
        // using it.
        mViewListener = (LogisticDetailGoodsViewListener) CNBusinessManager.getInstance().findServiceByInterface(LogisticDetailGoodsViewListener.class.getName());
    }

    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.nx_logistic_main_top_layout,this);
        mRootLayout = findViewById(R.id.rl_root_layout);
        mTitleLayout = (LinearLayout) findViewById(R.id.ll_title_ctn);
        mActionBar = (LogisticActionBar) findViewById(R.id.logistic_action_bar);
        mArrowIv = (ImageView) findViewById(R.id.iv_cnt_arrow);
        mGoodsTransStatusTv = (TextView) findViewById(R.id.tv_goods_trans_status);
        mGoodsPicLayout = (LogisticItemPicView) findViewById(R.id.view_goods_pic_layout);

        // Both views share this class as their click handler; onClick tells them apart by id.
        mGoodsTransStatusTv.setOnClickListener(this);
        mGoodsPicLayout.setOnClickListener(this);

        mActionBar.showHideDivide(false);
        mActionBar.hideTitle();
        // A transparent background lets the content behind the action bar show through.
        mActionBar.setBgColor(android.R.color.transparent);

        // The display event is recorded once per construction, whether or not data ever arrives.
        MilavanStatistics.ctrlShow("Page_CNMailDetail", "detail_goodscard_display");
    }


    @Override
    public void onClick(View v) {
        // A tap before any swapData passes a null package to the listener.
        if (v.getId() == R.id.tv_goods_trans_status || v.getId() == R.id.view_goods_pic_layout) {
            if(null != mViewListener){
                mViewListener.goodsPictureClick(mBagDatas);
            }
        }
    }



    /**
     * 设置整个根布局alpha值
     * @param alpha
     */
    public void setRootLayoutAlpha(float alpha){
        // Returns silently if the root view was not found in the inflated layout.
        if(null==mRootLayout){
            return ;
        }
        mRootLayout.setAlpha(alpha);
    }

    /**
     * 设置titile 布局alpha值
     * @param alpha
     */
    public void setTitleLayoutAlpha(float alpha){
        if(null==mTitleLayout){
            return ;
        }
        mTitleLayout.setAlpha(alpha);
    }

    /**
     * 填充物品数据
     * @param mBagDatas
     * @param mBagCount
     */
    public void swapData(LogisticsPackageDO mBagDatas,long mBagCount) {
        // A null package is ignored, so the previously shown data stays on screen.
        if (null == mBagDatas) {
            return;
        }
        this.mBagDatas = mBagDatas;
        // The count is used only by the action bar.
        mActionBar.setData(mBagDatas,mBagCount);

        mGoodsPicLayout.setData(this.mBagDatas,true);
        //package status:
        LogisticsPackageStatusDO status = this.mBagDatas.status;
        // Example: a null status or an empty statusDesc shows the fallback string resource
        // instead.
        if (null != status && !TextUtils.isEmpty(status.statusDesc)) {
            mGoodsTransStatusTv.setText(this.mBagDatas.status.statusDesc);
        } else {
            mGoodsTransStatusTv.setText(getResources().getString(R.string.logistic_powered_by_amap));
        }
    }
}
