/*
 * Singleton comparator that uses each value's own compareTo; reversed() returns ReverseOrder.
 */
package comparison

internal object NaturalOrder : Comparator<Comparable<Any>> {
    override fun compare(
        a: Comparable<Any>,
        b: Comparable<Any>
    ): Int {
        return a.compareTo(b)
    }
    override fun reversed(): Comparator<Comparable<Any>> = ReverseOrder
}
