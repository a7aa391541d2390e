package app.util3

/**
 * Nullable Boolean to Int
 * @param b the Boolean to be converted, null is acceptable
 * @return 1 if b is true, otherwise 0
 */
fun booleanToInt(b: Boolean?): Int = when(b) {
    true -> 1
    else -> 0
}

/**
 * Nullable Boolean to Int
 * @param b the Boolean to be converted, null is acceptable
 * @return 1 if b confirms true, otherwise 0 (including null)
 */
fun nullableBooleanToInt(b: Boolean?): Int = when {
    // Null is ruled out first so that b can then be tested as a plain Boolean.
    b == null -> 0
    b -> 1
    else -> 0
}
