/*
 * Shows a popup for the model passed as the commandModel extra, with a square image, a title, an
 * optional subtitle and an action button, and with no enter or exit animation. onCreate builds and
 * sizes the views. initData then stores the model in mCommandsModel before setData fills the views
 * and reports an exposure, since both exposure and the click handlers read that field. Taps on the
 * image, the action button or the c38 view report a click, route to the model's url and finish;
 * the c32 view reports a close and finishes. onNewIntent repeats the fill for a newer model.
 */
package com.quanoto.onelink.kouling;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.component.BasePopupActivity;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.SpmUtils;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.modules.track.ut.UTResponseAction;

import app.image2.ImageLoaderManager;
import app.util.ActivityStack;
import app.util.DensityUtils;
import app.util.StringHelper;
import router.RouterInitializer;

import java.util.List;

public class CommandActivity extends BasePopupActivity implements View.OnClickListener {
    private QuanotoImageView mImageIv;
    private TextView mTitleTv;
    private TextView mSubTitleTv;
    private TextView mActionTv;
    /**
     * 图片的宽高
     */
    private int mImageWidth;
    private int mImageHeight;
    /**
     * 图片的布局
     */
    private View mContentLayout;
    /**
     * Set by initData before setData runs, because exposure and onClick read it.
     */
    private CommandModel mCommandsModel;

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * A missing extra gives null, which makes setData close the popup.
     */
    private void initData() {
        CommandModel model = (CommandModel) getIntent().getSerializableExtra("commandModel");
        mCommandsModel = model;
        setData(model);
    }

    private void initView() {
        setContentView(R.layout.onelink_command_activity);
        mImageIv = findViewById(R.id.c36);
        mTitleTv = findViewById(R.id.c3_);
        mSubTitleTv = findViewById(R.id.c35);
        mActionTv = findViewById(R.id.c31);
        mActionTv.setOnClickListener(this);
        // The image is square: its height equals this width, and the content and c37 views get the
        // same width.
        mImageWidth = DensityUtils.getScreenWidth() - DensityUtils.scaleInt(75);
        mImageHeight = mImageWidth;

        mContentLayout = findViewById(R.id.c33);
        // These casts assume the parents are RelativeLayout, FrameLayout and LinearLayout; any
        // other parent type throws ClassCastException.
        RelativeLayout.LayoutParams linearLayoutParams = (RelativeLayout.LayoutParams) mContentLayout.getLayoutParams();
        if (linearLayoutParams != null) {
            linearLayoutParams.width = mImageWidth;
        }
        mContentLayout.setLayoutParams(linearLayoutParams);


        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mImageIv.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = mImageWidth;
            layoutParams.height = mImageHeight;
        }
        mImageIv.setLayoutParams(layoutParams);

        View viewRight = findViewById(R.id.c37);
        LinearLayout.LayoutParams viewRightLayoutParams = (LinearLayout.LayoutParams) viewRight.getLayoutParams();
        if (viewRightLayoutParams != null) {
            viewRightLayoutParams.width = mImageWidth;
        }
        viewRight.setLayoutParams(viewRightLayoutParams);

        findViewById(R.id.c32).setOnClickListener(this);
        findViewById(R.id.c38).setOnClickListener(this);
        // registered so the click is consumed; onClick does nothing for it
        findViewById(R.id.c39).setOnClickListener(this);

        // Filling runs last, once every view exists and is sized, because setData and the load
        // callbacks write to those views.
        initData();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so initData reads the new extra, then refills the same views.
        setIntent(intent);
        initData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the popup opens without a transition.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        // A touch outside the popup does not close it.
        setFinishOnTouchOutside(false);
        initView();
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.c32) {
            TrackHelper.trackAction(this, new UTClickAction().startBuild()
                .buildUTPageName(getUTPageName())
                .buildUTBlock("kouling_popup_normal")
                .builderUTPosition("close")
                .buildUTScm(mCommandsModel.utScm)
                .buildUTKey("page_id", mCommandsModel.getUrl())
                .commit());
            finish();
        } else if (viewId == R.id.c36 || viewId == R.id.c38 || viewId == R.id.c31) {
            if (mCommandsModel == null) {
                return;
            }
            // The same tracking fields are sent as a click event and carried to the target page as
            // the SkipAction extra.
            TrackHelper.trackAction(this, new UTClickAction().startBuild()
                .buildUTPageName(getUTPageName())
                .buildUTBlock("kouling_popup_normal")
                .builderUTPosition("banner_click")
                .buildUTScm(mCommandsModel.utScm)
                .buildUTKey("page_id", mCommandsModel.getUrl())
                .commit());
            RouterInitializer.createRouter(this).url(mCommandsModel.getUrl()).putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                .buildUTPageName(getUTPageName())
                .buildUTBlock("kouling_popup_normal")
                .builderUTPosition("banner_click")
                .buildUTScm(mCommandsModel.utScm)
                .buildUTKey("page_id", mCommandsModel.getUrl())
                .commit()).start();
            finish();
        }
    }

    /**
     * 赋值操作
     */
    public void setData(CommandModel model) {
        if (model == null) {
            finish();
            return;
        }
        // The content layout is made visible only in these callbacks, after the image has either
        // loaded or failed.
        ImageLoaderManager.loadBitmap(model.getMainPicUrl(), new ImageLoaderManager.BitmapLoadCallback() {
            @Override
            public void onBitmapLoaded(String url, Bitmap bitmap) {
                // The load can finish after the popup is gone, in which case the result is
                // ignored.
                if (!ActivityStack.isActivityAlive(CommandActivity.this)) {
                    return;
                }
                try {
                    // The first two radii are scaled 10 and the last two are 0. A display error
                    // closes the popup.
                    ImageLoaderManager.displayImageSized(new ImageOptions2(mImageIv, model.getMainPicUrl())
                                                 .setCornersRadii(new float[]{DensityUtils.scaleInt(10), DensityUtils.scaleInt(10), 0, 0}), mImageWidth, mImageHeight);
                    mContentLayout.setVisibility(View.VISIBLE);
                } catch (Throwable throwable) {
                    finish();
                }

            }

            @Override
            public void onFail(String msg) {
                // On failure the image view keeps its square size and the content is shown anyway.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mImageIv.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.width = mImageWidth;
                    layoutParams.height = mImageHeight;
                }
                mImageIv.setLayoutParams(layoutParams);
                mContentLayout.setVisibility(View.VISIBLE);
            }
        });

        String titleText = model.getMainText();
        // An empty title or button text falls back to a fixed default.
        mTitleTv.setText(TextUtils.isEmpty(titleText) ? "买进口，上示例商城" : titleText);

        // Subtitle is shown only when text exists, otherwise hidden.
        if (!StringHelper.isBlank(model.getMainSubText())) {
            mSubTitleTv.setVisibility(View.VISIBLE);
            mSubTitleTv.setText(model.getMainSubText());
        } else {
            mSubTitleTv.setText("");
            mSubTitleTv.setVisibility(View.GONE);
        }

        String btnText = model.getRightBtnText();
        mActionTv.setText(TextUtils.isEmpty(btnText) ? "去看看" : btnText);
        // Reported once per fill, so each onNewIntent reports the exposure again.
        exposure();
    }

    @Override
    public boolean shouldFlowTrack() {
        return true;
    }

    @Override
    public String getStatisticPageType() {
        return "exclusiveCodePopup";
    }

    /**
     * 曝光
     */
    private void exposure() {
        TrackHelper.trackAction(this, new UTResponseAction().startBuild()
            .buildUTPageName(getUTPageName())
            .buildUTBlock("kouling_popup_normal")
            .builderUTPosition("show")
            .buildUTScm(mCommandsModel.utScm)
            .buildUTKey("page_id", mCommandsModel.getUrl())
            .commit());
    }

    /**
     * Scans the stack from the top down to index 1 and returns the spm of the activity just below
     * this one. For the stack [A, B, this], i is 2, matches, and B's spm is returned. The result
     * is null if this is at index 0 or absent, if the stack has one entry, or if the lookup
     * throws.
     */
    private String getUTPageName() {
        try {
            List<Activity> activities = ActivityStack.getActivities();
            if (activities != null && activities.size() > 1) {
                for (int i = activities.size() - 1; i >= 1; i--) {
                    if (activities.get(i) == this) {
                        return SpmUtils.getPageSpmFromContext(activities.get(i - 1));
                    }
                }
            }

        } catch (Exception e) {
            // ignored, no page name is reported
        }
        return null;
    }
}
