package app.util

import java.util.Comparator

/**
 * A [Comparator] that compares [Comparable] objects in natural order.
 *
 * See [Comparable] for more information on natural ordering.
 */
@Suppress("UNCHECKED_CAST")
public fun <T : Comparable<T>> naturalOrder(): Comparator<T> {
    // The unchecked cast is erased, so one object is returned for every T.
    return NaturalOrderComparator as Comparator<T>
}

/**
 * Compares its two optional arguments for order. Returns zero if the arguments are equal or both `null`,
 * a negative number if the first argument is less than the second or the first is `null`,
 * or a positive number if the first argument is greater than the second or the second is `null`.
 */
public fun <T : Comparable<*>> compareNullable(a: T?, b: T?): Int {
    // Identity also covers both null, giving 0 before the null checks.
    if (a === b) return 0
    if (a == null) return -1
    if (b == null) return +1
    @Suppress("UNCHECKED_CAST")
    return (a as Comparable<Any?>).compareTo(b)
}
