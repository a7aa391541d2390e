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

        /**
         * View type of a plain goods item in the search list: the list style itself (1000 one per
         * line, 1100 one per line new style, 2000 two per line), which GoodsHolder, GoodsNewHolder
         * and GoodsTwoHolder bind.
         */
        @JvmStatic
        fun searchListGoodsItemDXId(): Int = maxSize
    }
}
