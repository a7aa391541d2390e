/*
 * Runs a live-stream test page. initData reads the room info from the intent, shows its room id
 * and builds a push instance that starts a camera preview with stored beauty levels. The
 * right-side controls open a beauty panel or switch the camera. The close button ends the test
 * once: it hides the controls, stops the preview and inflates a cover with two buttons that route
 * to other pages and finish. onDestroy stops and releases the push instance, and the static
 * Companion launcher opens this page through the router with the room info and a tracking action.
 */
package com.quanoto.modules.seeding.live.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.modules.brick.base.ui.BaseCompatActivity;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.seeding.live.myliverecord.model.RoomInfoForRecordView;
import com.quanoto.modules.seeding.live.record.presenter.TBPushInstance;
import com.quanoto.modules.seeding.live.record.view.RightControlView;
import com.quanoto.modules.seeding.live.record.view.TBBeautifyView;
import com.quanoto.modules.track.BaseAction;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.living.api.TBConstants;

import framework.common.app.imageloader.ImageLoader;
import framework.common.app.base.image.ImageRequest;
import framework.common.annotation.page.PageNameAnnotation;
import framework.common.app.seeding.liverecord.widget.beautify.HideListener;
import framework.common.base.util.PreferenceUtils;
import framework.common.base.util.ScreenUtils2;
import framework.common.base.util.WindowUtils;
import framework.common.core.navigation.router.RouteRequest;
import framework.common.core.navigation.router.Router;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 直播测试页
 */
@PageNameAnnotation(pageName = "liveRecordTestPage")
public final class LiveRecordTestActivity extends BaseCompatActivity {

    /**
     * Room info read in initData from the "live_record_test_param" extra; it may be null, and then
     * the room id text reads "null".
     */
    private RoomInfoForRecordView liveModel;
    /**
     * Created in initArtcSDK and shared with the beautify view; onDestroy stops and releases it
     * and then sets it to null, so every use checks for null first.
     */
    public TBPushInstance mPushInstance;
    /**
     * Set by stopLiveTest and checked by the close button, so the cover stub is inflated at most
     * once through that button.
     */
    public boolean isLiveTestFinished;  // 直播测试是否完成

    /**
     * Built in the static block through the synthetic constructor, passing a null marker.
     */
    public static final LiveRecordLauncher Companion;

    static {
        ReportUtil.addClassCallTime(1276417646);
        Companion = new LiveRecordLauncher(null);
    }

    /**
     * Matches the pageName in the class annotation.
     */
    @Override
    public String getStatisticPageType() {
        return "liveRecordTestPage";
    }

    /**
     * Everything runs inside one try, so a failing step only prints a stack trace and the page
     * stays open. Because the flag is set before the preview stops, a failure after that point
     * still blocks any retry from the close button.
     */
    public final void stopLiveTest() {
        try {
            RightControlView rightChoiceContainer = (RightControlView)findViewById(R.id.right_choice_container);
            rightChoiceContainer.setVisibility(View.GONE);
            RelativeLayout topContainer = (RelativeLayout)findViewById(R.id.top_container);
            topContainer.setVisibility(View.GONE);
            isLiveTestFinished = true;
            if (mPushInstance != null) {
                mPushInstance.stopPreview();
            }
            ViewStub viewStub = (ViewStub)findViewById(R.id.vs_record_cover);
            // Only after inflation do iv_record_cover and the two text buttons exist in the
            // hierarchy, so this must come before their findViewById calls.
            viewStub.inflate();  // 等同于viewStub.setVisibility(View.VISIBLE);
            ImageRequest recordCoverImageRequest = new ImageRequest((QuanotoImageView)findViewById(R.id.iv_record_cover), "https://cdn.example/760a2bb3-e2d1-4150-a979-70cd088a126e_1125_2001.png");
            recordCoverImageRequest.setPlaceholderImage(R.drawable.loading_16_9_big);
            recordCoverImageRequest.setErrorImage(R.drawable.loading_16_9_big);
            // The cover is requested at full screen width and height, and the loading drawable
            // serves as both placeholder and error image.
            ImageLoader.load(recordCoverImageRequest, ScreenUtils2.getScreenWidth(), ScreenUtils2.getScreenHeight(this));
            TextView tvLiveRecord = (TextView)findViewById(R.id.tv_live_record);
            tvLiveRecord.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    Router.with(LiveRecordTestActivity.this).build("myLiveRecordListPage").start();
                    // Finishing after routing means Back does not return to the ended test.
                    finish();  // 关闭直播测试页
                }
            });
            TextView tvMyLiveRoom = (TextView)findViewById(R.id.tv_my_live_room);
            tvMyLiveRoom.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    Router.with(LiveRecordTestActivity.this).build("myLiveRoomPage").start();
                    finish();  // 关闭直播测试页
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void showTBBeautifyView() {
        TBBeautifyView beautifyView = (TBBeautifyView)findViewById(R.id.beautify_view);
        beautifyView.setVisibility(View.VISIBLE);
    }

    /**
     * Also called by the beautify panel's hide listener set in initArtcSDK.
     */
    public final void hideTBBeautifyView() {
        TBBeautifyView beautifyView = (TBBeautifyView)findViewById(R.id.beautify_view);
        beautifyView.setVisibility(View.GONE);
    }

    private final void initArtcSDK(TBConstants.PushStreamMode mode) {
        // The region comes from the stored environment switch: "pre" gives 1, "test" gives 2, and
        // any other value, including the default "online" when nothing is stored, gives 0.
        String env = PreferenceUtils.getString("MtopEnvSwitch", "online");
        // 0 线上，1 预发，2 测试
        int region = 0;
        if ("pre".equals(env)) {
            region = 1;
        } else if ("test".equals(env)) {
            region = 2;
        }
        mPushInstance = new TBPushInstance(this, "test", TBConstants.Role.ANCHOR, false, true, true, mode, region);
        if (mPushInstance != null) {
            mPushInstance.setFaceBeautyEnabled(true);
        }
        if (mPushInstance != null) {
            // Beauty levels are stored as ints on a 0–100 scale and divided by 100. For example,
            // the default buffing of 50 becomes 0.5 and the default whitening of 0 stays 0.0.
            mPushInstance.setFaceBeauty(TBConstants.BeautyType.SKIN_WHITEN, true, (float)PreferenceUtils.getInt("beauty_white", 0) / 100);
        }
        if (mPushInstance != null) {
            mPushInstance.setFaceBeauty(TBConstants.BeautyType.SKIN_BUFF, true, (float)PreferenceUtils.getInt("beauty_buffing", 50) / 100);
        }
        if (mPushInstance != null) {
            mPushInstance.setCameraMirrored(false);
        }
        if (mPushInstance != null) {
            // The preview container is assigned before startPreview is called below.
            mPushInstance.previewView = (RelativeLayout)findViewById(R.id.rl_previewView);
        }
        if (mPushInstance != null) {
            mPushInstance.startPreview();
        }
        ((TBBeautifyView)findViewById(R.id.beautify_view)).mTBPushInstance = mPushInstance;
        ((TBBeautifyView)findViewById(R.id.beautify_view)).hideListener = new HideListener() {
            @Override
            public void onHide() {
                hideTBBeautifyView();
            }
        };
    }

    @Override
    public int inflateLayoutId() {
        return R.layout.activity_live_record_test;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // The key must match the one LiveRecordLauncher.start puts on the route request.
        liveModel = (RoomInfoForRecordView)intent.getSerializableExtra("live_record_test_param");
        TextView roomIdText = (TextView)findViewById(R.id.room_id_text);
        roomIdText.setText(String.valueOf(liveModel != null ? liveModel.roomId : null));
        // The push instance is built only after the room id text has been set.
        initArtcSDK(TBConstants.PushStreamMode.MODE_RTP);
    }

    @Override
    public void bindView() {
        ((RightControlView)findViewById(R.id.right_choice_container)).setChoiceSelectListener(new RightControlView.ChoiceSelectListener() {
            @Override
            public void onBeautifySelected() {
                showTBBeautifyView();
            }

            @Override
            public void onReverseCameraSelected() {
                // The null check covers calls that arrive after onDestroy has cleared the
                // instance.
                if (mPushInstance != null) {
                    mPushInstance.switchCamera();
                }
            }
        });
        ((ImageView)findViewById(R.id.iv_close_live)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // After the first close, further taps do nothing because stopLiveTest has set the
                // flag.
                if (!isLiveTestFinished) {
                    stopLiveTest();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Swipe-back is turned off for this page.
        setSwipeBackEnable(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The window style is reapplied on every resume, not only at creation.
        WindowUtils.applyWindowStyle(this);
    }

    @Override
    public void onDestroy() {
        // Any exception from stopPreview or release is swallowed, so super.onDestroy always runs.
        // Setting the field to null makes later callbacks skip the released instance.
        try {
            if (mPushInstance != null) {
                if (mPushInstance != null) {
                    mPushInstance.stopPreview();
                }
                if (mPushInstance != null) {
                    mPushInstance.release();
                }
                mPushInstance = null;
            }
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }

    /**
     * Static launcher that opens this page through the router.
     */
    public static final class LiveRecordLauncher {
        static {
            ReportUtil.addClassCallTime(-1146761162);
        }

        public LiveRecordLauncher() {
        }

        // 跳转到直播测试页，带上直播间信息和跳转action
        public final void start(Context context, RoomInfoForRecordView recordRoomInfo, BaseAction action) {
            // The extra keys must match those read on the other side: initData reads
            // "live_record_test_param".
            RouteRequest request = Router.with(context).build("liveRecordTestPage");
            request.putExtra("live_record_test_param", recordRoomInfo);
            request.putExtra("com_quanoto_modules_track_skip_action", action);
            request.start();
        }

        /**
         * Used by the static initializer with a null marker; it only delegates to the no-argument
         * constructor.
         */
        public /* synthetic */ LiveRecordLauncher(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

}
