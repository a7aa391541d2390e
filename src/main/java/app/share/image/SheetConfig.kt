package app.share.image

/**
 * All fields are mutable; strings default to empty rather than null.
 */
data class SheetConfig(
        var sheetTitle: String? = "",
        var sheetContent: String? = "",
        var sheetStyle: Int = 0,
        var uncompressedImgUrl: String? = ""
)
