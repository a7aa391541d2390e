/*
 * Shows one live-stream banner: a picture half as tall as the screen is wide, a status badge, an
 * audience count line and an optional title. setData stores the model and calls updateView, which
 * loads the picture and then calls updateLiveStatus to fill the texts according to the live type.
 * updateView also records whether the URL is a GIF. startPlayingGif and stopPlayingGif use that
 * flag to drive the animation of the loaded image. setData must get a non-null model, because both
 * update methods read it without a check.
 */
package com.quanoto.modules.netlive.widget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.interfaces.DraweeController;
import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageRequestBuilder;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.netlive.model.feed.LiveDurationUnit;
import com.quanoto.modules.netlive.model.feed.enc.LiveBannerModel;

import java.util.Locale;

public class LiveFeedImageView extends FrameLayout {
    /**
     * Last model passed to setData; updateView and updateLiveStatus read it without a null check.
     */
    private LiveBannerModel mLiveBannerModel;
    private QuanotoImageView mLargeImage;
    private TextView mTvLiveTitle;
    private TextView mTvLiveNum;
    private TextView mTvLiveStatus;
    /**
     * True when the last loaded URL ended in ".gif"; both GIF playback methods do nothing while it
     * is false.
     */
    private boolean mIsGif;

    public LiveFeedImageView(Context context) {
        this(context, null);
    }

    public LiveFeedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveFeedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.axg, this, true);
        mLargeImage = (QuanotoImageView) findViewById(R.id.evg);
        mTvLiveTitle = (TextView) findViewById(R.id.evj);
        mTvLiveNum = (TextView) findViewById(R.id.evi);
        mTvLiveStatus = (TextView) findViewById(R.id.evh);

        // The picture is full screen width and half as tall, e.g. 1080 x 540 px on a 1080 px wide
        // screen.
        int screenWidth = DensityUtils.getScreenWidth();
        int screenHeight = (int) (screenWidth * 0.5);

        mLargeImage.setLayoutParams(new LayoutParams(screenWidth, screenHeight));
    }

    /**
     * Only the picture takes the click, not the texts laid over it.
     */
    public void setOnBannerClickListener(OnClickListener onClickListener) {
        mLargeImage.setOnClickListener(onClickListener);
    }

    /**
     * Does nothing until the controller holds an animated image; the isRunning check turns
     * repeated calls into no-ops.
     */
    public void startPlayingGif() {
        if (mIsGif) {
            DraweeController draweeController = mLargeImage.getController();
            if (draweeController != null) {
                Animatable animatable = draweeController.getAnimatable();
                if (animatable != null && !animatable.isRunning()) {
                    animatable.start();
                }
            }
        }
    }

    /**
     * Mirrors startPlayingGif, stopping only an animation that is currently running.
     */
    public void stopPlayingGif() {
        if (mIsGif) {
            DraweeController draweeController = mLargeImage.getController();
            if (draweeController != null) {
                Animatable animatable = draweeController.getAnimatable();
                if (animatable != null && animatable.isRunning()) {
                    animatable.stop();
                }
            }
        }
    }

    private void updateView() {

        int screenWidth = DensityUtils.getScreenWidth();
        int screenHeight = (int) (screenWidth * 0.5);


        ImageRequestBuilder imageRequestBuilder;

        // 图片加载
        String imageUrl = mLiveBannerModel.getImageUrl();

        imageRequestBuilder = new ImageRequestBuilder().setImageUrl(imageUrl).setImageView(mLargeImage);

        // The suffix check is case-sensitive, so a ".GIF" URL loads as a still image. GIFs load
        // without a target size; other images are requested at the view's size, e.g. 1080 x 540
        // px.
        if (!TextUtils.isEmpty(imageUrl) && imageUrl.endsWith(".gif")) {
            imageRequestBuilder.isGif = true;
            mIsGif = true;
        } else {
            imageRequestBuilder.setSize(screenWidth, screenHeight);
            mIsGif = false;
        }
        ImageLoader.load(imageRequestBuilder);

        // Texts are refreshed after the image request is queued, from the same model.
        updateLiveStatus();
    }

    private void updateLiveStatus() {
        // Live types 0, 1 and 2 each choose a badge background, a badge text and a count format;
        // any other value leaves the badge and count as an earlier model set them.
        switch (mLiveBannerModel.getLiveType()) {
            case 0:
                mTvLiveStatus.setBackgroundResource(R.drawable.x7);
                mTvLiveStatus.setText(getResources().getString(R.string.aco));
                mTvLiveNum.setText(getContext().getString(R.string.acs, mLiveBannerModel.getCountStr()));
                break;
            case 1:
                mTvLiveStatus.setBackgroundResource(R.drawable.yc);
                mTvLiveStatus.setText(getResources().getString(R.string.acn));
                mTvLiveNum.setText(getContext().getString(R.string.acr, mLiveBannerModel.getCountStr()));
                break;
            case 2:
                mTvLiveStatus.setBackgroundResource(R.drawable.yv);
                // For type 2 the badge shows the duration; if there is no duration, the badge
                // keeps its previous text.
                LiveDurationUnit unit = mLiveBannerModel.getLiveDuration();
                if (unit != null) {
                    mTvLiveStatus.setText(durationString(unit.getHour(), unit.getMinute(), unit.getSecond()));
                }
                mTvLiveNum.setText(getContext().getString(R.string.acr, mLiveBannerModel.getCountStr()));
                break;
            default:
                break;
        }

        // The title is made visible and set only when it is non-empty.
        if (!TextUtils.isEmpty(mLiveBannerModel.getTitle())) {
            mTvLiveTitle.setVisibility(VISIBLE);
            mTvLiveTitle.setText(mLiveBannerModel.getTitle());
        }
    }

    /**
     * 展示规则：有小时 00:00'00"，有分钟 00'00"，否则 00"
     */
    private String durationString(int hour, int minute, int second) {
        StringBuilder builder = new StringBuilder();
        // Example: 1 h 5 min 9 s gives 01:05'09", 0 h 5 min 9 s gives 05'09", and 0 h 0 min 7 s
        // gives 07"; minutes print as 00 whenever hours are present. The fixed Locale.CHINA keeps
        // the digit formatting independent of the device locale.
        if (hour > 0) {
            builder.append(String.format(Locale.CHINA, "%02d", hour)).append(":");
            builder.append(String.format(Locale.CHINA, "%02d", minute)).append("'");
            builder.append(String.format(Locale.CHINA, "%02d", second)).append("\"");
        } else if (minute > 0) {
            builder.append(String.format(Locale.CHINA, "%02d", minute)).append("'");
            builder.append(String.format(Locale.CHINA, "%02d", second)).append("\"");
        } else {
            builder.append(String.format(Locale.CHINA, "%02d", second)).append("\"");
        }
        return builder.toString();
    }

    /**
     * Each call reloads the image and all the texts for the new model.
     */
    public void setData(LiveBannerModel liveBannerModel) {
        mLiveBannerModel = liveBannerModel;
        updateView();
    }
}
