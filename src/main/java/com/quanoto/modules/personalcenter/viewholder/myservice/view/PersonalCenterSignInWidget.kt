/*
 * Shows a white card holding the sign-in switcher and an icon, and hides it once the user has
 * opened a sign-in target on the current day. setData stores the model and calls updateView, which
 * compares today's formatted date with the date saved in preferences. When the card is visible,
 * updateView passes the model to the switcher and loads the icon. A click on the switcher requires
 * login first. It then opens the buttonUrl of the item currently displayed, saves today's date,
 * and notifies the item click listener with position -1.
 */
package com.quanoto.modules.personalcenter.viewholder.myservice.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import account.AccountService
import account.ServiceRegistry
import com.quanoto.base.ui.listener.OnItemClickListener
import app.util.PreferenceUtils
import app.util.DensityUtils
import app.util.TimeUtils2
import com.quanoto.core.app.ActivityResultCallback
import com.quanoto.core.center.router.Router
import com.quanoto.resources.AppResources
import com.quanoto.modules.brick.image.ImageRequestBuilder
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.personalcenter.model.PersonalCenterSignInItem
import com.quanoto.modules.personalcenter.model.PersonalCenterSignInModel
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.track.click.ClickTracker
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented
import java.io.Serializable

class PersonalCenterSignInWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private var signInModel: PersonalCenterSignInModel? = null
    private var itemClickListener: OnItemClickListener? = null

    init {
        removeAllViews()
        setBackgroundColor(Color.WHITE)
        View.inflate(context, AppResources.LayoutRes.personal_center_sign_in_widget, this)
        findViewById<PersonalCenterSignInSwitcher>(AppResources.IdRes.sign_in_switcher).setOnClickListener(object : View.OnClickListener {
            @AutoDataInstrumented
            override fun onClick(v: View?) {
                // Every click is tracked, before the login check and whether or not a page opens.
                ClickTracker.trackClick(v) //AutoTrack处理
                if (v is PersonalCenterSignInSwitcher) {
                    if (!ServiceRegistry.getService(AccountService::class.java).isLogin) {
                        // The target page opens only if login finishes with RESULT_OK; any other
                        // result drops the click.
                        ServiceRegistry.getService(AccountService::class.java).login(context, object : ActivityResultCallback {
                            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                                if (Activity.RESULT_OK == resultCode) {
                                    // The item is read again when the login result arrives, so it
                                    // is whichever item the switcher displays at that moment.
                                    startTargetPage(findViewById<PersonalCenterSignInSwitcher>(AppResources.IdRes.sign_in_switcher).getSignInItem())
                                    itemClickListener?.onItemClick(v, -1)
                                }
                            }
                        })
                    } else {
                        startTargetPage(findViewById<PersonalCenterSignInSwitcher>(AppResources.IdRes.sign_in_switcher).getSignInItem())
                        itemClickListener?.onItemClick(v, -1)
                    }
                }
            }
        })
    }

    private fun startTargetPage(item: PersonalCenterSignInItem?) {
        // A null item opens nothing and saves no date.
        item?.apply {
            // Tracking data built from the item's scmInfo travels with the route as a Serializable
            // extra.
            Router.from(context).open(this.buttonUrl).putExtra("com_quanoto_modules_track_skip_action", SkipAction().startBuild().buildZone("签到横条").buildActionType("page")
                    .buildScm(this.scmInfo).commit() as Serializable).start()
            // Saving today's date makes the next updateView call hide the card for the rest of the
            // day. The card is not hidden immediately.
            PreferenceUtils.saveString("personal_center_sign_in_date", TimeUtils2.formatDate(System.currentTimeMillis()))
        }
    }

    private fun updateView() {
        val date = PreferenceUtils.getString("personal_center_sign_in_date", null)
        val nowDate = TimeUtils2.formatDate(System.currentTimeMillis())
        // The card is hidden when there is no model, or when the saved date equals today's. A null
        // formatted date never matches, so the card stays shown in that case.
        if (signInModel == null || (nowDate != null && nowDate == date)) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            // The switcher ignores a model equal to its current one, so repeated setData calls
            // here do not reset its rotation.
            findViewById<PersonalCenterSignInSwitcher>(AppResources.IdRes.sign_in_switcher).setData(this.signInModel)
            // set signIn icon
            val icon = if (TextUtils.isEmpty(signInModel?.iconUrl)) "https://img.alicdn.com/tfs/TB1iH9JqkL0gK0jSZFtXXXQCXXa-40-40.png" else signInModel?.iconUrl
            val builder = ImageRequestBuilder(findViewById<QuanotoImageView>(AppResources.IdRes.sign_in_icon), icon)
            // The icon is requested at 21dp by 21dp.
            ImageLoader.load(builder, DensityUtils.dpToPx(21), DensityUtils.dpToPx(21))
        }
    }

    fun setItemClickListener(itemClickListener: OnItemClickListener?) {
        this.itemClickListener = itemClickListener
    }

    fun setData(signInModel: PersonalCenterSignInModel?) {
        this.signInModel = signInModel
        updateView()
    }
}
