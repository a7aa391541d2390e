package goodsdetail.presenter

import com.quanoto.goodsdetail.model.GoodsDetail

//商详页data包装类
data class GoodsDetailWrapper(
        val refreshSource: Int,
        var requestType: Int,
        val goodsDetail: GoodsDetail
)
