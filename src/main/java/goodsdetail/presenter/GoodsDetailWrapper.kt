package goodsdetail.presenter

import com.quanoto.goodsdetail.model.GoodsDetail

//商详页data包装类
data class GoodsDetailWrapper(
        @JvmField val refreshSource: Int,
        @JvmField var requestType: Int,
        @JvmField val goodsDetail: GoodsDetail
)
