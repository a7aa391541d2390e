package com.quanoto.modules.seeding.live.record;

import android.content.Context;
import android.os.Bundle;

import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.seeding.live.myliverecord.entrance.model.RoomInfoForRecordView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.ToastUtils;

public final class LiveRecordActivity extends BaseActivity {

    public static final String LIVE_RECORD_PARAM = "live_record_param";

    /** Opens the record page ("recordPage") for the room, as the live-room pages call it. */
    public static final Companion Companion = new Companion();

    public static final class Companion {

        private Companion() {
        }

        /**
         * The room detail is sent without its live purchase info. A null skip-action extra is put
         * explicitly under the tracking key.
         */
        public void launch(Context context, int anchorId, RoomInfoForRecordView liveRecordParam) {
            if (liveRecordParam.roomDetail != null) {
                liveRecordParam.roomDetail.setLivePurchaseInfo(null);
            }
            Router.with(context).page("recordPage").putExtra("anchorId", anchorId)
                    .putExtra(LIVE_RECORD_PARAM, liveRecordParam)
                    .putExtra("com_quanoto_modules_track_skip_action", null).start();
        }
    }
    static {
        // Runs once when the class is loaded, before any instance is created.
        ReportUtil.addClassCallTime(-1610351044);
    }

    /** Hears whether a link with a fan, asked for through startLink, connected. */
    public interface LinkCallback {
        void onSuccess();

        void onFail();
    }

    /** Set once a link has started (it needs the page's push stream); the fan's acceptance follows. */
    private boolean mLinkStarted;
    private boolean mFansAccepted;
    private LinkCallback mLinkCallback;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /** 0: no link; 1: a fan is connected; 2: an invitation is still pending. */
    public int hasLinkMicWithFans() {
        return mLinkStarted ? (mFansAccepted ? 1 : 2) : 0;
    }

    /**
     * Asks the fan for a link. The callback hears the outcome from the push stream; this page
     * opens none, so no link starts here and the callback waits.
     */
    public void startLink(String fansId, int layoutType, LinkCallback callback) {
        if (mLinkStarted) {
            ToastUtils.show(mFansAccepted ? "\u5df2\u5728\u8fde\u9ea6\u4e2d" : "\u6b63\u5728\u8fde\u9ea6\u63a5\u901a\u4e2d");
            return;
        }
        mLinkCallback = callback;
    }
}
