/*
 * Holds display settings copied from the latest search result, which the screen reads through the
 * public fields.
 */
package app.search3

import android.content.Intent
import app.search.util.SearchFilterUtil
import account.BaseView
import app.view.presenter.Presenter
import com.quanoto.modules.search.model.SearchResult

class SearchResultPresenter : Presenter<BaseView> {
    /**
     * -1 until a result is bound; bindResult then overwrites it, with null when the result is
     * null.
     */
    @JvmField var shownActivityNum: Int? = -1
    @JvmField var searchType: String? = null
    @JvmField var recommendNumberOffset: Int?
    private var showWaterFallStyle: Boolean? = false
    private var activityBannerUrl: String? = null
    @JvmField var showFindSimilarDot: Boolean? = false
    /** The screen sets -1 when a new search starts (no request answered yet). */
    @JvmField var requestStatus: Int = -1

    init {
        recommendNumberOffset = 0
    }

    override fun attachView(v: BaseView) {
    }

    /**
     * The intent may be null here; SearchFilterUtil does the extraction.
     */
    fun parseIntentParams(intent: Intent?): Map<String, String> {
        return SearchFilterUtil.extractExtraParams(intent)
    }

    fun bindResult(result: SearchResult?) {
        // A null result sets every field below to null, including those that started at -1, 0 or
        // false; requestStatus is not touched.
        this.shownActivityNum = result?.shownActivityNum
        this.searchType = result?.searchType
        this.recommendNumberOffset = result?.recommendNumberOffset
        this.showWaterFallStyle = result?.showWaterFallStyle
        this.activityBannerUrl = result?.activityBannerUrl
        this.showFindSimilarDot = result?.showFindSimilarDot
    }
}
