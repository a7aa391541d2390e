/*
 * Shows a circular 40dp avatar that stays hidden until it gets data. The init block inflates the
 * layout and sets the view to GONE. setData loads the image into the inner QuanotoImageView and
 * then makes the whole view VISIBLE.
 */
package com.quanoto.modules.search.widget.seed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import app.util.DensityUtils
import com.quanoto.R
import com.quanoto.modules.brick.image.ImageRequestBuilder
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.image.ImageLoader
import com.taobao.codetrack.sdk.util.ReportUtil

class SeedAvatarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                               defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        init {
            ReportUtil.addClassCallTime(799977490)
        }
    }

    init {
        inflate(context, R.layout.view_search_seed_article_avatar, this)
        // Starts hidden so an avatar that never receives data takes no space; only setData reveals
        // it.
        visibility = View.GONE

    }

    fun setData(url: String?) {
        ImageLoader.load(
                ImageRequestBuilder(findViewById<QuanotoImageView>(R.id.search_seed_article_iv), url)
                        .setCircle(true)
                        .setPlaceholderImage(0)
                        .setFailureImage(0)
                        .setDefaultImage(R.drawable.ic_pc_default_avatar),
                DensityUtils.dpToPxFloat(40f),
                DensityUtils.dpToPxFloat(40f)
                                 )
        // This runs right after the load request is issued, whatever url holds, so a null url
        // still reveals the view.
        visibility = View.VISIBLE

    }

}
