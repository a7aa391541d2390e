/*
 * Compares nullable comparables with null ordered first, and exposes one shared natural-order
 * comparator.
 */
package comparison

fun <T : Comparable<*>> compareValues(
    a: T?,
    b: T?
): Int {
    // Two nulls compare equal here.
    if (a === b) return 0
    if (a == null) return -1
    if (b == null) return 1
    @Suppress("UNCHECKED_CAST")
    return (a as Comparable<Any>).compareTo(b)
}
fun <T : Comparable<T>> naturalOrder(): Comparator<T> {
    return NaturalOrder as Comparator<T>
}
