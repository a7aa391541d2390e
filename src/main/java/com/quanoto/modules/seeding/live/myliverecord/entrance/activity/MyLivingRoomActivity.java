/*
 * Shows the anchor's room that is still live and lets the anchor either end it or resume pushing.
 * The room info and anchor id come from the launching intent, and initView fills the labels and
 * builds the launcher and progress dialog, so it has to run before any click is handled. Ending
 * goes through a confirm dialog and, on success, opens the finish page with the offline model.
 * Resuming fetches fresh room info and opens the record screen only if a push URL came back.
 * Failures from either request go to LiveRecordErrorHandler, whose callback can set flags that
 * finish() turns into result codes.
 */
package com.quanoto.modules.seeding.live.myliverecord.entrance.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quanoto.annotation.page.PageName;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.Callbacks;
import com.quanoto.modules.dialog.CommonDialog;
import com.quanoto.modules.dialog.DialogUtils;
import com.quanoto.modules.seeding.live.myliverecord.entrance.LiveRecordErrorHandler;
import com.quanoto.modules.seeding.live.myliverecord.entrance.LiveRecordLauncher;
import com.quanoto.modules.seeding.live.myliverecord.entrance.model.LiveRecordOfflineModel;
import com.quanoto.modules.seeding.live.myliverecord.entrance.model.RoomInfoForRecordView;
import com.quanoto.modules.seeding.live.record.LiveRecordActivity;
import com.quanoto.modules.track.click.ClickTracker;
import com.quanoto.seeding.SeedingResources;
import com.bradelor.shape.ShapeTextView;
import com.bradelor.title.TitleLayout;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;

@PageName(pageName = "myLivingRoomPage")
public class MyLivingRoomActivity extends BaseActivity implements View.OnClickListener {

    private TextView mLivingAnchorId;
    private TextView mLivingId;
    private TextView mLivingTitle;

    private ShapeTextView mLivingClose;
    private ShapeTextView mLivingGoon;

    private LiveRecordLauncher mLiveRecordLauncher;
    /**
     * Callback given to the error handler. Both branches need an empty message; the first also
     * needs error code -28675 and sets removeEntrance instead of needLogout before closing the
     * page. Any other message leaves both flags as they were and keeps the page open.
     */
    private LiveRecordErrorHandler.ActionCallback onButtonClickListener = (errorCode, message) -> {
        if ("".equals(message) && errorCode == -28675) {
            removeEntrance = true;
            finish();
        } else if ("".equals(message)) {
            needLogout = true;
            finish();
        }
    };

    /**
     * Room shown on this page; it is replaced by the response of a resume request.
     */
    private RoomInfoForRecordView mRoomInfo;
    /**
     * Anchor id from the intent, 0 when the extra is absent; it is forwarded to both the finish
     * page and the record screen.
     */
    private int anchorId;
    private ProgressDialog mProgressDialog;

    /**
     * Read by finish() to choose a result code; set only by the error callback and reset to false
     * in initView.
     */
    private boolean needLogout;
    private boolean removeEntrance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SeedingResources.LayoutRes.activity_my_living_room);
        // initView reads roomId and videoTitle from this object straight away, so the intent must
        // carry it under this key.
        mRoomInfo = (RoomInfoForRecordView) getIntent().getSerializableExtra("living");
        anchorId = getIntent().getIntExtra("anchorId", 0);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        TrackUtils.trackExposure(this);
    }


    @Override
    public void onTitleAction(int id) {
        switch (id) {
            // Title action id 16 closes the page; every other id goes to the base class.
            case 16:
                finish();
                break;
            default:
                super.onTitleAction(id);
                break;
        }
    }

    private void initView() {
        mTitleLayout = (TitleLayout) findViewById(SeedingResources.IdRes.my_living_titlelayout);

        mLivingClose = (ShapeTextView) findViewById(SeedingResources.IdRes.my_living_close);
        mLivingGoon = (ShapeTextView) findViewById(SeedingResources.IdRes.my_living_goon);
        mLivingClose.setOnClickListener(this);
        mLivingGoon.setOnClickListener(this);

        mLivingAnchorId = (TextView) findViewById(SeedingResources.IdRes.my_living_anchorId);
        mLivingId = (TextView) findViewById(SeedingResources.IdRes.my_living_id);
        mLivingTitle = (TextView) findViewById(SeedingResources.IdRes.my_living_title);

        // Concatenation turns the int into text, because passing a bare int to setText would be
        // taken as a string resource id.
        mLivingAnchorId.setText(anchorId + "");
        mLivingId.setText(mRoomInfo.roomId + "");
        mLivingTitle.setText(mRoomInfo.videoTitle);
        mLiveRecordLauncher = new LiveRecordLauncher();
        needLogout = false;
        removeEntrance = false;

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(SeedingResources.StringRes.load_label));
        // Back can cancel the loading dialog, but a touch outside it cannot.
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View view) {
        ClickTracker.trackClick(view);
        final int id = view.getId();
        if (id == SeedingResources.IdRes.my_living_close) {
            DialogUtils.dismissAll();
            // The end request is sent only from the confirm listener, using the room and record
            // ids held in mRoomInfo at the moment of confirming.
            CommonDialog closeDialog = DialogUtils.create(
                    this,
                    "",
                    "",
                    ""
            ).setOnConfirmListener(() -> mLiveRecordLauncher.endLive(mRoomInfo.roomId, mRoomInfo.liveRecordId, new Callbacks.RequestCallback() {
                @Override
                public void onSuccess(Object response) {
                    LiveRecordOfflineModel model = (LiveRecordOfflineModel) response;
                    // The keys match the ones MyLivingRoomFinishActivity reads in its onCreate, so
                    // renaming one side breaks the summary page.
                    Router.from(MyLivingRoomActivity.this).target("myLivingRoomFinishPage").
                            put("model", model).
                            put("anchorId", anchorId).
                            start();
                    // Closing after routing keeps this page from being left behind the finish
                    // page.
                    finish();
                }

                @Override
                public void onFail(int errCode, String errMsg) {
                    LiveRecordErrorHandler.handle(MyLivingRoomActivity.this, errCode, onButtonClickListener);
                }
            }));
            closeDialog.setCancelable(true);
            closeDialog.show();
        } else if (id == SeedingResources.IdRes.my_living_goon) {
            // Shown before the request; every path through the callback cancels it, either
            // directly or by way of onFail.
            mProgressDialog.show();
            mLiveRecordLauncher.resumeLive(mRoomInfo.roomId, new Callbacks.RequestCallback() {
                @Override
                public void onSuccess(Object response) {
                    RoomInfoForRecordView roomInfo = (RoomInfoForRecordView) response;
                    // The field is replaced before the push URL check, so after a failed check it
                    // holds the new response without a URL.
                    mRoomInfo = roomInfo;
                    if (mRoomInfo.cdnPushUrl != null) {
                        mProgressDialog.cancel();
                        // This page is not finished here, so coming back from the record screen
                        // shows it again.
                        LiveRecordActivity.Companion.launch(
                                MyLivingRoomActivity.this,
                                anchorId,
                                mRoomInfo
                        );
                    } else {
                        // A missing push URL is handled as a failure with its own code, so it gets
                        // the same dialog cancel and error handling as a failed request.
                        onFail(-28686, "获取推流地址失败");
                    }
                }

                @Override
                public void onFail(int errCode, String errMsg) {
                    mProgressDialog.cancel();
                    LiveRecordErrorHandler.handle(MyLivingRoomActivity.this, errCode, onButtonClickListener);
                }
            });
        }
    }

    // Result codes tell the caller to remove the entrance or to log out
    @Override
    public void finish() {
        // If both flags are set the result is 26, because that setResult call comes last. If
        // neither is set, no result is set here.
        if (removeEntrance) {
            setResult(25);
        }
        if (needLogout) {
            setResult(26);
        }
        super.finish();
    }

}
