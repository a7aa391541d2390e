/*
 * Requests goods similar to one item and hands the reply to the similar-goods view. loadSimilar
 * packs its arguments into a simParam JSON body. offset is not sent: it only comes back in the
 * success callback, together with ids, currentId and scmInfo.
 */
package app.search3

import app.log2.ErrorReporter
import app.search.api.SearchApi
import app.view.presenter.Presenter
import com.quanoto.modules.brick.component.CallbackHolder
import com.quanoto.modules.footprint.model.RecGoodsView;
import org.json.JSONArray
import org.json.JSONObject

class SimilarGoodsPresenter : Presenter<SimilarGoodsView> {
    private lateinit var similarView: SimilarGoodsView

    override fun attachView(v: SimilarGoodsView) {
        this.similarView = v
    }

    fun loadSimilar(query: String?, ids: List<Long>?, currentId: Long, scmInfo: String?, pageSize: Int, pageNo: Int, offset: Int) {
        val body = JSONObject()
        // A JSON error is reported, and the request still goes out with whatever body was built so
        // far.
        try {
            body.put("simParam", JSONObject().apply {
                put("pageSize", pageSize)
                put("pageNo", pageNo)
                put("query", query)
                put("currentPageGoodsIdList", JSONArray(ids))
                put("goodsId", currentId)
                put("scmInfo", scmInfo)
            })
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }

        // attachView must come first, since both callbacks use the lateinit view.
        SearchApi.fetchRecommendGoods(body, object : CallbackHolder.Callback2<RecGoodsView> {
            override fun onSuccess(result: RecGoodsView?) {
                similarView.onSimilarLoaded(result, ids, currentId, scmInfo, offset)
            }

            override fun onFail(code: Int, msg: String?) {
                similarView.onSimilarFailed()
            }
        })
    }
}
