/*
 * Shows the summary of a live session that has just ended: a blurred cover background, the
 * anchor's avatar and name, the anchor id, the play count and the formatted duration. Every value
 * comes from the offline model and anchor id that MyLivingRoomActivity puts into the intent.
 * Swipe-back is switched off, and the list link opens the live record list and closes this page.
 */
package com.quanoto.modules.seeding.live.myliverecord.entrance.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.quanoto.annotation.page.PageName;
import app.util.DensityUtils;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import app.image2.ImageLoaderManager;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.seeding.live.myliverecord.entrance.model.LiveRecordOfflineModel;
import com.quanoto.modules.seeding.live.record.DurationFormatter;
import com.quanoto.seeding.SeedingResources;

@PageName(pageName = "myLivingRoomFinishPage")
public class MyLivingRoomFinishActivity extends BaseActivity {

    private QuanotoImageView mImageView;
    private QuanotoImageView mAvatar;
    private TextView mName;
    private TextView mRoomId;
    private TextView mNumber;
    private TextView mTime;
    private TextView mList;

    /**
     * Read once in onCreate. initView dereferences its info bean, so the intent must carry a model
     * whose info is set.
     */
    private LiveRecordOfflineModel offlineModel;
    /**
     * 0 when the extra is absent.
     */
    private int anchorId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SeedingResources.LayoutRes.activity_my_living_room_finish);
        offlineModel = (LiveRecordOfflineModel) getIntent().getSerializableExtra("model");
        anchorId = getIntent().getIntExtra("anchorId", 0);
        setSwipeBackEnable(false);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        TrackUtils.trackExposure(this);
    }

    private void initView() {
        mImageView = (QuanotoImageView) findViewById(SeedingResources.IdRes.stub_blur_image_view);
        // The cover and avatar loads are skipped when their URL is null, and those views then keep
        // their layout defaults.
        if (offlineModel.info.liveCover != null) {
            // The blurred cover is sized to the full screen width and height.
            ImageLoaderManager.loadBlurredImage(mImageView, offlineModel.info.liveCover, 1, 100, DensityUtils.getScreenWidth(), DensityUtils.getScreenHeight(this));
        }
        mAvatar = (QuanotoImageView) findViewById(SeedingResources.IdRes.stub_avatar);
        if (offlineModel.info.anchorAvatar != null) {
            // The avatar is requested at 90dp by 90dp, converted to pixels for the current screen
            // density.
            ImageLoader.load(new ImageRequest().setUrl(offlineModel.info.anchorAvatar).into(mAvatar),
                    DensityUtils.dpToPx(90.0F), DensityUtils.dpToPx(90.0F));
        }
        mName = (TextView) findViewById(SeedingResources.IdRes.stub_username);
        mName.setText(offlineModel.info.anchorName);
        mRoomId = (TextView) findViewById(SeedingResources.IdRes.stub_room_id);
        // This label is filled from the anchor id passed in the intent, not from the model's
        // roomId.
        mRoomId.setText(anchorId + "");
        mNumber = (TextView) findViewById(SeedingResources.IdRes.stub_watch_number);
        mNumber.setText(offlineModel.info.playCount + "");
        mTime = (TextView) findViewById(SeedingResources.IdRes.stub_live_time);
        // Multiplying by 1L widens the int duration to long without changing it, so 3600 reaches
        // the formatter as 3600L.
        mTime.setText(DurationFormatter.INSTANCE.format(offlineModel.info.duration * 1L));
        mList = (TextView) findViewById(SeedingResources.IdRes.stub_to_my_live_list);
        mList.setOnClickListener(view -> {
            // The list page opens and this summary closes, so it is not returned to.
            Router.from(this).target("myLiveRecordListPage").start();
            finish();
        });
    }

}
