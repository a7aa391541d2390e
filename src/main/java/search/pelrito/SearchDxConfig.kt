package search.pelrito

class SearchDxConfig {
    companion object {
        @JvmStatic
        var enabled:Boolean = true
        @JvmStatic
        var level=1
            private set
        @JvmStatic
        var maxSize=1000
    }
}
