/*
 * Base for the promotion preview-price bar on the goods detail page, built as a template. The
 * constructor inflates the subclass's layout, finds the shared background, container and arrow
 * views, and lets the subclass find its own. setData hides the bar when there is no foreshow
 * price; otherwise it clears timers, stores the detail and style, lets the subclass fill its
 * content, links the click when a URL exists and hands the start and end times to the subclass
 * countdown. Lifecycle events call back into setData and removeAllCallbacks, and setVisibility
 * collapses the row when hidden.
 */
package com.quanoto.goodsdetail.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.R;
import com.quanoto.goodsdetail.callback.GoodsDetailStatusCallback;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.modules.goodsdetail.model.GoodsForeshowPrice;
import com.quanoto.goodsdetail.widget.lifecycle.ActivityLifecycleMonitor;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.TrackHelper;

/**
 * 预告价基类
 *
 */
public abstract class GoodsDetailPromotionBaseView extends FrameLayout {
    // bg_iv
    protected QuanotoImageView mBgView;
    // container
    protected View mContainer;
    // arrow
    protected ImageView mArrowIv;

    /**
     * This class never posts to it, so subclasses that do must cancel it in removeAllCallbacks.
     */
    protected Handler mHandler = new Handler();
    protected StringBuilder mCountDownBuilder = new StringBuilder();
    protected GoodsDetailStatusCallback mStatusCallback;

    protected boolean mFrom424;
    protected GoodsDetail mGoodsDetail;
    protected long mStartTime;
    protected long mEndTime;

    /**
     * Last style passed to setData; a value of 1 forces mIsFactoryGoods off.
     */
    protected int mShowColorStyle;
    // 是否是厂货
    protected boolean mIsFactoryGoods;

    public GoodsDetailPromotionBaseView(Context context) {
        this(context, null);
    }

    public GoodsDetailPromotionBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailPromotionBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Resume rebinds the last data and style of a shown bar, and pause lets the subclass drop
        // its timers. A bar hidden by its last setData is not redrawn from the stale goods.
        ActivityLifecycleMonitor.bind(this, new ActivityLifecycleMonitor.ActivityLifecycleListener() {
            @Override
            public final void onActivityResumed(Activity activity) {
                if (getVisibility() == VISIBLE) {
                    setData(mGoodsDetail, mFrom424, mShowColorStyle);
                }
            }

            @Override
            public final void onActivityPaused(Activity activity) {
                removeAllCallbacks();
            }
        });
        init();
    }

    private void init() {
        inflate(getContext(), getLayoutResId(), this);
        setLayoutParams(new RecyclerView.LayoutParams(-1, DensityUtils.dpToPx(55)));
        mBgView = (QuanotoImageView) findViewById(R.id.bg_iv);
        mContainer = findViewById(R.id.container);
        mArrowIv = (ImageView) findViewById(R.id.arrow);
        // initViews runs inside this constructor, before the subclass's field initializers and
        // constructor body, so a subclass field with an initializer would overwrite a view that
        // initViews stored there.
        initViews();
    }

    protected abstract int getLayoutResId();

    protected abstract void initViews();

    public void setStatusCallback(GoodsDetailStatusCallback callback) {
        mStatusCallback = callback;
    }

    /**
     * A null detail or a missing foreshow price only hides the bar and leaves the stored detail,
     * flag and style unchanged.
     */
    public void setData(GoodsDetail goodsDetail, boolean from424, int showColorStyle) {
        if (goodsDetail == null) {
            setVisibility(GONE);
        } else {
            final GoodsForeshowPrice goodsForeshowPrice = goodsDetail.goodsForeshowPrice;
            if (goodsForeshowPrice == null) {
                setVisibility(GONE);
            } else {
                setVisibility(VISIBLE);
                // Timers from the last bind are cleared before setCountDownText queues new ones.
                removeAllCallbacks();
                mGoodsDetail = goodsDetail;
                mFrom424 = from424;
                mShowColorStyle = showColorStyle;
                // Style 1 with factory goods still gives false; any other style follows the
                // detail.
                mIsFactoryGoods = showColorStyle != 1 && goodsDetail.isFactoryGoods();
                setOtherData(goodsForeshowPrice);
                // A layout without an arrow view gets no click handling here, and any earlier
                // listener is left in place.
                if (mArrowIv != null) {
                    if (StringUtils.isNotBlank(goodsForeshowPrice.getLinkUrl())) {
                        setOnClickListener(v -> onForeshowPriceClick(goodsForeshowPrice, v));
                        mArrowIv.setVisibility(VISIBLE);
                    } else {
                        setOnClickListener(null);
                        mArrowIv.setVisibility(GONE);
                    }
                }
                mStartTime = goodsForeshowPrice.getStartTime();
                mEndTime = goodsForeshowPrice.endTime;
                setCountDownText();
            }
        }
    }

    protected abstract void setOtherData(GoodsForeshowPrice goodsForeshowPrice);

    protected abstract void setCountDownText();

    protected abstract void removeAllCallbacks();

    /**
     * Only reached when the link is not blank, so the isArrow extra is 1 on this path.
     */
    final void onForeshowPriceClick(GoodsForeshowPrice goodsForeshowPrice, View view) {
        Router.with(getContext()).toUrl(goodsForeshowPrice.getLinkUrl()).start();
        TrackHelper.trackAction(getContext(), new ClickAction().startBuild().buildID(goodsForeshowPrice.getLinkUrl()).buildZone("大促预告").buildExtKey("isArrow", StringUtils.isNotBlank(goodsForeshowPrice.getLinkUrl()) ? "1" : "0").commit());
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (visibility == GONE) {
            params.height = 0;
        } else {
            params.height = DensityUtils.dpToPx(55);
        }
        setLayoutParams(params);
    }
}
