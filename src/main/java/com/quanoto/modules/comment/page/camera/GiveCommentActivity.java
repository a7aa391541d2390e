/*
 * Hosts GiveCommentFragment in a single-fragment activity and routes a returning exported video
 * into result handling. onCreate puts the fragment name and tag into the intent before
 * super.onCreate, so they are present when the base class runs. onNewIntent accepts an
 * "export_video" extra only if it is an ExportVideo.
 */
package com.quanoto.modules.comment.page.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quanoto.base.service.seeding.ExportVideo;
import com.quanoto.modules.brick.component.SingleFragmentActivity;
import com.quanoto.modules.comment.page.GiveCommentFragment;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.lib.page.annotation.PageMarker;
import app.lib.page.annotation.PageTrack;

@PageMarker
@PageTrack(pageName = "GiveCommentPage")
public final class GiveCommentActivity extends SingleFragmentActivity {
    static {
        ReportUtil.addClassCallTime(-1341014676);
    }

    private ExportVideo mExportVideo;

    @Override
    public String getStatisticPageType() {
        return "giveCommentPage";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("fragment_name", GiveCommentFragment.class.getName());
        getIntent().putExtra("fragment_tag", GiveCommentFragment.class.getSimpleName());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Object extra = null;
        if (intent != null) {
            extra = intent.getSerializableExtra("export_video");
        }
        mExportVideo = ((extra instanceof ExportVideo) ? ((ExportVideo) extra) : null);
        if (mExportVideo != null) {
            updateTransStatus(intent);
        }
    }

    /**
     * Replays the video as an activity result with request code 187, passing the intent along.
     * Status 2 gives RESULT_OK and any other status gives RESULT_CANCELED.
     */
    private void updateTransStatus(Intent data) {
        if (mExportVideo.getStatus() == 2) {
            onActivityResult(187, Activity.RESULT_OK, data);
        } else {
            onActivityResult(187, Activity.RESULT_CANCELED, data);
        }
    }
}
