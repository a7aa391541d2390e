/*
 * Shows a live countdown inside text. initTimer fixes an end time from the server clock plus an
 * offset, then creates a HandlerTimer that calls updateCountDown every interval milliseconds. Each
 * tick splits the remaining time into days, hours, minutes, seconds and milliseconds and formats
 * it with mFormat. It then puts that result in place of the literal {$time} in originStr and
 * renders the text as HTML. Call setFormat before initTimer, because the timer reads interval only
 * when it is created. Detaching from the window stops the timer but keeps it.
 */
package com.quanoto.modules.ultron.widget

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.timeformat.TimeFormatUtil
import app.util.TimeUtils2
import com.quanoto.base.ui.HtmlTagHandler
import com.taobao.android.dinamic.view.HandlerTimer
import java.util.Locale

/**
 * 倒计时 TextView, 将 originStr 中的 {$time} 替换为剩余时间
 */
class KLCountDownTextView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defAttr: Int = 0
) :
    AppCompatTextView(context, attributeSet, defAttr) {

    /**
     * Created once by initTimer and kept after stopCountDown, so a later startCountDown resumes
     * the same timer.
     */
    private var mTimer: HandlerTimer? = null
    /**
     * Tick period in ms, replaced by setFormat. The millisecond field is divided by it, so 820 ms
     * shows as 0 at 1000 and as 8 at 100.
     */
    private var interval: Long = 1000 //刷新间隔
    private var originStr: String = ""
    var originFormat = ""
    var mFormat = "%1\$01d天%2\$02d时%3\$02d分%4\$02d秒"
    /**
     * -1 means the countdown is not initialised: updateCountDown returns early, and startCountDown
     * does nothing while the value is not positive.
     */
    var endTime = -1L
    var finishCallBack: FinishCallBack? = null

    private fun getTimeString(): String {
        // Once the end time has passed, the timer is stopped and the display is clamped to all
        // zeros.
        var leftTime = endTime - TimeUtils2.getServerTime()
        if (leftTime < 0) {
            stopCountDown()
            leftTime = 0
        }
        val mddHMSSSArray = getddHMSSSArray(leftTime)
        // With no days left, the format is cut to begin at the largest unit that is still
        // non-zero. For example, "dd天HH时mm分ss秒" with 5 hours left becomes "HH时mm分ss秒". The cut is
        // stored back into originFormat, so it persists on later ticks, and an index of 0 or -1
        // leaves the format unchanged.
        if (mddHMSSSArray[0] == 0L) {
            val startIndex = when {
                mddHMSSSArray[1] == 0L && mddHMSSSArray[2] == 0L -> {
                    originFormat.indexOf('s')
                }
                mddHMSSSArray[1] == 0L -> {
                    originFormat.indexOf('m')
                }
                else -> {
                    originFormat.indexOf('H')
                }
            }
            if (startIndex > 0) {
                originFormat = originFormat.substring(startIndex)
                mFormat = TimeFormatUtil.compressFormat(originFormat)
            }
        }
        when {
            originFormat.contains('d') -> {//00天00时00分00秒
                return String.format(
                    Locale.CHINA, mFormat, mddHMSSSArray[0],
                    mddHMSSSArray[1], mddHMSSSArray[2], mddHMSSSArray[3],
                    mddHMSSSArray[4] / interval
                )
            }
            originFormat.contains('H') -> {//00时00分00秒
                return String.format(
                    Locale.CHINA, mFormat, mddHMSSSArray[1],
                    mddHMSSSArray[2], mddHMSSSArray[3],
                    mddHMSSSArray[4] / interval
                )
            }
            originFormat.contains('m') -> {//00分00秒
                return String.format(
                    Locale.CHINA, mFormat, mddHMSSSArray[2],
                    mddHMSSSArray[3], mddHMSSSArray[4] / interval
                )
            }
            originFormat.contains('s') -> {//00秒
                return String.format(
                    Locale.CHINA, mFormat, mddHMSSSArray[3],
                    mddHMSSSArray[4] / interval
                )
            }
            originFormat.contains('S') -> {//000毫秒
                return String.format(
                    Locale.CHINA, mFormat,
                    mddHMSSSArray[4] / interval
                )
            }
            else -> {//00天00时00分00秒
                return String.format(
                    Locale.CHINA, mFormat, mddHMSSSArray[0],
                    mddHMSSSArray[1], mddHMSSSArray[2], mddHMSSSArray[3],
                    mddHMSSSArray[4] / interval
                )
            }
        }
    }

    /**
     * 计算剩余倒计时时间
     *
     * @param leftTime 剩余时间毫秒值
     * @return 到倒计时结束剩余时间, 天－时－分－秒－毫秒, 长度是5, 例如[11,20,18,1,820]
     * 表示还有11天20时18分1秒820毫秒
     */
    fun getddHMSSSArray(leftTime: Long): LongArray {
        // Each unit subtracts the larger units already taken out. For example, 90061001 ms gives
        // [1, 1, 1, 1, 1].
        val dayMs: Long = 1000 * 60 * 60 * 24
        val hourMs: Long = 1000 * 60 * 60
        val minuteMs: Long = 1000 * 60
        val secondMs: Long = 1000
        val days = leftTime / dayMs
        val hours = leftTime / hourMs - days * 24
        val minutes = leftTime / minuteMs -
            days * 24 * 60 - hours * 60
        val seconds = leftTime / secondMs -
            days * 24 * 60 * 60 - hours * 60 * 60 - minutes * 60
        val milliseconds = leftTime % secondMs
        return longArrayOf(days, hours, minutes, seconds, milliseconds)
    }

    fun initTimer(timeStamp: Long, originStr: String): HandlerTimer? {
        if (mTimer == null) {
            // Only the first call sets originStr and endTime; later calls return the existing
            // timer unchanged.
            this.originStr = originStr
            endTime = TimeUtils2.getServerTime() + timeStamp
            mTimer = HandlerTimer(interval) {
                updateCountDown()
            }
        }
        return mTimer
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopCountDown()
    }

    fun setFormat(format: String) {
        originFormat = format
        mFormat = TimeFormatUtil.compressFormat(originFormat)
        interval = TimeFormatUtil.getFractionDuration(originFormat)
    }

    fun startCountDown() {
        if (endTime > 0) {
            mTimer?.start()
        }
    }

    fun updateCountDown() {
        if (endTime < 0) {
            return
        }
        val timeStamp = endTime - TimeUtils2.getServerTime()
        // The finish callback runs on every tick at or past the end, before the zeroed text is
        // drawn.
        if (timeStamp <= 0) {
            finishCallBack?.finish()
        }
        val timeString = getTimeString()
        // The same HtmlTagHandler first preprocesses the string and then handles custom tags
        // during Html.fromHtml.
        val result = originStr.replace("{\$time}", timeString, false)
        val handlerTag = HtmlTagHandler()
        val string = handlerTag.process(result)
        val spanned = Html.fromHtml(string, null, handlerTag)
        setText(spanned)
    }

    fun stopCountDown() {
        mTimer?.stop()
    }

    interface FinishCallBack {
        fun finish()
    }
}
