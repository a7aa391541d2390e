/*
 * Variant of PersonalCenterInfoView that inflates its own layout and rebinds the inherited count,
 * label and red-tip views to that layout's ids. Text colour follows membership and VIP type, and
 * two public setters let callers override the colour of both texts or the red dot background.
 */
package com.quanoto.modules.personalcenter.widget

import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import account.AccountService
import account.ServiceRegistry
import com.quanoto.base.util.ColorUtils
import com.quanoto.personalcenter.R
import com.taobao.codetrack.sdk.util.ReportUtil

class PersonalCenterInfoNewView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : PersonalCenterInfoView(context, attrs, defStyleAttr) {

    override fun initViews() {
        View.inflate(context, R.layout.personal_center_fragment_info_new_view, this)
        gravity = Gravity.CENTER
        mTvCount = findViewById(R.id.personal_center_info_count_tv_2)
        mTvLabel = findViewById(R.id.personal_center_info_label_tv_2)
        mRedTips = findViewById(R.id.personal_center_red_tips_2)
        // The red tip starts hidden; setRedDotBackground changes only its background, not its
        // visibility.
        mRedTips.visibility = View.GONE;
    }

    override fun setMember(member: Boolean) {
        val loginService = ServiceRegistry.getService(AccountService::class.java)
        if (member) {
            // Members with vipType 3 get one colour and every other member gets another;
            // non-members use the text_color_black resource.
            if (3 == loginService.vipType) {
                mTvCount.setTextColor(ColorUtils.parseColor("#FF640000", Color.BLACK))
                mTvLabel.setTextColor(ColorUtils.parseColor("#FF640000", Color.BLACK))
            } else {
                mTvCount.setTextColor(ColorUtils.parseColor("#FF5E3B3B", Color.BLACK))
                mTvLabel.setTextColor(ColorUtils.parseColor("#FF5E3B3B", Color.BLACK))
            }
        } else {
            mTvCount.setTextColor(ContextCompat.getColor(context, R.color.text_color_black))
            mTvLabel.setTextColor(ContextCompat.getColor(context, R.color.text_color_black))
        }
    }

    /**
     * Sets both texts together; a later setMember call replaces this colour.
     */
    fun setTextColor(color: Int) {
        mTvCount.setTextColor(color)
        mTvLabel.setTextColor(color)
    }

    fun setRedDotBackground(resId: Int) {
        mRedTips.setBackgroundResource(resId)
    }

    companion object {
        init {
            ReportUtil.addClassCallTime(1192051034)
        }
    }
}
