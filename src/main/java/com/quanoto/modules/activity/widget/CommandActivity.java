/*
 * Popup activity that shows the command popup described by a CommandsModel. launchActivity puts
 * the model and a skip-tracking record into the intent. onCreate turns off the transition
 * animation and calls initView, which sizes the card from the screen width, wires the click
 * listeners and then calls initData to read the model and fill the views through setData.
 * onNewIntent repeats initData with the newer intent, so the same instance can show a new model.
 * Close reports a click and finishes; the action views report a click, open the model's URL and
 * finish, and all tracking uses the page name of the activity beneath this one.
 */
package com.quanoto.modules.activity.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.modules.activity.model.CommandsModel;
import com.quanoto.modules.brick.component.BasePopupActivity;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.modules.track.ut.UTResponseAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import lib.common.base.util.ActivityStackUtils;
import lib.common.base.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import lib.common.modules.image.ImageLoader;
import lib.common.modules.media.request.ImageLoadRequest;
import lib.common.modules.track.PageNameResolver;
import lib.common.modules.track.TrackReporter;
import lib.common.router.core.launch.ActivityLauncher;
import lib.common.router.core.launch.ActivityLauncherBuilder;

import java.util.List;

public class CommandActivity extends BasePopupActivity implements View.OnClickListener {
    private TextView mTitleTv;
    private TextView mSubTitleTv;
    /**
     * Model currently shown; set by initData and read by the click handlers and tracking.
     */
    private CommandsModel mCommandsModel;
    private TextView mActionTv;
    public QuanotoImageView mImageIv;
    public View mContentLayout;
    /**
     * Square target size for the image; initView sets both to the card width.
     */
    public int mImageWidth;
    public int mImageHeight;

    static {
        ReportUtil.addClassCallTime(28764664);
        ReportUtil.addClassCallTime(-1201612728);
    }

    /**
     * Reports an exposure for the model now shown; called at the end of every setData with a
     * non-null model.
     */
    private void exposure() {
        TrackReporter.report(this, new UTResponseAction().startBuild().buildUTPageName(getUTPageName()).buildUTBlock("kouling_popup_normal").builderUTPosition("show").buildUTScm(mCommandsModel.utScm).buildUTKey("page_id", mCommandsModel.getUrl()).commit());
    }

    /**
     * Returns the page name of the activity directly below this one on the stack. For a stack
     * [Home, Detail, this], the loop matches at index 2 and resolves Detail. Returns null when the
     * stack holds one activity or fewer, when this activity is not found, or when anything throws.
     */
    private String getUTPageName() {
        String pageName = null;
        try {
            List<Activity> activityList = ActivityStackUtils.getActivities();
            if (activityList != null && activityList.size() > 1) {
                for (int i = activityList.size() - 1; i >= 1; i--) {
                    Activity activity = activityList.get(i);
                    if (activity == CommandActivity.this) {
                        activity = activityList.get(i - 1);
                        pageName = PageNameResolver.getPageName(activity);
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }
        return pageName;
    }

    private void initData() {
        // Null when the extra is missing, in which case setData finishes the popup.
        CommandsModel model = (CommandsModel) getIntent().getSerializableExtra("commandsModel");
        mCommandsModel = model;
        setData(model);
    }

    private void initView() {
        setContentView(R.layout.activity_command);
        mImageIv = findViewById(R.id.image);
        mTitleTv = findViewById(R.id.title);
        mSubTitleTv = findViewById(R.id.sub_title);
        mActionTv = findViewById(R.id.action);
        mActionTv.setOnClickListener(this);
        // Card width is the screen width less 75dp. For example, 1080px at density 3 gives 1080 -
        // 225 = 855px, used for the card, the square image and the shadow.
        int maxWidth = DensityUtils.getScreenWidth() - DensityUtils.dp2px(75);
        mImageWidth = maxWidth;
        mImageHeight = maxWidth;
        mContentLayout = findViewById(R.id.content_layout);
        // Each cast assumes the view's parent in the layout is of that type; a different parent
        // throws ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mContentLayout.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = maxWidth;
        }
        mContentLayout.setLayoutParams(layoutParams);

        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) mImageIv.getLayoutParams();

        if (layoutParams2 != null) {
            layoutParams2.width = maxWidth;
            layoutParams2.height = maxWidth;
        }
        mImageIv.setLayoutParams(layoutParams2);

        View shadow = findViewById(R.id.shadow);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) shadow.getLayoutParams();
        if (lp != null) {
            lp.width = maxWidth;
        }
        shadow.setLayoutParams(lp);

        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.action_layout).setOnClickListener(this);
        // root_layout has no case in onClick, so taps on it do nothing.
        findViewById(R.id.root_layout).setOnClickListener(this);

        // Runs last so every view that setData touches has already been found and sized.
        initData();
    }

    public static void launchActivity(Context context, CommandsModel commandsModel) {
        ActivityLauncherBuilder launcher = ActivityLauncher.with(context).forClass(CommandActivity.class);
        // CLEAR_TOP removes any activities above an existing instance of this popup in the task.
        launcher.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        launcher.putExtra("commandsModel", commandsModel);
        launcher.putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildScm(commandsModel.scmInfo).buildUTScm(commandsModel.utScm).buildID(commandsModel.getUrl()).buildStatus("口令").commit());
        launcher.start();
    }

    @Override
    public void finish() {
        super.finish();
        // Turns off the exit animation, matching the call in onCreate that turns off the enter
        // animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.close: {
                TrackReporter.report(this, new UTClickAction().startBuild().buildUTPageName(getUTPageName()).buildUTBlock("kouling_popup_normal").builderUTPosition("close").buildUTScm(mCommandsModel.utScm).buildUTKey("page_id", mCommandsModel.getUrl()).commit());
                finish();
            }
            break;
            // The image, the action layout and the action text share one handler: report the
            // click, open the model URL with a skip record, then close.
            case R.id.image:
            case R.id.action_layout:
            case R.id.action: {
                if (mCommandsModel == null) {
                    return;
                }
                TrackReporter.report(this, new UTClickAction().startBuild().buildUTPageName(getUTPageName()).buildUTBlock("kouling_popup_normal").builderUTPosition("banner_click").buildUTScm(mCommandsModel.utScm).buildUTKey("page_id", mCommandsModel.getUrl()).commit());
                ActivityLauncherBuilder launcher = ActivityLauncher.with(this).to(mCommandsModel.getUrl());
                launcher.putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildUTPageName(getUTPageName()).buildUTBlock("kouling_popup_normal").builderUTPosition("banner_click").buildUTScm(mCommandsModel.utScm).buildUTKey("page_id", mCommandsModel.getUrl()).commit());
                launcher.start();
                finish();
            }
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        // Touches outside the window do not dismiss the popup.
        setFinishOnTouchOutside(false);
        initView();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The stored intent must be replaced, because initData reads getIntent().
        setIntent(intent);
        initData();
    }

    public void setData(CommandsModel model) {
        if (model == null) {
            finish();
            return;
        }
        // The content layout is shown from either callback, so the popup appears whether or not
        // the picture loads.
        ImageLoader.load(model.getMainPicUrl(), new ImageLoader.LoadListener() {
            @Override
            public void onSuccess(String url, Bitmap resource) {
                // Skips the work when the activity has already died while the picture loaded.
                if (!ActivityStackUtils.isAlive(CommandActivity.this)) {
                    return;
                }
                try {
                    ImageLoadRequest imageLoadRequest = new ImageLoadRequest(mImageIv, model.getMainPicUrl());
                    // The first two corner values are 10dp and the other two are 0.
                    imageLoadRequest.setRoundedCorners(new float[]{DensityUtils.dp2px(10), DensityUtils.dp2px(10), 0, 0});
                    ImageLoader.setSize(
                            imageLoadRequest,
                            mImageWidth,
                            mImageHeight
                    );
                    mContentLayout.setVisibility(View.VISIBLE);
                } catch (Throwable throwable) {
                    // Any error while showing the picture closes the popup.
                    finish();
                }
            }

            @Override
            public void onFail(String url) {
                // Keeps the image view at the square size even without a picture.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mImageIv.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.width = mImageWidth;
                    layoutParams.height = mImageHeight;
                }
                mImageIv.setLayoutParams(layoutParams);
                mContentLayout.setVisibility(View.VISIBLE);
            }
        });

        String title = model.getMainText();
        // A null or empty title falls back to a fixed default; the button text below works the
        // same way.
        mTitleTv.setText(TextUtils.isEmpty(title) ? "买进口，上商城" : title);
        // An empty subtitle is cleared and hidden, so a reused instance does not keep an older
        // model's subtitle.
        if (!StringUtils.isEmpty(model.getMainSubText())) {
            mSubTitleTv.setVisibility(View.VISIBLE);
            mSubTitleTv.setText(model.getMainSubText());
        } else {
            mSubTitleTv.setText("");
            mSubTitleTv.setVisibility(View.GONE);
        }

        String actionText = model.getRightBtnText();
        mActionTv.setText(TextUtils.isEmpty(actionText) ? "去看看" : actionText);
        exposure();
    }

    @Override
    public String getStatisticPageType() {
        return "exclusiveCodePopup";
    }

    @Override
    public boolean shouldFlowTrack() {
        return true;
    }
}
