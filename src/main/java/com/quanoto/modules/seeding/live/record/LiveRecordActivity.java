package com.quanoto.modules.seeding.live.record;

import android.content.Context;
import android.os.Bundle;

import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.seeding.live.myliverecord.entrance.model.RoomInfoForRecordView;
import com.taobao.codetrack.sdk.util.ReportUtil;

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

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
