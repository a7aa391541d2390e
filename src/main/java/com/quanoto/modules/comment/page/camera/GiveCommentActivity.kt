package com.quanoto.modules.comment.page.camera

import android.content.Intent
import android.os.Bundle

import com.quanoto.annotation.page.PageName
import com.quanoto.annotation.page.PageAnnotation
import com.quanoto.base.service.seeding.ExportVideo
import com.quanoto.modules.brick.component.SingleFragmentActivity
import com.quanoto.modules.comment.page.GiveCommentFragment
import com.taobao.codetrack.sdk.util.ReportUtil
import java.io.Serializable

@PageName(name = "GiveCommentPage")
@PageAnnotation
class GiveCommentActivity : SingleFragmentActivity() {
    private var mExportVideo: ExportVideo? = null

    companion object {
        init {
            ReportUtil.addClassCallTime(-1341014676)
        }
    }

    override fun onCreate(bundle: Bundle?) {
        // The fragment class and tag go on the intent before super.onCreate, so they are already
        // present when the base class's creation runs.
        // getIntent hands out a copy each time, so the extras go back with setIntent.
        this.intent = this.intent.putExtra("fragment_name", GiveCommentFragment::class.java.name)
            .putExtra("fragment_tag", GiveCommentFragment::class.java.simpleName)
        super.onCreate(bundle)
    }

    override fun onNewIntent(intent: Intent?) {
        val serializable: Serializable?
        super.onNewIntent(intent)
        if (intent != null) {
            serializable = intent.getSerializableExtra("export_video")
        } else {
            serializable = null
        }

        // A missing extra, or one of another type, leaves mExportVideo null, and then no result is
        // forwarded.
        this.mExportVideo = serializable as? ExportVideo
        if (this.mExportVideo != null) {
            this.updateTransStatus(intent)
        }
    }

    public override fun getStatisticPageType(): String {
        return "giveCommentPage"
    }

    private fun updateTransStatus(intent: Intent?) {
        // Status 2 is passed on as Activity.RESULT_OK (-1) and any other status as RESULT_CANCELED
        // (0), always under request code 187 with the new intent as data.
        if (this.mExportVideo!!.status == 2) {
            this.onActivityResult(187, -1, intent)
        } else {
            this.onActivityResult(187, 0, intent)
        }
    }
}
