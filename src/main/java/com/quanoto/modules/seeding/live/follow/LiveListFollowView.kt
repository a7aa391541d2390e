/*
 * Concrete follow button that inflates a follow-button layout into itself, showing one of two
 * drawables or hiding the image for the three states, and moves its own top margin per state: 13dp
 * when followed, 7dp when not.
 */
package com.quanoto.modules.seeding.live.follow

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import app.util.DensityUtils
import com.quanoto.base.util.ext.view.setVisible
import com.quanoto.seeding.SeedingResources

class LiveListFollowView : BaseLiveFollowView {
    private lateinit var mSeedingFollowIv: ImageView
    private lateinit var mSeedingFollowProgress: ProgressBar

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Runs from the base constructors before this class's constructor finishes; the lateinit
     * fields have no initializers, so the views assigned here are kept.
     */
    override fun initView() {
        super.initView()
        LayoutInflater.from(context).inflate(SeedingResources.layout.live_follow_btn, this, true)
        mSeedingFollowProgress = findViewById(SeedingResources.id.seeding_follow_progress)
        mSeedingFollowIv = findViewById(SeedingResources.id.seeding_follow_tv)
    }

    override fun showFocusedView() {
        mSeedingFollowIv.setImageResource(SeedingResources.drawable.live_list_followed)
        this.setMarginTop(DensityUtils.dp(13f))
        mSeedingFollowIv.setVisible(true)
    }

    override fun showUnFocusView() {
        mSeedingFollowIv.setImageResource(SeedingResources.drawable.live_list_unfollow)
        this.setMarginTop(DensityUtils.dp(7f))
        mSeedingFollowIv.setVisible(true)
    }

    /**
     * Only the image is hidden; the top margin keeps whatever the last visible state set.
     */
    override fun showEmptyView() {
        mSeedingFollowIv.setVisible(false)
        requestLayout()
    }

    /**
     * The margin is applied only when the parent's layout params are RelativeLayout params; any
     * other type is reassigned unchanged, so the shift has no effect there.
     */
    private fun setMarginTop(top: Int) {
        var params = layoutParams
        if (params is RelativeLayout.LayoutParams) {
            (params as RelativeLayout.LayoutParams).topMargin = top
        }
        layoutParams = params
        requestLayout()
    }

}
