/*
 * Keeps spm as spmA and spmB joined by a dot, rebuilding it whenever spmB is set to a new value;
 * for example, "a" and "b" give "a.b".
 */
package app.track2

class PageSpm(
    val spmA: String,
    spmB: String,
    val bizTag: String?
) {

    var spmB: String = spmB
        set(value) {
            if (field == value) return

            field = value
            spm = "$spmA.$value"
        }

    var spm: String = "$spmA.$spmB"

    var extras: Map<String, String>? = null //其他的扩展参数
}
