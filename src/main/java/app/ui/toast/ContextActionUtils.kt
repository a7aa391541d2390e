/*
 * Context extension helpers for copying text to the clipboard, showing a toast and opening the
 * phone dialer.
 */
package app.ui.toast

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import app.util.AppContextHolder
import app.util.ToastUtils

fun Context.copyToClipboard(copyTx: String) {
    // Takes the clipboard service from the application context, so the receiver Context plays no
    // part here.
    val cmb = AppContextHolder.getAppContext()
        .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    cmb.setPrimaryClip(ClipData.newPlainText("text", copyTx))
}
fun Context.showToast(text: CharSequence, duration: Int = Toast.LENGTH_SHORT) {
    ToastUtils.showTextToastWithDurationCompat(this, text, duration)
}

fun Context.dialPhone(phoneString: String) {
    // Hyphens are removed before the tel: URI is built; for example, 12-34 becomes tel:1234.
    val intent = Intent(
        Intent.ACTION_DIAL,
        Uri.parse("tel:" + phoneString.replace(Regex("-"), ""))
    )
    // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context. ACTION_DIAL only opens a
    // prefilled dialer and does not place the call.
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    startActivity(intent)
}
