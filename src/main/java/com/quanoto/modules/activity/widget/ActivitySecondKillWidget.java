/*
 * Compact flash-sale row showing the first previewed goods' image, a price or icon label, a status
 * text and a countdown. setData stores the model and calls updateView. updateView hides the row
 * when the model is null, otherwise chooses running or upcoming from the server-adjusted clock,
 * sets the status text and fills in the goods. calculateCountTime turns the chosen state into
 * remaining milliseconds. It is used on every update and on each refresh, and needRefresh always
 * asks for refreshes. A click opens the model's link and records a tracking event.
 */
package com.quanoto.modules.activity.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.StringUtils;
import app.util.TimeUtils2;
import app.util.DensityUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.spring.model.app.InitializationAppInfo;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.controller.HomeSectionAdapter;
import com.quanoto.spring.model.spring.SpringActivitySecondKillNew;
import com.quanoto.modules.main.widget.RefreshChecker;
import com.quanoto.modules.statistics.StatisticsTracker;

import java.util.List;

/**
 * 手机秒杀（新）
 */
public class ActivitySecondKillWidget extends RelativeLayout implements View.OnClickListener, RefreshChecker {
    private QuanotoImageView mGoodsImage;
    private QuanotoImageView mGoodsImgLabel;
    private TextView mGoodsTxtLabel;
    private TextView mNextSecondKillStartTime;
    private SecondKillCountDownWidgetNew mCountdownView;

    /**
     * When null, updateView hides the whole row and calculateCountTime returns 0.
     */
    private SpringActivitySecondKillNew mSecondKill;

    //标识是进行中新手机秒杀还是待开启
    private int mSecondKillType;
    /**
     * Values of mSecondKillType. Any other value, including the initial 0, gives a countdown of 0.
     */
    private static final int TYPE_RUNNING = 1;
    private static final int TYPE_NEXT = 2;
    private int mDisplayPosition;

    public ActivitySecondKillWidget(Context context) {
        this(context, null);
    }

    public ActivitySecondKillWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActivitySecondKillWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.anz, this, true);
        this.setOnClickListener(this);

        mGoodsImage = (QuanotoImageView) findViewById(R.id.e7r);
        mGoodsImgLabel = (QuanotoImageView) findViewById(R.id.e7s);
        mGoodsTxtLabel = (TextView) findViewById(R.id.e7t);
        mNextSecondKillStartTime = (TextView) findViewById(R.id.e7q);
        mCountdownView = (SecondKillCountDownWidgetNew) findViewById(R.id.e7p);
    }

    /**
     * Only the first goods entry of the model reaches this method. A null entry leaves the image
     * and labels as they were.
     */
    private void updateGoodsInfo(SpringActivitySecondKillNew.GoodsPreview goods) {
        if (goods == null) {
            return;
        }

        ImageRequest request = new ImageRequest();
        request.mImgUrl = goods.getImageUrl();
        // The same base request is reused below for the icon after its URL is changed, so each
        // resize call supplies the size for its own load.
        ImageRequest goodsRequest = request.resize(110, 110);
        goodsRequest.imageView = mGoodsImage;
        ImageLoader.load(goodsRequest);

        String iconUrl = goods.getIconUrl();
        // An icon URL takes priority. The price text is built only when no icon is given.
        if (TextUtils.isEmpty(iconUrl)) {
            float price = goods.getPrice();
            // A price of zero or below shows neither label.
            if (Float.compare(price, 0f) <= 0) {
                mGoodsTxtLabel.setVisibility(View.GONE);
                mGoodsImgLabel.setVisibility(View.GONE);
            } else {
                mGoodsTxtLabel.setVisibility(View.VISIBLE);
                mGoodsImgLabel.setVisibility(View.GONE);
                String priceStr = StringUtils.formatFloat(price);
                String allPriceStr = getResources().getString(R.string.a9i, priceStr);
                int priceFont = getResources().getDimensionPixelSize(R.dimen.ky);
                int priceUnitFont = getResources().getDimensionPixelSize(R.dimen.l6);
                // A formatted string of five or more characters switches to smaller fixed sizes.
                // The first character then gets 7dp and the rest 10dp, so longer prices fit the
                // label.
                if (allPriceStr.length() >= 5) {
                    priceFont = DensityUtils.dpToPx(7);
                    priceUnitFont = DensityUtils.dpToPx(10);
                }
                SpannableString priceSpan = new SpannableString(allPriceStr);
                // The first character is sized with priceFont and characters 1 through the end
                // with priceUnitFont.
                priceSpan.setSpan(new AbsoluteSizeSpan(priceFont), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                priceSpan.setSpan(new AbsoluteSizeSpan(priceUnitFont), 1, allPriceStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                mGoodsTxtLabel.setText(priceSpan);
            }
        } else {
            mGoodsTxtLabel.setVisibility(View.GONE);
            mGoodsImgLabel.setVisibility(View.VISIBLE);
            request.mImgUrl = goods.getIconUrl();
            ImageRequest labelRequest = request.resize(40, 40);
            labelRequest.imageView = mGoodsImgLabel;
            ImageLoader.load(labelRequest);
        }
        mCountdownView.updateTime(calculateCountTime());
    }

    private void updateView() {
        if (mSecondKill == null) {
            this.setVisibility(GONE);
            return;
        }

        long currentTime = System.currentTimeMillis() + InitializationAppInfo.sDiffTime;
        long endTime = mSecondKill.getEndTime();
        long nextStartTime = mSecondKill.getNextStartTime();
        //抢购的开始时间是否是明天
        long mNextDayStartTime = TimeUtils2.getNextDayStartMillis() + InitializationAppInfo.sDiffTime;
        // Running lasts up to and including the end time.
        if (currentTime <= endTime) {
            mSecondKillType = TYPE_RUNNING;
            if (nextStartTime <= 0) {
                mNextSecondKillStartTime.setText(R.string.qi);
            } else {
                String hint = nextStartTime >= mNextDayStartTime ? getResources().getString(R.string.aah) : getResources().getString(R.string.aaf);
                String timeString = TimeUtils2.formatTime(getContext(), nextStartTime, "HH:mm", hint);
                mNextSecondKillStartTime.setText(timeString);
            }
        } else {
            mSecondKillType = TYPE_NEXT;
            mNextSecondKillStartTime.setText(R.string.ay3);
        }
        // A non-empty description replaces the status text set above and shows the text label.
        // updateGoodsInfo runs afterwards and may hide that label again based on price or icon.
        String desc = mSecondKill.getDesc();
        if (!TextUtils.isEmpty(desc)) {
            mGoodsTxtLabel.setVisibility(View.VISIBLE);
            mNextSecondKillStartTime.setText(desc);
        }

        List<SpringActivitySecondKillNew.GoodsPreview> goodsList = mSecondKill.getGoodsList();
        // An empty or missing goods list leaves the previous goods display in place.
        if (goodsList != null && goodsList.size() > 0) {
            updateGoodsInfo(goodsList.get(0));
        }

        mCountdownView.updateTime(calculateCountTime());
    }

    @Override
    public boolean needRefresh() {
        return true;
    }

    @Override
    public void onClick(View v) {
        if (mSecondKill != null) {
            Router.with(getContext()).url(mSecondKill.getLinkUrl()).start();
            StatisticsTracker.trackEvent(HomeSectionAdapter.getTrackCategory(mDisplayPosition), "手机秒杀", mSecondKill.getLinkUrl(), null);
        }
    }

    @Override
    public void refresh() {
        mCountdownView.updateTime(calculateCountTime());
    }

    /**
     * Subtracting sDiffTime here matches the adjusted clock used in updateView. For example, a
     * next start 30 s after the adjusted now gives 30000 ms.
     */
    private long calculateCountTime() {
        final SpringActivitySecondKillNew secondKill = mSecondKill;
        long countTime = 0;
        if (secondKill != null) {
            long currentTime = System.currentTimeMillis();
            long endTime = secondKill.getEndTime();
            long nextStartTime = secondKill.getNextStartTime();
            switch (mSecondKillType) {
                case TYPE_RUNNING:
                    countTime = endTime - currentTime - InitializationAppInfo.sDiffTime;
                    break;

                case TYPE_NEXT:
                    countTime = nextStartTime - currentTime - InitializationAppInfo.sDiffTime;
                    break;
            }
        }
        return countTime;
    }

    public void setData(SpringActivitySecondKillNew secondKill) {
        this.mSecondKill = secondKill;
        updateView();
    }

    public void setDisplayPosition(int displayPosition) {
        this.mDisplayPosition = displayPosition;
    }

    /**
     * INVISIBLE rather than GONE keeps the line's space, so the row height stays the same either
     * way.
     */
    public void setDisplaySeparateLine(boolean show) {
        View view = findViewById(R.id.e7u);
        view.setVisibility(show ? VISIBLE : INVISIBLE);
    }
}
