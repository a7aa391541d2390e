/*
 * Mutable holder for a share sheet's title, content, style number and uncompressed image URL.
 */
package app.share.image

data class SheetConfig(
        @JvmField var sheetTitle: String? = "",
        @JvmField var sheetContent: String? = "",
        @JvmField var sheetStyle: Int = 0,
        @JvmField var uncompressedImgUrl: String? = ""
)
