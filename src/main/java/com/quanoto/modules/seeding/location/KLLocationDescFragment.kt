/*
 * Screen for adding a description to a chosen location. The location arrives serialized in the
 * fragment arguments and is shown in the title view. On confirm, the typed text is written into
 * that same object before it is sent back through LocationResultSender. initContent must run
 * before onTitleAction, because it assigns the lateinit views and the location. The keyboard opens
 * on the edit field as soon as the content is set up.
 */
package com.quanoto.modules.seeding.location

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.util.KeyboardUtils
import app.core.module.seeding.location.result.sender.LocationResultSender
import com.quanoto.modules.seeding.video.model.VideoLocationVo
import com.quanoto.modules.seeding.videomusic.basic.KLVideoMusicFragmentBase
import com.bradelor.title.TitleLayout
import com.taobao.codetrack.sdk.util.ReportUtil

class KLLocationDescFragment : KLVideoMusicFragmentBase(), TitleLayout.OnTitleActionListener {
    private lateinit var mTvLocation: TextView
    private var mCity: VideoLocationVo? = null
    private lateinit var mEditDesc: EditText


    override fun initContent(view: View) {
        super.initContent(view)
        mTvLocation = view.findViewById(android.R.id.title)
        arguments?.let {
            // The non-null cast throws if the arguments carry nothing of this type under this key.
            val city = it.getSerializable("serial_obj") as VideoLocationVo
            mTvLocation.text = city.locationShow
            mCity = city
        }
        mEditDesc = view.findViewById(android.R.id.edit)
        // The filter itself blocks at a fixed 20 characters, which matches the length passed here.
        mEditDesc.filters = arrayOf(DescLengthFilter(20))
        KeyboardUtils.showKeyboard(mEditDesc)
    }

    override fun onTitleAction(type: Int) {
        when (type) {
            // confirm action: store the description and hand the location back
            524288 -> {
                val intent = Intent()
                // When no location came in the arguments, mCity stays null, so the text is dropped
                // and a null extra is sent.
                mCity?.desc = mEditDesc.getText().toString()
                intent.putExtra("serial_obj", mCity)
                LocationResultSender.send(context, intent)
            }
            else -> super.onTitleAction(type)
        }
    }

    override fun getLayoutID(): Int {
        return R.layout.m_seeding_location_fragment
    }

    companion object {
        init {
            ReportUtil.addClassCallTime(543160604)
            ReportUtil.addClassCallTime(-1123765026)
        }
    }
}
