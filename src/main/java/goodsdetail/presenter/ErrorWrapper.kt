package goodsdetail.presenter

//商详页data包装类
data class ErrorWrapper(
    @JvmField val code: Int,
    @JvmField val msg: String
)
