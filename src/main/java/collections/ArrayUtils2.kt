/*
 * Shared empty arrays, equality that accepts nulls, capacity rounding, and binary search over the
 * first size elements of ascending primitive arrays.
 */
package collections

@JvmField
val EMPTY_INTS = IntArray(0)
@JvmField
val EMPTY_LONGS = LongArray(0)
@JvmField
val EMPTY_OBJECTS = arrayOfNulls<Any>(0)

fun equalObjects(a: Any?, b: Any?): Boolean {
  return a == b
}

fun idealByteSize(size: Int): Int {
  for (i in 4..31) {
    // Picks the smallest size of the form 2^i minus 12 that fits; e.g. size 20 gives 2^5-12 = 20,
    // and size 21 gives 2^6-12 = 52.
    val n = (1 shl i) - 12
    if (size <= n) {
      return n
    }
  }
  return size
}

fun idealIntArraySize(size: Int): Int {
  return idealByteSize(4 * size) / 4
}

fun idealLongArraySize(size: Int): Int {
  return idealByteSize(size * 8) / 8
}

fun binarySearchInt(array: IntArray, size: Int, value: Int): Int {
  var low = 0
  var high = size - 1
  while (low <= high) {
    val mid = (low + high).ushr(1)
    val midVal = array[mid]
    if (midVal < value) {
      low = mid + 1
    } else if (midVal <= value) {
      return mid
    } else {
      high = mid - 1
    }
  }
  // When the value is missing, returns the complement of the insertion point, which is negative;
  // e.g. searching 5 in [1,3,7] ends with low 2 and returns -3.
  return low.inv()
}

fun binarySearchLong(array: LongArray, size: Int, value: Long): Int {
  var low = 0
  var high = size - 1
  while (low <= high) {
    val mid = (low + high).ushr(1)
    val midVal = array[mid]
    if (midVal < value) {
      low = mid + 1
    } else if (midVal <= value) {
      return mid
    } else {
      high = mid - 1
    }
  }
  return low.inv()
}
