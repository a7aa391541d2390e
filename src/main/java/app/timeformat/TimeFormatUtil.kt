/*
 * Turns date pattern letters into printf-style format strings, and picks a tick interval from the
 * millisecond pattern.
 */
package app.timeformat

/**
 * 时间格式字符串压缩
 * 功能是将连续相同的字符压缩：时间单位字符(d/H/m/s/S)替换为对应位数的 %0Nd，其余字符只保留一个
 * 例如：输入 "dd日 HH:mm"
 *  输出 "%02d日 %02d:%02d"
 */
object TimeFormatUtil {
  fun isTimeUnit(c: Char): Boolean {
    return c == 'd' || c == 'H' || c == 'm' || c == 's' || c == 'S'
  }

  @JvmStatic
  fun compressFormat(format: String): String {
    var result = ""
    var periodNum = 1
    // Runs count the repeats of format[i]; the last character is handled after the loop, and an
    // empty format throws on format[-1].
    for (i in 0 until format.length - 1) {
      if (format[i] == format[i + 1]) {
        periodNum++
      } else {
        result += if (isTimeUnit(format[i]))
          "%0${periodNum}d"
        else
          format[i]

        periodNum = 1
      }
    }

    result += if (isTimeUnit(format[format.length - 1]))
      "%0${periodNum}d"
    else
      format[format.length - 1]

    return result
  }

  fun getFractionDuration(format: String): Long {
    val position = format.indexOf('S')

    if (position == -1) {
      // 没有毫秒格式
      return 1000L
    }

    // "SSS" also yields 10, since only the next character is checked.
    return if (position + 1 < format.length && format[position + 1] == 'S') {
      // 十毫秒级别
      10
    } else {
      // 百毫秒级别
      100
    }
  }
}
