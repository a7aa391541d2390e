/*
 * Debug-panel switch that forces on the Flutter comment page. Its checked state is read from
 * preferences under KEY with a default of false when created, and every toggle is written back.
 * show2 does nothing.
 */
package app.debugpanel

import android.content.Context
import app.util.PreferenceUtils
import com.quanoto.modules.debugpanel.DebugItemAdapter

class CommentFlutterSwitchSetting : DebugItem() {
    override fun onCheckedChanged(checked: Boolean) {
        super.onCheckedChanged(checked)
        this.checked = checked
        PreferenceUtils.putBoolean(KEY, checked)
    }

    override fun show2(context: Context?, listener: DebugItemAdapter.AdapterUpdateListener?) {}

    companion object {
        private val KEY = "orderCommentFlutterSwitch"
    }

    init {
        title = "强制开启评论页Flutter开关"
        this.checkable = true
        kind = 2
        this.checked = PreferenceUtils.getBoolean(KEY, false)
    }
}
