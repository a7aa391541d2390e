/*
 * Shows the summary screen after a broadcast ends. onCreate reads a serialized
 * LiveRecordOfflineModel and an anchor id from the launching Intent, then initView fills the
 * cover, avatar, name, room number, two heat texts and formatted duration from the model's info
 * object. Tapping the list view opens the live record list page through the router and closes this
 * screen. Swipe-back is turned off, and the navigation bar is hidden again on every resume.
 */
package com.quanoto.modules.seeding.live.myliverecord.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.seeding.live.myliverecord.model.LiveRecordOfflineModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import shared.base.common.util.ScreenUtils;
import shared.base.common.util.SystemUiUtils;
import shared.base.module.core.image.ImageRequest;
import shared.base.module.imageloader.ImageLoader;
import shared.base.module.seeding.live.util.TimeFormatUtils;
import shared.base.navigation.router.core.Router;
import shared.base.track.annotation.PageNameAnnotation;

@PageNameAnnotation(pageName = "myLivingRoomFinishPage")
public class MyLivingRoomFinishActivity extends BaseActivity {
    private QuanotoImageView mImageView;
    private LiveRecordOfflineModel offlineModel;
    private QuanotoImageView mAvatar;
    private TextView mName;
    private TextView mNumber;
    private TextView mWatch;
    private TextView mTime;
    private TextView mList;
    private int anchorId;

    private TextView mRoomId;

    static {
        ReportUtil.addClassCallTime(2084693114);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492948);
        // The model has to be read before initView runs, because initView reads offlineModel.info
        // for every field it shows.
        offlineModel = (LiveRecordOfflineModel) getIntent().getSerializableExtra("model");
        // Defaults to 0 when the extra is absent, so the room number text then reads "房间号 0".
        anchorId = getIntent().getIntExtra("anchorId", 0);
        setSwipeBackEnable(false);
        initView();
    }

    private void initView() {
        mImageView = findViewById(2131302710);
        String url = offlineModel.info.liveCover;
        // The cover is requested only when a URL is present, and it is sized to the full screen
        // width and height.
        if (url != null) {
            ImageLoader.displayImage(mImageView, url, 1, 100, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight(this));
        }
        mAvatar = findViewById(2131302708);
        if (offlineModel.info.anchorAvatar != null) {
            ImageRequest imageRequest = new ImageRequest();
            imageRequest.setImageUrl(offlineModel.info.anchorAvatar);
            imageRequest.setImageView(mAvatar);
            // The avatar is requested as a square of 90 dp, converted to pixels for the loader.
            ImageLoader.loadImage(imageRequest, ScreenUtils.dpToPx(90), ScreenUtils.dpToPx(90));
        }

        mName = (TextView) findViewById(2131302718);
        mName.setText(offlineModel.info.anchorName);
        mRoomId = (TextView) findViewById(2131302716);
        mRoomId.setText("房间号 "+anchorId);
        mNumber = (TextView) findViewById(2131302720);
        mNumber.setText(offlineModel.info.heatCountStr);
        mWatch = (TextView) findViewById(2131302719);
        mWatch.setText(offlineModel.info.heatShowStr);
        mTime = (TextView) findViewById(2131302714);
        // duration is an int; multiplying by 1L widens it to long before formatDuration receives
        // it.
        mTime.setText(TimeFormatUtils.formatDuration(offlineModel.info.duration * 1L));
        mList = (TextView) findViewById(2131302717);
        mList.setOnClickListener(v -> openRecordList(v));

    }

    private void openRecordList(View v) {
        Router.with(this).toPage("myLiveRecordListPage").start();
        // Calling finish after starting the list page removes this summary from the back stack, so
        // Back from the list does not return here.
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs in onResume rather than only in onCreate so the bar is hidden again each time
        // the activity comes back to the foreground.
        SystemUiUtils.hideNavigationBar(this);
    }
}
