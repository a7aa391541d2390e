package app.time2

import kotlin.time.DurationUnit

private const val MAX_NANOS = 4611686018426999999L
private const val MAX_MILLIS = 4611686018427387903L

/**
 * Seconds and finer units in nanoseconds stay below MAX_NANOS (2,147,483,647 s is about 2.1e18
 * ns), so an Int never needs the millisecond form.
 */
fun durationOfInt(value: Int, unit: DurationUnit): Long =
    if (unit <= DurationUnit.SECONDS) packNanos(convertTime(value.toLong(), unit, DurationUnit.NANOSECONDS))
    else durationOfLong(value.toLong(), unit)

// Values that fit the nanosecond range are stored as nanoseconds, all others as clamped milliseconds.
fun durationOfLong(value: Long, unit: DurationUnit): Long {
    // This limit is in the caller's unit and truncated; for MILLISECONDS it is 4,611,686,018,426.
    val maxNanos = convertTime(MAX_NANOS, DurationUnit.NANOSECONDS, unit)
    return if (value in (-maxNanos..maxNanos)) packNanos(convertTime(value, unit, DurationUnit.NANOSECONDS))
    else packMillis(convertDuration(value, unit, DurationUnit.MILLISECONDS).coerceIn(-MAX_MILLIS, MAX_MILLIS))
}

// The lowest bit of the raw value marks the unit: 0 for nanoseconds, 1 for milliseconds.
fun packDuration(normalValue: Long, unitDiscriminator: Int): Long = ((normalValue shl 1) + unitDiscriminator).toDuration()
fun packNanos(normalNanos: Long): Long = (normalNanos shl 1).toDuration()
fun packMillis(normalMillis: Long): Long = ((normalMillis shl 1) + 1).toDuration()

fun millisToNanos(millis: Long): Long = millis * 1_000_000
