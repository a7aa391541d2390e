/*
 * Both functions convert a Long between DurationUnit values through TimeUnit.convert, which
 * truncates toward zero and saturates at the Long limits.
 */
package app.time2

import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit

fun convertDuration(value: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit): Long =
    targetUnit.toTimeUnit().convert(value, sourceUnit.toTimeUnit())

fun convertTime(value: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit): Long =
    targetUnit.toTimeUnit().convert(value, sourceUnit.toTimeUnit())
