/*
 * Shows a goods card for one logistics package and forwards taps on its parts to the JS manager as
 * event marks. The constructors inflate the layout and look up two alternative child groups, one
 * used when LogisticDetailDataUtil.isShowMap returns true for the package data and one used
 * otherwise. setData picks the group, fills its image and text views from the card data, and wires
 * click listeners. A null card hides the whole view. setData can be called again and reuses the
 * same child views.
 */
package com.taobao.cainiao.logistic.ui.jsnewview.componnet;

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
import com.taobao.cainiao.logistic.hybrid.LogisticDetailJsManager;
import com.taobao.cainiao.logistic.js.entity.LogisticsDetailGoodsCardData;
import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;
import com.taobao.cainiao.logistic.util.LogisticDetailDataUtil;
import com.taobao.cainiao.logistic.util.LogisticDetailUIUtil;

public class LogisticDetailGoodLayout extends FrameLayout {
    private final Context mContext;
    private ImageView mIconImage;
    private ImageView mTagImage;
    private TextView mTitleTv;
    private ImageView mIconNoMapImage;
    private TextView mTitleNoMapTv;
    private TextView mSubTitleNoMapTv;
    private TextView mDesNoMapTv;
    private LinearLayout mGoodsLayout;
    private LinearLayout mGoodsLayoutNoMap;
    private LogisticDetailJsManager mJSManager;
    private LogisticsDetailGoodsCardData mGoodsCardData;
    private LogisticsPackageDO mBagsData;
    public LogisticDetailGoodLayout(Context context) {
        this(context,null);
    }

    public LogisticDetailGoodLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * All constructors chain here, so initView always runs during construction and the child views
     * exist before any setData call.
     */
    public LogisticDetailGoodLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflating with this as the root attaches the layout's children directly to this
        // FrameLayout, which is why the findViewById lookups below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.logistic_detail_good_layout, this);
        mGoodsLayout = (LinearLayout)findViewById(R.id.goods_layout);
        mIconImage = (ImageView)findViewById(R.id.icon_iv);
        mTagImage = (ImageView)findViewById(R.id.tag_iv);
        mTitleTv = (TextView)findViewById(R.id.title_tv);
        mGoodsLayoutNoMap = (LinearLayout)findViewById(R.id.goods_layout_no_map);
        mIconNoMapImage = (ImageView)findViewById(R.id.icon_no_map_iv);
        mTitleNoMapTv = (TextView)findViewById(R.id.title_no_map_tv);
        mSubTitleNoMapTv = (TextView)findViewById(R.id.subtitle_no_map_tv);
        mDesNoMapTv = (TextView)findViewById(R.id.description_no_map_tv);
    }

    /**
     * Passes fixed extra arguments of false and 0 to LogisticDetailUIUtil.setImageByUrl for every
     * image loaded by this card.
     */
    private void setImageByUrl(ImageView view, String imageUrl) {
        LogisticDetailUIUtil.setImageByUrl(view,imageUrl,false,0);
    }

    /**
     * The click handlers created here capture the card-data parameter and the manager passed to
     * this call. A later call attaches new listeners that replace the earlier ones on the same
     * views.
     */
    public void setData(final LogisticsDetailGoodsCardData mGoodsCardData, LogisticsPackageDO bagsData, final LogisticDetailJsManager jSManager) {
        // The package data is stored before the null check, so it is recorded even when the card
        // ends up hidden.
        this.mBagsData = bagsData;
        // With no card data the whole view becomes GONE and nothing else changes, so the child
        // views keep whatever an earlier call put in them.
        if (mGoodsCardData == null){
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        mJSManager = jSManager;
        // Only one of the two groups is visible at a time. Each branch shows its own group and
        // hides the other one.
        if (LogisticDetailDataUtil.isShowMap(bagsData)){
            mGoodsLayout.setVisibility(VISIBLE);
            mGoodsLayoutNoMap.setVisibility(GONE);

            // An icon is loaded and made clickable only when both the image object and its URL are
            // present. Otherwise the icon view keeps its previous image and listener.
            if (mGoodsCardData.iconImage != null && !TextUtils.isEmpty(mGoodsCardData.iconImage.imageUrl)){
                setImageByUrl(mIconImage,mGoodsCardData.iconImage.imageUrl);
                mIconImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap does nothing if the event mark is empty or no manager was given,
                        // so a card can show an icon without it being clickable.
                        if (!TextUtils.isEmpty(mGoodsCardData.iconImage.eventMark) && jSManager != null){
                            jSManager.packageButtonClick(mGoodsCardData.iconImage.eventMark);
                        }
                    }
                });
            }

            if (mGoodsCardData.titleLabel != null){
                mTitleTv.setText(mGoodsCardData.titleLabel.text);
                mTitleTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(mGoodsCardData.titleLabel.eventMark) && jSManager != null){
                            jSManager.packageButtonClick(mGoodsCardData.titleLabel.eventMark);
                        }
                    }
                });
            }

            if (mGoodsCardData.tagImage != null && !TextUtils.isEmpty(mGoodsCardData.tagImage.imageUrl)){
                setImageByUrl(mTagImage,mGoodsCardData.tagImage.imageUrl);
                mTagImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(mGoodsCardData.tagImage.eventMark) && jSManager != null){
                            jSManager.packageButtonClick(mGoodsCardData.tagImage.eventMark);
                        }
                    }
                });
            }
        }else {
            mGoodsLayout.setVisibility(GONE);
            mGoodsLayoutNoMap.setVisibility(VISIBLE);

            // The no-map group has no tag image. It shows a subtitle and a description instead,
            // and neither of those can be clicked.
            if (mGoodsCardData.iconImage != null && !TextUtils.isEmpty(mGoodsCardData.iconImage.imageUrl)){
                setImageByUrl(mIconNoMapImage,mGoodsCardData.iconImage.imageUrl);
                mIconNoMapImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(mGoodsCardData.iconImage.eventMark) && jSManager != null){
                            jSManager.packageButtonClick(mGoodsCardData.iconImage.eventMark);
                        }
                    }
                });
            }

            if (mGoodsCardData.titleLabel != null){
                mTitleNoMapTv.setText(mGoodsCardData.titleLabel.text);
                mTitleNoMapTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(mGoodsCardData.titleLabel.eventMark) && jSManager != null){
                            jSManager.packageButtonClick(mGoodsCardData.titleLabel.eventMark);
                        }
                    }
                });
            }

            // Each of these labels is updated only when its label object is present. A missing
            // label leaves the text that was there before.
            if (mGoodsCardData.subTitleLabel != null){
                mSubTitleNoMapTv.setText(mGoodsCardData.subTitleLabel.text);
            }

            if (mGoodsCardData.desLabel != null){
                mDesNoMapTv.setText(mGoodsCardData.desLabel.text);
            }
        }
    }
}
