/*
 * Builds the goods card for a package from its template data, with a map form and a no-map form
 * chosen by LogisticDetailDataUtil.isShowMap. setData fills the chosen form and wires taps to the
 * JS manager. It also shows a "共N件" count when a package holds more than one good. In the map form
 * under the GUOGUO container, an arrow toggles a detail state. That toggle animates the card
 * between its measured height and 71dp and grows the icon from 24dp to 50dp. initGoodsDetailStatus
 * records the collapsed height on the first layout pass and places a function view obtained from a
 * registered LogisticDetailGoodsViewListener service.
 */
package com.taobao.cainiao.logistic.ui.jsnewview.componnet;

import com.quanoto.R;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.cainiao.logistic.hybrid.LogisticDetailJsManager;
import com.taobao.cainiao.logistic.js.entity.LogisticsDetailGoodsCardData;
import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;
import com.taobao.cainiao.logistic.ui.view.component.LogisticDetailCardBaseLayout;
import com.taobao.cainiao.logistic.util.LogisticDetailDataUtil;
import com.taobao.cainiao.logistic.util.LogisticDetailUIUtil;
import com.taobao.cainiao.service.EnvironmentService;
import com.taobao.cainiao.service.business.LogisticDetailGoodsViewListener;
import com.taobao.cainiao.service.manager.CNBusinessManager;
import com.taobao.cainiao.service.support.EnvironmentSupport;
import app.util.DensityUtils;
import com.taobao.cainiao.util.RoundBitmapTransformation;

public class LogisticDetailGoodsTemplateLayout extends LogisticDetailCardBaseLayout {
    private final Context mContext;
    private ImageView mIconImage;
    private ImageView mTagImage;
    private TextView mTitleTv;
    private ImageView mIconNoMapImage;
    private ImageView mTagNoMapImage;
    private TextView mTitleNoMapTv;
    private TextView mSubTitleNoMapTv;
    private TextView mDesNoMapTv;
    private RelativeLayout mGoodsLayout;
    private LinearLayout mGoodsLayoutNoMap;
    private LogisticDetailJsManager mJSManager;
    private LogisticsDetailGoodsCardData mGoodsCardData;
    private LogisticsPackageDO mBagsData;
    private ImageView mArrowDownImage;
    private LinearLayout mGoodsFunctionLayout;
    private ImageView mGoodsIconBg;
    private TextView mPackageNumTv,mPackageNumNoMapTv;
    /**
     * Looked up from CNBusinessManager on each initGoodsDetailStatus call that gets past its
     * guard. It may be null when no such service is registered.
     */
    private LogisticDetailGoodsViewListener mViewListener;
    /**
     * Good count taken from LogisticDetailDataUtil.getGoodNum. The count label appears only when
     * this is above 1.
     */
    private int mGoodNum;
    /**
     * True while the detail state is expanded. setData resets it to false, and each arrow tap
     * flips it after running the matching animation.
     */
    private boolean isShowDetail;
    /**
     * Collapsed height measured from the goods layout, and expanded height of 71dp in pixels. Both
     * stay 0 until the first global layout callback from initGoodsDetailStatus has run.
     */
    private int mDetailHeight,mDetailMaxHeight;
    public LogisticDetailGoodsTemplateLayout(Context context) {
        this(context,null);
    }

    public LogisticDetailGoodsTemplateLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LogisticDetailGoodsTemplateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * Uses the same layout resource as LogisticDetailGoodLayout, with extra ids for the arrow, the
     * function area and the count labels.
     */
    @Override
    public int getLayoutId() {
        return R.layout.logistic_detail_good_layout;
    }


    /**
     * Runs the reverse of showDetail: the goods layout goes from the expanded height back to the
     * measured one, and the icon shrinks to 24dp. The function area is hidden at once instead of
     * after the 200 ms animations.
     */
    private void hideDetail(){
        startDropAnimator(mGoodsLayout,mDetailMaxHeight,mDetailHeight,null);
        squardSizeAnimator(mIconImage,24,null);
        mGoodsFunctionLayout.setVisibility(GONE);
    }

    /**
     * The function area becomes visible immediately, while the height and icon animations play out
     * over 200 ms.
     */
    private void showDetail(){
        startDropAnimator(mGoodsLayout,mDetailHeight,mDetailMaxHeight,null);
        squardSizeAnimator(mIconImage,50,null);
        mGoodsFunctionLayout.setVisibility(VISIBLE);
    }

    /**
     * Animates a view into a square of the given dp size by setting the same value as both width
     * and height on every frame.
     */
    private void squardSizeAnimator(final View v, int size, AnimatorListenerAdapter animatorListenerAdapter){
        // Starts from the view's current height, not from a stored value. A toggle made
        // mid-animation therefore continues smoothly from the size the icon has reached.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(v.getHeight(),DensityUtils.dip2px(getContext(),size));
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int newSize = (int)animation.getAnimatedValue();
                ViewGroup.LayoutParams lp = v.getLayoutParams();
                lp.height = newSize;
                lp.width = newSize;
                v.setLayoutParams(lp);
            }
        });
        if (animatorListenerAdapter != null){
            valueAnimator.addListener(animatorListenerAdapter);
        }
        valueAnimator.start();
    }

    /**
     * Animates only the layout height, between two explicit pixel values. Unlike
     * squardSizeAnimator, it always restarts from from, so reversing mid-animation snaps to that
     * value first.
     */
    private void startDropAnimator(final View v, int from, int mTo, AnimatorListenerAdapter animatorListenerAdapter){
        ValueAnimator valueAnimator = ValueAnimator.ofInt(from,mTo);
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = (int)animation.getAnimatedValue();
                ViewGroup.LayoutParams lp = v.getLayoutParams();
                lp.height = height;
                v.setLayoutParams(lp);
            }
        });
        if (animatorListenerAdapter != null){
            valueAnimator.addListener(animatorListenerAdapter);
        }
        valueAnimator.start();
    }

    public void initGoodsDetailStatus(final LogisticsPackageDO bagsData,final long packageId){
        // The guard only trips after a layout callback has stored the expanded height. Calls made
        // before then register another listener and place the function view again.
        if (mDetailMaxHeight != 0){
            return;
        }
        // Record the collapsed height once the layout has been measured.
        mGoodsLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself so the measurement is taken once, on the first
                // layout pass after registration.
                mGoodsLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Read while the card is still collapsed, which makes this the height that
                // hideDetail returns to.
                mDetailHeight = mGoodsLayout.getHeight();
                mDetailMaxHeight = DensityUtils.dip2px(getContext(),71.0F);
            }
        });
        mViewListener = (LogisticDetailGoodsViewListener) CNBusinessManager.getInstance().findServiceByInterface(LogisticDetailGoodsViewListener.class.getName());
        if (mViewListener != null && mViewListener.getGoodsFunctionView() != null) {
            // Removing existing children first keeps repeated calls from stacking copies of the
            // function view. When the service or its view is missing, the area is left untouched.
            mGoodsFunctionLayout.removeAllViews();
            mGoodsFunctionLayout.addView(mViewListener.getGoodsFunctionView());
            mViewListener.setFunctionData(bagsData, packageId);
        }
    }

    /**
     * Only looks up child views. The orientation is set to vertical here so the inflated children
     * stack top to bottom.
     */
    @Override
    public void initView() {
        setOrientation(VERTICAL);
        mGoodsLayout = (RelativeLayout) findViewById(R.id.goods_layout);
        mIconImage = (ImageView)findViewById(R.id.icon_iv);
        mTagImage = (ImageView)findViewById(R.id.tag_iv);
        mTitleTv = (TextView)findViewById(R.id.title_tv);
        mArrowDownImage = (ImageView) findViewById(R.id.arrow_down_iv);
        mGoodsFunctionLayout = (LinearLayout) findViewById(R.id.goods_function_layout);
        mGoodsIconBg = (ImageView) findViewById(R.id.iv_goodsbg);
        mPackageNumTv= (TextView) findViewById(R.id.total_package_tv);
        mGoodsLayoutNoMap = (LinearLayout)findViewById(R.id.goods_layout_no_map);
        mIconNoMapImage = (ImageView)findViewById(R.id.icon_no_map_iv);
        mTagNoMapImage = (ImageView)findViewById(R.id.tag_no_map_iv);
        mTitleNoMapTv = (TextView)findViewById(R.id.title_no_map_tv);
        mSubTitleNoMapTv = (TextView)findViewById(R.id.subtitle_no_map_tv);
        mDesNoMapTv = (TextView)findViewById(R.id.description_no_map_tv);
        mPackageNumNoMapTv = (TextView)findViewById(R.id.total_package_no_map_tv);
    }

    /**
     * Missing package data, template data or goods card model makes the method return without
     * touching visibility or views, so the previous content stays on screen.
     */
    public void setData(final LogisticsPackageDO bagsData, final long packageId, final LogisticDetailJsManager jSManager) {
        this.mBagsData = bagsData;
        if (bagsData == null || bagsData.templateInfoData == null || bagsData.templateInfoData.goodsCardModel == null){
            return;
        }
        mGoodNum = LogisticDetailDataUtil.getGoodNum(bagsData);
        mGoodsCardData = bagsData.templateInfoData.goodsCardModel;
        mJSManager = jSManager;
        // Resetting the flag means the next arrow tap always expands, whatever state the previous
        // data left.
        isShowDetail = false;
        // This runs before the branch so the collapsed height is measured and the function view is
        // in place for either form.
        initGoodsDetailStatus(bagsData,packageId);
        if (LogisticDetailDataUtil.isShowMap(mBagsData)){
            mGoodsLayout.setVisibility(VISIBLE);
            mGoodsLayoutNoMap.setVisibility(GONE);
            // The arrow is shown and wired only for the GUOGUO container type. In other containers
            // it keeps the visibility set by the layout resource.
            if (EnvironmentSupport.getInstance().getContainerType() == EnvironmentService.CONTAINER_TYPE.GUOGUO){
                mArrowDownImage.setVisibility(VISIBLE);
                mArrowDownImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For example, the first tap sees false and calls showDetail, and the flip
                        // below makes the second tap call hideDetail.
                        if (!isShowDetail){
                            showDetail();
                        }else {
                            hideDetail();
                        }
                        isShowDetail = !isShowDetail;
                    }
                });
            }

            if (mGoodsCardData.iconImage != null && !TextUtils.isEmpty(mGoodsCardData.iconImage.imageUrl)){
                // The map-form icon is loaded with 12 rounded on all corners, while the no-map
                // icon uses the plain loader.
                LogisticDetailUIUtil.setImageWithRadiusByUrl(
                        mIconImage, mGoodsCardData.iconImage.imageUrl, 12, RoundBitmapTransformation.CornerType.ALL, 0);
                mIconImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // These handlers read the mGoodsCardData field at tap time, so a later
                        // setData changes what they send. That is why they check the card parts
                        // for null again.
                        if (mGoodsCardData.iconImage != null && !TextUtils.isEmpty(mGoodsCardData.iconImage.eventMark) && jSManager != null){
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
                        if (mGoodsCardData.titleLabel != null && !TextUtils.isEmpty(mGoodsCardData.titleLabel.eventMark) && jSManager != null){
                            jSManager.packageButtonClick(mGoodsCardData.titleLabel.eventMark);
                        }
                    }
                });
            }

            if (mGoodsCardData.tagImage != null && !TextUtils.isEmpty(mGoodsCardData.tagImage.imageUrl)){
                LogisticDetailUIUtil.setImageByUrl(mTagImage, mGoodsCardData.tagImage.imageUrl,false, 0);
                mTagImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mGoodsCardData.tagImage != null && !TextUtils.isEmpty(mGoodsCardData.tagImage.eventMark) && jSManager != null){
                            // The map-form tag goes through packageButtonClickDegradeOpenUrl with
                            // both flags false, while the no-map tag below uses
                            // packageButtonClick.
                            jSManager.packageButtonClickDegradeOpenUrl(mGoodsCardData.tagImage.eventMark,false,false);
                        }
                    }
                });
            }

            if (mGoodNum > 1){
                mPackageNumTv.setVisibility(VISIBLE);
                // The count is formatted into the text, so a count of 3 gives "共3件". A count of 1
                // or less hides the label instead.
                mPackageNumTv.setText(String.format("共%1$s件",mGoodNum));
            }else {
                mPackageNumTv.setVisibility(GONE);
            }
        }else {
            // The no-map form has no arrow or detail toggle. It adds a subtitle, a description and
            // its own tag and count views.
            mGoodsLayout.setVisibility(GONE);
            mGoodsLayoutNoMap.setVisibility(VISIBLE);

            if (mGoodsCardData.iconImage != null && !TextUtils.isEmpty(mGoodsCardData.iconImage.imageUrl)){
                LogisticDetailUIUtil.setImageByUrl(mIconNoMapImage, mGoodsCardData.iconImage.imageUrl, false, 0);
                mIconNoMapImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mGoodsCardData.iconImage != null && !TextUtils.isEmpty(mGoodsCardData.iconImage.eventMark) && jSManager != null){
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
                        if (mGoodsCardData.titleLabel != null && !TextUtils.isEmpty(mGoodsCardData.titleLabel.eventMark) && jSManager != null){
                            jSManager.packageButtonClick(mGoodsCardData.titleLabel.eventMark);
                        }
                    }
                });
            }

            if (mGoodsCardData.tagImage != null && !TextUtils.isEmpty(mGoodsCardData.tagImage.imageUrl)){
                LogisticDetailUIUtil.setImageByUrl(mTagNoMapImage, mGoodsCardData.tagImage.imageUrl, false, 0);
                mTagNoMapImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mGoodsCardData.tagImage != null && !TextUtils.isEmpty(mGoodsCardData.tagImage.eventMark) && jSManager != null){
                            jSManager.packageButtonClick(mGoodsCardData.tagImage.eventMark);
                        }
                    }
                });
            }

            if (mGoodsCardData.subTitleLabel != null){
                mSubTitleNoMapTv.setText(mGoodsCardData.subTitleLabel.text);
            }

            if (mGoodsCardData.desLabel != null){
                mDesNoMapTv.setText(mGoodsCardData.desLabel.text);
            }

            // Same rule as the map form: the label shows only for more than one good.
            if (mGoodNum > 1){
                mPackageNumNoMapTv.setVisibility(VISIBLE);
                mPackageNumNoMapTv.setText(String.format("共%1$s件",mGoodNum));
            }else {
                mPackageNumNoMapTv.setVisibility(GONE);
            }
        }
    }
}
