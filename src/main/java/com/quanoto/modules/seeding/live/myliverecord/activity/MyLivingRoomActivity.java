/*
 * Manages a room that is already live: onCreate reads the room model from the "living" extra and
 * the anchor number, and initView shows the room number, id and title. Continue fetches push info
 * and reopens LiveRecordActivity. End first asks for confirmation, then calls endLive, routes to
 * "myLivingRoomFinishPage" with the returned model and closes this page. Error dialogs run
 * handleButtonResult, which sets a flag that finish turns into result code 25 or 26, as the
 * sibling pages do.
 */
package com.quanoto.modules.seeding.live.myliverecord.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.seeding.live.myliverecord.model.LiveRecordOfflineModel;
import com.quanoto.modules.seeding.live.myliverecord.model.RoomInfoForRecordView;
import com.quanoto.modules.seeding.live.record.LiveRecordActivity;
import com.bradelor.shape.ShapeTextView;
import com.bradelor.title.TitleLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

import base.app.business.component.network.BaseRequest;
import base.app.business.dialog.ConfirmDialog;
import base.app.business.dialog.DialogBuilder;
import base.app.business.seeding.live.record.LiveErrorDialogHelper;
import base.app.business.seeding.live.record.LiveRecordLauncher;
import base.app.core.util.DialogUtils;
import base.app.core.util.ScreenUtils2;
import base.app.core.util.StatusBarUtils;
import base.app.core.util.image.ImageViewUtils;
import base.app.navigation.router.core.RouteRequest;
import base.app.navigation.router.core.Router;
import base.app.page.annotation.PageNameAnnotation;

@PageNameAnnotation(pageName = "myLivingRoomPage")
public class MyLivingRoomActivity extends BaseActivity implements View.OnClickListener {
    private ShapeTextView mLivingGoon; // 继续直播
    private ShapeTextView mLivingClose; // 结束直播
    private TextView mLivingAnchorId;
    public int anchorId;
    private TextView mLivingId;
    /**
     * Replaced by the model returned when continuing, so a later end call uses its roomId and
     * liveRecordId.
     */
    public RoomInfoForRecordView mRoomInfo;
    private LiveRecordLauncher mLiveRecordLauncher;
    private TextView mLivingTitle;
    private ProgressDialog mProgressDialog;
    private boolean removeEntrance;
    private boolean needLogout;

    static {
        ReportUtil.addClassCallTime(1248420039);
        ReportUtil.addClassCallTime(-1201612728);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_living);
        // initView reads roomId and videoTitle from this model directly, so the "living" extra is
        // expected to be present.
        mRoomInfo = (RoomInfoForRecordView) getIntent().getSerializableExtra("living");
        anchorId = getIntent().getIntExtra("anchorId",0);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarUtils.applyStatusBarStyle(this);
    }

    @Override
    public void finish() {
        // If both flags are set, code 26 wins because it is set last.
        if (removeEntrance)
            setResult(25);
        if (needLogout)
            setResult(26);
        super.finish();
    }

    private void initView() {
        mTitleLayout = (TitleLayout) findViewById(R.id.title_layout);
        mLivingClose = (ShapeTextView) findViewById(R.id.tv_living_close);
        mLivingGoon = (ShapeTextView) findViewById(R.id.tv_living_goon);
        mLivingClose.setOnClickListener(this);
        mLivingGoon.setOnClickListener(this);
        // 房间号ID
        mLivingAnchorId = (TextView) findViewById(R.id.tv_living_anchor_id);
        mLivingId = (TextView) findViewById(R.id.tv_living_id);
        mLivingTitle = (TextView) findViewById(R.id.tv_living_title);
        mLivingAnchorId.setText("房间号 " + anchorId);
        mLivingId.setText("ID " + mRoomInfo.roomId);
        mLivingTitle.setText(mRoomInfo.videoTitle);

        mLiveRecordLauncher = new LiveRecordLauncher();
        needLogout = false;
        removeEntrance = false;

        // Used only by the continue path; ending the live shows no progress dialog.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.call_server));
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        ImageViewUtils.loadImage((QuanotoImageView)findViewById(R.id.iv_my_live_forth), "https://images.example/71ec6082-5540-4c88-80a0-f065b12af617.png", ScreenUtils2.dpToPx(247), ScreenUtils2.dpToPx(110));
    }

    /**
     * 处理错误弹窗的按钮点击
     */
    private void handleButtonResult(int buttonPostiton, String buttonName) {
        // Only the "我知道了" label with code -28675 closes the page to go to the entrance; the same
        // label with another code does nothing here.
        if ("我知道了".equals(buttonName) && -28675 == buttonPostiton) {
            // 去我的入口
            removeEntrance = true;
            finish();
        } else if ("切换账号".equals(buttonName)) {
            // 切换账号
            needLogout = true;
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_living_close) {//点击结束直播
            // endLiveRecord runs only from the confirm button; cancelling just closes the dialog.
            ConfirmDialog confirmDialog = DialogBuilder.getInstance().createConfirmDialog(MyLivingRoomActivity.this, "确定要结束直播嘛～", "取消", "结束");
            confirmDialog.setOnConfirmListener(() -> {
                endLiveRecord();
            });
            // Dismisses the dialog on either button, so a confirm does not leave it covering the
            // page.
            confirmDialog.setDismissOnClick(true);
            confirmDialog.show();
        } else if (id == R.id.tv_living_goon) {
            // Shown before the request; both callbacks dismiss it.
            mProgressDialog.show();
            mLiveRecordLauncher.fetchPushInfo(mRoomInfo.roomId, new BaseRequest.DataCallback<RoomInfoForRecordView>() {
                @Override
                public void onSuccess(RoomInfoForRecordView model) {
                    mRoomInfo = model;
                    // A missing push URL is sent through onFail with -28686, so the dialog is
                    // dismissed and the error dialog shown, the same as a server failure.
                    if (mRoomInfo.cdnPushUrl != null) {
                        dismissProgressDialog();
                        LiveRecordActivity.Companion.launch(MyLivingRoomActivity.this, mRoomInfo, null);
                    } else {
                        onFail(-28686, "获取推流地址失败");
                    }
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    dismissProgressDialog();
                    LiveErrorDialogHelper.showErrorDialog(MyLivingRoomActivity.this, errorCode, errorMsg, onButtonClickListener);
                }
            });
        }
    }

    private void endLiveRecord() {
        // Both ids come from the current mRoomInfo, which may be the model refreshed by an earlier
        // continue.
        mLiveRecordLauncher.endLive(mRoomInfo.roomId, mRoomInfo.liveRecordId, new BaseRequest.DataCallback<LiveRecordOfflineModel>() {
            @Override
            public void onSuccess(LiveRecordOfflineModel model) {
                RouteRequest routeRequest = Router.with(MyLivingRoomActivity.this).route("myLivingRoomFinishPage");
                routeRequest.putExtra("model", model);
                routeRequest.putExtra("anchorId", anchorId);
                // The finish page is started without a result, then this page closes; unless a
                // flag was set earlier, no result code goes back to the caller.
                routeRequest.start();
                finish();
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                LiveErrorDialogHelper.showErrorDialog(MyLivingRoomActivity.this, errorCode, errorMsg, onButtonClickListener);
            }
        });
    }

    /**
     * The dialog's error code is passed on as buttonPostiton for the -28675 check.
     */
    public LiveErrorDialogHelper.OnButtonClickListener onButtonClickListener = (errorCode, buttonName) -> handleButtonResult(errorCode, buttonName);

    public void dismissProgressDialog() {
        // Skips the dismiss when the dialog is missing or already hidden.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            DialogUtils.dismiss(mProgressDialog);
        }
    }
}
