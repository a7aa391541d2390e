/*
 * Top-level cart helpers: factories that build cart widgets with full-width layout params, a white
 * background and padding or animation extensions, and wrappers that send monitor events through
 * trackEvent to CartTrack. They also include a Java-serialization cache keyed by a path under
 * StorageUtils2's cache directory, time checks pinned to GMT+8, and small helpers for Ultron
 * DMComponent fields and view visibility. writeLocalCache and readLocalCache share the same path
 * key, and each reports success or failure through the tracking helpers. expandGiftsIfNeeded keeps
 * a shared list in GlobalStore under "CartExpandGifts".
 */
package app.cart

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.util.GlobalStore
import app.util.StorageUtils2
import app.util.DensityUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.quanoto.R
import com.quanoto.base.util.ext.view.ViewExtKt.animatePadding
import com.quanoto.base.util.ext.view.ViewExtKt.animateRotation
import com.quanoto.base.util.ext.view.ViewExtKt.animateTo
import com.quanoto.base.util.ext.view.ViewExtKt.setPaddingStart
import com.quanoto.modules.cart.CartTrack
import com.quanoto.modules.cart.model.CartGoods
import com.quanoto.modules.cart.widget.CartBottomSettlementView
import com.quanoto.modules.cart.widget.CartGoodsActivityView
import com.quanoto.modules.cart.widget.CartInsuranceView
import com.quanoto.modules.cart.widget.CartMainPartView
import com.quanoto.modules.cart.widget.CartUltronKeySwitchLayout
import com.quanoto.modules.cart.widget.comboheader.CartComboHeaderView
import com.quanoto.modules.cart.widget.dpheader.DpHeaderView
import com.quanoto.modules.cart.widget.updown.CartUpDownView
import com.taobao.android.ultron.datamodel.imp.DMComponent
import fileutil.FileUtils2
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.util.Calendar
import java.util.TimeZone

/**
 * Layout params -1 and -2 are MATCH_PARENT and WRAP_CONTENT, and color -1 is opaque white
 * (0xFFFFFFFF); the other factories below use the same values.
 */
fun createCartGoodsActivityView(context: Context): CartGoodsActivityView {
    val view = CartGoodsActivityView(context)
    view.layoutParams = ViewGroup.LayoutParams(-1, -2)
    view.setBackgroundColor(-1)
    animatePadding(view, 0, 12, 15, 12)
    view.orientation = LinearLayout.VERTICAL
    setPaddingStart(view, R.dimen.dg)
    return view
}

fun createCartComboHeaderView(context: Context): CartComboHeaderView {
    val view = CartComboHeaderView(context)
    // The fixed height is 50dp converted to pixels by DensityUtils, so it scales with screen
    // density.
    view.layoutParams = ViewGroup.LayoutParams(-1, DensityUtils.dpToPx(50))
    view.orientation = LinearLayout.HORIZONTAL
    animateRotation(view, 10)
    view.setBackgroundColor(-1)
    return view
}

fun createDpHeaderView(context: Context): DpHeaderView {
    val view = DpHeaderView(context)
    view.layoutParams = ViewGroup.LayoutParams(-1, -2)
    view.setBackgroundColor(-1)
    view.orientation = LinearLayout.HORIZONTAL
    return view
}

fun createCartMainPartView(context: Context): CartMainPartView {
    val view = CartMainPartView(context)
    view.layoutParams = ViewGroup.LayoutParams( -1, -2)
    return view
}

fun createCartInsuranceView(context: Context): CartInsuranceView {
    val view = CartInsuranceView(context)
    view.layoutParams = ViewGroup.LayoutParams(-1, -2)
    animatePadding(view, 0, 12, 15, 12)
    setPaddingStart(view, R.dimen.dg)
    return view
}

fun createCartBottomSettlementView(context: Context): CartBottomSettlementView {
    val view = CartBottomSettlementView(context)
    view.layoutParams = ViewGroup.LayoutParams(-1, -2)
    // Sets white as a ColorDrawable, the same color the other factories set through
    // setBackgroundColor(-1).
    view.background = ColorDrawable(-1)
    return view
}

fun createCartUpDownView(context: Context): CartUpDownView {
    val view = CartUpDownView(context)
    view.layoutParams = ViewGroup.LayoutParams(-1, -2)
    view.setBackgroundColor(-1)
    animateTo(view, 10)
    view.orientation = LinearLayout.VERTICAL
    setPaddingStart(view, R.dimen.dg)
    return view
}

/**
 * Resolves path inside the app's own cache directory through StorageUtils2 and deletes it
 * recursively, so a directory there goes together with its contents.
 */
fun deleteLocalCache(path: String) {
    val file = StorageUtils2.getOwnCacheDirectory(path)
    FileUtils2.deleteRecursively(file.path)
}

/**
 * Only the optional values that are non-null become params; all events go to the "quanoto_trade" /
 * "cart" monitor.
 */
fun trackEvent(eventName: String, eventSuccess: String? = null, eventStatus: String? = null, extraMsg: String? = null) {
    val params = HashMap<String, String>()
    params["tech_event_name"] = eventName
    eventSuccess?.let { params.put("tech_event_success", it) }
    eventStatus?.let { params.put("tech_event_status", it) }
    extraMsg?.let { params.put("extra_msg", it) }
    CartTrack.trackMonitor(null, "quanoto_trade", "cart", null, params)
}

/**
 * A failure is sent as tech_event_success "0" with the message as extra_msg; a null message adds
 * no extra_msg entry.
 */
fun trackFailure(eventName: String, extraMsg: String?) {
    return trackEvent(eventName, "0", null, extraMsg)
}

/**
 * The count goes out as the string in tech_event_status, for example 3 becomes "3", with no
 * success flag.
 */
fun trackCount(eventName: String, eventStatus: Int) {
    return trackEvent(eventName, null, "" + eventStatus)
}

/**
 * A success is sent as tech_event_success "1" with no status or message.
 */
fun trackSuccess(eventName: String) {
    return trackEvent(eventName, "1")
}

/**
 * Always returns a new HashMap, never null: a Map input is copied without changing the caller's
 * map, and any other input gives an empty map.
 */
fun normalizeMap(rawValue: Any?): Any? {
    val map = HashMap<Any?, Any?>()
    if (rawValue is Map<*, *>) {
        map.putAll(rawValue)
    }
    // allowanceId arrives as a Double; store it as a Long
    if (map.containsKey("allowanceId")) {
        try {
            val allowanceId = map["allowanceId"]
            // toLong truncates, so 12345.0 becomes 12345 and 1.9 becomes 1; a value that is not a
            // Double (already a Long, or null) makes the cast throw, and the catch leaves it
            // unchanged.
            map["allowanceId"] = (allowanceId as Double).toLong()
        } catch (ignore: Exception) {
        }
    }
    return map
}

/**
 * The week number also depends on the default locale's first day of the week and minimal-days
 * rules; only the time zone is fixed here.
 */
fun getWeekOfYear(): Int {
    val calendar = Calendar.getInstance()
    calendar.timeZone = TimeZone.getTimeZone("GMT+8:00")
    return calendar[Calendar.WEEK_OF_YEAR]
}

// True if the time lies in the future or within the current hour (GMT+8)
fun isRecentTime(previousTime: Long): Boolean {
    return try {
        val now = System.currentTimeMillis()
        if (previousTime >= now) {
            return true
        }
        val calendar = Calendar.getInstance()
        calendar.timeZone = TimeZone.getTimeZone("GMT+8:00")
        val m = calendar[Calendar.MINUTE]
        val s = calendar[Calendar.SECOND]
        val ms = calendar[Calendar.MILLISECOND]
        // The right side is the time elapsed since the start of the current GMT+8 hour; at
        // 14:20:05.000 it is 1,205,000 ms, so a time 1,000,000 ms ago is recent and one 1,300,000
        // ms ago is not.
        now - previousTime <= m * 60 * 1000 + s * 1000 + ms
    } catch (ignore: Exception) {
        false
    }
}

/**
 * Reads one object from the cache file at path; a missing file, a corrupt stream or an unknown
 * class all report a failure and return null, the same result as a stored null.
 */
fun readLocalCache(path: String): Any? {
    var ois: ObjectInputStream? = null
    var fis: FileInputStream? = null
    return try {
        fis = FileInputStream(StorageUtils2.getOwnCacheDirectory(path))
        ois = ObjectInputStream(fis)
        val value = ois.readObject()
        trackSuccess("local_cache_read")
        value
    } catch (e: Exception) {
        trackFailure("local_cache_read", e.message)
        null
    } finally {
        // Closing the ObjectInputStream also closes the FileInputStream it wraps; fis is closed
        // directly only when the ObjectInputStream could not be built.
        if (ois != null) {
            ois.close()
        } else {
            fis?.close()
        }
    }
}

// Writes to a temporary "new" file first, then replaces the old cache file with it
fun writeLocalCache(path: String, `object`: Serializable?) {
    var oos: ObjectOutputStream? = null
    try {
        // The temporary entry is found by prefixing "new" to path, for example "cart" becomes
        // "newcart", through the same StorageUtils2 lookup.
        val newFile = StorageUtils2.getOwnCacheDirectory("new$path")
        if (newFile.exists()) {
            // A leftover temporary file from an earlier write is removed so each write starts from
            // an empty file.
            newFile.delete()
        }
        newFile.createNewFile()
        oos = ObjectOutputStream(FileOutputStream(newFile))
        oos.writeObject(`object`)
        // The stream is closed before the swap so all written bytes reach the file before it
        // replaces the old one.
        oos.close()
        val oldFile = StorageUtils2.getOwnCacheDirectory(path)
        // Removing the old entry and renaming come only after a full write, so an exception while
        // writing leaves the old cache as it was.
        FileUtils2.deleteRecursively(oldFile.path)
        newFile.renameTo(File(oldFile.path))
        trackSuccess("local_cache_write")
    } catch (e: Exception) {
        trackFailure("local_cache_write", e.message)
    } finally {
        if (oos != null) {
            oos.close()
        }
    }
}

/**
 * Puts isAndroid = 1 into the fields of every component in the map; map keys are not used, and
 * components with null fields are skipped.
 */
fun addAndroidFlag(hashMap: HashMap<String, DMComponent>) {
    for (entry in hashMap.entries) {
        val component = entry.value
        val fields = component.fields
        fields?.put("isAndroid", 1)
    }
}

/**
 * true maps to VISIBLE and false to GONE, not INVISIBLE, so a hidden view takes no layout space;
 * returns the requested state, or false for a null receiver.
 */
fun View?.setViewVisible(isVisible: Boolean): Boolean {
    if (this == null) {
        return false
    }
    this.visibility = if (isVisible) View.VISIBLE else View.GONE
    return isVisible
}

/**
 * Text is set only when content is non-empty; for null or "" the old text stays but the view is
 * hidden, and the return is true only when shown.
 */
fun TextView?.setTextOrHide(content: String?): Boolean {
    if (this == null) {
        return false
    }
    val isVisible = !TextUtils.isEmpty(content)
    if (isVisible) {
        this.text = content
    }
    this.visibility = if (isVisible) View.VISIBLE else View.GONE
    return isVisible
}

fun expandGiftsIfNeeded(cartUltronKeySwitchLayout: CartUltronKeySwitchLayout<CartUpDownView>) {
    // The shared list is created and stored on first use so later calls read the same instance;
    // this function never adds to it.
    var expandGifts: MutableList<Any?>? = GlobalStore.getOrDefault("CartExpandGifts", null)
    if (expandGifts == null) {
        expandGifts = ArrayList()
        GlobalStore.put("CartExpandGifts", expandGifts)
    }
    val goods = cartUltronKeySwitchLayout.getUltronData(CartGoods::class.java)
    val expandStatus = cartUltronKeySwitchLayout.getUltronBooleanSafe("expandStatus")
    // Expands only rows not yet expanded, and only when the row has no CartGoods data or its skuId
    // is in the shared list.
    if (!expandStatus && (goods == null || expandGifts.contains(goods.skuId))) {
        cartUltronKeySwitchLayout.editUltronBooleanAndRefresh("expandStatus", true)
    }
}

fun noop(ignore: String?) {
}

fun isPositive(size: Int): Boolean {
    return size > 0
}

/**
 * Round-trips the value through a fastjson string; any exception, such as a value whose JSON is an
 * array, yields null.
 */
fun toJsonObject(value: Any?): JSONObject? {
    return try {
        JSON.parseObject(JSON.toJSONString(value))
    } catch (ignore: Exception) {
        null
    }
}

/**
 * Returns 0 for positive sizes and 1 for zero or negative ones, for example 3 gives 0 and 0 gives
 * 1.
 */
fun positiveToZero(size: Int) = if (size > 0) 0 else 1

fun getUltronKey(component: DMComponent?): String? {
    // Returns null when the component, its fields or the "ultronKey" entry is missing, or when
    // that value is not a String.
    return component?.fields?.get("ultronKey") as? String
}

/**
 * The value a Boolean is written into an Ultron component field as: the Boolean itself, null
 * counting as false. getBooleanFieldByKey reads it back first as a Boolean.
 */
fun toFieldValue(value: Boolean?): Boolean = value == true
