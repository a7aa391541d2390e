/*
 * Singleton comparator that swaps the operands of compareTo; reversed() returns NaturalOrder.
 */
package comparison

internal object ReverseOrder : Comparator<Comparable<Any>> {
    override fun compare(
        a: Comparable<Any>,
        b: Comparable<Any>
    ): Int
    {
        return b.compareTo(a)
    }
    override fun reversed(): Comparator<Comparable<Any>> = NaturalOrder
}
